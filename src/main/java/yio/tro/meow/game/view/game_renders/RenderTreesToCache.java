/*
 * Draws the trees into the cache. All base textures are drawn first, then all tree sprites, so no
 * base can cover a neighbouring tree. Base circles are scaled from each tree's own circle, and
 * tempCircle is reused as scratch.
 */
package yio.tro.meow.game.view.game_renders;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;

import yio.tro.meow.game.general.nature.Tree;
import yio.tro.meow.stuff.CircleYio;
import yio.tro.meow.stuff.GraphicsYio;
import yio.tro.meow.stuff.HslWorker;

public class RenderTreesToCache extends GameRender {

    CircleYio tempCircle = new CircleYio();
    /**
     * Three tree variants are loaded, so each tree's viewIndex must be 0, 1 or 2.
     */
    TextureRegion[] textureRegions;
    private TextureRegion debugCircleTexture, baseTexture;
    HslWorker hslWorker = new HslWorker();


    @Override
    protected void loadTextures() {
        textureRegions = new TextureRegion[3];
        for (int i = 0; i < textureRegions.length; i++) {
            textureRegions[i] = loadSmoothTexture("tree" + i + ".png");
        }

        debugCircleTexture = GraphicsYio.loadTextureRegion("game/debug/debug_circle.png", true);
        baseTexture = GraphicsYio.loadTextureRegion("game/atlas_smooth/tree_base.png", false);
    }


    @Override
    protected void disposeTextures() {

    }


    @Override
    public void render() {
        renderBases();
        renderTrees();
    }

    private void renderBases() {
        GraphicsYio.setBatchAlpha(batchMovable, 1);
        for (Tree tree : getObjectsLayer().treesManager.trees) {
            tempCircle.center.setBy(tree.position.center);
            // The base is ten times the tree's radius. A tree of radius 2 gets a base of radius
            // 20, centred on the same point.
            tempCircle.radius = tree.position.radius * 10;
            GraphicsYio.drawByCircle(batchMovable, baseTexture, tempCircle);
        }
        GraphicsYio.setBatchAlpha(batchMovable, 1);
    }


    private void renderTrees() {
        for (Tree tree : getObjectsLayer().treesManager.trees) {
            // Each tree's own position circle is used as is, so the sprite fills exactly the
            // tree's radius.
            GraphicsYio.drawByCircle(batchMovable, textureRegions[tree.viewIndex], tree.position);
        }
    }


    private void renderObstacles() {
        GraphicsYio.setBatchAlpha(batchMovable, 0.5);
        for (CircleYio obstacle : getObjectsLayer().treesManager.obstacles) {
            GraphicsYio.drawByCircle(batchMovable, debugCircleTexture, obstacle);
        }
        GraphicsYio.setBatchAlpha(batchMovable, 1);
    }


    private ShapeRenderer getShapeRenderer() {
        return gameController.yioGdxGame.menuViewYio.shapeRenderer;
    }

}
