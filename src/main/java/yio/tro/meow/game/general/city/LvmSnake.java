/*
 * Animates delivery of a mineral along a way of road nodes as a chain of LvmLink segments.
 * launch() copies the way and builds one pooled link for each pair of consecutive nodes, then
 * starts only the first link; each link starts its successor itself. The pool writes into the
 * links list directly, so the list and the pool share state. The snake counts as finished when
 * that list is empty.
 */
package yio.tro.meow.game.general.city;

import java.util.ArrayList;

import yio.tro.meow.stuff.object_pool.ObjectPoolYio;
import yio.tro.meow.stuff.object_pool.ReusableYio;

public class LvmSnake implements ReusableYio {

    LogisticsViewManager logisticsViewManager;
    public ArrayList<RoadNode> way;
    public ArrayList<LvmLink> links;
    ObjectPoolYio<LvmLink> poolLinks;
    public MineralType mineralType;
    public Building targetBuilding;


    public LvmSnake(LogisticsViewManager logisticsViewManager) {
        this.logisticsViewManager = logisticsViewManager;
        way = new ArrayList<>();
        links = new ArrayList<>();
        initPools();
    }


    private void initPools() {
        // The pool fills the links list directly, so every fresh object appears in links in the
        // order it is requested, which is the order of the way.
        poolLinks = new ObjectPoolYio<LvmLink>(links) {
            @Override
            public LvmLink createObject() {
                return new LvmLink(LvmSnake.this);
            }
        };
    }


    @Override
    public void reset() {
        // launch() appends to way, so the list must be cleared here, or a reused snake would keep
        // the nodes of its previous route.
        way.clear();
        poolLinks.clearExternalList();
    }


    void launch(ArrayList<RoadNode> way, MineralType mineralType, Building targetBuilding) {
        this.mineralType = mineralType;
        this.targetBuilding = targetBuilding;
        this.way.addAll(way);
        prepareLinks();
    }


    /**
     * Scans from the end of the list for the last link that is still visible, which is the front
     * of the animation. Returns null when no link has a positive value, for example before the
     * first link has moved.
     */
    public LvmLink getHead() {
        for (int i = links.size() - 1; i >= 0; i--) {
            LvmLink lvmLink = links.get(i);
            if (lvmLink.appearFactor.getValue() <= 0) continue;
            return lvmLink;
        }

        return null;
    }


    private void prepareLinks() {
        poolLinks.clearExternalList();

        // A way of n nodes gives n-1 links. A way of 0 or 1 nodes gives none, so nothing is
        // launched and the snake is immediately ready to be removed.
        for (int i = 0; i < way.size() - 1; i++) {
            LvmLink lvmLink = poolLinks.getFreshObject();
            lvmLink.a = way.get(i);
            lvmLink.b = way.get(i + 1);
        }

        if (links.size() > 0) {
            links.get(0).launch();
        }
    }


    void move() {
        moveLinks();
        // Runs after every link has moved in this tick, so links that have just finished fading
        // are handled in the same tick.
        poolLinks.move();
    }


    private void moveLinks() {
        for (LvmLink link : links) {
            link.move();
        }
    }


    @Override
    public boolean isReadyToBeRemoved() {
        return links.size() == 0;
    }
}
