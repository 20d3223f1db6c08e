package yio.tro.meow.menu.menu_renders.render_custom_list;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

import yio.tro.meow.menu.elements.InterfaceElement;
import yio.tro.meow.menu.elements.customizable_list.AbstractCustomListItem;
import yio.tro.meow.menu.menu_renders.RenderInterfaceElement;
import yio.tro.meow.stuff.GraphicsYio;
import yio.tro.meow.stuff.RenderableTextYio;

/**
 * Draws one kind of list item. The list's render calls renderItem(item, alpha) for each visible
 * item, inside the list's mask.
 */
public abstract class AbstractRenderCustomListItem extends RenderInterfaceElement {

    protected TextureRegion icePixel;


    public abstract void renderItem(AbstractCustomListItem item);


    public void renderItem(AbstractCustomListItem item, float listAlpha) {
        // loaded here, since subclasses load their own textures without calling super
        if (icePixel == null) {
            icePixel = GraphicsYio.loadTextureRegion("pixels/ice.png", false);
        }
        alpha = listAlpha;
        renderItem(item);
    }


    @Override
    public void render(InterfaceElement element) {
        // items are drawn by the list's render, never as elements
    }


    protected void renderTextOptimized(RenderableTextYio renderableTextYio, float textAlpha) {
        GraphicsYio.renderTextOptimized(batch, blackPixel, renderableTextYio, textAlpha);
    }


    protected void renderDefaultSelection(AbstractCustomListItem item) {
        if (!item.selectionEngineYio.isSelected()) return;
        GraphicsYio.setBatchAlpha(batch, alpha * item.selectionEngineYio.getAlpha());
        GraphicsYio.drawByRectangle(batch, blackPixel, item.viewPosition);
        GraphicsYio.setBatchAlpha(batch, 1);
    }
}
