/*
 * Draws a city-rename law item: an optional faint icePixel backdrop, the title, and then each
 * row's text, with a dark rectangle over the row's touch area while that row is selected.
 * renderItem stores the cast item in lrcItem and the helpers read that field, so they only work
 * during a renderItem call. Batch alpha is set back to 1 after the rows.
 */
package yio.tro.meow.menu.menu_renders.render_custom_list;

import yio.tro.meow.menu.elements.customizable_list.AbstractCustomListItem;
import yio.tro.meow.menu.elements.customizable_list.LawRenameCityItem;
import yio.tro.meow.menu.elements.customizable_list.LrcRow;
import yio.tro.meow.stuff.GraphicsYio;

public class RenderLawRenameCityItem extends AbstractRenderCustomListItem {

    private LawRenameCityItem lrcItem;


    @Override
    public void loadTextures() {

    }


    @Override
    public void renderItem(AbstractCustomListItem customListItem) {
        lrcItem = (LawRenameCityItem) customListItem;

        renderDarken();

        renderTitle();
        renderRows();

        // Without this reset, the last selection highlight or backdrop alpha would carry over into
        // whatever the batch draws next.
        GraphicsYio.setBatchAlpha(batch, 1);
    }


    private void renderRows() {
        for (LrcRow lrcRow : lrcItem.rows) {
            GraphicsYio.renderTextOptimized(
                    batch,
                    blackPixel,
                    lrcRow.title,
                    alpha
            );
            // Highlight opacity is the item alpha times the row's selection fade, so it fades in
            // and out with the selection.
            if (lrcRow.selectionEngineYio.isSelected()) {
                GraphicsYio.setBatchAlpha(batch, alpha * lrcRow.selectionEngineYio.getAlpha());
                GraphicsYio.drawByRectangle(
                        batch,
                        blackPixel,
                        lrcRow.touchArea
                );
            }
        }
    }


    private void renderTitle() {
        GraphicsYio.renderTextOptimized(
                batch,
                blackPixel,
                lrcItem.title,
                alpha
        );
    }


    private void renderDarken() {
        // Items without darken skip the backdrop entirely.
        if (!lrcItem.darken) return;
        GraphicsYio.setBatchAlpha(batch, 0.04f * alpha);
        GraphicsYio.drawByRectangle(
                batch,
                icePixel,
                lrcItem.viewPosition
        );
    }
}
