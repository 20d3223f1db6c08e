/*
 * Represents one grid cell of the AI planning matrix, with its matrix indices, rectangle, terrain
 * or building type, neighbour links and the flags the planners read. Cells are pooled: the
 * constructor allocates the containers once, reset() returns every field to its default, and set()
 * binds a cell to a matrix and indices. The setters for start, type, potential housing and
 * construction availability only act when the value really changes. They then pass the change,
 * with the old value where one exists, to the matrix, the AI manager or the owning faction's map
 * worker. The owner faction comes only from setRoadNode and stays -1 until a road node is
 * attached.
 */
package yio.tro.meow.game.general.ai;

import java.util.ArrayList;
import java.util.Arrays;

import yio.tro.meow.game.general.city.RoadNode;
import yio.tro.meow.game.general.nature.AbstractNode;
import yio.tro.meow.game.general.nature.ResourceCell;
import yio.tro.meow.stuff.Direction;
import yio.tro.meow.stuff.PointYio;
import yio.tro.meow.stuff.RectangleYio;
import yio.tro.meow.stuff.object_pool.ReusableYio;

public class AimCell extends AbstractNode implements ReusableYio{

    /**
     * Indices in the ideas matrix, -1 after reset until set() runs; getAdjacentCell offsets them
     * by one to find neighbours.
     */
    public int x, y;
    public RectangleYio position;
    public RoadNode roadNode;
    /**
     * -1 means no owner; while it is -1, housing and availability changes are not forwarded to any
     * map worker.
     */
    int faction;
    public boolean start;
    public boolean deadEnd;
    public IdeaNode ideaNode;
    public AimType type;
    public RectangleYio originalPosition;
    /**
     * Filled in both directions by linkTo and returned by getAdjacentNodes, so graph walks over
     * cells follow exactly these links.
     */
    public ArrayList<AimCell> adjacentCells;
    public PointYio center;
    /**
     * Reset to -1 on each reuse, like the parent, root and pathValue fields below, which reset to
     * null and 0.
     */
    public int operationId;
    public AimCell parent;
    public AimCell root;
    float pathValue;
    public ResourceCell resourceCell;
    public AiCaType constructionAvailability;
    public AiPhType potentialHousing;
    AiIdeasMatrix ideasMatrix;
    /**
     * Always four flags, all cleared on reset.
     */
    public boolean[] ewScan;
    public boolean farmAvailable;


    /**
     * Allocating once and then calling reset makes a new cell and a recycled one start from
     * identical defaults.
     */
    public AimCell() {
        position = new RectangleYio();
        adjacentCells = new ArrayList<>();
        originalPosition = new RectangleYio();
        center = new PointYio();
        ewScan = new boolean[4];
        reset();
    }


    /**
     * Sets only the matrix and indices, so it is expected after reset; setStart, setType and
     * getAdjacentCell dereference ideasMatrix and need this call first.
     */
    void set(AiIdeasMatrix ideasMatrix, int indexX, int indexY) {
        this.ideasMatrix = ideasMatrix;
        x = indexX;
        y = indexY;
    }


    /**
     * Clears only this cell's own neighbour list; neighbours still holding this cell in their
     * lists are not touched here.
     */
    @Override
    public void reset() {
        ideasMatrix = null;
        x = -1;
        y = -1;
        originalPosition.reset();
        position.reset();
        adjacentCells.clear();
        type = AimType.empty;
        roadNode = null;
        center.reset();
        start = false;
        parent = null;
        pathValue = 0;
        ideaNode = null;
        root = null;
        constructionAvailability = AiCaType.none;
        faction = -1;
        operationId = -1;
        resourceCell = null;
        Arrays.fill(ewScan, false);
        deadEnd = false;
        farmAvailable = false;
        potentialHousing = AiPhType.none;
    }


    /**
     * Not run automatically when position changes; for example x = 10 and width = 20 give center.x
     * = 20.
     */
    void updateCenter() {
        center.x = position.x + position.width / 2;
        center.y = position.y + position.height / 2;
    }


    /**
     * Adds each side without a duplicate check, so linking the same pair twice stores each
     * neighbour twice.
     */
    void linkTo(AimCell aimCell) {
        adjacentCells.add(aimCell);
        aimCell.adjacentCells.add(this);
    }


    public boolean isLinkedTo(AimCell anotherCell) {
        for (int i = 0; i < adjacentCells.size(); i++) {
            if (adjacentCells.get(i) == anotherCell) return true;
        }
        return false;
    }


    @Override
    public ArrayList<? extends AbstractNode> getAdjacentNodes() {
        return adjacentCells;
    }


    /**
     * Same midpoint formula as updateCenter, written into the inherited pmPosition instead of
     * center.
     */
    @Override
    protected void updatePmPosition() {
        pmPosition.x = position.x + position.width / 2;
        pmPosition.y = position.y + position.height / 2;
    }


    /**
     * The early return keeps the matrix from being notified when the flag does not change.
     */
    public void setStart(boolean start) {
        if (this.start == start) return;

        this.start = start;
        onStartStateChanged();
    }


    private void onStartStateChanged() {
        ideasMatrix.onStartStateChanged(this);
    }


    public int getFaction() {
        return faction;
    }


    /**
     * The old type is passed to the manager together with the cell, so the manager sees both the
     * old and the new value.
     */
    public void setType(AimType type) {
        if (this.type == type) return;

        AimType oldType = this.type;
        this.type = type;
        ideasMatrix.aiManager.onCellTypeChanged(this, oldType);
    }


    public void setPotentialHousing(AiPhType potentialHousing) {
        if (this.potentialHousing == potentialHousing) return;

        AiPhType oldPotentialHousing = this.potentialHousing;
        this.potentialHousing = potentialHousing;
        onPotentialHousingChanged(oldPotentialHousing);
    }


    /**
     * mapWorkers is indexed by faction, so an unowned cell (-1) has no worker to notify.
     */
    private void onPotentialHousingChanged(AiPhType oldPotentialHousing) {
        if (faction == -1) return;
        ideasMatrix.aiManager.mapWorkers.get(faction).onPotentialHousingChanged(this, oldPotentialHousing);
    }


    public void setConstructionAvailability(AiCaType constructionAvailability) {
        if (this.constructionAvailability == constructionAvailability) return;

        AiCaType oldConstructionAvailability = this.constructionAvailability;
        this.constructionAvailability = constructionAvailability;
        onConstructionAvailabilityChanged(oldConstructionAvailability);
    }


    private void onConstructionAvailabilityChanged(AiCaType oldCA) {
        if (faction == -1) return;

        ideasMatrix.aiManager.mapWorkers.get(faction).onConstructionAvailabilityChanged(this, oldCA);
    }


    boolean isNearWater() {
        for (int i = 0; i < adjacentCells.size(); i++) {
            if (adjacentCells.get(i).type != AimType.water) continue;

            return true;
        }
        return false;
    }


    /**
     * Up is y + 1 and down is y - 1; out-of-range indices return whatever ideasMatrix.getCell
     * yields, and any other direction gives null.
     */
    public AimCell getAdjacentCell(Direction direction) {
        switch (direction) {
            case up:
                return ideasMatrix.getCell(x, y + 1);
            case right:
                return ideasMatrix.getCell(x + 1, y);
            case down:
                return ideasMatrix.getCell(x, y - 1);
            case left:
                return ideasMatrix.getCell(x - 1, y);
        }
        return null;
    }


    /**
     * Counts the cell itself as well as its direct neighbours.
     */
    public boolean isAdjacentToIdea() {
        if (ideaNode != null) return true;

        for (int i = 0; i < adjacentCells.size(); i++) {
            if (adjacentCells.get(i).ideaNode != null) return true;
        }

        return false;
    }


    public boolean isAdjacentTo(AimType desiredType) {
        for (int i = 0; i < adjacentCells.size(); i++) {
            if (adjacentCells.get(i).type == desiredType) return true;
        }

        return false;
    }


    public boolean hasResource() {
        return resourceCell != null;
    }


    public void setDeadEnd(boolean deadEnd) {
        if (this.deadEnd == deadEnd) return;

        this.deadEnd = deadEnd;
    }


    /**
     * Passing null clears the node but leaves the previous faction in place.
     */
    public void setRoadNode(RoadNode roadNode) {
        this.roadNode = roadNode;
        if (roadNode != null) {
            faction = roadNode.faction;
        }
    }


    @Override
    public String toString() {
        return "[AimCell: " + type + " " + x + " " + y + " " + getFaction() + "]";
    }


    /**
     * Empties only this cell's list; the neighbours keep their links back to it.
     */
    void dispose() {
        adjacentCells.clear();
    }


    @Override
    public boolean isReadyToBeRemoved() {
        return false;
    }

}
