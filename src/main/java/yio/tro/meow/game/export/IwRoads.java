/*
 * Rebuilds the road network from a "roads" section split on "!" into the next id counter, a
 * comma-separated node list and a comma-separated link list. All nodes are created before any
 * parent is set or any link is made. The manager's onDecoded hook runs only after that, so parents
 * and links always name nodes that already exist.
 */
package yio.tro.meow.game.export;

import yio.tro.meow.game.general.GameController;
import yio.tro.meow.game.general.city.RoadType;

public class IwRoads extends AbstractImportWorker{

    public IwRoads(GameController gameController) {
        super(gameController);
    }


    @Override
    protected String getDefaultSectionName() {
        return "roads";
    }


    @Override
    protected void apply() {
        // For example, "12!a!b" sets currentId to 12. A section with fewer than three parts throws
        // an ArrayIndexOutOfBoundsException.
        String[] parts = source.split("!");
        getObjectsLayer().roadsManager.currentId = Integer.valueOf(parts[0]);
        decodeNodes(parts[1]);
        decodeLinks(parts[2]);
        getObjectsLayer().roadsManager.onDecoded();
    }


    /**
     * Each comma-separated node entry is "id roadType faction built walkValue parentId x y
     * [spawnTime]".
     */
    void decodeNodes(String string) {
        for (String code : string.split(",")) {
            // Entries shorter than three characters are skipped, such as the single empty entry
            // that splitting an empty list yields.
            if (code.length() < 3) continue;
            String[] values = code.split(" ");
            int id = Integer.valueOf(values[0]);
            RoadType roadType = RoadType.valueOf(values[1]);
            int faction = Integer.valueOf(values[2]);
            boolean built = Boolean.valueOf(values[3]);
            int walkValue = Integer.valueOf(values[4]);
            // Index 5, the parent id, is not read here; the second pass uses it.
            float x = Float.valueOf(values[6]);
            float y = Float.valueOf(values[7]);
            // Entries with only eight fields default to spawn time 0.
            int spawnTime = 0;
            if (values.length > 8) {
                spawnTime = Integer.valueOf(values[8]);
            }
            getObjectsLayer().roadsManager.addNodeManually(id, roadType, faction, walkValue, built, x, y, spawnTime);
        }

        // parents are assigned in a second pass, once every node exists
        for (String code : string.split(",")) {
            if (code.length() < 3) continue;
            String[] values = code.split(" ");
            int id = Integer.valueOf(values[0]);
            int parentId = Integer.valueOf(values[5]);
            getObjectsLayer().roadsManager.setParentNode(id, parentId);
        }
    }


    /**
     * Each entry holds two space-separated node ids. Both nodes exist by now because apply decodes
     * nodes first.
     */
    void decodeLinks(String string) {
        for (String code : string.split(",")) {
            if (code.length() < 3) continue;
            String[] values = code.split(" ");
            int firstId = Integer.valueOf(values[0]);
            int secondId = Integer.valueOf(values[1]);
            getObjectsLayer().roadsManager.linkNodes(firstId, secondId);
        }
    }

}
