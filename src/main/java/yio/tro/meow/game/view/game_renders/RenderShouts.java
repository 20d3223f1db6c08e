/*
 * Draws the floating shouts, either as a mineral icon or as a text label on a background
 * rectangle. Every shout's alpha is its own appearFactor multiplied by the shouts manager's global
 * alpha. A global alpha of 0 skips drawing entirely. The batch alpha, and for plain shouts the
 * title font's alpha, are reset to 1 afterwards so later renders are not faded.
 */
package yio.tro.meow.game.view.game_renders;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

import java.util.HashMap;

import yio.tro.meow.game.general.city.MineralType;
import yio.tro.meow.game.general.city.Shout;
import yio.tro.meow.stuff.GraphicsYio;
import yio.tro.meow.stuff.Storage3xTexture;

public class RenderShouts extends GameRender{

    /**
     * Holds one texture set per mineral, loaded from "m_" + the enum constant's name. Each set
     * offers versions for different zoom qualities.
     */
    HashMap<MineralType, Storage3xTexture> mapMinerals;
    private float globalAlpha;
    private TextureRegion whitePixel;


    @Override
    protected void loadTextures() {
        mapMinerals = new HashMap<>();
        for (MineralType mineralType : MineralType.values()) {
            Storage3xTexture storage3xTexture = new Storage3xTexture(smoothAtlas, "m_" + mineralType + ".png");
            mapMinerals.put(mineralType, storage3xTexture);
        }

        whitePixel = GraphicsYio.loadTextureRegion("pixels/white.png", false);
    }


    @Override
    protected void disposeTextures() {

    }


    @Override
    public void render() {
        globalAlpha = getObjectsLayer().shoutsManager.getGlobalAlpha();
        if (globalAlpha == 0) return;
        for (Shout shout : getObjectsLayer().shoutsManager.shouts) {
            if (!shout.isCurrentlyVisible()) continue;
            // A shout with a mineral is shown only as an icon, and its title is not drawn.
            if (shout.mineralType != null) {
                renderIcon(shout);
            } else {
                renderText(shout);
            }
        }
        GraphicsYio.setBatchAlpha(batchMovable, 1);
    }


    private void renderText(Shout shout) {
        // The background is drawn at 80% of the shout's alpha, so it stays slightly see-through
        // even when fully shown.
        double alpha = 0.8 * shout.appearFactor.getValue() * globalAlpha;
        GraphicsYio.setBatchAlpha(batchMovable, alpha);
        // Noticeable shouts are inverted: white text on black instead of the title's font on
        // white.
        if (shout.noticeable) {
            GraphicsYio.drawByRectangle(batchMovable, getBlackPixel(), shout.incBounds);
            renderWhiteText(shout.title, shout.appearFactor.getValue() * globalAlpha);
        } else {
            GraphicsYio.drawByRectangle(batchMovable, whitePixel, shout.incBounds);
            GraphicsYio.setFontAlpha(shout.title.font, shout.appearFactor.getValue() * globalAlpha);
            GraphicsYio.renderText(batchMovable, shout.title);
            // The font object belongs to the title and may be drawn elsewhere, so its alpha is
            // restored.
            GraphicsYio.setFontAlpha(shout.title.font, 1);
        }

    }


    private void renderIcon(Shout shout) {
        GraphicsYio.setBatchAlpha(batchMovable, shout.appearFactor.getValue() * globalAlpha);
        GraphicsYio.drawByCircle(
                batchMovable,
                mapMinerals.get(shout.mineralType).getTexture(getCurrentZoomQuality()),
                shout.iconPosition
        );
    }

}
