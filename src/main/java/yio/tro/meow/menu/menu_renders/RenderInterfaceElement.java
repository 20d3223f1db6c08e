/*
 * Holds the drawing state shared by all menu renders. update copies the batch, shape renderer and
 * black pixel from the MenuViewYio before it calls loadTextures, so a subclass's loadTextures can
 * already use them. renderElement takes alpha from the element and then hands over to render. The
 * helpers draw on either the sprite batch or the shape renderer, and none of them begins or ends
 * the batch.
 */
package yio.tro.meow.menu.menu_renders;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;

import yio.tro.meow.menu.MenuViewYio;
import yio.tro.meow.menu.elements.InterfaceElement;
import yio.tro.meow.stuff.GraphicsYio;
import yio.tro.meow.stuff.RectangleYio;
import yio.tro.meow.stuff.RenderableTextYio;
import yio.tro.meow.stuff.Storage3xTexture;

/**
 * Draws one kind of element. Every render registers itself in MenuRenders when it is made and gets
 * its batch, shape renderer and textures from MenuRenders.updateRenderSystems.
 */
public abstract class RenderInterfaceElement {

    protected MenuViewYio menuViewYio;
    protected SpriteBatch batch;
    protected ShapeRenderer shapeRenderer;
    protected TextureRegion blackPixel;
    /**
     * The alpha of the element being drawn, or the one the caller hands in.
     */
    protected float alpha;


    public RenderInterfaceElement() {
        alpha = 1;
        MenuRenders.renderSystems.add(this);
    }


    /**
     * Package-private, so only code in this package can refresh the references. loadTextures runs
     * after the fields are set, so it may call getTextureFromAtlas, which reads menuViewYio.
     */
    void update(MenuViewYio menuViewYio) {
        this.menuViewYio = menuViewYio;
        batch = menuViewYio.batch;
        shapeRenderer = menuViewYio.shapeRenderer;
        blackPixel = menuViewYio.blackPixel;
        loadTextures();
    }


    protected abstract void loadTextures();


    public abstract void render(InterfaceElement element);


    /**
     * Going through here gives render the element's own alpha. Calling render directly keeps
     * whatever alpha was set last; AbstractRenderCustomListItem relies on this by setting alpha
     * itself.
     */
    public void renderElement(InterfaceElement element) {
        alpha = element.getAlpha();
        render(element);
    }


    protected TextureRegion getTextureFromAtlas(String name) {
        // Each call builds a new Storage3xTexture and returns only its normal region, so this
        // belongs in loadTextures, not in per-frame code.
        return new Storage3xTexture(menuViewYio.gameplayAtlas, name).getNormal();
    }


    /**
     * The batch must be ended before; the caller ends the shape renderer.
     */
    protected void prepareShapeRenderer() {
        // Shapes use the batch's projection so they line up with sprites drawn in the same frame.
        shapeRenderer.setProjectionMatrix(batch.getProjectionMatrix());
        shapeRenderer.begin(ShapeRenderer.ShapeType.Filled);
    }


    protected void drawRoundRectShape(RectangleYio rectangle, float cornerRadius) {
        // The radius is capped at half the shorter side, so the corner circles stay inside the
        // rectangle; e.g. radius 20 on a 30 by 100 rectangle becomes 15. A result of zero or less
        // falls back to a plain rectangle.
        float r = Math.min(cornerRadius, Math.min(rectangle.width, rectangle.height) / 2);
        if (r <= 0) {
            shapeRenderer.rect(rectangle.x, rectangle.y, rectangle.width, rectangle.height);
            return;
        }
        float x = rectangle.x;
        float y = rectangle.y;
        float w = rectangle.width;
        float h = rectangle.height;
        // A full-height middle column and two side columns of height h - 2r leave four r by r
        // corner squares. A circle centred r in from both edges fills each of them.
        shapeRenderer.rect(x + r, y, w - 2 * r, h);
        shapeRenderer.rect(x, y + r, r, h - 2 * r);
        shapeRenderer.rect(x + w - r, y + r, r, h - 2 * r);
        shapeRenderer.circle(x + r, y + r, r);
        shapeRenderer.circle(x + w - r, y + r, r);
        shapeRenderer.circle(x + r, y + h - r, r);
        shapeRenderer.circle(x + w - r, y + h - r, r);
    }


    /**
     * While the text moves fast, a rectangle of the given texture stands in for it.
     */
    protected void renderWhiteText(RenderableTextYio renderableTextYio, TextureRegion fastTexture, double textAlpha) {
        // Text that is moving fast is replaced by its bounds, drawn at a quarter of textAlpha, and
        // the batch alpha read beforehand is put back.
        if (renderableTextYio.isMovingFast()) {
            float previousAlpha = batch.getColor().a;
            GraphicsYio.setBatchAlpha(batch, 0.25 * textAlpha);
            GraphicsYio.drawByRectangle(batch, fastTexture, renderableTextYio.bounds);
            GraphicsYio.setBatchAlpha(batch, previousAlpha);
            return;
        }
        // The colour is copied into floats before setColor is called, since getColor may return
        // the same object that setColor changes. The copy restores the font afterwards.
        Color color = renderableTextYio.font.getColor();
        float r = color.r;
        float g = color.g;
        float b = color.b;
        float a = color.a;
        // The font is forced to white with textAlpha, whatever colour it had before.
        renderableTextYio.font.setColor(1, 1, 1, (float) textAlpha);
        GraphicsYio.renderText(batch, renderableTextYio);
        renderableTextYio.font.setColor(r, g, b, a);
    }

}
