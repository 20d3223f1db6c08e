/*
 * Draws a law item that lists earlier laws: an optional faint icePixel backdrop, the title, and
 * then each row's text, with a dark rectangle over the row's touch area while that row is
 * selected. renderItem stores the cast item in lcpItem and the helpers read that field, so they
 * only work during a renderItem call. Batch alpha is set back to 1 after all rows.
 */
package yio.tro.meow.menu.menu_renders.render_custom_list;

import yio.tro.meow.menu.elements.customizable_list.AbstractCustomListItem;
import yio.tro.meow.menu.elements.customizable_list.LawCancelPreviousLawItem;
import yio.tro.meow.menu.elements.customizable_list.LcpRow;
import yio.tro.meow.stuff.GraphicsYio;

public class RenderLawCancelPreviousLawItem extends AbstractRenderCustomListItem {

    private LawCancelPreviousLawItem lcpItem;


    @Override
    public void loadTextures() {

    }


    @Override
    public void renderItem(AbstractCustomListItem customListItem) {
        lcpItem = (LawCancelPreviousLawItem) customListItem;

        // The backdrop goes first so that the title and rows are drawn over it.
        renderDarken();

        renderTitle();
        renderRows();

        GraphicsYio.setBatchAlpha(batch, 1);
    }


    private void renderRows() {
        for (LcpRow lcpRow : lcpItem.rows) {
            GraphicsYio.renderTextOptimized(
                    batch,
                    blackPixel,
                    lcpRow.title,
                    alpha
            );

            if (lcpRow.selectionEngineYio.isSelected()) {
                // Highlight opacity is the item alpha times the row's selection fade; for example,
                // 0.8 × 0.5 gives 0.4.
                GraphicsYio.setBatchAlpha(batch, alpha * lcpRow.selectionEngineYio.getAlpha());
                GraphicsYio.drawByRectangle(
                        batch,
                        blackPixel,
                        lcpRow.touchArea
                );
            }
        }
    }


    private void renderTitle() {
        GraphicsYio.renderTextOptimized(
                batch,
                blackPixel,
                lcpItem.title,
                alpha
        );
    }


    private void renderDarken() {
        if (!lcpItem.darken) return;

        // The backdrop is drawn at 4% of the item alpha.
        GraphicsYio.setBatchAlpha(batch, 0.04f * alpha);
        GraphicsYio.drawByRectangle(
                batch,
                icePixel,
                lcpItem.viewPosition
        );
    }
}
