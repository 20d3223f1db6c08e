/*
 * Draws a goal entry: an optional faint backdrop, the title and status texts, a line drawn while
 * the strike-out animation has any progress, and then the selection overlay. Batch alpha is reset
 * to 1 at the end, so later drawing is unaffected.
 */
package yio.tro.meow.menu.menu_renders.render_custom_list;

import yio.tro.meow.menu.elements.customizable_list.AbstractCustomListItem;
import yio.tro.meow.menu.elements.customizable_list.GoalViewItem;
import yio.tro.meow.stuff.GraphicsYio;

public class RenderGoalViewItem extends AbstractRenderCustomListItem {

    private GoalViewItem gvItem;

    @Override
    public void loadTextures() {

    }

    @Override
    public void renderItem(AbstractCustomListItem customListItem) {
        gvItem = (GoalViewItem) customListItem;

        if (gvItem.darken) {
            // The backdrop is drawn at 3% of the item alpha, which is 0.03 when the item is fully
            // visible.
            GraphicsYio.setBatchAlpha(batch, 0.03 * alpha);
            GraphicsYio.drawByRectangle(batch, blackPixel, gvItem.viewPosition);
        }

        renderTextOptimized(gvItem.title, alpha);
        renderTextOptimized(gvItem.status, alpha);

        // Any progress above zero draws the line at the full item alpha; the progress value itself
        // doesn't scale the alpha.
        if (gvItem.strikeOutFactor.getProgress() > 0) {
            GraphicsYio.setBatchAlpha(batch, alpha);
            GraphicsYio.drawLine(batch, blackPixel, gvItem.line);
        }

        renderDefaultSelection(gvItem);
        GraphicsYio.setBatchAlpha(batch, 1);
    }
}
