/*
 * On a sandbox match, checks that AiIdeasGraph.tagNearbyArea flags fewer cells of the AI ideas
 * matrix when farRange is true than when it is false, tagging around the centre of core 0.
 * countTagged clears every cell's algoFlag before tagging, so the two counts do not add up.
 */
package yio.tro.meow.game.general.ai;

import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

import yio.tro.meow.GameRunner;
import yio.tro.meow.game.general.ObjectsLayer;
import yio.tro.meow.menu.scenes.Scenes;

public class AiIdeasGraphTest {

    @BeforeClass
    public static void startGame() {
        GameRunner.start();
    }


    @Test
    public void aChainThatMakesNoNodesTagsOnlyTheNearArea() {
        GameRunner.startSandbox();
        // Both counts are taken inside one get call, so both taggings see the same game state.
        assertTrue(GameRunner.get(() -> countTagged(true) < countTagged(false)));
    }


    /**
     * On the game's thread: the cells that one tagging around the first city's core flags.
     */
    private static int countTagged(boolean farRange) {
        ObjectsLayer layer = Scenes.mechanicsOverlay.getObjectsLayer();
        AiIdeasMatrix matrix = layer.aiManager.ideasMatrix;
        // Flags left from earlier taggings would be counted, so every cell is reset first.
        for (AimCell cell : matrix.list) cell.algoFlag = false;
        layer.aiManager.ideasGraph.tagNearbyArea(matrix.getCell(layer.buildingsManager.getCore(0).position.center), farRange);
        int count = 0;
        for (AimCell cell : matrix.list) {
            if (cell.algoFlag) count++;
        }
        return count;
    }
}
