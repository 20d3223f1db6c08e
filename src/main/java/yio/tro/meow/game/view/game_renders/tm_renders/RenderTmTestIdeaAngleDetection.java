/*
 * Draws a red line between the touch mode's points one and two, then a red square over each end.
 * The line is three border thicknesses wide and each square five, all drawn on batchMovable with
 * the same red-pixel texture.
 */
package yio.tro.meow.game.view.game_renders.tm_renders;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

import yio.tro.meow.game.touch_modes.TmTestIdeaAngleDetection;
import yio.tro.meow.game.touch_modes.TouchMode;
import yio.tro.meow.game.view.game_renders.GameRender;
import yio.tro.meow.stuff.GraphicsYio;

public class RenderTmTestIdeaAngleDetection extends GameRender{

    private TmTestIdeaAngleDetection tm;
    private TextureRegion redPixel;


    public RenderTmTestIdeaAngleDetection() {

    }


    @Override
    protected void loadTextures() {
        redPixel = GraphicsYio.loadTextureRegion("pixels/red.png", false);
    }


    @Override
    public void render() {
        tm = TouchMode.tmTestIdeaAngleDetection;

        // The line is drawn first, so the end squares then cover its ends.
        GraphicsYio.drawLine(batchMovable, redPixel, tm.one, tm.two, GraphicsYio.borderThickness * 3);
        GraphicsYio.drawFromCenter(batchMovable, redPixel, tm.one.x, tm.one.y, GraphicsYio.borderThickness * 5);
        GraphicsYio.drawFromCenter(batchMovable, redPixel, tm.two.x, tm.two.y, GraphicsYio.borderThickness * 5);
    }


    @Override
    protected void disposeTextures() {

    }
}
