/*
 * Builds the city statistics page of the economics menu: a title with the human city's name,
 * general info, warehouse counts, an optional button that sells minerals, population, optional
 * demand, a production graph and expenses, with empty items as spacers. Like the other pages, it
 * builds itself on the first appearance after a reset. The sell button appears and reacts only
 * when a human plays.
 */
package yio.tro.meow.menu.elements.gameplay.economics;

import yio.tro.meow.Yio;
import yio.tro.meow.game.general.city.CityData;
import yio.tro.meow.game.general.city.MoneySymbol;
import yio.tro.meow.game.general.tutorial.FeatureType;
import yio.tro.meow.menu.LanguagesManager;

public class PageStatistics extends AbstractEmListPage {

    boolean initialized;
    private EmSellMineralsButtonItem sellMineralsButtonItem;


    public PageStatistics(EconomicsMenuElement economicsMenuElement) {
        super(economicsMenuElement);
        initialized = false;
    }


    @Override
    public PageType getType() {
        return PageType.statistics;
    }


    @Override
    public void onBasicStuffCreated() {
        initialized = false;
    }


    /**
     * The next appearance rebuilds the page, so the demand section is left out.
     */
    public void onDemandDisabled() {
        initialized = false;
    }


    @Override
    void onAppear() {
        initialize();
        super.onAppear();
    }


    private void initialize() {
        if (initialized) return;
        initialized = true;

        emListView.clear();

        addTitleItem();
        emListView.addItem(new EmGeneralInfoItem(emListView));
        addEmptyItem(Yio.uiFrame.height * 0.025f);
        emListView.addItem(new EmSectionItem(emListView, "warehouses", Yio.uiFrame.height * 0.03f, Yio.uiFrame.width * 0.05f));
        emListView.addItem(new EmStorageQuantitiesItem(emListView));
        addSellMineralsButtonItem();
        emListView.addItem(new EmPopulationItem(emListView));
        addEmptyItem(Yio.uiFrame.height * 0.012f);
        // The demand section adds its own spacer first, so a disabled feature leaves no extra gap.
        addDemandItem();
        addEmptyItem(Yio.uiFrame.height * 0.04f);
        emListView.addItem(new EmProductionGraphItem(emListView));
        addEmptyItem(Yio.uiFrame.height * 0.03f);
        addExpenses();
        addEmptyItem(Yio.uiFrame.height * 0.03f);

        emListView.onContentsChangedDynamically();
    }


    private void addDemandItem() {
        if (element.getObjectsLayer().simplificationManager.isDisabled(FeatureType.demand)) return;

        addEmptyItem(Yio.uiFrame.height * 0.02f);
        emListView.addItem(new EmDemandItem(emListView));
    }


    private void addExpenses() {
        // The section title is the localized word "expenses" with " (30s)" added after it.
        String title = LanguagesManager.getInstance().getString("expenses") + " (30s)";
        emListView.addItem(new EmSectionItem(emListView, title, Yio.uiFrame.height * 0.03f, Yio.uiFrame.width * 0.05f));
        emListView.addItem(new EmExpensesItem(emListView));
    }


    void addEmptyItem(float height) {
        emListView.addItem(new EmEmptyItem(emListView, height));
    }


    private void addSellMineralsButtonItem() {
        // No sell button when only AI factions play. This matches the aiOnly checks in the touch
        // and click handlers.
        if (element.getObjectsLayer().factionsManager.aiOnly) return;

        sellMineralsButtonItem = new EmSellMineralsButtonItem(emListView);
        emListView.addItem(sellMineralsButtonItem);
    }


    private void addTitleItem() {
        EmTitleItem item = new EmTitleItem(emListView);
        item.setString(generateCityName());
        emListView.addItem(item);
    }


    /**
     * Fills the "[name]" placeholder of the localized template with the name of the human
     * faction's city.
     */
    private String generateCityName() {
        CityData cityData = element.getObjectsLayer().factionsManager.getHumanCityData();
        return LanguagesManager.getInstance().getString("city_name")
                .replace("[name]", cityData.name);
    }


    /**
     * Only the first title item is updated. On this page, that is the page title.
     */
    public void onCityRenamed() {
        for (AbstractEmListItem item : emListView.items) {
            if (!(item instanceof EmTitleItem)) continue;
            EmTitleItem ei = (EmTitleItem) item;
            ei.setString(generateCityName());
            break;
        }
    }


    @Override
    void onTouchDown(AbstractEmListItem item) {
        if (element.getObjectsLayer().factionsManager.aiOnly) return;

        if (item instanceof EmSellMineralsButtonItem) {
            EmSellMineralsButtonItem emSellMineralsButtonItem = (EmSellMineralsButtonItem) item;
            emSellMineralsButtonItem.selectionEngineYio.applySelection();
        }
    }


    @Override
    void onClickedOnItem(AbstractEmListItem item) {
        if (element.getObjectsLayer().factionsManager.aiOnly) return;

        if (item instanceof EmSellMineralsButtonItem) {
            EmSellMineralsButtonItem btn = (EmSellMineralsButtonItem) item;
            // The price is read before selling, because the button is updated right after the
            // sale. The shout then shows the amount that was earned.
            int price = btn.price;
            // Asks the statistics of faction 0 to sell half of its minerals.
            emListView.page.element.getObjectsLayer().factionsManager.getStatistics(0).onSellHalfMineralsRequested();
            sellMineralsButtonItem.update();
            shoutAboutSale(btn, price);
        }
    }


    private void shoutAboutSale(EmSellMineralsButtonItem btn, int price) {
        element.poolShouts.getFreshObject().spawn(btn.position, "+" + MoneySymbol.getInstance().wrap(price), "");
    }
}
