/*
 * Draws the logistics overlay: a darkening veil over the camera frame, icons for the human
 * faction's buildings, chaos labels, cleaning-progress rings, selection highlights and moving
 * mineral transfers. render() refreshes tm from TouchMode.tmLogistics and draws these layers in
 * that order, so transfers end up on top, then restores batch alpha to 1. Most layers fade with
 * tm.appearFactor. Building icons and labels fade out as a building's progressAppearFactor rises,
 * and they are skipped once it reaches 1. Textures that come in three zoom qualities are loaded
 * from the smooth atlas, and one quality is picked each frame through getCurrentZoomQuality().
 */
package yio.tro.meow.game.view.game_renders.tm_renders;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

import java.util.ArrayList;
import java.util.HashMap;

import yio.tro.meow.Yio;
import yio.tro.meow.game.general.city.BTraits;
import yio.tro.meow.game.general.city.BType;
import yio.tro.meow.game.general.city.Building;
import yio.tro.meow.game.general.city.ChaosComponent;
import yio.tro.meow.game.general.city.MineralType;
import yio.tro.meow.game.touch_modes.LogisticTransfer;
import yio.tro.meow.game.touch_modes.TlEffect;
import yio.tro.meow.game.touch_modes.TlLabel;
import yio.tro.meow.game.touch_modes.TmLogistics;
import yio.tro.meow.game.touch_modes.TouchMode;
import yio.tro.meow.game.view.game_renders.GameRender;
import yio.tro.meow.stuff.CircleYio;
import yio.tro.meow.stuff.GraphicsYio;
import yio.tro.meow.stuff.Storage3xTexture;

public class RenderTmLogistics extends GameRender{

    private TmLogistics tm;
    /**
     * Holds entries only for building types where BTraits.hasIcon is true; minerals get an entry
     * for every MineralType.
     */
    HashMap<BType, Storage3xTexture> mapBuildings;
    HashMap<MineralType, Storage3xTexture> mapMinerals;
    Storage3xTexture bgTexture;
    private TextureRegion selectionTexture;
    CircleYio tempCircle;
    private TextureRegion cleaningTexture;


    public RenderTmLogistics(){
        tempCircle = new CircleYio();
    }


    @Override
    protected void loadTextures() {
        mapBuildings = new HashMap<>();
        for (BType bType : BType.values()) {
            if (!BTraits.hasIcon(bType)) continue;
            // The atlas name is built from the enum's string form, in the pattern "i_" + type +
            // ".png".
            mapBuildings.put(bType, new Storage3xTexture(smoothAtlas, "i_" + bType + ".png"));
        }
        mapMinerals = new HashMap<>();
        for (MineralType mineralType : MineralType.values()) {
            mapMinerals.put(mineralType, new Storage3xTexture(smoothAtlas, "m_" + mineralType + ".png"));
        }
        bgTexture = new Storage3xTexture(smoothAtlas, "transfer_bg.png");
        selectionTexture = loadSmoothTexture("selection.png");
        cleaningTexture = loadRoughTexture("cleaning.png");
    }


    @Override
    public void render() {
        tm = TouchMode.tmLogistics;
        renderDarken();
        renderBuildings();
        renderLabels();
        renderSelectionEffects();
        renderTransfers();
        GraphicsYio.setBatchAlpha(batchMovable, 1);
    }


    private void renderLabels() {
        // When the label factor is zero, the whole label pass is skipped.
        if (tm.labelsFactor.getValue() == 0) return;
        for (TlLabel label : tm.labels) {
            if (!label.isCurrentlyVisible()) continue;
            ChaosComponent chaosComponent = label.building.chaosComponent;
            // A label is hidden while its building is in cleaning mode, and also once the progress
            // ring has fully appeared.
            if (chaosComponent.isInCleaningMode()) continue;
            float factor = chaosComponent.progressAppearFactor.getValue();
            if (factor == 1) continue;

            // Red stays at 1 while green and blue drop with chaos. Chaos 0 gives white, and chaos
            // 1 gives (1, 0.5, 0.5).
            float g = 1 - chaosComponent.chaos * 0.5f;
            // For example, progress factor 0.5 with both tm factors at 1 gives alpha 0.5.
            float alpha = (1 - factor) * tm.appearFactor.getValue() * tm.labelsFactor.getValue();
            batchMovable.setColor(1, g, g, alpha);

            GraphicsYio.drawByRectangle(batchMovable, getWhitePixel(), label.incBounds);

            // The colour is reset before the text so the title is not tinted; the text gets its
            // alpha through renderText instead.
            batchMovable.setColor(1, 1, 1, 1);

            // Font scale is set to tm.scale only for this draw and put back to 1 afterwards, so
            // later text drawn with the same font keeps its normal size.
            label.title.font.getData().setScale(tm.scale);
            GraphicsYio.renderText(batchMovable, label.title, alpha);
            label.title.font.getData().setScale(1);
        }
    }


    private void renderSelectionEffects() {
        for (TlEffect tlEffect : tm.effects) {
            if (!tlEffect.selectionEngineYio.isSelected()) continue;
            GraphicsYio.setBatchAlpha(batchMovable, tlEffect.selectionEngineYio.getAlpha() * 2);
            GraphicsYio.drawByCircle(batchMovable, selectionTexture, tlEffect.position);
        }
    }


    private void renderDarken() {
        // The veil is at most 30% black, reached when appearFactor is 1.
        GraphicsYio.setBatchAlpha(batchMovable, tm.appearFactor.getValue() * 0.3f);
        GraphicsYio.drawByRectangle(batchMovable, getBlackPixel(), gameController.cameraController.frame);
    }


    private void renderTransfers() {
        // Radius and angle are set once before the loop, because each transfer only changes the
        // centre.
        tempCircle.radius = getMineralRadius();
        tempCircle.angle = 0;
        for (LogisticTransfer transfer : tm.transfers) {
            if (!transfer.isCurrentlyVisible()) continue;

            GraphicsYio.setBatchAlpha(batchMovable, transfer.appearFactor.getValue());
            tempCircle.center.setBy(transfer.position);

            // The background disc is drawn first and the mineral icon second, in the same circle,
            // so the icon sits on top.
            GraphicsYio.drawByCircle(
                    batchMovable,
                    bgTexture.getTexture(getCurrentZoomQuality()),
                    tempCircle
            );

            GraphicsYio.drawByCircle(
                    batchMovable,
                    mapMinerals.get(transfer.mineralType).getTexture(getCurrentZoomQuality()),
                    tempCircle
            );
        }
    }


    public float getMineralRadius(){
        // Radius grows with the square root of zoom: UI width 1000 at zoom 4 gives 25 * 2 = 50.
        return (float) (Yio.uiFrame.width * 0.025f * Math.sqrt(gameController.cameraController.viewZoomLevel));
    }


    private void renderBuildings() {
        ArrayList<Building> list = getObjectsLayer().buildingsManager.buildings;
        for (int i = 0; i < list.size(); i++) {
            Building building = list.get(i);
            if (!building.isCurrentlyVisible()) continue;
            renderIcon(building);
            renderCleaningProgress(building);
        }
    }


    private void renderCleaningProgress(Building building) {
        float factor = building.chaosComponent.progressAppearFactor.getValue();
        // Nothing is drawn while the progress ring is fully hidden.
        if (factor == 0) return;

        GraphicsYio.setBatchAlpha(batchMovable, tm.appearFactor.getValue() * factor);

        // stop is the cleaning fraction turned into radians, and segments are placed every 0.3
        // rad, going from π/2 toward smaller angles. With cleaningFactor 0.25, stop is about
        // 1.571, the loop draws at offsets 0, 0.3, … 1.5 (six segments), and the final call puts
        // one segment exactly at stop so the arc ends precisely. With cleaningFactor 0, only that
        // final segment is drawn, at π/2.
        double stop = building.chaosComponent.cleaningFactor.getValue() * 2 * Math.PI;
        double step = 0.3;

        double angle = 0;
        while (angle < stop) {
            renderSegment(building, Math.PI / 2 - angle);
            angle += step;
        }
        renderSegment(building, Math.PI / 2 - stop);
    }


    void renderSegment(Building building, double angle) {
        // Zoom is capped at 1.5, so the segments stop moving outward and growing beyond that zoom.
        float zL = gameController.cameraController.viewZoomLevel;
        if (zL > 1.5) {
            zL = 1.5f;
        }

        tempCircle.center.setBy(building.position.center);
        tempCircle.center.relocateRadial(building.position.radius * 0.5f * zL, angle);
        tempCircle.radius = GraphicsYio.borderThickness * 2.5f * zL;
        // The segment also takes the radial angle, not only its position.
        tempCircle.angle = angle;

        GraphicsYio.drawByCircle(batchMovable, cleaningTexture, tempCircle);
    }


    private void renderIcon(Building building) {
        // An icon is drawn only for a building owned by a human faction that is built, has its
        // icon enabled, and whose progress ring is not fully shown.
        if (!getObjectsLayer().factionsManager.isHuman(building.faction)) return;
        if (!building.built) return;
        if (!building.iconEnabled) return;
        float factor = building.chaosComponent.progressAppearFactor.getValue();
        if (factor == 1) return;

        tempCircle.center.setBy(building.position.center);
        tempCircle.radius = getIconRadius(building);
        tempCircle.angle = 0;
        // Chaos tints icons more strongly than labels: chaos 1 gives (1, 0.3, 0.3).
        float g = 1 - building.chaosComponent.chaos * 0.7f;
        batchMovable.setColor(1, g, g, tm.appearFactor.getValue() * (1 - factor));
        GraphicsYio.drawByCircle(batchMovable, mapBuildings.get(building.type).getTexture(getCurrentZoomQuality()), tempCircle);
        batchMovable.setColor(1, 1, 1, 1);
    }


    public float getIconRadius(Building building) {
        // Icon radius is 60% of the building's view radius, scaled by the square root of the zoom
        // level, as getMineralRadius does.
        return (float) (building.viewPosition.radius * 0.6f * Math.sqrt(gameController.cameraController.viewZoomLevel));
    }


    @Override
    protected void disposeTextures() {

    }
}
