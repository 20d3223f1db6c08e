/*
 * Draws the placeholder row shown when there are no goals: only its title, at half the renderer's
 * current alpha, so it needs no textures of its own.
 */
package yio.tro.meow.menu.menu_renders.render_custom_list;

import yio.tro.meow.menu.elements.customizable_list.AbstractCustomListItem;
import yio.tro.meow.menu.elements.customizable_list.NoGoalsItem;
import yio.tro.meow.stuff.GraphicsYio;

public class RenderNoGoalsItem extends AbstractRenderCustomListItem{

    private NoGoalsItem ngItem;


    @Override
    public void renderItem(AbstractCustomListItem item) {
        ngItem = (NoGoalsItem) item;
        GraphicsYio.renderTextOptimized(batch, blackPixel, ngItem.title, alpha * 0.5f);
    }

    @Override
    public void loadTextures() {
    }
}
