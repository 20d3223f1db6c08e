/*
 * Builds and serves the stock page of the economics menu: a title, then either a notice that stock
 * is disabled or a graph item followed, unless the match is AI-only, by a companies section with
 * one item per company. The list is built lazily on appearance and kept until onBasicStuffCreated
 * or onStockDisabled clears the built flag, so the next appearance rebuilds it. Other code reaches
 * the graph through getEmStockGraphItem, and touches are forwarded only to company items.
 */
package yio.tro.meow.menu.elements.gameplay.economics;

import java.util.ArrayList;

import yio.tro.meow.Yio;
import yio.tro.meow.game.general.city.Company;
import yio.tro.meow.game.general.tutorial.FeatureType;
import yio.tro.meow.menu.LanguagesManager;

public class PageStock extends AbstractEmListPage {

    /**
     * True once the list matches the current match and feature state; while true, onAppear reuses
     * the existing items.
     */
    boolean initialized;


    public PageStock(EconomicsMenuElement element) {
        super(element);
        initialized = false;
    }


    @Override
    public PageType getType() {
        return PageType.stock;
    }


    /**
     * The old match's items go at once: the graph item keeps one graph per company of the match it
     * was built for, and stock updates of the new match reach the page before it appears again.
     */
    @Override
    public void onBasicStuffCreated() {
        initialized = false;
        emListView.clear();
    }


    /**
     * Only clears the flag, so the old items stay visible until the page appears again and is
     * rebuilt with the disabled notice.
     */
    public void onStockDisabled() {
        initialized = false;
    }


    @Override
    void onAppear() {
        initialize();
        super.onAppear();
    }


    private void initialize() {
        // Guard keeps repeated appearances from duplicating items; the clear below matters only
        // when the flag was reset.
        if (initialized) return;
        initialized = true;

        emListView.clear();

        addTitleItem();

        // With stock disabled the page holds just the title and the notice, so getEmStockGraphItem
        // returns null in that state.
        if (element.getObjectsLayer().simplificationManager.isDisabled(FeatureType.stock)) {
            emListView.addItem(new EmDisabledItem(emListView, "stock_disabled"));
            return;
        }

        emListView.addItem(new EmStockGraphItem(emListView));

        // In AI-only matches the companies section is skipped and only the graph and bottom
        // padding follow the title.
        if (!element.getObjectsLayer().factionsManager.aiOnly) {
            addEmptyItem(Yio.uiFrame.height * 0.05f);
            emListView.addItem(new EmSectionItem(emListView, "companies", Yio.uiFrame.height * 0.03f, Yio.uiFrame.width * 0.15f));
            for (Company company : element.getObjectsLayer().companiesManager.companies) {
                emListView.addItem(new EmCompanyItem(emListView, company));
            }
        }

        addEmptyItem(Yio.uiFrame.height * 0.04f);
    }


    void addEmptyItem(float height) {
        emListView.addItem(new EmEmptyItem(emListView, height));
    }


    private void addTitleItem() {
        EmTitleItem item = new EmTitleItem(emListView);
        item.setString(LanguagesManager.getInstance().getString("stock"));
        emListView.addItem(item);
    }


    /**
     * Scans the live list rather than caching, so the result follows rebuilds; null before the
     * first build or when stock is disabled.
     */
    public EmStockGraphItem getEmStockGraphItem() {
        ArrayList<AbstractEmListItem> items = emListView.items;
        for (AbstractEmListItem abstractEmListItem : items) {
            if (!(abstractEmListItem instanceof EmStockGraphItem)) continue;
            return (EmStockGraphItem) abstractEmListItem;
        }
        return null;
    }


    @Override
    void onTouchDown(AbstractEmListItem abstractEmListItem) {
        if (abstractEmListItem instanceof EmCompanyItem) {
            EmCompanyItem emCompanyItem = (EmCompanyItem) abstractEmListItem;
            emCompanyItem.onTouchDown(element.initialTouch);
            return;
        }
    }


    @Override
    void onClickedOnItem(AbstractEmListItem abstractEmListItem) {
        if (abstractEmListItem instanceof EmCompanyItem) {
            EmCompanyItem emCompanyItem = (EmCompanyItem) abstractEmListItem;
            emCompanyItem.onClick(element.initialTouch);
            return;
        }
    }

}
