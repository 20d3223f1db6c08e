/*
 * Draws a law list entry as its name followed by every text line in its visual container, each at
 * the list's current alpha. No textures or culling are involved.
 */
package yio.tro.meow.menu.menu_renders.render_custom_list;

import yio.tro.meow.menu.elements.customizable_list.AbstractCustomListItem;
import yio.tro.meow.menu.elements.customizable_list.LawListItem;
import yio.tro.meow.stuff.GraphicsYio;
import yio.tro.meow.stuff.RenderableTextYio;

public class RenderLawListItem extends AbstractRenderCustomListItem {

    private LawListItem llItem;

    @Override
    public void loadTextures() {

    }


    @Override
    public void renderItem(AbstractCustomListItem customListItem) {
        llItem = (LawListItem) customListItem;

        // Alpha is passed to each text call rather than set on the batch, so no reset is needed
        // afterwards.
        GraphicsYio.renderText(batch, llItem.name, alpha);

        for (RenderableTextYio renderableTextYio : llItem.visualTextContainer.viewList) {
            GraphicsYio.renderText(batch, renderableTextYio, alpha);
        }
    }
}
