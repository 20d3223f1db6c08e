/*
 * Generates the river network as a graph of chain points stored in the rivers manager's
 * chainPoints list and indexed in its posMap. execute first sends major flows in from the level
 * edge toward the middle and links points that ended up close together. It then grows branch flows
 * sideways from linked points and links again. The shared nearbyPoints buffer is refilled by the
 * looper before each linking query. Finally every point is jittered, river balls are generated
 * from the graph, and the water matrix refreshes its active states.
 */
package yio.tro.meow.game.general.generation;

import java.util.ArrayList;

import yio.tro.meow.Yio;
import yio.tro.meow.game.general.ObjectsLayer;
import yio.tro.meow.game.general.nature.RiversManager;
import yio.tro.meow.game.general.nature.RmChainPoint;
import yio.tro.meow.stuff.PointYio;
import yio.tro.meow.stuff.RectangleYio;
import yio.tro.meow.stuff.posmap.PmLooper;

public class LgRiversWorkerV1 extends AbstractLgWorker{

    /**
     * Scratch list reused by every updateNearbyPoints call; it holds only the result of the latest
     * query.
     */
    ArrayList<RmChainPoint> nearbyPoints;
    PmLooper<LgRiversWorkerV1> loopUpdateNearby;
    int currentId;
    public float defStep;


    public LgRiversWorkerV1(ObjectsLayer objectsLayer) {
        super(objectsLayer);

        nearbyPoints = new ArrayList<>();
        currentId = 0;
        defStep = getRiversManager().defStep;

        initLoopers();
    }


    private void initLoopers() {
        // The looper hands over each posMap bucket around a position, and process appends its
        // contents to nearbyPoints.
        loopUpdateNearby = new PmLooper<LgRiversWorkerV1>(this, 1) {
            @Override
            public void process(ArrayList list) {
                for (RmChainPoint chainPoint : (ArrayList<RmChainPoint>) list) {
                    nearbyPoints.add(chainPoint);
                }
            }
        };
    }


    @Override
    protected void execute() {
        // Linking happens inside generateGraph before shaking, so links reflect the even defStep
        // spacing rather than the jittered positions.
        generateGraph();
        shakeGraph();
        getRiversManager().ballsManager.generate(random);
        objectsLayer.riversManager.waterMatrix.updateActiveStates();
    }


    private void shakeGraph() {
        for (RmChainPoint chainPoint : getChainPoints()) {
            // Each point moves a random distance of up to 4% of the UI frame width in a random
            // direction.
            chainPoint.position.relocateRadial(Yio.uiFrame.width * 0.04f * random.nextFloat(), getRandomAngle());
        }
    }


    private ArrayList<RmChainPoint> getChainPoints() {
        return getRiversManager().chainPoints;
    }


    private double getRandomAngle() {
        return 2 * Math.PI * random.nextFloat();
    }


    private RiversManager getRiversManager() {
        return objectsLayer.riversManager;
    }


    private void generateGraph() {
        // Flow count scales with the square root of the density multiplier, so quadrupling density
        // only doubles the flows.
        float quantity = (float) (getMajorQuantity() * Math.sqrt(getObjectDensityMultiplier()));
        // At least one major flow is launched even when quantity rounds down to zero.
        for (int i = 0; i < Math.max(1, (int) quantity); i++) {
            launchMajorFlow();
        }
        // Branches need points with exactly two neighbours, so the major flows must be linked
        // before any branch is launched.
        linkPoints();
        // Branch count is 1.2 times the unrounded major count, with at least two. For example,
        // 1.22 gives 1 major flow and 1.464 gives 2 branches.
        quantity *= 1.2f;
        for (int i = 0; i < Math.max(2, (int) quantity); i++) {
            launchBranchFlow();
        }
        linkPoints();
    }


    private float getMajorQuantity() {
        // For example, a quantity base of 1000 gives rem = 1.22. venus then returns 6.1,
        // water_world 4.88, and giant_forest always 1 regardless of base.
        float rem = getQuantityBase() * 0.00122f;
        switch (getPresetType()) {
            case giant_forest:
                return 1;
            case venus:
                return 5 * rem;
            case water_world:
                return 4 * rem;
            default:
                return rem;
        }
    }


    private void launchBranchFlow() {
        RmChainPoint mainPoint = findRandomChainPointForNewBranch();
        if (mainPoint == null) return;

        // Perpendicular to the line joining the point's two neighbours, so the branch leaves at
        // roughly a right angle to the river.
        double angle = mainPoint.adjacentPoints.get(0).position.angleTo(mainPoint.adjacentPoints.get(1).position) + Math.PI / 2;
        // Tilted by up to about 1.04 rad, scaled by getRTSV(), and flipped to the other bank half
        // of the time.
        angle += 1.0367255756846319 * getRTSV();
        if (random.nextBoolean()) {
            angle += Math.PI;
        }

        getLevelBounds().getArea();
        // Branches are much shorter than major flows. With a base of 1000 and getRTSV() = 0 this
        // gives 8 points, against 57 for a major flow.
        int quantity = (int) ((1 + 0.5 * getRTSV()) * 0.0083 * getQuantityBase());
        launchFlow(mainPoint.position, angle, quantity, 1);
    }


    /**
     * Tries up to 250 random picks for a mid-river point with exactly two links. Returns null if
     * none is found, and the branch is then skipped.
     */
    RmChainPoint findRandomChainPointForNewBranch() {
        for (int attempt = 0; attempt < 250; attempt++) {
            RmChainPoint chainPoint = getRandomChainPoint();

            if (chainPoint.adjacentPoints.size() != 2) continue;

            // found
            return chainPoint;
        }

        return null;
    }


    RmChainPoint getRandomChainPoint() {
        return getChainPoints().get(random.nextInt(getChainPoints().size()));
    }


    void updateNearbyPoints(RmChainPoint chainPoint, int offset) {
        nearbyPoints.clear();
        loopUpdateNearby.setOffset(offset);
        // Only points that were added to posMap can be found here, so chain points outside the
        // level bounds never appear as neighbours.
        loopUpdateNearby.apply(getRiversManager().posMap, chainPoint.position);
        // The query also returns the point itself, which is removed so a point is never linked to
        // itself.
        nearbyPoints.remove(chainPoint);
    }


    private void launchMajorFlow() {
        RectangleYio levelBounds = getLevelBounds();
        // Walks from the centre of the level in a random direction, one defStep at a time, until
        // it is just outside the bounds. The flow then starts there and heads back inward.
        tempPoint.set(levelBounds.x + levelBounds.width / 2, levelBounds.y + levelBounds.height / 2);
        double angle = getRandomAngle();
        while (levelBounds.isPointInside(tempPoint)) {
            tempPoint.relocateRadial(defStep, angle);
        }
        int quantity = (int) ((1 + 0.5 * getRTSV()) * 0.057 * getQuantityBase());
        launchFlow(tempPoint, angle + Math.PI, quantity, 1.25f);
    }


    private void launchFlow(PointYio position, double angle, int quantity, float thicknessFlag) {
        PointYio flowPosition = new PointYio();
        flowPosition.setBy(position);
        double delta = 0;
        boolean flowStopped = false;
        RmChainPoint lastChainPoint = null;

        for (int i = 0; i < quantity; i++) {

            // Stopping checks begin only after four points, so a branch does not halt at once on
            // the river point it starts from.
            if (i > 3 && shouldFlowBeStopped(flowPosition, lastChainPoint)) {
                flowStopped = true;
            }

            // The point is still created on the step that triggers a stop, so it lands within
            // reach of the other river and linkPoints can join the two.
            RmChainPoint chainPoint = new RmChainPoint(getRiversManager());
            getChainPoints().add(chainPoint);
            chainPoint.position.setBy(flowPosition);
            chainPoint.setWidthRatio(getWidthRatioMultiplier() * thicknessFlag);
            chainPoint.id = getIdForNewChainPoint();

            lastChainPoint = chainPoint;

            if (getLevelBounds().isPointInside(chainPoint.position)) {
                // Points off the level are kept in chainPoints but left out of posMap.
                getRiversManager().posMap.addObject(chainPoint);
            }

            // Also from the fifth point on, a flow ends once it leaves the level bounds. The
            // earlier grace lets a major flow that starts outside get in.
            if (i > 3 && !getLevelBounds().isPointInside(flowPosition)) break;
            if (flowStopped) break;

            flowPosition.relocateRadial(defStep, angle);
            angle += delta;
            // Turn rate drifts with a damping of 0.9 and is clamped to ±0.12 rad per step, which
            // keeps the river curving gently.
            delta = 0.9 * (delta + 0.15 * getRTSV());
            if (delta > 0.12) delta = 0.12;
            if (delta < -0.12) delta = -0.12;

            // random shift
            if (random.nextInt(25) == 0) {
                delta *= -1;
                angle += Math.PI / 2 * getRTSV();
            }
        }
    }


    float getWidthRatioMultiplier() {
        switch (getPresetType()) {
            case venus:
                return 0.9f - random.nextFloat() * 0.2f;
            case water_world:
                return 1 + random.nextFloat() * 0.2f;
            default:
                return 1;
        }
    }


    /**
     * Linear scan over all chain points; on an empty list it returns null.
     */
    RmChainPoint getClosestChainPoint(PointYio position) {
        RmChainPoint bestPoint = null;
        float bestDistance = 0;

        for (RmChainPoint chainPoint : getChainPoints()) {
            float distance = position.distanceTo(chainPoint.position);
            if (bestPoint == null || distance < bestDistance) {
                bestPoint = chainPoint;
                bestDistance = distance;
            }
        }

        return bestPoint;
    }


    boolean shouldFlowBeStopped(PointYio flowPosition, RmChainPoint lastChainPoint) {
        RmChainPoint closestChainPoint = getClosestChainPoint(flowPosition);
        if (closestChainPoint == null) return false;
        // The point just placed is ignored, since the flow is always within about one defStep of
        // it.
        if (closestChainPoint == lastChainPoint) return false;

        // The flow counts as merging once another river point is closer than 0.8 of a step.
        return closestChainPoint.position.distanceTo(flowPosition) < 0.8f * defStep;
    }


    int getIdForNewChainPoint() {
        return currentId++;
    }


    /**
     * Consecutive points on a flow lie exactly defStep apart, so the 1.05 defStep limit links them
     * along the flow. It also joins the end point of a stopped flow to the river it reached, while
     * isLinkedTo keeps pairs from being linked twice.
     */
    private void linkPoints() {
        for (RmChainPoint chainPoint : getChainPoints()) {
            updateNearbyPoints(chainPoint, 1);
            for (RmChainPoint nearbyChainPoint : nearbyPoints) {
                if (chainPoint.isLinkedTo(nearbyChainPoint)) continue;
                if (chainPoint.position.distanceTo(nearbyChainPoint.position) > 1.05f * defStep) continue;

                chainPoint.linkTo(nearbyChainPoint);
            }
        }
    }

}
