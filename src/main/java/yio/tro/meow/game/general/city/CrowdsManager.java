/*
 * Keeps a fixed array of 700 reusable CrowdUnit objects and spawns pedestrians into them
 * round-robin on a repeating timer. Each tick, moveActually advances the spawn timer and then
 * every unit. Start nodes are random built road nodes; finish nodes come from the start node's
 * faction. forceCrowds runs many ticks at once to populate the roads without keeping the extra
 * walkValue counts.
 */
package yio.tro.meow.game.general.city;

import java.util.ArrayList;

import yio.tro.meow.RefreshRateDetector;
import yio.tro.meow.YioGdxGame;
import yio.tro.meow.game.general.AbstractGameplayManager;
import yio.tro.meow.game.general.ObjectsLayer;
import yio.tro.meow.game.general.nature.PathFinder;
import yio.tro.meow.stuff.RepeatYio;

public class CrowdsManager extends AbstractGameplayManager {

    int currentSpawnIndex;
    public CrowdUnit[] units;
    RepeatYio<CrowdsManager> repeatSpawn;
    PathFinder<RoadNode> pathFinder;


    public CrowdsManager(ObjectsLayer objectsLayer) {
        super(objectsLayer);
        // Each unit is reset at creation so every slot starts with alive false and is free to
        // spawn into.
        units = new CrowdUnit[700];
        for (int i = 0; i < units.length; i++) {
            units[i] = new CrowdUnit(this);
            units[i].reset();
        }
        currentSpawnIndex = 0;
        pathFinder = new PathFinder<>();

        initRepeats();
    }


    private void initRepeats() {
        // Driven from moveActually, this repeat calls spawnMultipleUnits on the schedule set by
        // the 30 passed here.
        repeatSpawn = new RepeatYio<CrowdsManager>(this, 30) {
            @Override
            public void performAction() {
                parent.spawnMultipleUnits();
            }
        };
    }


    void spawnMultipleUnits() {
        // 1.5% of all road nodes, at least one: 200 nodes give 3 spawns, 50 nodes give 0.75,
        // raised to 1.
        int amount = (int) Math.max(1, 0.015 * objectsLayer.roadsManager.nodes.size());
        for (int i = 0; i < amount; i++) {
            spawnUnit();
        }
    }


    void spawnUnit() {
        RoadNode startNode = getRandomBuiltNode(-1);

        // Units starting in a faction whose city is not alive spawn only on a 1-in-25 roll.
        if (!objectsLayer.factionsManager.getCityData(startNode.faction).alive && YioGdxGame.random.nextInt(25) != 0) return;

        RoadNode finishNode = getRandomBuiltNode(startNode.faction);

        CrowdUnit unit = units[currentSpawnIndex];
        // The index advances even when the slot is busy, so a busy slot costs this attempt rather
        // than triggering a search for a free one.
        increaseCurrentSpawnIndex();

        if (unit.alive) return;

        unit.reset();
        unit.spawn(startNode, finishNode);
    }


    private void increaseCurrentSpawnIndex() {
        currentSpawnIndex++;
        if (currentSpawnIndex < units.length) return;
        currentSpawnIndex = 0;
    }


    RoadNode getRandomBuiltNode(int faction) {
        int count = 0;
        // Up to 500 random picks for a built node; after that the fallback may return an unbuilt
        // one. Faction -1 means any node.
        while (count < 500) { // to prevent too many cycles
            count++;
            RoadNode randomNode = getRandomNode(faction);
            if (randomNode.built) return randomNode;
        }
        return getRandomNode(faction);
    }


    RoadNode getRandomNode(int faction) {
        ArrayList<RoadNode> list = objectsLayer.roadsManager.nodes;
        if (faction >= 0) {
            list = objectsLayer.factionsManager.getNodes(faction);
        }
        // An empty node list makes nextInt throw.
        int index = YioGdxGame.random.nextInt(list.size());
        return list.get(index);
    }


    @Override
    public void moveActually() {
        repeatSpawn.move();
        moveUnitsActually();
    }


    private void moveUnitsActually() {
        for (int i = 0; i < units.length; i++) {
            units[i].moveActually();
        }
    }


    @Override
    public void moveVisually() {
        // method is not used
    }


    public void forceCrowds() {
        ArrayList<RoadNode> nodes = objectsLayer.roadsManager.nodes;
        for (RoadNode node : nodes) {
            // walkValue is backed up so the warm-up spawns leave no trace in road usage.
            node.backupValue = node.walkValue;
        }

        // Tick count scales with refreshRate, e.g. 60 gives 3000 calls to moveActually.
        int steps = RefreshRateDetector.getInstance().refreshRate * 50;
        for (int i = 0; i < steps; i++) {
            moveActually();
        }

        for (RoadNode node : nodes) {
            node.walkValue = node.backupValue;
        }
    }


    @Override
    public void onAdvancedStuffCreated() {

    }


    @Override
    public void dispose() {

    }


    @Override
    public String encode() {
        // Crowds are not saved.
        return null;
    }
}
