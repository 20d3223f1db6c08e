/*
 * Hosts four pages (contracts, laws, stock, statistics) side by side and scrolls between them with
 * a tabs engine whose slider start becomes the horizontal hook offset. A strip of tab icons sits
 * at the view's starting y, and the page area is stacked above it. Each frame onMove advances the
 * engine first, then derives hook, tab strip and page rectangles before pages and pooled shouts
 * move, so pages always read this frame's layout. A touch in the page area feeds both the current
 * page and the tabs engine until the drag picks a direction, after which only one of them keeps
 * receiving it. Game events reach pages by looking them up by type and casting to the concrete
 * page class.
 */
package yio.tro.meow.menu.elements.gameplay.economics;

import java.util.ArrayList;

import yio.tro.meow.SoundManager;
import yio.tro.meow.SoundType;
import yio.tro.meow.Yio;
import yio.tro.meow.game.general.city.Company;
import yio.tro.meow.game.general.economics.Contract;
import yio.tro.meow.game.general.laws.Law;
import yio.tro.meow.game.general.laws.VotingBid;
import yio.tro.meow.menu.MenuControllerYio;
import yio.tro.meow.menu.elements.InterfaceElement;
import yio.tro.meow.menu.menu_renders.MenuRenders;
import yio.tro.meow.menu.menu_renders.RenderInterfaceElement;
import yio.tro.meow.menu.scenes.Scenes;
import yio.tro.meow.stuff.Direction;
import yio.tro.meow.stuff.DirectionWorker;
import yio.tro.meow.stuff.PointYio;
import yio.tro.meow.stuff.RectangleYio;
import yio.tro.meow.stuff.object_pool.ObjectPoolYio;
import yio.tro.meow.stuff.tabs_engine.TabsEngineYio;

public class EconomicsMenuElement extends InterfaceElement<EconomicsMenuElement> {

    public RectangleYio tabsPosition;
    public TabsEngineYio tabsEngineYio;
    public ArrayList<AbstractEmPage> pageList;
    /**
     * Negated start of the tabs engine slider, recomputed each frame; a slider starting at 2 *
     * position.width gives hook = -2 * position.width, the offset of the third page.
     */
    float hook;
    public RectangleYio pageArea;
    public EmTabsArea tabsArea;
    /**
     * Set by touchUp when the gesture counts as a click and consumed exactly once by
     * checkToPerformAction.
     */
    boolean readyToProcessClick;
    PointYio clickPosition;
    /**
     * True only while a touch that began inside pageArea is being tracked; it gates all drag and
     * release routing.
     */
    boolean pageTouched;
    boolean touchedCurrently;
    PointYio initialTouch;
    Direction direction;
    /**
     * Stays false until the drag leaves the conflictResolveDistance radius; after that, direction
     * decides whether the page or the tabs engine owns the rest of the gesture.
     */
    boolean conflictResolved;
    float conflictResolveDistance;
    float tabsHeight;
    public ArrayList<EmShout> shouts;
    ObjectPoolYio<EmShout> poolShouts;
    /**
     * True on touch down when the touch is inside the view but not on any tab icon; cleared when
     * the menu appears.
     */
    boolean touchedOutside;
    float tabWidth;


    public EconomicsMenuElement(MenuControllerYio menuControllerYio) {
        super(menuControllerYio);
        tabsPosition = new RectangleYio();
        pageArea = new RectangleYio();
        tabWidth = (float) (0.95 * Yio.uiFrame.width);
        clickPosition = new PointYio();
        tabsHeight = 0.05f * Yio.uiFrame.height;
        initPages();
        tabsArea = new EmTabsArea(this);
        initialTouch = new PointYio();
        // A drag shorter than 1% of the screen width is still sent to both the page and the tabs
        // engine.
        conflictResolveDistance = 0.01f * Yio.uiFrame.width;
        shouts = new ArrayList<>();
        initTabsEngine();
        initPools();
    }


    private void initPools() {
        // The pool keeps its objects in the shouts list, so shouts obtained through it are exactly
        // what moveShouts iterates.
        poolShouts = new ObjectPoolYio<EmShout>(shouts) {
            @Override
            public EmShout createObject() {
                return new EmShout(EconomicsMenuElement.this);
            }
        };
    }


    private void updateTabEngineMetrics() {
        // One page width per page: with four pages and width W the limits span 0 to 4W and the
        // slider is one page wide.
        tabsEngineYio.setLimits(0, position.width * pageList.size());
        tabsEngineYio.setSlider(0, position.width);
        tabsEngineYio.setNumberOfTabs(pageList.size());
    }


    private void initTabsEngine() {
        tabsEngineYio = new TabsEngineYio();
        tabsEngineYio.setFriction(0);
        // Sizes are ui-frame fractions so overscroll and snapping scale with the screen width.
        tabsEngineYio.setSoftLimitOffset(0.08 * Yio.uiFrame.width);
        tabsEngineYio.setMagnetMaxPower(0.01 * Yio.uiFrame.width);
    }


    private void initPages() {
        pageList = new ArrayList<>();
        addPage(new PageContracts(this));
        addPage(new PageLaws(this));
        addPage(new PageStock(this));
        addPage(new PageStatistics(this));
    }


    private void addPage(AbstractEmPage page) {
        // The index equals the page's position in pageList, which is also its tab index used by
        // goTo and getCurrentPage.
        page.index = pageList.size();
        pageList.add(page);
    }


    public void moveGraphs() {
        for (AbstractEmPage page : pageList) {
            if (!(page instanceof AbstractEmListPage)) continue;
            ((AbstractEmListPage) page).moveGraphs();
        }
    }


    @Override
    public void onMove() {
        // The engine moves first so the hook and the rectangles below reflect its new slider this
        // frame.
        tabsEngineYio.move();
        updateHook();
        updateTabsPosition();
        tabsArea.move();
        updatePageArea();
        movePageList();
        poolShouts.move();
        moveShouts();
    }


    private void moveShouts() {
        for (EmShout emShout : shouts) {
            emShout.move();
        }
    }


    private void updateHook() {
        hook = (float) -tabsEngineYio.getSlider().a;
    }


    public void goTo(int index) {
        // Read before goTo changes it, so the page being left still gets its notification.
        int oldIndex = tabsEngineYio.getCurrentTabIndex();
        tabsEngineYio.goTo(index);
        onSwitchedToPage(index, oldIndex);
    }


    public void onSwitchedToPage(int newPageIndex, int oldPageIndex) {
        // If both indices are equal, the same page receives onSwitchedToPage followed by
        // onSwitchedFromPage.
        for (int i = 0; i < pageList.size(); i++) {
            AbstractEmPage page = pageList.get(i);
            if (i == newPageIndex) {
                page.onSwitchedToPage();
            }
            if (i == oldPageIndex) {
                page.onSwitchedFromPage();
            }
        }
    }


    private void movePageList() {
        for (AbstractEmPage page : pageList) {
            page.move();
        }
    }


    void updatePageArea() {
        // Copies the view rectangle, then moves the bottom up by the tab strip's height and
        // shrinks the height by the same amount; updateTabsPosition must run first.
        pageArea.setBy(viewPosition);
        pageArea.y = tabsPosition.y + tabsPosition.height;
        pageArea.height = position.height - tabsPosition.height;
        pageArea.width = position.width;
    }


    private void updateTabsPosition() {
        tabsPosition.setBy(viewPosition);
        tabsPosition.height = tabsHeight;
        tabsPosition.y = viewPosition.y;
    }


    @Override
    public void onAppear() {
        updateTabEngineMetrics();
        // Metrics are refreshed before the reset so the engine works with the current width.
        tabsEngineYio.resetToBottom();
        hook = 0;
        readyToProcessClick = false;
        touchedCurrently = false;
        pageTouched = false;
        touchedOutside = false;
        tabsArea.onAppear();
        notifyPagesAboutAppearEvent();
    }


    public void onStatisticsUpdated() {
        AbstractEmPage abstractEmPage = getPage(PageType.statistics);
        PageStatistics pageStatistics = (PageStatistics) abstractEmPage;
        for (AbstractEmListItem emListItem : pageStatistics.emListView.items) {
            if (!(emListItem instanceof EmProductionGraphItem)) continue;
            ((EmProductionGraphItem) emListItem).onStatisticsUpdated();
        }
    }


    public void switchBackFromAi() {
        PageContracts pageContracts = (PageContracts) getPage(PageType.contracts);
        // Clears the contracts page's initialized flag; what that triggers is up to PageContracts.
        pageContracts.initialized = false;
    }


    public void onLawPassed(Law law) {
        PageLaws pageLaws = (PageLaws) getPage(PageType.laws);
        pageLaws.onLawPassed(law);
    }


    public void onCityRenamed() {
        PageStatistics pageStatistics = (PageStatistics) getPage(PageType.statistics);
        pageStatistics.onCityRenamed();
    }


    public void onVotingFinished(VotingBid votingBid) {
        PageLaws pageLaws = (PageLaws) getPage(PageType.laws);
        for (AbstractEmListItem abstractEmListItem : pageLaws.emListView.items) {
            if (!(abstractEmListItem instanceof EmVotingItem)) continue;
            ((EmVotingItem) abstractEmListItem).onVotingFinished(votingBid);
        }
    }


    public void onDemandDisabled() {
        PageStatistics pageStatistics = (PageStatistics) getPage(PageType.statistics);
        pageStatistics.onDemandDisabled();
    }


    public void onStockDisabled() {
        PageStock pageStock = (PageStock) getPage(PageType.stock);
        pageStock.onStockDisabled();
    }


    public void onLawsDisabled() {
        PageLaws pageLaws = (PageLaws) getPage(PageType.laws);
        pageLaws.onLawsDisabled();
    }


    public void onStockUpdated() {
        PageStock pageStock = (PageStock) getPage(PageType.stock);
        for (AbstractEmListItem emListItem : pageStock.emListView.items) {
            if (!(emListItem instanceof EmStockGraphItem)) continue;
            ((EmStockGraphItem) emListItem).onStockUpdated();
        }
    }


    public float getOldestValue(Company company) {
        PageStock pageStock = (PageStock) getPage(PageType.stock);
        EmStockGraphItem emStockGraphItem = pageStock.getEmStockGraphItem();
        // Falls back to 1 when the stock page has no graph item.
        if (emStockGraphItem == null) return 1;
        return emStockGraphItem.getOldestValue(company);
    }


    public void onContractTaken(int price, Contract contract) {
        // Events arriving while the scene is hidden are dropped, not queued.
        if (!sceneOwner.isCurrentlyVisible()) return;
        PageContracts pageContracts = (PageContracts) getPage(PageType.contracts);
        pageContracts.contractsItem.onContractTaken(price, contract);
    }


    public void onContractTakenByHumanAutomatically() {
        PageContracts pageContracts = (PageContracts) getPage(PageType.contracts);
        pageContracts.onContractTakenByHumanAutomatically();
    }


    public void onContractEnded(Contract contract, int moneyDelta) {
        if (!sceneOwner.isCurrentlyVisible()) return;
        PageContracts pageContracts = (PageContracts) getPage(PageType.contracts);
        // A positive delta counts as completed; zero or negative counts as failed with its
        // magnitude, so -150 reports a failure of 150.
        if (moneyDelta > 0) {
            pageContracts.contractsItem.onContractCompleted(contract, moneyDelta);
        } else {
            pageContracts.contractsItem.onContractFailed(contract, Math.abs(moneyDelta));
        }
    }


    public boolean isBackgroundVisible() {
        // True while the engine is scrolled past either end.
        return tabsEngineYio.isBelowBottom() || tabsEngineYio.isOverTop();
    }


    public boolean isDemandItemVisible() {
        AbstractEmPage currentPage = getCurrentPage();
        if (!(currentPage instanceof PageStatistics)) return false;
        PageStatistics pageStatistics = (PageStatistics) currentPage;
        for (AbstractEmListItem emListItem : pageStatistics.emListView.items) {
            // Only the first demand item found is checked.
            if (!(emListItem instanceof EmDemandItem)) continue;
            return emListItem.isCurrentlyVisible();
        }
        return false;
    }


    public void onBasicStuffCreated() {
        for (AbstractEmPage abstractEmPage : pageList) {
            abstractEmPage.onBasicStuffCreated();
        }
    }


    private void notifyPagesAboutAppearEvent() {
        for (AbstractEmPage abstractEmPage : pageList) {
            abstractEmPage.onAppear();
        }
    }


    @Override
    public boolean checkToPerformAction() {
        if (!readyToProcessClick) return false;
        // Cleared before handling so one release triggers at most one action.
        readyToProcessClick = false;
        if (onClickedInTabsArea()) return true;
        if (pageArea.isPointInside(clickPosition)) {
            onClickedInPageArea();
            return true;
        }
        // A click outside both the tabs and the page area plays the back sound and closes the
        // menu.
        SoundManager.playSoundDirectly(SoundType.back);
        Scenes.economicsMenu.destroy();
        return true;
    }


    private void onClickedInPageArea() {
        AbstractEmPage currentPage = getCurrentPage();
        currentPage.onClick(currentTouch);
    }


    private boolean onClickedInTabsArea() {
        EmTabIcon currentlyTouchedTabIcon = getCurrentlyTouchedTabIcon();
        if (currentlyTouchedTabIcon == null) return false;
        SoundManager.playSound(SoundType.button);
        goTo(currentlyTouchedTabIcon.index);
        return true;
    }


    @Override
    public boolean touchDown() {
        // Computed before anything else in touchDown, from the raw touch position.
        touchedOutside = viewPosition.isPointInside(currentTouch) && getCurrentlyTouchedTabIcon() == null;
        touchedCurrently = true;
        initialTouch.setBy(currentTouch);
        conflictResolved = false;
        // Highlights a touched tab icon at once, before the click is confirmed on release.
        checkToSwitchTab();
        pageTouched = pageArea.isPointInside(currentTouch);
        if (pageTouched) {
            getCurrentPage().onTouchDown(currentTouch);
            // The engine only tracks touches that start in the page area, so touches on the tab
            // strip never drag pages.
            tabsEngineYio.onTouchDown();
        }
        return true;
    }


    private void checkToSwitchTab() {
        EmTabIcon currentlyTouchedTabIcon = getCurrentlyTouchedTabIcon();
        if (currentlyTouchedTabIcon == null) return;
        currentlyTouchedTabIcon.selectionEngineYio.applySelection();
    }


    public EmTabIcon getTabIconTouchedBy(PointYio touchPoint) {
        // An exact hit is searched first, so an icon actually under the finger wins over a
        // neighbour reached only through the 3% tolerance of the second pass.
        for (EmTabIcon emTabIcon : tabsArea.icons) {
            if (emTabIcon.isTouchedBy(touchPoint, 0)) return emTabIcon;
        }
        for (EmTabIcon emTabIcon : tabsArea.icons) {
            if (emTabIcon.isTouchedBy(touchPoint, 0.03f * Yio.uiFrame.width)) return emTabIcon;

        }
        return null;
    }


    EmTabIcon getCurrentlyTouchedTabIcon() {
        return getTabIconTouchedBy(currentTouch);
    }


    @Override
    public boolean touchDrag() {
        if (!touchedCurrently) return false;
        if (pageTouched) {
            // Resolved at most once per gesture, the first time the finger has moved farther than
            // conflictResolveDistance from initialTouch.
            if (!conflictResolved && currentTouch.distanceTo(initialTouch) > conflictResolveDistance) {
                resolveConflict();
            }
            // Before resolution both receivers get the drag; afterwards a horizontal direction
            // feeds only the tabs engine and any other direction feeds only the page.
            if (!conflictResolved || !DirectionWorker.isHorizontal(direction)) {
                getCurrentPage().onTouchDrag(currentTouch);
            }
            if (!conflictResolved || DirectionWorker.isHorizontal(direction)) {
                // Speed is 1.5 times the finger's step with the sign flipped: moving left by 10
                // gives +15, scrolling toward later pages.
                tabsEngineYio.setSpeed(1.5f * (lastTouch.x - currentTouch.x));
            }
        }
        return true;
    }


    private void resolveConflict() {
        // The angle from the start point picks the nearest direction; the receiver that loses gets
        // its touch-up here so it ends its half of the gesture early.
        double angle = initialTouch.angleTo(currentTouch);
        direction = DirectionWorker.getNearestDirection(angle);
        conflictResolved = true;
        if (DirectionWorker.isHorizontal(direction)) {
            getCurrentPage().onTouchUp(currentTouch);
        } else {
            tabsEngineYio.onTouchUp();
        }
    }


    @Override
    public boolean touchUp() {
        if (!touchedCurrently) return false;
        touchedCurrently = false;
        if (pageTouched) {
            // Mirrors the drag routing, so the side already released in resolveConflict is not
            // released twice.
            if (!conflictResolved || !DirectionWorker.isHorizontal(direction)) {
                getCurrentPage().onTouchUp(currentTouch);
            }
            if (!conflictResolved || DirectionWorker.isHorizontal(direction)) {
                tabsEngineYio.onTouchUp();
            }
            pageTouched = false;
        }
        // The click is only recorded here; checkToPerformAction handles it later.
        if (isClicked()) {
            readyToProcessClick = true;
            clickPosition.setBy(currentTouch);
        }
        return true;
    }


    @Override
    public boolean onMouseWheelScrolled(int amount) {
        return getCurrentPage().onMouseWheelScrolled(amount);
    }


    public AbstractEmPage getPage(PageType pageType) {
        for (AbstractEmPage abstractEmPage : pageList) {
            if (abstractEmPage.getType() == pageType) return abstractEmPage;
        }
        // Returns null when no page has the requested type.
        return null;
    }


    public AbstractEmPage getCurrentPage() {
        // The engine's current tab index indexes pageList directly, relying on the indices
        // assigned in addPage.
        return pageList.get(tabsEngineYio.getCurrentTabIndex());
    }


    public PointYio getLastTouch() {
        return lastTouch;
    }


    @Override
    public RenderInterfaceElement getRenderSystem() {
        return MenuRenders.renderEconomicsMenu;
    }


    @Override
    protected EconomicsMenuElement getThis() {
        return this;
    }


    @Override
    public void onDestroy() {

    }
}
