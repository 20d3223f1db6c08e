package yio.tro.meow.menu;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;

import java.util.ArrayList;

import yio.tro.meow.YioGdxGame;
import yio.tro.meow.menu.elements.InterfaceElement;
import yio.tro.meow.menu.menu_renders.MenuRenders;
import yio.tro.meow.stuff.AtlasLoader;
import yio.tro.meow.stuff.GraphicsYio;

/**
 * The drawing side of the menu: draws the visible elements with their renders, then the hover
 * highlight and the cursor.
 */
public class MenuViewYio {

    public YioGdxGame yioGdxGame;
    public SpriteBatch batch;
    public ShapeRenderer shapeRenderer;
    public AtlasLoader gameplayAtlas;
    public TextureRegion blackPixel;
    public TextureRegion selectionTexture;


    public MenuViewYio(YioGdxGame yioGdxGame) {
        this.yioGdxGame = yioGdxGame;
        batch = yioGdxGame.batch;
        shapeRenderer = new ShapeRenderer();
        gameplayAtlas = new AtlasLoader("menu/gameplay/", true);
        blackPixel = GraphicsYio.loadTextureRegion("pixels/black.png", false);
        selectionTexture = GraphicsYio.loadTextureRegion("menu/selection.png", true);
        MenuRenders.updateRenderSystems(this);
    }


    public void render() {
        render(false);
        render(true);
    }


    /**
     * Draws either the elements under the game view or the ones on top of it; the second pass
     * also draws the hover highlight and the cursor.
     */
    public void render(boolean onTopOfGameView) {
        batch.begin();
        ArrayList<InterfaceElement> visibleElements = yioGdxGame.menuControllerYio.visibleElements;
        for (int i = 0; i < visibleElements.size(); i++) {
            InterfaceElement element = visibleElements.get(i);
            if (element.isOnTopOfGameView() != onTopOfGameView) continue;
            element.getRenderSystem().renderElement(element);
        }
        if (onTopOfGameView) {
            MenuRenders.renderHover.render(null);
            MenuRenders.renderCursor.render(null);
        }
        GraphicsYio.setBatchAlpha(batch, 1);
        batch.end();
    }

}
