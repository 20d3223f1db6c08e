package yio.tro.meow.game.view.game_renders;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

import yio.tro.meow.stuff.GraphicsYio;

/**
 * The ground under the whole level, drawn into the simulation cache before nature.
 */
public class RenderBackground extends GameRender {

    private TextureRegion groundTexture;


    @Override
    protected void loadTextures() {
        groundTexture = GraphicsYio.loadTextureRegion("game/background/ground.png", false);
    }


    @Override
    public void render() {
        GraphicsYio.drawByRectangle(batchMovable, groundTexture, gameController.sizeManager.levelBounds);
    }


    @Override
    protected void disposeTextures() {

    }
}
