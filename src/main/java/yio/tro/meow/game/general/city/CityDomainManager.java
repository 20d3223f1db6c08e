/*
 * Divides the level into a grid of square cells, each 0.3 of the UI frame width, and tracks which
 * faction holds each cell. It uses this to refuse construction close to another city.
 * onBasicStuffCreated builds the grid and links each cell to its neighbours, and it must run
 * before any lookup. Road nodes and spawned buildings then claim the cell under their centre.
 * onFactionChanged hands a changed cell to the AI manager.
 */
package yio.tro.meow.game.general.city;

import java.util.ArrayList;

import yio.tro.meow.Yio;
import yio.tro.meow.game.general.ObjectsLayer;
import yio.tro.meow.game.general.cache.GlobalPool;
import yio.tro.meow.stuff.PointYio;
import yio.tro.meow.stuff.RectangleYio;

public class CityDomainManager {

    ObjectsLayer objectsLayer;
    float cellSize;
    /**
     * Indexed [x][y], counted in cells from the level bounds' x and y.
     */
    public CdmCell[][] array;
    public int width, height; // in cells
    public ArrayList<CdmCell> list;


    public CityDomainManager(ObjectsLayer objectsLayer) {
        this.objectsLayer = objectsLayer;
        // Fixed at construction from the UI width, so the grid's cell count depends on screen
        // width as well as level size.
        cellSize = Yio.uiFrame.width * 0.3f;
        list = new ArrayList<>();
    }


    public void onBasicStuffCreated() {
        initArray();
        linkCells();
    }


    public void onAdvancedStuffCreated() {

    }


    /**
     * Refuses when pos lies outside the grid, or when its cell or any neighbouring cell belongs to
     * another faction. This keeps a one-cell gap between cities.
     */
    public boolean isConstructionAllowed(int faction, PointYio pos) {
        CdmCell cell = getCell(pos);
        if (cell == null) return false;

        if (cell.isControlledByAnotherFaction(faction)) {
            notifyPlayerAboutAnotherFactionDomain(faction, pos);
            return false;
        }

        for (int i = 0; i < cell.adjacentCells.size(); i++) {
            CdmCell cell1 = cell.adjacentCells.get(i);
            if (cell1.isControlledByAnotherFaction(faction)) {
                notifyPlayerAboutAnotherFactionDomain(faction, pos);
                return false;
            }
        }

        return true;
    }


    /**
     * AI factions get no message. For a human faction, the bubble appears at the rejected
     * position.
     */
    void notifyPlayerAboutAnotherFactionDomain(int faction, PointYio pos) {
        FactionsManager factionsManager = objectsLayer.factionsManager;
        if (!factionsManager.isHuman(faction)) return;

        ChatBubblesManager chatBubblesManager = objectsLayer.chatBubblesManager;
        chatBubblesManager.doShowBubble(pos, CbmMessageType.too_close_to_another_city);
        chatBubblesManager.forbid(CbmMessageType.too_close_to_another_city);
    }


    /**
     * Each cell is offered all eight surrounding positions. Cells on the edge get fewer links,
     * because getCell returns null outside the grid.
     */
    private void linkCells() {
        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                CdmCell cell = array[x][y];
                linkCells(cell, x, y + 1);
                linkCells(cell, x + 1, y + 1);
                linkCells(cell, x + 1, y);
                linkCells(cell, x + 1, y - 1);
                linkCells(cell, x, y - 1);
                linkCells(cell, x - 1, y - 1);
                linkCells(cell, x - 1, y);
                linkCells(cell, x - 1, y + 1);
            }
        }
    }


    private void linkCells(CdmCell source, int x, int y) {
        CdmCell cell = getCell(x, y);
        if (cell == null) return;

        source.linkTo(cell);
    }


    public void onRoadNodeAdded(RoadNode roadNode) {
        CdmCell cell = getCell(roadNode.position.center);
        if (cell == null) return;

        cell.setFaction(roadNode.faction);
    }


    public void onSpawned(Building building) {
        CdmCell cell = getCell(building.position.center);
        if (cell == null) return;

        cell.setFaction(building.faction);
    }


    public CdmCell getCell(int x, int y) {
        if (x < 0) return null;
        if (x > width - 1) return null;
        if (y < 0) return null;
        if (y > height - 1) return null;
        return array[x][y];
    }


    /**
     * Converts a world position by truncating to int. For example, with cellSize 100 and bounds x
     * at 0, x=250 gives column 2. x=-50 gives -0.5, which truncates to 0, so points less than one
     * cell outside the low edges still map to the first row or column.
     */
    public CdmCell getCell(PointYio position) {
        RectangleYio levelBounds = getLevelBounds();
        int x = (int) ((position.x - levelBounds.x) / cellSize);
        int y = (int) ((position.y - levelBounds.y) / cellSize);
        return getCell(x, y);
    }


    void onFactionChanged(CdmCell cell) {
        objectsLayer.aiManager.onDomainFactionChanged(cell);
    }


    /**
     * The +1 covers the partial cell at the far edge. For example, a width of 1050 with cellSize
     * 100 gives 11 columns. Cells come from the global pool and are also collected in list.
     */
    private void initArray() {
        RectangleYio levelBounds = getLevelBounds();
        width = (int) (levelBounds.width / cellSize) + 1;
        height = (int) (levelBounds.height / cellSize) + 1;
        array = new CdmCell[width][height];

        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                array[x][y] = GlobalPool.getInstance().poolCdmCell.getNext();
                array[x][y].set(this, x, y);
                list.add(array[x][y]);
                RectangleYio position = array[x][y].position;
                position.x = levelBounds.x + x * cellSize;
                position.y = levelBounds.y + y * cellSize;
                position.width = cellSize;
                position.height = cellSize;
            }
        }
    }


    private RectangleYio getLevelBounds() {
        return objectsLayer.gameController.sizeManager.levelBounds;
    }
}
