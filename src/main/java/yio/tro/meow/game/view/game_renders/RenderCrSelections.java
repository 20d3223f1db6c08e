/*
 * Draws a circular selection highlight at each selection in the reactions manager, using each
 * selection's animation factor as the batch alpha. Alpha is restored to 1 after the loop because
 * the movable batch is shared with other renders.
 */
package yio.tro.meow.game.view.game_renders;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

import yio.tro.meow.game.general.city.CrSelection;
import yio.tro.meow.stuff.GraphicsYio;

public class RenderCrSelections extends GameRender {


    private TextureRegion selectionTexture;


    @Override
    protected void loadTextures() {
        selectionTexture = loadSmoothTexture("selection.png");
    }


    @Override
    public void render() {
        for (CrSelection selection : getObjectsLayer().reactionsManager.selections) {
            GraphicsYio.setBatchAlpha(batchMovable, selection.selectionEngineYio.factorYio.getValue());
            GraphicsYio.drawByCircle(batchMovable, selectionTexture, selection.position);
        }
        GraphicsYio.setBatchAlpha(batchMovable, 1);
    }


    @Override
    protected void disposeTextures() {

    }

}
