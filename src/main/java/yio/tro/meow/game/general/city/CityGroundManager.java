/*
 * Creates ground circles under newly spawned buildings and road nodes, sized by building or road
 * type, and shrinks them to stay clear of natural obstacles. Each new circle is reported to the
 * roads manager. moveVisually animates live circles and, through a repeat with period 30, renders
 * the city ground into the cache once readyToCache has been set. onRenderedToCache then flags
 * cacheable circles as cached and drops them from the live list. Visual work is skipped during
 * instant tests.
 */
package yio.tro.meow.game.general.city;

import java.util.ArrayList;

import yio.tro.meow.Yio;
import yio.tro.meow.game.general.AbstractGameplayManager;
import yio.tro.meow.game.general.ObjectsLayer;
import yio.tro.meow.game.general.nature.NaturalObstaclesManager;
import yio.tro.meow.game.tests.AbstractTest;
import yio.tro.meow.stuff.CircleYio;
import yio.tro.meow.stuff.RepeatYio;

public class CityGroundManager extends AbstractGameplayManager{


    public ArrayList<CgmCircle> cgmCircles;
    /**
     * Base step of 0.03 UI width. It serves as the padding added around objects, and half of it is
     * the shrink step near obstacles.
     */
    float defIncDelta;
    /**
     * Shared scratch circle. onSpawned or onNodeAdded fill it, then addCgmCircleViaBuffer copies
     * it, so the two steps must run back to back.
     */
    CircleYio bufferCircle;
    boolean readyToCache;
    RepeatYio<CityGroundManager> repeatUpdateCache;
    public boolean sharpCorners;


    public CityGroundManager(ObjectsLayer objectsLayer) {
        super(objectsLayer);

        cgmCircles = new ArrayList<>();
        defIncDelta = Yio.uiFrame.width * 0.03f;
        bufferCircle = new CircleYio();
        sharpCorners = true;

        initRepeats();
    }


    private void initRepeats() {
        repeatUpdateCache = new RepeatYio<CityGroundManager>(this, 30) {
            @Override
            public void performAction() {
                parent.checkForCache();
            }
        };
    }


    @Override
    public void onAdvancedStuffCreated() {

    }


    public void onSpawned(Building building) {
        bufferCircle.setBy(building.position);
        bufferCircle.setRadius(getRadius(building));
        addCgmCircleViaBuffer(building);
    }


    public void onNodeAdded(RoadNode node) {
        bufferCircle.setBy(node.position);
        bufferCircle.radius = getRadius(node);
        addCgmCircleViaBuffer(node);
    }


    /**
     * Adds nothing when no shrink clears nature. Otherwise the copy includes a random angle.
     */
    private void addCgmCircleViaBuffer(Object parent) {
        if (!ensureBufferCircleNotInCollisionWithNature()) return;

        bufferCircle.angle = Yio.getRandomAngle();

        CgmCircle cgmCircle = new CgmCircle(this);
        cgmCircles.add(cgmCircle);
        cgmCircle.position.setBy(bufferCircle);
        cgmCircle.setParent(parent);
        cgmCircle.spawn(parent);

        objectsLayer.roadsManager.onCgmCircleSpawned(cgmCircle);
    }


    /**
     * With step d, results are as follows. Factory gets radius+3d; sawmill and quarry get +2d.
     * Storage gets three times its radius with no padding, and wasteland gets +5d. Farm and
     * fisherman hut get 0, and every other type gets +d.
     */
    float getRadius(Building building) {
        switch (building.type) {
            default:
                return building.position.radius + defIncDelta;
            case factory:
                return building.position.radius + defIncDelta * 3;
            case sawmill:
            case quarry:
                return building.position.radius + defIncDelta * 2;
            case farm:
            case fisherman_hut:
                return 0;
            case storage:
                return building.position.radius * 3;
            case wasteland:
                return building.position.radius + defIncDelta * 5;
        }
    }


    /**
     * Footpaths get one step of padding; every other road type gets two.
     */
    float getRadius(RoadNode node) {
        switch (node.roadType) {
            default:
                return node.position.radius + defIncDelta * 2;
            case footpath:
                return node.position.radius + defIncDelta;
        }
    }


    /**
     * Shrinks by half a step until the circle no longer collides. For example, with d=10 and
     * radius 35, it tries 30, 25, 20, 15, 10, then stops, since 10 is not above d, and returns
     * false. A colliding circle of radius 0 fails at once.
     */
    private boolean ensureBufferCircleNotInCollisionWithNature() {
        NaturalObstaclesManager naturalObstaclesManager = objectsLayer.naturalObstaclesManager;
        if (!naturalObstaclesManager.isInCollision(bufferCircle)) return true;

        while (bufferCircle.radius > defIncDelta) {
            bufferCircle.radius -= defIncDelta / 2;
            if (!naturalObstaclesManager.isInCollision(bufferCircle)) return true;
        }

        return false;
    }


    /**
     * Walks backwards so removing by index does not skip the next element.
     */
    public void onRenderedToCache() {
        for (int i = cgmCircles.size() - 1; i >= 0; i--) {
            CgmCircle cgmCircle = cgmCircles.get(i);
            if (cgmCircle.shouldBeCached()) {
                cgmCircle.cached = true;
                cgmCircles.remove(i);
            }
        }
    }


    /**
     * Upgrading a footpath to another type adds a second, larger circle for that node. Other type
     * changes add none.
     */
    public void onRoadTypeChanged(RoadType oldRoadType, RoadNode node) {
        if (oldRoadType == RoadType.footpath) {
            onNodeAdded(node);
        }
    }


    @Override
    public void moveVisually() {
        if (isInstantTestRunning()) return;

        moveCircles();
        repeatUpdateCache.move();
    }


    /**
     * With no current test this is normal play, so it returns false.
     */
    boolean isInstantTestRunning() {
        AbstractTest currentTest = objectsLayer.gameController.yioGdxGame.currentTest;
        if (currentTest == null) return false;
        return currentTest.isInstant();
    }


    private void moveCircles() {
        for (CgmCircle cgmCircle : cgmCircles) {
            cgmCircle.moveVisually();
        }
    }


    /**
     * Clears the flag before rendering so each request renders only once.
     */
    private void checkForCache() {
        if (!readyToCache) return;

        readyToCache = false;
        objectsLayer.cacheManager.renderCityGroundToCache();
    }


    @Override
    public void moveActually() {

    }


    @Override
    public String encode() {
        return null;
    }


    @Override
    public void dispose() {
        cgmCircles.clear();
    }
}
