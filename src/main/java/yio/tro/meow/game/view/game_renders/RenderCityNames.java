/*
 * Draws city name labels as pre-rendered texture regions, faded in by each label's appear factor
 * and scaled about the centre of its bounds. render reads the name views from the city names
 * manager, sets batch alpha per label, fits a shared temporary rectangle and draws the cached
 * region into it, then restores alpha to 1 for later renders. renderDirectly instead draws a
 * colour-keyed backdrop and the title text straight from the font.
 */
package yio.tro.meow.game.view.game_renders;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import java.util.HashMap;

import yio.tro.meow.game.general.city.CityColor;
import yio.tro.meow.game.general.city.CityNameView;
import yio.tro.meow.game.general.city.CityNamesManager;
import yio.tro.meow.stuff.GraphicsYio;
import yio.tro.meow.stuff.RectangleYio;
import yio.tro.meow.stuff.RenderableTextYio;

public class RenderCityNames extends GameRender {

    HashMap<CityColor, TextureRegion> mapTextures;
    /**
     * Reused for every label in a frame, so it holds only the most recent label's bounds after
     * render returns.
     */
    RectangleYio tempRectangle;


    public RenderCityNames() {
        this.tempRectangle = new RectangleYio();
    }


    @Override
    protected void loadTextures() {
        mapTextures = new HashMap<>();
        for (CityColor color : CityColor.values()) {
            mapTextures.put(color, loadRoughTexture("name_" + color + ".png"));
        }
    }


    @Override
    public void render() {
        CityNamesManager cityNamesManager = getObjectsLayer().cityNamesManager;
        CityNameView[] nameViews = cityNamesManager.nameViews;
        // The manager may not have built its views yet; nothing is drawn until it has.
        if (nameViews == null) return;

        for (int i = 0; i < nameViews.length; i++) {
            CityNameView nameView = nameViews[i];
            float value = nameView.appearFactor.getValue();
            // Fully hidden labels are skipped, so no batch state changes for them.
            if (value == 0) continue;
            GraphicsYio.setBatchAlpha(batchMovable, value);
            updateTempRectangle(cityNamesManager, nameView);
            GraphicsYio.drawByRectangle(batchMovable, nameView.cacheEngine.textureRegion, tempRectangle);
        }

        // Alpha is restored because the batch is shared with the renders that draw after this one.
        GraphicsYio.setBatchAlpha(batchMovable, 1);
    }


    /**
     * Scales incBounds by the manager's scale while keeping the same centre; for bounds x 10, y
     * 20, width 100, height 40 and scale 0.5 the result is width 50, height 20, x 10 + 50 - 25 =
     * 35, y 20 + 20 - 10 = 30.
     */
    private void updateTempRectangle(CityNamesManager cityNamesManager, CityNameView nameView) {
        RectangleYio incBounds = nameView.incBounds;
        tempRectangle.width = cityNamesManager.scale * incBounds.width;
        tempRectangle.height = cityNamesManager.scale * incBounds.height;
        tempRectangle.x = incBounds.x + incBounds.width / 2 - tempRectangle.width / 2;
        tempRectangle.y = incBounds.y + incBounds.height / 2 - tempRectangle.height / 2;
    }


    /**
     * Draws the colour backdrop unscaled at incBounds and then the title on top, with the font
     * alpha matched to the appear factor.
     */
    private void renderDirectly(CityNameView[] nameViews) {
        for (int i = 0; i < nameViews.length; i++) {
            CityNameView nameView = nameViews[i];
            float value = nameView.appearFactor.getValue();
            if (value == 0) continue;
            GraphicsYio.setBatchAlpha(batchMovable, value);
            GraphicsYio.drawByRectangle(batchMovable, mapTextures.get(nameView.color), nameView.incBounds);
            RenderableTextYio renderableTextYio = nameView.title;
            BitmapFont font = renderableTextYio.font;
            font.setColor(1, 1, 1, value);
            GraphicsYio.renderText(batchMovable, renderableTextYio);
            // The font colour is reset to black after each label so the shared font keeps its
            // usual colour for other text.
            font.setColor(Color.BLACK);
        }
    }


    @Override
    protected void disposeTextures() {

    }
}
