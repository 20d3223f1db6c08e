/*
 * Draws every visible chat bubble at the alpha of its appear factor. A graphical message is a
 * single picture; any other bubble gets an arrow, a white rounded frame and its title text. Batch
 * alpha is reset to 1 after the loop.
 */
package yio.tro.meow.game.view.game_renders;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

import java.util.ArrayList;

import yio.tro.meow.game.general.city.ChatBubble;
import yio.tro.meow.menu.elements.BackgroundYio;
import yio.tro.meow.menu.menu_renders.MenuRenders;
import yio.tro.meow.stuff.GraphicsYio;

public class RenderChatBubbles extends GameRender {

    private TextureRegion arrowTexture;
    private TextureRegion whereAreStoragesTexture;


    @Override
    protected void disposeTextures() {

    }


    @Override
    protected void loadTextures() {
        arrowTexture = loadRoughTexture("bubble_arrow.png");
        whereAreStoragesTexture = loadSmoothTexture("where_are_storages.png");
    }


    @Override
    public void render() {
        ArrayList<ChatBubble> list = getObjectsLayer().chatBubblesManager.bubbles;
        // An empty list returns before batch alpha is touched.
        if (list.size() == 0) return;

        for (ChatBubble bubble : list) {
            if (!bubble.isCurrentlyVisible()) continue;
            float alpha = bubble.appearFactor.getProgress();
            // Bubbles that have not started appearing are skipped.
            if (alpha == 0) continue;
            GraphicsYio.setBatchAlpha(batchMovable, alpha);
            if (bubble.graphicalMessageEnabled) {
                GraphicsYio.drawByCircle(batchMovable, whereAreStoragesTexture, bubble.gmPosition);
                // Graphical messages draw only the storages picture, with no arrow, frame or
                // title.
                continue;
            }
            GraphicsYio.drawByCircle(batchMovable, arrowTexture, bubble.arrowPosition);
            // Corner radius is a third of the default corner radius.
            MenuRenders.renderRoundShape.renderRoundShape(
                    batchMovable,
                    bubble.incBounds,
                    BackgroundYio.white,
                    GraphicsYio.defCornerRadius / 3,
                    false
            );
            GraphicsYio.renderTextOptimized(batchMovable, getBlackPixel(), bubble.title, alpha);
        }

        GraphicsYio.setBatchAlpha(batchMovable, 1);
    }
}
