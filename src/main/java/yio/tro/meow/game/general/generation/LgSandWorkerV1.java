/*
 * Turns groups of river balls into sand points. generate takes a circle of random radius around
 * one ball and copies every ball inside it into the reused buffer. It links the copies wherever
 * their balls are adjacent, pushes them outward from the circle's centre, and appends them to the
 * sand manager's general list. execute repeats this for a random number of patches, sized by
 * preset. Callers outside generation can use the position-based generate, which first installs the
 * given Random.
 */
package yio.tro.meow.game.general.generation;

import java.util.ArrayList;
import java.util.Random;

import yio.tro.meow.Yio;
import yio.tro.meow.game.general.ObjectsLayer;
import yio.tro.meow.game.general.nature.RmBall;
import yio.tro.meow.game.general.nature.RmBallsManager;
import yio.tro.meow.game.general.nature.SmPoint;
import yio.tro.meow.stuff.CircleYio;
import yio.tro.meow.stuff.PointYio;

public class LgSandWorkerV1 extends AbstractLgWorker{

    public CircleYio areaCircle;
    public ArrayList<SmPoint> buffer;


    public LgSandWorkerV1(ObjectsLayer objectsLayer) {
        super(objectsLayer);

        areaCircle = new CircleYio();
        buffer = new ArrayList<>();
    }


    public void generate(PointYio position, Random random) {
        // Stores the caller's Random in the inherited field so every later random draw in this
        // patch uses it.
        this.random = random;
        RmBall closestRmBall = getBallsManager().findClosestRmBall(position);
        if (closestRmBall == null) return;
        generate(closestRmBall);
    }


    public void generate(RmBall rmBall) {
        updateAreaCircle(rmBall);
        initBuffer();
        linkBuffer();
        enlargeBuffer();
        copyFromBufferToGeneralList();
    }


    private void copyFromBufferToGeneralList() {
        objectsLayer.sandManager.generalList.addAll(buffer);
    }


    /**
     * One stretch ratio between 0.4 and 0.6 is used for the whole patch. Points are pushed
     * outward, most strongly near the centre. For example, with radius 100, distance 50 and ratio
     * 0.5, din = 0.5 and the point moves to 56.25, while points on the rim stay put.
     */
    private void enlargeBuffer() {
        float ratio = 0.4f + 0.2f * random.nextFloat();
        float distance;
        double angle;
        for (SmPoint smPoint : buffer) {
            distance = areaCircle.center.distanceTo(smPoint.position);
            angle = areaCircle.center.angleTo(smPoint.position);
            float din = (1 - distance / areaCircle.radius);
            smPoint.position.setBy(areaCircle.center);
            smPoint.position.relocateRadial((1 + din * din * ratio) * distance, angle);
        }
    }


    private void linkBuffer() {
        SmPoint nextSmPoint;

        for (SmPoint smPoint : buffer) {
            // Links mirror the ball graph, but only between balls that both fell inside the
            // circle; neighbours outside the patch are skipped.
            for (RmBall adjacentRmBall : smPoint.rmBall.adjacentBalls) {

                nextSmPoint = getPointFromBuffer(adjacentRmBall.id);
                if (nextSmPoint == null) continue;

                if (smPoint.isLinkedTo(nextSmPoint)) continue;

                smPoint.linkTo(nextSmPoint);
            }
        }
    }


    /**
     * Linear search for the buffered point whose id equals the given ball id; returns null if that
     * ball is not in the patch.
     */
    SmPoint getPointFromBuffer(int id) {
        SmPoint smPoint;

        for (int i = 0; i < buffer.size(); i++) {
            smPoint = buffer.get(i);
            if (smPoint.id == id) return smPoint;
        }

        return null;
    }


    private RmBallsManager getBallsManager() {
        return objectsLayer.riversManager.ballsManager;
    }


    private void initBuffer() {
        // The buffer holds only the current patch; earlier patches are already in the sand
        // manager's general list.
        buffer.clear();
        SmPoint smPoint;
        for (RmBall rmBall : getBallsManager().balls) {
            // Because only balls at distance at most radius are taken, enlargeBuffer's din always
            // stays between 0 and 1.
            if (areaCircle.center.distanceTo(rmBall.position.center) > areaCircle.radius) continue;

            smPoint = new SmPoint(objectsLayer.sandManager);
            buffer.add(smPoint);

            smPoint.setBy(rmBall);
        }
    }


    private void updateAreaCircle(RmBall rmBall) {
        areaCircle.center.setBy(rmBall.position.center);
        // Radius ranges from 0.15 to 0.27 of the UI frame width.
        areaCircle.radius = (1 + 0.8f * random.nextFloat()) * 0.15f * Yio.uiFrame.width;
    }


    @Override
    protected void execute() {
        int maxQuantity = getMaxQuantity();
        RmBall loneliestRmBall, randomRmBall;
        // Draws a patch count from 0 to maxQuantity - 1.
        int quantity = random.nextInt(maxQuantity);
        for (int i = 0; i < quantity; i++) {
            loneliestRmBall = getBallsManager().findLoneliestBall();
            if (loneliestRmBall == null) continue;

            // The loneliest ball's neighbour count plus one is passed as the argument to
            // getRandomBall.
            randomRmBall = getBallsManager().getRandomBall(random, loneliestRmBall.adjacentBalls.size() + 1);
            if (randomRmBall == null) continue;

            generate(randomRmBall);
        }
    }


    private int getMaxQuantity() {
        // For example, a base of 1000 gives 6 patches at most. giant_forest doubles this to 12,
        // venus raises it to 60 and water_world to 150.
        int maxQuantity = (int) (0.0063 * getQuantityBase());
        switch (getPresetType()) {
            default:
                break;
            case giant_forest:
                maxQuantity *= 2;
                break;
            case water_world:
                maxQuantity *= 25;
                break;
            case venus:
                maxQuantity *= 10;
                break;
        }
        return maxQuantity;
    }

}
