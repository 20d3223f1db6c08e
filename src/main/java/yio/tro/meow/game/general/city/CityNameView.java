/*
 * Draws one faction's city name as a cached label centred on the average position of that
 * faction's buildings, or on its core when it has none. move fades the label in when the camera
 * zoom level is above zoomCutLevel and out when it is below. update recomputes the centre, places
 * the title and refreshes the cache engine. The engine draws a background texture chosen by city
 * color behind white text. setFaction must run before update or drawing, since it sets faction and
 * color.
 */
package yio.tro.meow.game.general.city;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;

import java.util.ArrayList;

import yio.tro.meow.Fonts;
import yio.tro.meow.Yio;
import yio.tro.meow.stuff.GraphicsYio;
import yio.tro.meow.stuff.PointYio;
import yio.tro.meow.stuff.RectangleYio;
import yio.tro.meow.stuff.RenderableTextYio;
import yio.tro.meow.stuff.SceFactory;
import yio.tro.meow.stuff.cache_engine.SceRenderWorker;
import yio.tro.meow.stuff.cache_engine.SceTextureWorker;
import yio.tro.meow.stuff.cache_engine.SimpleCacheEngine;
import yio.tro.meow.stuff.factor_yio.FactorYio;
import yio.tro.meow.stuff.factor_yio.MovementType;

public class CityNameView {


    public FactorYio appearFactor;
    public int faction;
    /**
     * Takes the smaller of 2.2 and the camera's maximum zoom minus 0.2, so the label can still
     * appear when maximum zoom is below 2.4.
     */
    float zoomCutLevel;
    CityNamesManager cityNamesManager;
    public RenderableTextYio title;
    public PointYio tempPoint;
    public RectangleYio incBounds;
    public SimpleCacheEngine cacheEngine;
    public CityColor color;


    public CityNameView(CityNamesManager cityNamesManager) {
        this.cityNamesManager = cityNamesManager;
        // -1 means no faction until setFaction is called.
        faction = -1;

        title = new RenderableTextYio();
        title.setFont(Fonts.buttonFont);
        title.updateMetrics();

        incBounds = new RectangleYio();
        tempPoint = new PointYio();
        appearFactor = new FactorYio();
        zoomCutLevel = Math.min(2.2f, cityNamesManager.objectsLayer.gameController.cameraController.zoomMaximum - 0.2f);
        color = null;

        initCacheEngine();
    }


    private void initCacheEngine() {
        cacheEngine = SceFactory.getInstance().getNext();
        cacheEngine.setRenderWorker(new SceRenderWorker() {
            @Override
            public void prepareInternalPositions() {
                title.centerHorizontal(position);
                title.centerVertical(position);
            }

            @Override
            public void renderInternals() {
                // The font is the shared Fonts.buttonFont, so it is set to white only for this
                // draw and set back to black afterwards.
                GraphicsYio.drawByRectangle(batch, SceTextureWorker.getInstance().mapCityNames.get(color), position);
                BitmapFont font = title.font;
                font.setColor(1, 1, 1, 1);
                GraphicsYio.renderText(batch, title);
                font.setColor(Color.BLACK);
            }
        });
        cacheEngine.tagAsDisposable();
    }


    void move() {
        appearFactor.move();
        checkToAppear();
        checkToDestroy();
    }


    private void checkToDestroy() {
        if (appearFactor.isInDestroyState()) return;

        if (cityNamesManager.objectsLayer.gameController.cameraController.viewZoomLevel > zoomCutLevel) return;

        appearFactor.destroy(MovementType.approach, 3);
    }


    private void checkToAppear() {
        if (appearFactor.isInAppearState()) return;

        if (cityNamesManager.objectsLayer.gameController.cameraController.viewZoomLevel < zoomCutLevel) return;

        appearFactor.appear(MovementType.approach, 2);

    }


    /**
     * Order matters: the centre comes first, the title is placed from the centre, and the padded
     * bounds come from the title's bounds. The cache engine then receives those bounds.
     */
    void update() {
        updateTempPointAsGeometricalCenter();
        updateTitlePosition();
        updateIncBounds();

        cacheEngine.update(incBounds);
    }


    private void updateIncBounds() {
        incBounds.setBy(title.bounds);
        // The padded area, enlarged by 0.016 of the UI width, is the region the cache engine
        // renders.
        incBounds.increase(Yio.uiFrame.width * 0.016f);
    }


    public void setFaction(int faction) {
        this.faction = faction;
        CityData cityData = cityNamesManager.objectsLayer.factionsManager.getCityData(faction);
        color = cityData.color;
    }


    /**
     * Takes the centre of the padded label bounds instead of the building average. It overwrites
     * tempPoint until the next update.
     */
    public void updateTempPointAsCenter() {
        tempPoint.x = incBounds.x + incBounds.width / 2;
        tempPoint.y = incBounds.y + incBounds.height / 2;
    }


    private void updateTitlePosition() {
        // Shifts by half the title's width and height around tempPoint; updateBounds then
        // refreshes the bounds that updateIncBounds copies.
        title.position.x = tempPoint.x - title.width * 0.5f;
        title.position.y = tempPoint.y + title.height * 0.5f;
        title.updateBounds();
    }


    private void updateTempPointAsGeometricalCenter() {
        FactionsManager factionsManager = cityNamesManager.objectsLayer.factionsManager;
        ArrayList<Building> buildings = factionsManager.getBuildings(faction);

        // With no buildings and no core, tempPoint keeps its previous value.
        if (buildings.size() == 0) {
            Building core = factionsManager.getCore(faction);
            if (core != null) {
                tempPoint.setBy(core.position.center);
            }
            return;
        }

        // average of building centers
        tempPoint.x = 0;
        tempPoint.y = 0;
        for (int i = 0; i < buildings.size(); i++) {
            Building building = buildings.get(i);
            tempPoint.add(building.position.center);
        }
        // For example, buildings centred at (0,0) and (10,4) give (5,2).
        tempPoint.x /= buildings.size();
        tempPoint.y /= buildings.size();
    }

}
