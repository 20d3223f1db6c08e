/*
 * Draws the path stored in tmTestPathFind.way as red circles at each node, with red lines joining
 * neighbouring nodes, all using one red-pixel texture.
 */
package yio.tro.meow.game.view.game_renders.tm_renders;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

import yio.tro.meow.game.general.city.RoadNode;
import yio.tro.meow.game.touch_modes.TmTestPathFind;
import yio.tro.meow.game.touch_modes.TouchMode;
import yio.tro.meow.game.view.game_renders.GameRender;
import yio.tro.meow.stuff.GraphicsYio;

public class RenderTmTestPathFind extends GameRender{

    private TmTestPathFind tm;
    private TextureRegion redPixel;


    public RenderTmTestPathFind(){

    }


    @Override
    protected void loadTextures() {
        redPixel = GraphicsYio.loadTextureRegion("pixels/red.png", false);
    }


    @Override
    public void render() {
        tm = TouchMode.tmTestPathFind;

        // The loop walks consecutive pairs, so a way with fewer than two nodes draws nothing. For
        // nodes A, B, C it draws A–B and then B–C, so inner nodes are drawn twice.
        for (int i = 0; i < tm.way.size() - 1; i++) {
            RoadNode first = tm.way.get(i);
            RoadNode second = tm.way.get(i + 1);

            GraphicsYio.drawByCircle(batchMovable, redPixel, first.position);
            GraphicsYio.drawByCircle(batchMovable, redPixel, second.position);
            // Each link is two border thicknesses wide and runs between the two node centres.
            GraphicsYio.drawLine(
                    batchMovable,
                    redPixel,
                    first.position.center,
                    second.position.center,
                    GraphicsYio.borderThickness * 2
            );
        }
    }


    @Override
    protected void disposeTextures() {

    }
}
