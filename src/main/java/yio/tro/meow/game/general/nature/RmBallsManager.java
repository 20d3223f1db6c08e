/*
 * Builds river water as a cloud of small balls. Balls are seeded along chain-point links and in
 * lakes at river ends, pushed apart until few overlaps remain, linked to close neighbours,
 * trimmed, and finally stamped onto the obstacle grid as water. A position map indexes the balls,
 * and every neighbour query goes through updateNearbyBalls, which refills the shared nearbyBalls
 * list, so each caller must finish reading that list before the next query. generate stores the
 * Random that the spawning, lake-size and removal helpers draw from, so it has to run before them.
 * tempPoint and delta are scratch points shared by spawning and obstacle marking.
 */
package yio.tro.meow.game.general.nature;

import java.util.ArrayList;
import java.util.Random;

import yio.tro.meow.Yio;
import yio.tro.meow.game.general.cache.GlobalPool;
import yio.tro.meow.game.general.generation.LgPresetType;
import yio.tro.meow.stuff.PointYio;
import yio.tro.meow.stuff.RectangleYio;
import yio.tro.meow.stuff.posmap.AbstractPmObjectYio;
import yio.tro.meow.stuff.posmap.PmLooper;
import yio.tro.meow.stuff.posmap.PosMapYio;

public class RmBallsManager {

    RiversManager riversManager;
    public ArrayList<RmBall> balls;
    /**
     * Set to 1.4% of the UI frame width, so a width of 1000 gives 14. It is the radius of every
     * spawned ball and the unit for all spacing below.
     */
    public float defRadius;
    PosMapYio posMapYio;
    PointYio tempPoint;
    PointYio delta;
    ArrayList<RmBall> nearbyBalls;
    Random random;
    /**
     * Appends every ball in the position-map cells it is given to nearbyBalls, without clearing
     * the list first.
     */
    PmLooper<RmBallsManager> loopUpdateNearby;
    int currentId;
    ArrayList<RmBall> tempList;


    public RmBallsManager(RiversManager riversManager) {
        this.riversManager = riversManager;
        balls = new ArrayList<>();
        defRadius = 0.014f * Yio.uiFrame.width;
        tempPoint = new PointYio();
        delta = new PointYio();
        nearbyBalls = new ArrayList<>();
        currentId = 0;
        tempList = new ArrayList<>();

        initLoopers();
        // The map's cell size is three default radii, so defRadius must already be set when this
        // runs.
        initPosMap();
    }


    private void initLoopers() {
        loopUpdateNearby = new PmLooper<RmBallsManager>(this, 1) {
            @Override
            public void process(ArrayList<AbstractPmObjectYio> postList) {
                for (int i = 0; i < postList.size(); i++) {
                    RmBall rmBall = (RmBall) postList.get(i);
                    nearbyBalls.add(rmBall);
                }
            }
        };
    }


    private void initPosMap() {
        posMapYio = new PosMapYio(getLevelBounds(), defRadius * 3);
    }


    /**
     * The order matters. Collisions settle positions before linking measures distances. Link
     * trimming runs before lonely-ball removal because removal odds depend on link counts. The
     * obstacle map is stamped last so it sees only the surviving balls.
     */
    public void generate(Random random) {
        this.random = random;
        spawnAlongLinks();
        spawnLakes();
        performMultipleCollisionsCycles();
        link();
        limitLinksQuantity();
        removeLonelyBalls();

        updateObstacleMap();
    }


    /**
     * Cuts the link to the farthest neighbour until at most seven remain. Each cut also shrinks
     * that neighbour's list, so balls later in the loop may already be under the limit.
     */
    private void limitLinksQuantity() {
        for (RmBall ball : balls) {
            while (ball.adjacentBalls.size() > 7) {
                RmBall furthestBall = findFurthestBall(ball.adjacentBalls, ball.position.center);
                unlink(ball, furthestBall);
            }
        }
    }


    private void unlink(RmBall a, RmBall b) {
        b.adjacentBalls.remove(a);
        a.adjacentBalls.remove(b);
    }


    /**
     * Returns null for an empty list. On equal distances the earlier ball is kept.
     */
    RmBall findFurthestBall(ArrayList<RmBall> list, PointYio basePoint) {
        RmBall ball = null;
        float distance;
        float razor = 0;
        for (RmBall rmBall : list) {
            distance = basePoint.distanceTo(rmBall.position.center);
            if (ball != null && distance <= razor) continue;
            ball = rmBall;
            razor = distance;
        }
        return ball;
    }


    /**
     * Each link is stored on both of its balls, so the summed list sizes are halved.
     */
    private int countLinks() {
        int counter = 0;
        for (RmBall ball : balls) {
            counter += ball.adjacentBalls.size();
        }
        return counter / 2;
    }


    /**
     * Only widened chain points (widthRatio of at least 1.01) that are river ends with exactly one
     * neighbour and lie inside the level get a lake.
     */
    private void spawnLakes() {
        for (RmChainPoint point : riversManager.chainPoints) {
            if (point.widthRatio < 1.01f) continue;
            if (point.adjacentPoints.size() != 1) continue;
            if (!getLevelBounds().isPointInside(point.position)) continue;
            spawnLake(point);
        }
    }


    /**
     * Lays balls along a curving walk. Each step moves 1.25 radii along delta, and delta then
     * turns by g, a curvature within ±0.2 rad. When the walk leaves the level, or on a 1-in-15
     * chance, it restarts from the end point with a new direction and curvature, so the lake
     * becomes a tangle of arcs around the river end.
     */
    private void spawnLake(RmChainPoint endPoint) {
        if (getPresetType() == LgPresetType.venus) return;
        int count = getLakeSize();
        double g = 0.2 * getRTSV();
        float dist = 1.25f * defRadius;
        tempPoint.setBy(endPoint.position);
        delta.reset();
        delta.relocateRadial(dist, getRandomAngle());
        for (int i = 0; i < count; i++) {
            tempPoint.add(delta);
            if (!getLevelBounds().isPointInside(tempPoint) || random.nextInt(15) == 0) {
                tempPoint.setBy(endPoint.position);
                delta.reset();
                delta.relocateRadial(dist, getRandomAngle());
                g = 0.2 * getRTSV();
            }
            spawnBall(tempPoint);
            delta.rotate(g);
        }
    }


    /**
     * Gives 100 to 149 balls, doubled to 200 to 298 on water_world.
     */
    private int getLakeSize() {
        int res = 100 + random.nextInt(50);
        switch (getPresetType()) {
            default:
                break;
            case water_world:
                res *= 2;
                break;
        }
        return res;
    }


    private LgPresetType getPresetType() {
        return riversManager.objectsLayer.generationData.presetType;
    }


    /**
     * Removes 0.1% of the balls, so 2500 balls gives 2 removals and fewer than 1000 gives none.
     * Each victim is picked at random among the balls tied for the highest link count.
     */
    private void makeFewIslands() {
        int counter = (int) (0.001 * balls.size());
        int linksQuantity;
        for (int i = 0; i < counter; i++) {
            linksQuantity = findBallWithMostNeighbours().adjacentBalls.size();
            updateTempList(linksQuantity);
            removeBall(tempList.get(random.nextInt(tempList.size())));
        }
    }


    private void updateTempList(int linksQuantity) {
        tempList.clear();
        for (RmBall ball : balls) {
            if (ball.adjacentBalls.size() != linksQuantity) continue;
            tempList.add(ball);
        }
    }


    /**
     * Returns null when there are no balls. On equal counts the earliest ball is kept.
     */
    RmBall findBallWithMostNeighbours() {
        RmBall ball = null;
        for (RmBall rmBall : balls) {
            if (ball != null && rmBall.adjacentBalls.size() <= ball.adjacentBalls.size()) continue;
            ball = rmBall;
        }
        return ball;
    }


    /**
     * Marks the cell under each centre as water. Then, for 13 angles from 0 to 6.0 in steps of
     * 0.5, it marks the cells one and two default radii out. The second relocation starts from the
     * first point, which puts it two radii from the centre. The outer cell is tried only when the
     * inner one exists, and balls whose centre is off the grid are skipped entirely.
     */
    private void updateObstacleMap() {
        NaturalObstaclesManager obMan = riversManager.objectsLayer.naturalObstaclesManager;
        for (RmBall ball : balls) {
            ObstacleCell cell = obMan.getCell(ball.position.center);
            if (cell == null) continue;
            cell.type = ObstacleType.water;

            ObstacleCell secondCell;
            for (double angle = 0; angle < 2 * Math.PI; angle += 0.5) {
                tempPoint.setBy(ball.position.center);
                tempPoint.relocateRadial(defRadius, angle);
                secondCell = obMan.getCell(tempPoint);

                if (secondCell != null) {
                    secondCell.type = ObstacleType.water;
                    tempPoint.relocateRadial(defRadius, angle);
                    secondCell = obMan.getCell(tempPoint);
                    if (secondCell != null) {
                        secondCell.type = ObstacleType.water;
                    }
                }
            }
        }
    }


    /**
     * Does nothing when tempPoint lies off the obstacle grid.
     */
    void tagObstacleByTempPoint() {
        ObstacleCell obCell = riversManager.objectsLayer.naturalObstaclesManager.getCell(tempPoint);
        if (obCell == null) return;
        obCell.type = ObstacleType.water;
    }


    /**
     * The keep chance is 0.23 per link. A ball with 0 links is always removed, 1 link survives 23%
     * of the time, 4 links 92%, and 5 or more links always survive. The loop walks backwards so
     * removals do not shift balls that are still to be checked.
     */
    private void removeLonelyBalls() {
        float chance;
        for (int j = balls.size() - 1; j >= 0; j--) {
            RmBall ball = balls.get(j);
            chance = 0.23f * ball.adjacentBalls.size();
            if (random.nextFloat() < chance) continue;
            removeBall(ball);
        }
    }


    /**
     * Each neighbour is notified through onAdjacentBallRemoved before the ball is dropped from
     * balls.
     */
    private void removeBall(RmBall ball) {
        for (RmBall rmBall : ball.adjacentBalls) {
            rmBall.onAdjacentBallRemoved(ball);
        }
        balls.remove(ball);
    }


    /**
     * Linear search by id. Returns null when no ball has that id.
     */
    public RmBall getBall(int id) {
        for (int i = 0; i < balls.size(); i++) {
            RmBall ball = balls.get(i);
            if (ball.id == id) return ball;
        }
        return null;
    }


    /**
     * Makes up to five times the ball count in random draws and returns the first ball with at
     * most maximumLinks links. Returns null when every draw fails, and at once when there are no
     * balls, because the loop then never calls nextInt.
     */
    public RmBall getRandomBall(Random random, int maximumLinks) {
        int count = balls.size() * 5;
        RmBall ball;
        while (count > 0) {
            count--;
            ball = balls.get(random.nextInt(balls.size()));
            if (ball.adjacentBalls.size() > maximumLinks) continue;
            return ball;
        }
        return null;
    }


    /**
     * Returns the ball with the fewest links, the earliest on ties, or null when there are no
     * balls.
     */
    public RmBall findLoneliestBall() {
        RmBall rmBall = null;
        for (RmBall ball : balls) {
            if (rmBall != null && ball.adjacentBalls.size() >= rmBall.adjacentBalls.size()) continue;
            rmBall = ball;
        }
        return rmBall;
    }


    /**
     * Returns null when there are no balls.
     */
    public RmBall findClosestRmBall(PointYio basePoint) {
        RmBall ball = null;
        float razor = 0;
        float distance;
        for (RmBall rmBall : balls) {
            distance = basePoint.distanceTo(rmBall.position.center);
            if (ball != null && distance >= razor) continue;
            ball = rmBall;
            razor = distance;
        }
        return ball;
    }


    /**
     * Rebuilds all links from scratch. Ids are unique and the ball itself is excluded from
     * nearbyBalls, so each nearby pair is checked once, from its higher-id side. Links can only
     * form within the position map's neighbourhood.
     */
    private void link() {
        clearLinks();
        for (RmBall ball : balls) {
            updateNearbyBalls(ball);
            for (RmBall rmBall : nearbyBalls) {
                if (ball.id < rmBall.id) continue;
                checkToLink(ball, rmBall);
            }
        }
    }


    /**
     * Links when the centres are within 2.7 times the sum of the radii. Two default balls of
     * radius 14 link at up to 75.6 apart.
     */
    private void checkToLink(RmBall first, RmBall second) {
        float distance = first.position.center.distanceTo(second.position.center);
        float requiredRazor = 2.7f * (first.position.radius + second.position.radius);
        if (distance > requiredRazor) return;
        first.adjacentBalls.add(second);
        second.adjacentBalls.add(first);
    }


    private void clearLinks() {
        for (RmBall ball : balls) {
            ball.adjacentBalls.clear();
        }
    }


    /**
     * Runs at most 150 passes and stops once a pass resolves fewer collisions than 15% of the ball
     * count. For 1000 balls, that is any pass with fewer than 150 collisions.
     */
    void performMultipleCollisionsCycles() {
        int counter = 0;
        int max = 150;
        while (counter < max) {
            counter++;
            double ratio = collide();
            if (ratio < 0.15 * balls.size()) break;
        }
    }


    /**
     * Returns the number of pairs pushed apart in this pass. Balls move during the pass, so later
     * pairs see the updated positions.
     */
    private int collide() {
        RmBall a, b;
        int counter = 0;
        for (int i = 0; i < balls.size(); i++) {
            a = balls.get(i);
            updateNearbyBalls(a);
            for (int j = 0; j < nearbyBalls.size(); j++) {
                b = nearbyBalls.get(j);
                if (a.id < b.id) continue; // check only pairs in one order
                if (collide(a, b)) counter++;
            }
        }
        return counter;
    }


    /**
     * The per-axis checks reject distant pairs before the square root. Each ball moves at least a
     * quarter of defRadius even when the overlap is tiny. An overlap of 2 with a defRadius of 14
     * moves each ball 3.5 apart along the line between them. Clamping comes before the
     * position-map update so the index matches the final centre.
     */
    private boolean collide(RmBall a, RmBall b) {
        PointYio aCenter = a.position.center;
        PointYio bCenter = b.position.center;
        if (Math.abs(aCenter.x - bCenter.x) > a.position.radius + b.position.radius) return false;
        if (Math.abs(aCenter.y - bCenter.y) > a.position.radius + b.position.radius) return false;
        float distance = aCenter.distanceTo(bCenter);
        float radiiSum = a.position.radius + b.position.radius;
        float overlap = radiiSum - distance;
        if (overlap < 0) return false;
        float delta = Math.max(0.25f * overlap, 0.25f * defRadius);
        double angle = aCenter.angleTo(bCenter);
        aCenter.relocateRadial(-delta, angle);
        bCenter.relocateRadial(delta, angle);
        limitByLevelBounds(a);
        limitByLevelBounds(b);
        posMapYio.onObjectChangedPosition(a);
        posMapYio.onObjectChangedPosition(b);
        return true;
    }


    /**
     * Clamps the centre onto the level rectangle, edges included.
     */
    void limitByLevelBounds(RmBall rmBall) {
        PointYio w = rmBall.position.center;
        RectangleYio bounds = getLevelBounds();
        if (w.x < bounds.x) w.x = bounds.x;
        if (w.x > bounds.x + bounds.width) w.x = bounds.x + bounds.width;
        if (w.y < bounds.y) w.y = bounds.y;
        if (w.y > bounds.y + bounds.height) w.y = bounds.y + bounds.height;
    }


    /**
     * Clears the list, queries the position map around the ball's centre, and removes the ball
     * itself from the result.
     */
    void updateNearbyBalls(RmBall rmBall) {
        nearbyBalls.clear();
        loopUpdateNearby.apply(posMapYio, rmBall.position.center);
        nearbyBalls.remove(rmBall);
    }


    private void spawnAlongLinks() {
        balls.clear();
        for (RmChainPoint m : riversManager.chainPoints) {
            for (RmChainPoint n : m.adjacentPoints) {
                // Chain links are stored on both points, so skipping the lower-id side handles
                // each link once.
                if (m.id < n.id) continue; // guarantee that each link processed only once
                spawnOnLink(m, n);
            }
        }
    }


    /**
     * The count is 1.2 × length / defRadius, scaled by a random factor of 0.6 to 1.4 and by
     * widthRatio, with a minimum of 2. The compound assignments truncate. A length of 140 with a
     * defRadius of 14 gives 12, and a factor of 1.2 turns that into 14. The step is length/(n−1),
     * so the balls run from a to b inclusive.
     */
    private void spawnOnLink(RmChainPoint a, RmChainPoint b) {
        float distance = a.position.distanceTo(b.position);
        int n = (int) (1.2f * distance / defRadius);
        n *= (1 + 0.4f * getRTSV()); // some randomness
        n *= a.widthRatio;
        n = Math.max(n, 2);
        tempPoint.setBy(a.position);
        delta.reset();
        delta.relocateRadial(distance / (n - 1), a.position.angleTo(b.position));
        for (int i = 0; i < n; i++) {
            spawnBall(tempPoint);
            tempPoint.add(delta);
        }
    }


    /**
     * Jitters the guess by half a radius. Only a ball whose jittered centre stays inside the level
     * gets the next id and is added to the position map and to balls, so ids rise across calls and
     * never repeat.
     */
    void spawnBall(PointYio guessPoint) {
        if (!getLevelBounds().isPointInside(guessPoint)) return;
        RmBall ball = GlobalPool.getInstance().poolRmBall.getNext();
        ball.setBallsManager(this);
        ball.position.radius = defRadius;
        ball.position.center.setBy(guessPoint);
        ball.position.center.relocateRadial(0.5f * defRadius, getRandomAngle()); // add a little randomness
        if (!getLevelBounds().isPointInside(ball.position.center)) return;
        ball.id = currentId;
        currentId++;
        posMapYio.addObject(ball);
        balls.add(ball);
    }


    private RectangleYio getLevelBounds() {
        return riversManager.getLevelBounds();
    }


    /**
     * Returns a value uniform in [-1, 1).
     */
    public float getRTSV() {
        return random.nextFloat() * 2 - 1;
    }


    private double getRandomAngle() {
        return random.nextFloat() * 2 * Math.PI;
    }


    void dispose() {
        posMapYio.dispose();
        balls.clear();
        nearbyBalls.clear();
        tempList.clear();
    }
}
