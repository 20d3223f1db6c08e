/*
 * Builds and maintains a graph of idea nodes placed on the AI's matrix cells. The vertical pass
 * turns parent chains, starting from the cell with the highest pathValue, into linked node paths;
 * the horizontal pass joins cells along a detected angle. It then replaces redundant two-neighbour
 * nodes with direct links, clamps node positions to the level area and marks dead-end cells. The
 * cell algoFlag is shared scratch state: each pass resets it and uses it to keep new ideas apart.
 * Separately, onSpawned pushes nodes away from new buildings, and magnets are random circles that
 * can be queried for the nearest one.
 */
package yio.tro.meow.game.general.ai;

import java.util.ArrayList;
import java.util.Random;

import yio.tro.meow.Yio;
import yio.tro.meow.game.general.city.Building;
import yio.tro.meow.stuff.CircleYio;
import yio.tro.meow.stuff.LineYio;
import yio.tro.meow.stuff.PointYio;
import yio.tro.meow.stuff.RectangleYio;

public class AiIdeasGraph {


    AiManager aiManager;
    public ArrayList<IdeaNode> nodes;
    /**
     * Scratch objects: tempPoint and tempDelta are reused by probe and onSpawned, so their values
     * are only meaningful inside one call.
     */
    LineYio tempLine;
    PointYio tempPoint;
    PointYio tempDelta;
    public ArrayList<CircleYio> magnets;
    RectangleYio bounds;
    /**
     * Filled by updateSectors, one sector per unvisited branch leaving a node of degree three or
     * more.
     */
    private ArrayList<AimSector> sectors;
    /**
     * Counts the links made by the current horizontal pass; it is reset when that pass starts.
     */
    int debugCounter;
    Random random;


    public AiIdeasGraph(AiManager aiManager, Random random) {
        this.aiManager = aiManager;
        this.random = random;
        nodes = new ArrayList<>();
        tempLine = new LineYio();
        tempPoint = new PointYio();
        tempDelta = new PointYio();
        magnets = new ArrayList<>();
        bounds = new RectangleYio();
        sectors = new ArrayList<>();
    }


    /**
     * The order matters: cutting needs the links from both passes, clamping comes after cuts, and
     * dead ends are tagged on the final links before the matrix is told the graph changed.
     */
    public void update() {
        makeVerticalIdeas();
        makeHorizontalIdeas();

        cutNodes();

        limitByLevelBounds();
        tagDeadEnds();
        aiManager.ideasMatrix.onIdeasGraphUpdated();
    }


    /**
     * A node with zero or one neighbour marks the cell under its current position, which can
     * differ from node.cell after clamping or pushing.
     */
    private void tagDeadEnds() {
        for (IdeaNode node : nodes) {
            if (node.adjacentNodes.size() > 1) continue;
            AimCell cell = aiManager.ideasMatrix.getCell(node.position);
            if (cell == null) continue;
            cell.setDeadEnd(true);
        }
    }


    /**
     * Rebuilds the sectors and only prints the size of each one holding five or more nodes; no
     * node is changed.
     */
    private void splitLongSectors() {
        updateSectors();
        for (AimSector sector : sectors) {
            if (sector.list.size() < 5) continue;

            System.out.println("sector.list.size() = " + sector.list.size());
        }
    }


    /**
     * Node algoFlag is reset first; nodes already put into an earlier sector's list are then
     * skipped as branch starts, so a branch reached from both ends is built once.
     */
    private void updateSectors() {
        resetNodeFlags();
        sectors.clear();
        for (IdeaNode node : nodes) {
            if (node.adjacentNodes.size() < 3) continue;

            for (IdeaNode other : node.adjacentNodes) {
                if (other.algoFlag) continue;
                AimSector sector = new AimSector(aiManager);
                sectors.add(sector);
                sector.update(node, other);
                tag(sector);
            }
        }
    }


    private void tag(AimSector sector) {
        for (IdeaNode node : sector.list) {
            node.algoFlag = true;
        }
    }


    private void resetNodeFlags() {
        for (IdeaNode node : nodes) {
            node.algoFlag = false;
        }
    }


    /**
     * Same clamp as the list version below, applied to one node; bounds are recomputed on every
     * call.
     */
    private void limitByLevelBounds(IdeaNode node) {
        bounds.setBy(aiManager.objectsLayer.gameController.sizeManager.levelBounds);
        bounds.increase(-0.4f * aiManager.ideasMatrix.cellSize);

        if (node.position.x < bounds.x) node.position.x = bounds.x;
        if (node.position.x > bounds.x + bounds.width) node.position.x = bounds.x + bounds.width;
        if (node.position.y < bounds.y) node.position.y = bounds.y;
        if (node.position.y > bounds.y + bounds.height) node.position.y = bounds.y + bounds.height;
    }


    /**
     * The level bounds are passed through increase with minus 0.4 cell sizes, and each coordinate
     * is then clamped separately into that rectangle.
     */
    private void limitByLevelBounds() {
        bounds.setBy(aiManager.objectsLayer.gameController.sizeManager.levelBounds);
        bounds.increase(-0.4f * aiManager.ideasMatrix.cellSize);

        for (IdeaNode node : nodes) {
            if (node.position.x < bounds.x) node.position.x = bounds.x;
            if (node.position.x > bounds.x + bounds.width) node.position.x = bounds.x + bounds.width;
            if (node.position.y < bounds.y) node.position.y = bounds.y;
            if (node.position.y > bounds.y + bounds.height) node.position.y = bounds.y + bounds.height;
        }
    }


    /**
     * Magnet count is area divided by uiFrame width times 0.003, truncated; an area of 2000 with
     * width 1 gives 6. Radii range from 7 to 17.5 cell sizes.
     */
    void spawnMagnets() {
        magnets.clear();
        RectangleYio bounds = getLevelBounds();
        int a = (int) (bounds.getArea() / Yio.uiFrame.width * 0.003f);
        for (int k = 0; k < a; k++) {
            CircleYio circleYio = new CircleYio();
            circleYio.center.x = bounds.x + random.nextFloat() * bounds.width;
            circleYio.center.y = bounds.y + random.nextFloat() * bounds.height;
            circleYio.radius = (1 + random.nextFloat() * 1.5f) * 7 * aiManager.ideasMatrix.cellSize;
            magnets.add(circleYio);
        }
    }


    /**
     * Returns null when there are no magnets; fastDistanceTo is only used for comparison, so the
     * first magnet wins ties.
     */
    CircleYio getClosestMagnet(PointYio center) {
        CircleYio best = null;
        float bestDist = 0;
        float dist;
        for (int i = 0; i < magnets.size(); i++) {
            CircleYio circleYio = magnets.get(i);
            dist = center.fastDistanceTo(circleYio.center);
            if (best == null) {
                best = circleYio;
                bestDist = dist;
                continue;
            }
            if (dist < bestDist) {
                best = circleYio;
                bestDist = dist;
            }
        }
        return best;
    }


    private RectangleYio getLevelBounds() {
        return aiManager.objectsLayer.gameController.sizeManager.levelBounds;
    }


    /**
     * Walks backwards because removeNode takes entries out of nodes; indexes below i stay valid.
     */
    private void cutNodes() {
        IdeaNode node;
        IdeaNode n1, n2;
        for (int i = nodes.size() - 1; i >= 0; i--) {
            node = nodes.get(i);
            if (!shouldBeCut(node)) continue;

            // Neighbours are read before removeNode unlinks them, then joined directly so the path
            // stays connected.
            n1 = node.adjacentNodes.get(0);
            n2 = node.adjacentNodes.get(1);
            removeNode(node);
            n1.linkTo(n2);
        }
    }


    /**
     * A node is redundant only with exactly two neighbours, a non-start cell, and a cell linked to
     * both neighbours' cells; node.cell must be set.
     */
    boolean shouldBeCut(IdeaNode node) {
        if (node.adjacentNodes.size() != 2) return false;
        AimCell cell = node.cell;
        if (cell.start) return false;
        for (IdeaNode otherNode : node.adjacentNodes) {
            if (!cell.isLinkedTo(otherNode.cell)) return false;
        }
        return true;
    }


    /**
     * Unlinks from the end of the list, which stays correct if unlinking shrinks it. The cell is
     * cleared only if it still points at this node.
     */
    void removeNode(IdeaNode node) {
        for (int i = node.adjacentNodes.size() - 1; i >= 0; i--) {
            node.unlinkFrom(node.adjacentNodes.get(i));
        }
        nodes.remove(node);
        if (node.cell.ideaNode == node) {
            node.cell.ideaNode = null;
            node.cell.setStart(false);
        }
    }


    /**
     * Flags are reset, so the area tags from the vertical pass do not block this pass. The loop
     * ends after 500 attempts or when no unflagged cell is found.
     */
    private void makeHorizontalIdeas() {
        resetCellFlags();
        debugCounter = 0;
        int safe = 500;
        boolean red;
        while (safe > 0) {
            safe--;
            red = spawnHorizontalIdea();
            if (!red) break;
        }
    }


    /**
     * Returns true for every rejected attempt so the loop keeps trying; it returns false only when
     * no candidate cell is found.
     */
    boolean spawnHorizontalIdea() {
        AimCell a = getRandomNonFlaggedCell();
        if (a == null) return false;

        double angle = aiManager.ideasMatrix.detectHorizontalAngle(a.center);
        AimCell start = probe(a, angle);
        AimCell end = probe(a, angle + Math.PI);

        if (start == null) return true;
        if (end == null) return true;
        if (start == end) return true;
        // A link is kept only if it touches the existing graph, spans at most 7 cell sizes, and
        // neither end lies in an area already tagged.
        if (start.ideaNode == null && end.ideaNode == null) return true;
        if (start.center.distanceTo(end.center) > 7 * aiManager.ideasMatrix.cellSize) return true;

        if (start.algoFlag) return true;
        if (end.algoFlag) return true;

        // createNode reuses an existing node, so the duplicate-link check below is needed.
        start.ideaNode = createNode(start);
        IdeaNode n1 = start.ideaNode;
        end.ideaNode = createNode(end);
        IdeaNode n2 = end.ideaNode;

        if (n1.isLinkedTo(n2)) return true;

        n1.linkTo(n2);
        // Tags a radius of 0.1 uiFrame width around both ends and the origin to spread later
        // attempts out.
        float r = Yio.uiFrame.width * 0.1f;
        tagNearbyArea(start, r);
        tagNearbyArea(end, r);
        tagNearbyArea(a, r);
        debugCounter++;
        return true;
    }


    // walks from the cell in the given direction until the path ends or an existing node is met
    AimCell probe(AimCell initCell, double angle) {
        // Steps half a cell at a time, so a cell can be sampled twice. The first sample is
        // initCell itself, so if initCell already holds a node, that cell is returned.
        AimCell a = initCell;
        tempPoint.setBy(a.center);
        tempDelta.reset();
        tempDelta.relocateRadial(0.5f * aiManager.ideasMatrix.cellSize, angle);
        AimCell b;
        int safe = 500;
        while (safe > 0) {
            safe--;
            b = aiManager.ideasMatrix.getCell(tempPoint);
            // The walk stops before leaving the matrix, reaching a cell with no parent, or
            // reaching water, and returns the last accepted cell.
            if (b == null) return a;
            if (b.parent == null) return a;
            if (b.type == AimType.water) return a;

            if (b.ideaNode != null) return b;

            tempPoint.add(tempDelta);
            a = b;
        }
        return a;
    }


    /**
     * Makes at most 250 random picks; null can be returned even when some unflagged cells remain.
     */
    AimCell getRandomNonFlaggedCell() {
        AimCell a;
        int count = 250;
        while (count > 0) {
            count--;
            a = getRandomCell();
            if (!a.algoFlag) return a;
        }
        return null;
    }


    AimCell getRandomCell() {
        ArrayList<AimCell> list = aiManager.ideasMatrix.list;
        return list.get(random.nextInt(list.size()));
    }


    private void makeVerticalIdeas() {
        resetCellFlags();
        int count = 500;
        boolean red;
        while (count > 0) {
            count--;
            red = paveLongestRoadIdea();
            if (!red) break;
        }
    }


    /**
     * Follows the parent chain from the furthest free cell up to the root. Example: if 19 of 20
     * chain cells are tagged, the ratio is 0.95, so only tagging happens and no nodes are created.
     */
    private boolean paveLongestRoadIdea() {
        AimCell r = findFurthestCell();
        if (r == null) return false;
        // When skipNodes is true, tagging uses 0.07 uiFrame width; otherwise it uses 0.2.
        boolean skipNodes = countTaggedCellsRatio(r) > 0.9d;
        AimCell prev = null;
        int count = 0;
        AimCell t = r;
        while (count < 9999) {
            count++;

            if (!skipNodes) {
                // Each chain cell gets a node, linked below to the node of the previous, further
                // cell.
                t.ideaNode = createNode(t);
            }

            // Tagging every second cell is enough because each call covers a radius of more than
            // one cell.
            if (count % 2 == 0) {
                tagNearbyArea(t, skipNodes);
            }

            if (!skipNodes) {
                if (prev != null) {
                    if (t.ideaNode != null) {
                        t.ideaNode.linkTo(prev.ideaNode);
                    }
                }
            }
            if (t.parent == null) break;
            prev = t;
            t = t.parent;
        }
        return true;
    }


    /**
     * Counts the start cell and every ancestor; the loop is capped at 9999 steps.
     */
    private float countTaggedCellsRatio(AimCell start) {
        int count = 0;
        int tagged = 0;
        AimCell t = start;
        while (count < 9999) {
            count++;
            if (t.algoFlag) tagged++;
            t = t.parent;
            if (t == null) break;
        }
        return tagged / (float) count;
    }


    void tagNearbyArea(AimCell start, boolean farRange) {
        if (farRange) {
            tagNearbyArea(start, Yio.uiFrame.width * 0.07f);
            return;
        }
        tagNearbyArea(start, Yio.uiFrame.width * 0.2f);
    }


    /**
     * The search window spans r divided by cellSize, plus one, cells each way, clamped to the
     * matrix. For r of 3.5 cells that is 4, giving a 9 by 9 window, and each cell is then tested
     * by centre distance.
     */
    void tagNearbyArea(AimCell start, float r) {
        AiIdeasMatrix matrix = aiManager.ideasMatrix;
        int dist = (int) (r / matrix.cellSize) + 1;

        int xf = Math.max(0, start.x - dist);
        int xt = Math.min(matrix.width - 1, start.x + dist);
        int yf = Math.max(0, start.y - dist);
        int yt = Math.min(matrix.height - 1, start.y + dist);
        AimCell a;

        for (int x = xf; x <= xt; x++) {
            for (int y = yf; y <= yt; y++) {
                a = matrix.array[x][y];
                // Cells without a parent are never tagged.
                if (a.parent == null) continue;
                float d = a.center.distanceTo(start.center);
                if (d > r) continue;
                a.algoFlag = true;
            }
        }
    }


    /**
     * Returns the cell's existing node if it has one. It does not set cell.ideaNode itself;
     * callers assign it.
     */
    IdeaNode createNode(AimCell cell) {
        if (cell.ideaNode != null) return cell.ideaNode;
        IdeaNode node = new IdeaNode(this);
        node.cell = cell;
        node.updatePosition();
        nodes.add(node);
        return node;
    }


    // pushes nearby nodes out of the new building's collision radius
    public void onSpawned(Building building) {
        float collisionRadius = aiManager.objectsLayer.buildingsManager.getCollisionRadius(building.type);
        AiIdeasMatrix matrix = aiManager.ideasMatrix;
        // The window reaches the collision radius plus 2 cells, so a radius of 3 cells gives k of
        // 5 and an 11 by 11 window.
        int k = (int) ((collisionRadius / matrix.cellSize) + 2);
        AimCell cent = matrix.getCell(building.position.center);
        int xf = cent.x - k;
        int xt = cent.x + k;
        int yf = cent.y - k;
        int yt = cent.y + k;
        AimCell a;
        IdeaNode node;
        for (int x = xf; x <= xt; x++) {
            for (int y = yf; y <= yt; y++) {
                a = matrix.getCell(x, y);
                if (a == null) continue;
                node = a.ideaNode;
                if (node == null) continue;
                if (node.position.distanceTo(building.position.center) > collisionRadius) continue;

                double angle = building.position.center.angleTo(node.position);
                tempPoint.setBy(building.position.center);
                // The node moves to 1.01 times the radius along its direction from the centre. The
                // clamp after it can pull the node back inside, and node.cell is left unchanged.
                tempPoint.relocateRadial(1.01f * collisionRadius, angle);
                node.position.setBy(tempPoint);
                limitByLevelBounds(node);
            }
        }
    }


    /**
     * Returns null when every cell is flagged or water; ties keep the earliest cell in the list.
     */
    AimCell findFurthestCell() {
        ArrayList<AimCell> list = aiManager.ideasMatrix.list;
        AimCell best = null;
        for (int i = 0; i < list.size(); i++) {
            AimCell a = list.get(i);
            if (a.algoFlag) continue;
            if (a.type == AimType.water) continue;
            if (best == null) {
                best = a;
                continue;
            }
            if (a.pathValue > best.pathValue) {
                best = a;
            }
        }
        return best;
    }


    /**
     * Only cell flags are reset here; node algoFlag is reset separately by resetNodeFlags.
     */
    private void resetCellFlags() {
        ArrayList<AimCell> list = aiManager.ideasMatrix.list;
        for (int i = 0; i < list.size(); i++) {
            AimCell a = list.get(i);
            a.algoFlag = false;
        }
    }


    void dispose() {
        nodes.clear();
        magnets.clear();
        sectors.clear();
    }
}
