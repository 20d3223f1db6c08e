/*
 * Touch mode for placing buildings of the type chosen in the construction menu. onModeBegin resets
 * the quantity and type, which setQuantity and setCmbType then set. Each click either asks the
 * buildings manager for the buildings or, where extraction is refused, shows a bouncing block
 * marker and plays a refusal sound. For the extraction type the mode also keeps one circle per
 * extractor, filled when the type changes and extended by onBuildingSpawned, and shows the reach
 * manager until the mode ends.
 */
package yio.tro.meow.game.touch_modes;

import java.util.ArrayList;

import yio.tro.meow.SoundManager;
import yio.tro.meow.SoundType;
import yio.tro.meow.Yio;
import yio.tro.meow.game.general.GameController;
import yio.tro.meow.game.general.city.BType;
import yio.tro.meow.game.general.city.Building;
import yio.tro.meow.game.general.city.BuildingsManager;
import yio.tro.meow.game.view.game_renders.GameRender;
import yio.tro.meow.game.view.game_renders.GameRendersList;
import yio.tro.meow.menu.elements.gameplay.CmbType;
import yio.tro.meow.menu.elements.gameplay.ConstructionMenuElement;
import yio.tro.meow.menu.scenes.Scenes;
import yio.tro.meow.stuff.CircleYio;
import yio.tro.meow.stuff.JumpEngineYio;
import yio.tro.meow.stuff.PointYio;
import yio.tro.meow.stuff.factor_yio.MovementType;
import yio.tro.meow.stuff.object_pool.ObjectPoolYio;

public class TmPlaceBuildings extends TouchMode {

    public ArrayList<TmbSelection> selections;
    ObjectPoolYio<TmbSelection> poolSelections;
    /**
     * Number of buildings requested per click; reset to 1 on mode begin and changed through
     * setQuantity.
     */
    public int quantity;
    /**
     * Chosen construction menu type; null after onModeBegin until setCmbType is called.
     */
    CmbType cmbType;
    public boolean touchedCurrently;
    /**
     * Marker for a refused placement: indicateBlock centers it, and its radius is recomputed each
     * frame from jumpEngineBlock.
     */
    public CircleYio blockPosition;
    public JumpEngineYio jumpEngineBlock;
    public ArrayList<TmbExtractionArea> extractionAreas;
    ObjectPoolYio<TmbExtractionArea> poolExtractionAreas;


    public TmPlaceBuildings(GameController gameController) {
        super(gameController);

        selections = new ArrayList<>();
        extractionAreas = new ArrayList<>();
        blockPosition = new CircleYio();
        jumpEngineBlock = new JumpEngineYio();

        initPools();
    }


    private void initPools() {
        poolSelections = new ObjectPoolYio<TmbSelection>(selections) {
            @Override
            public TmbSelection createObject() {
                return new TmbSelection();
            }
        };

        poolExtractionAreas = new ObjectPoolYio<TmbExtractionArea>(extractionAreas) {
            @Override
            public TmbExtractionArea createObject() {
                return new TmbExtractionArea();
            }
        };
    }


    @Override
    public void onModeBegin() {
        // cmbType is cleared here, so setCmbType must run before the first click:
        // isBuildingAllowed switches on it, and a switch on null throws NullPointerException.
        quantity = 1;
        cmbType = null;
        touchedCurrently = false;
        poolSelections.clearExternalList();

        Scenes.mechanicsOverlay.destroy();
        Scenes.tmPlaceBuildingsOverlay.create();
        jumpEngineBlock.reset();
    }


    /**
     * Areas are emptied on every type change but refilled, one per existing extractor, only when
     * the extraction type is chosen.
     */
    private void prepareExtractionAreas() {
        poolExtractionAreas.clearExternalList();
        if (cmbType != CmbType.extraction) return;
        BuildingsManager buildingsManager = getObjectsLayer().buildingsManager;
        for (int i = 0; i < buildingsManager.extractors.size(); i++) {
            Building building = buildingsManager.extractors.get(i);
            addArea(building);
        }
    }


    /**
     * Takes a pooled area, ties it to the building and starts it growing at the building center;
     * moveExtractionAreas sets its radius afterwards.
     */
    private void addArea(Building building) {
        TmbExtractionArea extractionArea = poolExtractionAreas.getFreshObject();
        extractionArea.building = building;
        extractionArea.circleYio.center.setBy(building.position.center);
        extractionArea.appearFactor.appear(MovementType.approach, 1.5);
    }


    @Override
    public void onModeEnd() {
        Scenes.tmPlaceBuildingsOverlay.destroy();
        Scenes.mechanicsOverlay.create();
        // Hides the reach display that setCmbType shows for the extraction type.
        getObjectsLayer().reachManager.destroy();
    }


    @Override
    public void move() {
        poolSelections.move();
        poolExtractionAreas.move();
        moveSelections();
        moveExtractionAreas();
        jumpEngineBlock.move();
        updateBlockPosition();
    }


    /**
     * Radius is 2% of the UI width, scaled up by a quarter of the jump value: width 1000 gives 20,
     * or 25 when the jump value is 1.
     */
    private void updateBlockPosition() {
        blockPosition.radius = Yio.uiFrame.width * 0.02f * (1 + 0.25f * jumpEngineBlock.getValue());
    }


    /**
     * Moves the block marker to the touch and restarts its jump, so each repeated refusal bounces
     * again.
     */
    public void indicateBlock(PointYio touchPosition) {
        blockPosition.center.setBy(touchPosition);
        jumpEngineBlock.reset();
        jumpEngineBlock.apply(0.5, 1);
    }


    /**
     * Radius is the appear value times the extraction block radius for the building's type, so
     * each area grows from zero to full size as it appears.
     */
    private void moveExtractionAreas() {
        BuildingsManager buildingsManager = getObjectsLayer().buildingsManager;

        for (TmbExtractionArea extractionArea : extractionAreas) {
            extractionArea.move();
            float r = buildingsManager.getExtractionBlockRadius(extractionArea.building.type);
            extractionArea.circleYio.radius = extractionArea.appearFactor.getValue() * r;
        }
    }


    private void moveSelections() {
        for (TmbSelection selection : selections) {
            selection.move();
        }
    }


    @Override
    public String getNameKey() {
        return "construction";
    }


    @Override
    public void onTouchDown() {
        touchedCurrently = true;
        // Every touch spawns a selection effect at the converted touch point, whether or not
        // building is allowed there.
        poolSelections.getFreshObject().spawn(gameController.currentTouchConverted);
        getObjectsLayer().chatBubblesManager.resetPermissions();
    }


    @Override
    public void onTouchDrag() {

    }


    @Override
    public void onTouchUp() {
        touchedCurrently = false;
    }


    /**
     * A refused spot only shows the block marker and plays the forbidden sound; otherwise quantity
     * buildings of the resolved type are requested at the touch point.
     */
    @Override
    public boolean onClick() {
        if (!isBuildingAllowed(gameController.currentTouchConverted)) {
            indicateBlock(gameController.currentTouchConverted);
            SoundManager.playSoundDirectly(SoundType.forbidden);
            return true;
        }

        BuildingsManager bm = getObjectsLayer().buildingsManager;
        BType buildingType = getBuildingType();
        bm.onMultipleBuildingsRequested(0, quantity, gameController.currentTouchConverted, buildingType);
        SoundManager.playSoundDirectly(SoundType.build);


        return true;
    }


    /**
     * Only the extraction type is checked against the buildings manager; every other type is
     * allowed anywhere at this stage.
     */
    boolean isBuildingAllowed(PointYio tmpPoint) {
        switch (cmbType) {
            case extraction:
                return getObjectsLayer().buildingsManager.isExtractionAllowed(0, tmpPoint);
            default:
                return true;
        }
    }


    /**
     * Extraction takes its building type from the natural resource under the touch; other menu
     * types map directly through ConstructionMenuElement.
     */
    BType getBuildingType() {
        if (cmbType == CmbType.extraction) {
            return getObjectsLayer().naturalResourcesManager.detectBuildingType(gameController.currentTouchConverted);
        }

        return ConstructionMenuElement.convertToBType(cmbType);
    }


    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }


    /**
     * Rebuilds the extraction areas for the new type and shows the reach display only for
     * extraction.
     */
    public void setCmbType(CmbType cmbType) {
        this.cmbType = cmbType;
        prepareExtractionAreas();

        if (cmbType == CmbType.extraction) {
            getObjectsLayer().reachManager.appear();
        }
    }


    @Override
    public boolean isCameraMovementEnabled() {
        return true;
    }


    /**
     * Keeps the areas current by adding one for each newly spawned extractor; other buildings are
     * ignored.
     */
    public void onBuildingSpawned(Building building) {
        if (!building.isExtractor()) return;
        addArea(building);
    }


    @Override
    public GameRender getRender() {
        return GameRendersList.getInstance().renderTmPlaceBuildings;
    }
}
