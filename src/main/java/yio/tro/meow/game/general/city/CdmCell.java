/*
 * Grid cell of the city domain map: its coordinates, rectangle, neighbour links and owning
 * faction, with -1 meaning unowned. Cells are pooled, so reset clears everything and set must run
 * before use. setFaction reports to the domain manager, which reset sets to null, and only when
 * the faction actually changes.
 */
package yio.tro.meow.game.general.city;

import java.util.ArrayList;

import yio.tro.meow.stuff.RectangleYio;
import yio.tro.meow.stuff.object_pool.ReusableYio;

public class CdmCell implements ReusableYio {

    CityDomainManager domainManager;
    public int x, y;
    public RectangleYio position;
    public ArrayList<CdmCell> adjacentCells;
    public int faction;


    public CdmCell() {
        position = new RectangleYio();
        adjacentCells = new ArrayList<>();
        reset();
    }


    void set(CityDomainManager domainManager, int x, int y) {
        this.domainManager = domainManager;
        this.x = x;
        this.y = y;
    }


    @Override
    public void reset() {
        domainManager = null;
        x = -1;
        y = -1;
        position.reset();
        adjacentCells.clear();
        faction = -1;
    }


    @Override
    public boolean isReadyToBeRemoved() {
        return false;
    }


    /**
     * Links both directions; linking the same pair twice adds duplicate entries.
     */
    void linkTo(CdmCell cell) {
        adjacentCells.add(cell);
        cell.adjacentCells.add(this);
    }


    /**
     * An unowned cell never counts as held by another faction.
     */
    boolean isControlledByAnotherFaction(int faction) {
        if (this.faction == -1) return false;
        return this.faction != faction;
    }


    public boolean isAdjacentToFreeCell() {
        for (CdmCell adjacentCell : adjacentCells) {
            if (adjacentCell.faction == -1) return true;
        }

        return false;
    }


    /**
     * Unowned neighbours are ignored; the result is true as soon as two owned neighbours belong to
     * different factions.
     */
    public boolean isAdjacentToMultipleFactions() {
        int mainFaction = -1;

        for (CdmCell adjacentCell : adjacentCells) {
            int faction = adjacentCell.faction;
            if (faction == -1) continue;
            if (mainFaction == -1) {
                mainFaction = faction;
                continue;
            }
            if (mainFaction != faction) return true;
        }

        return false;
    }


    public void setFaction(int faction) {
        if (this.faction == faction) return;
        this.faction = faction;
        onFactionChanged();
    }


    private void onFactionChanged() {
        domainManager.onFactionChanged(this);
    }
}
