/*
 * Shows a modal with one full-width stock report element that slides down into place. setData
 * passes an SreData straight to that element, so it relies on initialize having created it.
 */
package yio.tro.meow.menu.scenes.gameplay;

import yio.tro.meow.menu.elements.AnimationYio;
import yio.tro.meow.menu.elements.gameplay.SreData;
import yio.tro.meow.menu.elements.gameplay.StockReportElement;
import yio.tro.meow.menu.scenes.ModalSceneYio;

public class SceneStockReport extends ModalSceneYio{

    private StockReportElement stockReportElement;


    @Override
    protected void initialize() {
        stockReportElement = (StockReportElement) uiFactory.getStockReportElement()
                .setSize(1, 0.155)
                .centerHorizontal()
                .alignBottom(0.2)
                .setAnimation(AnimationYio.down_then_shrink);
    }


    public void setData(SreData data) {
        // The element receives the data and presents it.
        stockReportElement.setData(data);
    }

}
