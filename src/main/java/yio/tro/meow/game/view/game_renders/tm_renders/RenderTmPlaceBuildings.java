/*
 * Draws the building-placement overlay: highlights for selected spots, faint red circles for
 * extraction areas, and a fading red cross where placement is blocked. render() takes
 * TouchMode.tmPlaceBuildings each frame, draws these layers in that order, and resets batch alpha
 * to 1, since each layer changes alpha on the shared batchMovable.
 */
package yio.tro.meow.game.view.game_renders.tm_renders;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

import yio.tro.meow.game.touch_modes.TmPlaceBuildings;
import yio.tro.meow.game.touch_modes.TmbExtractionArea;
import yio.tro.meow.game.touch_modes.TmbSelection;
import yio.tro.meow.game.touch_modes.TouchMode;
import yio.tro.meow.game.view.game_renders.GameRender;
import yio.tro.meow.stuff.GraphicsYio;

public class RenderTmPlaceBuildings extends GameRender{

    TmPlaceBuildings tm;
    private TextureRegion selectionTexture;
    private TextureRegion redCircleTexture;
    private TextureRegion blockTexture;


    public RenderTmPlaceBuildings() {

    }


    @Override
    protected void loadTextures() {
        selectionTexture = GraphicsYio.loadTextureRegion("menu/selection.png", true);
        redCircleTexture = GraphicsYio.loadTextureRegion("game/etc/red_circle.png", true);
        blockTexture = GraphicsYio.loadTextureRegion("game/etc/red_x.png", true);
    }


    @Override
    public void render() {
        tm = TouchMode.tmPlaceBuildings;
        renderSelections();
        renderExtractionsAreas();
        renderBlock();
        GraphicsYio.setBatchAlpha(batchMovable, 1);
    }


    private void renderBlock() {
        if (tm.jumpEngineBlock.getValue() == 0) return;
        // Alpha goes from 0.6 up to 1 as the jump value grows. For example, 0.5 gives 1 - 0.4 *
        // 0.5 = 0.8, and exactly 0 was skipped above.
        GraphicsYio.setBatchAlpha(batchMovable, 1 - 0.4 * (1 - tm.jumpEngineBlock.getValue()));
        GraphicsYio.drawByCircle(batchMovable, blockTexture, tm.blockPosition);
    }


    private void renderExtractionsAreas() {
        if (tm.extractionAreas.size() == 0) return;
        for (TmbExtractionArea extractionArea : tm.extractionAreas) {
            // Each area is drawn at most 20% opaque, scaled by its own appear factor: an appear
            // factor of 0.5 gives 0.1.
            GraphicsYio.setBatchAlpha(batchMovable, 0.2f * extractionArea.appearFactor.getValue());
            GraphicsYio.drawByCircle(batchMovable, redCircleTexture, extractionArea.circleYio);
        }
    }


    private void renderSelections() {
        for (TmbSelection tmbSelection : tm.selections) {
            // Only selections whose engine reports them as selected are drawn, using the alpha
            // that engine supplies.
            if (!tmbSelection.selectionEngineYio.isSelected()) continue;

            GraphicsYio.setBatchAlpha(batchMovable, tmbSelection.selectionEngineYio.getAlpha());
            GraphicsYio.drawByCircle(batchMovable, selectionTexture, tmbSelection.position);
        }
    }


    @Override
    protected void disposeTextures() {

    }
}
