/*
 * Draws buildings that are not cached straight onto the movable batch, along with their
 * construction gear, type icon, strike marker, inactive indicator, an optional debug overlay of
 * entry links and detailed info panels. render first sets batch alpha to the buildings manager's
 * global alpha. Each helper that changes alpha sets it back to that global alpha, not to 1, so
 * later buildings keep the shared fade; only the end of render restores 1. Textures come from the
 * smooth atlas in loadTextures, which update runs before any render call.
 */
package yio.tro.meow.game.view.game_renders;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

import java.util.ArrayList;
import java.util.HashMap;

import yio.tro.meow.game.debug.DebugFlags;
import yio.tro.meow.game.general.city.BTraits;
import yio.tro.meow.game.general.city.BType;
import yio.tro.meow.game.general.city.Building;
import yio.tro.meow.game.general.city.DbInfoWorker;
import yio.tro.meow.game.general.city.PlanComponent;
import yio.tro.meow.game.general.city.RoadNode;
import yio.tro.meow.game.touch_modes.TouchMode;
import yio.tro.meow.stuff.CircleYio;
import yio.tro.meow.stuff.GraphicsYio;
import yio.tro.meow.stuff.Storage3xTexture;

public class RenderBuildingsDirectly extends GameRender {

    CircleYio tempCircle;
    /**
     * Per type, one 3x texture storage for each visual variant; the array index is the building's
     * viewIndex.
     */
    HashMap<BType, Storage3xTexture[]> mapMain;
    private TextureRegion redPixel;
    private Storage3xTexture strike3xTexture;
    private Storage3xTexture progress3xTexture;
    private Storage3xTexture gear3xTexture;
    /**
     * Holds entries only for types where BTraits.hasIcon is true.
     */
    HashMap<BType, TextureRegion> mapIcons;
    private Storage3xTexture inactiveIndicator3xTexture;


    public RenderBuildingsDirectly() {
        tempCircle = new CircleYio();
    }


    @Override
    protected void disposeTextures() {

    }


    @Override
    protected void loadTextures() {
        mapMain = new HashMap<>();
        for (BType type : BType.values()) {
            int viewDiversity = BTraits.getViewDiversity(type);
            Storage3xTexture[] array = new Storage3xTexture[viewDiversity];
            mapMain.put(type, array);

            for (int i = 0; i < viewDiversity; i++) {
                // The type's string form plus the variant index; e.g. farm with a view diversity
                // of 2 yields farm0.png and farm1.png.
                String path = type + "" + i + ".png";
                Storage3xTexture storage3xTexture = new Storage3xTexture(smoothAtlas, path);
                array[i] = storage3xTexture;
            }
        }

        gear3xTexture = new Storage3xTexture(smoothAtlas, "gear.png");
        progress3xTexture = new Storage3xTexture(smoothAtlas, "gear_progress.png");

        mapIcons = new HashMap<>();
        for (BType type : BType.values()) {
            if (BTraits.hasIcon(type)) {
                String path = "i_" + type + ".png";
                mapIcons.put(type, loadSmoothTexture(path));
            }
        }

        inactiveIndicator3xTexture = new Storage3xTexture(smoothAtlas, "inactive_building.png");

        // Loaded through GraphicsYio from a file path instead of from an atlas, and used only by
        // the entry-node debug lines.
        redPixel = GraphicsYio.loadTextureRegion("pixels/red.png", false);
        strike3xTexture = new Storage3xTexture(smoothAtlas, "strike.png");
    }


    @Override
    public void render() {
        GraphicsYio.setBatchAlpha(batchMovable, getObjectsLayer().buildingsManager.getGlobalAlpha());

        renderDebugData();

        boolean iconVisibility = getIconsVisibleState();

        ArrayList<Building> list = getObjectsLayer().buildingsManager.buildings;
        for (int i = 0; i < list.size(); i++) {
            Building building = list.get(i);
            // Cached buildings are left out here, and so are those outside the current view.
            if (building.cached) continue;
            if (!building.isCurrentlyVisible()) continue;
            // Drawing order per building is gear, body, icon, then inactive indicator, so each
            // later layer covers the earlier ones.
            renderGear(building);
            renderMain(building);
            if (iconVisibility) {
                renderIcon(building);
            }
            renderInactiveIndicator(building);
        }

        // Runs after the loop so panels sit above every building; its own loop does not check the
        // cached flag.
        renderDetailedInfo();

        GraphicsYio.setBatchAlpha(batchMovable, 1);
    }


    private boolean getIconsVisibleState() {
        // Icons are hidden outright once the logistics touch mode has fully appeared (progress
        // exactly 1). While that mode is still fading in or out, icons follow the icons alpha.
        if (TouchMode.tmLogistics.appearFactor.getProgress() == 1f) return false;
        return getObjectsLayer().buildingsManager.getIconsAlpha() > 0;
    }


    private void renderDetailedInfo() {
        // Nothing is drawn while the detailed info alpha is 0.
        if (getObjectsLayer().buildingsManager.getDetailedInfoAlpha() == 0) return;
        ArrayList<Building> list = getObjectsLayer().buildingsManager.buildings;
        for (int i = 0; i < list.size(); i++) {
            Building building = list.get(i);
            if (!building.isCurrentlyVisible()) continue;
            renderDetailedInfo(building);
        }
    }


    private void renderDetailedInfo(Building building) {
        if (!building.built) return;
        if (!building.iconEnabled) return;
        if (building.bankrupt) return;
        // Unless aiOnly is set, only buildings of a human faction get panels; with aiOnly, every
        // faction's buildings do.
        if (!getObjectsLayer().factionsManager.aiOnly) {
            if (!getObjectsLayer().factionsManager.isHuman(building.faction)) return;
        }
        // This local w shadows the inherited screen-width field for the rest of the method.
        DbInfoWorker w = building.dbInfoWorker;

        switch (building.type) {
            default:
                break;
            case storage:
            case core:
                // Storage and core show an inventory text on a 0.9 alpha black box. The font scale
                // is set to the worker's scale only for this draw and put back to 1 afterwards.
                GraphicsYio.setBatchAlpha(batchMovable, 0.9f * getObjectsLayer().buildingsManager.getDetailedInfoAlpha());
                GraphicsYio.drawByRectangle(batchMovable, getBlackPixel(), w.bounds);
                w.inventoryText.font.getData().setScale(w.scale);
                GraphicsYio.renderText(batchMovable, w.inventoryText, getObjectsLayer().buildingsManager.getDetailedInfoAlpha());
                renderWhiteText(w.inventoryText, getObjectsLayer().buildingsManager.getDetailedInfoAlpha());
                w.inventoryText.font.getData().setScale(1);
                GraphicsYio.setBatchAlpha(batchMovable, 1);
                break;
            case factory:
            case farm:
            case sawmill:
            case quarry:
            case fisherman_hut:
                // frame
                GraphicsYio.setBatchAlpha(batchMovable, 0.8f * getObjectsLayer().buildingsManager.getDetailedInfoAlpha());
                GraphicsYio.drawByRectangle(batchMovable, getBlackPixel(), w.bounds);

                // progress bar
                GraphicsYio.setBatchAlpha(batchMovable, 0.5f * getObjectsLayer().buildingsManager.getDetailedInfoAlpha());
                GraphicsYio.drawByRectangle(batchMovable, getWhitePixel(), w.progressBackground);
                GraphicsYio.setBatchAlpha(batchMovable, getObjectsLayer().buildingsManager.getDetailedInfoAlpha());
                GraphicsYio.drawByRectangle(batchMovable, getWhitePixel(), w.progressForeground);

                // cross-fade
                if (w.crossFadeFactor.getValue() > 0) {
                    GraphicsYio.setBatchAlpha(batchMovable, (1 - w.crossFadeFactor.getValue()) * getObjectsLayer().buildingsManager.getDetailedInfoAlpha());
                    GraphicsYio.drawByRectangle(batchMovable, getWhitePixel(), w.progressBackground);
                }

                GraphicsYio.setBatchAlpha(batchMovable, 1);
                break;
        }
    }


    public float getIconRadius(Building building) {
        // Scales with the square root of the zoom level; e.g. a view radius of 10 at zoom 4 gives
        // 0.6 * 10 * 2 = 12.
        return (float) (0.6f * building.viewPosition.radius * Math.sqrt(gameController.cameraController.viewZoomLevel));
    }


    private void renderDebugData() {
        // Only when the showEntryNodes debug flag is on. For each road node linked to a building,
        // a red line runs from the building's center to that building's entry node.
        if (!DebugFlags.showEntryNodes) return;
        for (RoadNode startNode : getObjectsLayer().roadsManager.nodes) {
            Building building = startNode.linkedBuilding;
            if (building == null) continue;
            RoadNode endNode = (RoadNode) building.entryNode;
            float thickness = GraphicsYio.borderThickness * 2;
            GraphicsYio.drawLine(batchMovable, redPixel, building.position.center, endNode.position.center, thickness);
        }
    }


    private void renderInactiveIndicator(Building building) {
        if (!building.built) return;
        if (!building.iconEnabled) return;
        if (building.bankrupt) return;

        float inactiveAlpha = building.getInactiveAlpha();
        if (inactiveAlpha == 0) return;

        GraphicsYio.setBatchAlpha(batchMovable, inactiveAlpha * getObjectsLayer().buildingsManager.getIconsAlpha());
        tempCircle.center.setBy(building.position.center);
        // Base size is half the view radius scaled by the square root of zoom, then multiplied by
        // the inactive alpha, so the marker grows as it fades in. For example, radius 10, zoom 1
        // and inactive alpha 0.5 give 2.5.
        tempCircle.radius = (float) (0.5f * building.viewPosition.radius * Math.sqrt(gameController.cameraController.viewZoomLevel));
        tempCircle.radius *= building.getInactiveAlpha();

        GraphicsYio.drawByCircle(batchMovable, inactiveIndicator3xTexture.getTexture(getCurrentZoomQuality()), tempCircle);
        GraphicsYio.setBatchAlpha(batchMovable, getObjectsLayer().buildingsManager.getGlobalAlpha());
    }


    private void renderIcon(Building building) {
        if (!building.built) return;
        if (!building.iconEnabled) return;
        if (building.bankrupt) return;

        tempCircle.center.setBy(building.position.center);
        tempCircle.radius = getIconRadius(building);

        // Icon alpha comes from the building alone, not multiplied by the global alpha.
        GraphicsYio.setBatchAlpha(batchMovable, building.getIconAlpha());
        GraphicsYio.drawByCircle(batchMovable, mapIcons.get(building.type), tempCircle);

        if (building.strikeComponent.factorYio.getValue() > 0) {
            GraphicsYio.setBatchAlpha(batchMovable, building.strikeComponent.getAlpha());
            // The strike mark shrinks from the icon radius; e.g. icon radius 12 and factor 0.5
            // give 12 * 0.9 * 0.5 = 5.4.
            tempCircle.radius *= 0.9f * building.strikeComponent.factorYio.getValue();
            GraphicsYio.drawByCircle(batchMovable, strike3xTexture.getTexture(getCurrentZoomQuality()), tempCircle);
        }

        GraphicsYio.setBatchAlpha(batchMovable, getObjectsLayer().buildingsManager.getGlobalAlpha());
    }


    private void renderMain(Building building) {
        if (!building.built) return;
        // Bankrupt buildings use a fixed 0.75 alpha instead of the global alpha, and the global
        // alpha is put back only in that case.
        if (building.bankrupt) GraphicsYio.setBatchAlpha(batchMovable, 0.75);
        GraphicsYio.drawByCircle(batchMovable, getBuilding3xTexture(building).getTexture(getCurrentZoomQuality()), building.viewPosition);
        if (building.bankrupt) GraphicsYio.setBatchAlpha(batchMovable, getObjectsLayer().buildingsManager.getGlobalAlpha());
    }


    private void renderGear(Building building) {
        // Only dynamic buildings have a gear, and a gear radius of 0 means there is nothing to
        // show.
        if (!building.dynamic) return;
        PlanComponent c = building.planComponent;
        if (c.gearPosition.radius == 0) return;
        GraphicsYio.setBatchAlpha(batchMovable, c.getAlpha());
        GraphicsYio.drawByCircle(batchMovable, gear3xTexture.getTexture(getCurrentZoomQuality()), c.gearPosition);
        GraphicsYio.drawByCircle(batchMovable, progress3xTexture.getTexture(getCurrentZoomQuality()), c.progressPosition);
        GraphicsYio.setBatchAlpha(batchMovable, getObjectsLayer().buildingsManager.getGlobalAlpha());
    }


    Storage3xTexture getBuilding3xTexture(Building building) {
        // viewIndex must lie between 0 and the type's view diversity minus 1, or the array lookup
        // throws.
        return mapMain.get(building.type)[building.viewIndex];
    }
}
