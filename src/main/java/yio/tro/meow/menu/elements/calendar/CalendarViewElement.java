/*
 * Lays out one tab per calendar month in a horizontal strip and scrolls it with a tabs engine
 * whose slider start is copied into hook each frame. Tabs read hook to place themselves, so onMove
 * updates hook before moving them. touchDown starts a gesture and highlights an unlocked or
 * completed day, touchDrag sets the engine's speed from the finger's horizontal step, and touchUp
 * records the day under a click. checkToPerformAction then consumes that day, refusing a locked
 * one with a sound or launching its level through the calendar manager.
 */
package yio.tro.meow.menu.elements.calendar;

import java.util.ArrayList;

import yio.tro.meow.SoundManager;
import yio.tro.meow.SoundType;
import yio.tro.meow.Yio;
import yio.tro.meow.menu.MenuControllerYio;
import yio.tro.meow.menu.elements.InterfaceElement;
import yio.tro.meow.menu.menu_renders.MenuRenders;
import yio.tro.meow.menu.menu_renders.RenderInterfaceElement;
import yio.tro.meow.stuff.PointYio;
import yio.tro.meow.stuff.calendar.CalendarManager;
import yio.tro.meow.stuff.calendar.CveMonth;
import yio.tro.meow.stuff.factor_yio.FactorYio;
import yio.tro.meow.stuff.factor_yio.MovementType;
import yio.tro.meow.stuff.tabs_engine.TabsEngineYio;

/**
 * Months side by side, one shown at a time and swiped sideways; it opens on the current month.
 * Tapping an open day launches that day's level.
 */
public class CalendarViewElement extends InterfaceElement<CalendarViewElement> {

    public ArrayList<CveTab> tabsList;
    public FactorYio slowFactor;
    TabsEngineYio tabsEngineYio;
    /**
     * Scroll offset in pixels, the start of the engine's slider; tab i is drawn i view widths to
     * the right of the view minus hook.
     */
    float hook;
    boolean touchedCurrently;
    boolean alphaEnabled;
    /**
     * Day picked by the last click, kept until checkToPerformAction handles it.
     */
    CveDayButton clickedButton;


    public CalendarViewElement(MenuControllerYio menuControllerYio) {
        super(menuControllerYio);
        slowFactor = new FactorYio();
        tabsEngineYio = new TabsEngineYio();
        tabsEngineYio.setFriction(0);
        // Soft limit and magnet power are scaled by the UI frame width.
        tabsEngineYio.setSoftLimitOffset(0.08 * Yio.uiFrame.width);
        tabsEngineYio.setMagnetMaxPower(0.01 * Yio.uiFrame.width);
        hook = 0;
        touchedCurrently = false;
        alphaEnabled = true;
        clickedButton = null;
        initTabs();
    }


    private void initTabs() {
        tabsList = new ArrayList<>();
        ArrayList<CveMonth> months = CalendarManager.getInstance().months;
        for (int i = 0; i < months.size(); i++) {
            tabsList.add(new CveTab(this, months.get(i), i));
        }
    }


    public CalendarViewElement setAlphaEnabled(boolean alphaEnabled) {
        this.alphaEnabled = alphaEnabled;
        return this;
    }


    @Override
    public float getAlpha() {
        if (!alphaEnabled) return 1;
        return super.getAlpha();
    }


    public float getSecondaryAlpha() {
        // 0 for the first half of the factor and rising to 1 over the second: a factor of 0.75
        // gives 0.5.
        return (float) Math.max(0, 2 * getFactor().getValue() - 1);
    }


    @Override
    public void onAppear() {
        touchedCurrently = false;
        clickedButton = null;
        slowFactor.reset();
        slowFactor.appear(MovementType.approach, 0.8);
        int n = tabsList.size();
        // With 3 tabs of width 300 the strip spans 0 to 900 and the slider covers 600 to 900, so
        // hook is 600 and the last tab in the list fills the view.
        tabsEngineYio.setLimits(0, position.width * n);
        tabsEngineYio.setNumberOfTabs(n);
        tabsEngineYio.setSlider((n - 1) * position.width, n * position.width);
        tabsEngineYio.goTo(n - 1);
        hook = (float) tabsEngineYio.getSlider().a;
        for (CveTab cveTab : tabsList) {
            cveTab.position.setBy(position);
            cveTab.updateDeltas();
            // States are reread on each appearance, so progress made since the last opening is
            // shown.
            cveTab.updateStates();
        }
    }


    @Override
    public void onDestroy() {
        slowFactor.destroy(MovementType.lighty, 3);
    }


    @Override
    public void onMove() {
        slowFactor.move();
        tabsEngineYio.move();
        // hook is refreshed before the tabs move, so they use this frame's scroll.
        hook = (float) tabsEngineYio.getSlider().a;
        for (CveTab cveTab : tabsList) {
            cveTab.move();
        }
    }


    public CveDayButton getButtonTouchedBy(PointYio touchPoint) {
        for (CveTab cveTab : tabsList) {
            // Only tabs overlapping the view are tested, so days of off-screen months cannot be
            // hit.
            if (!cveTab.isCurrentlyVisible()) continue;
            CveDayButton button = cveTab.getButtonTouchedBy(touchPoint);
            if (button != null) return button;
        }
        return null;
    }


    @Override
    public boolean touchDown() {
        if (!viewPosition.isPointInside(currentTouch)) return false;
        touchedCurrently = true;
        tabsEngineYio.onTouchDown();
        CveDayButton button = getButtonTouchedBy(currentTouch);
        // A locked day gets no highlight, but the press still starts a swipe.
        if (button != null && button.state != CveDayButton.DayState.locked) {
            button.selectionEngineYio.applySelection();
        }
        return true;
    }


    @Override
    public boolean touchDrag() {
        if (!touchedCurrently) return false;
        // The speed is 1.5 times the finger's step in the opposite direction: a finger moving 10
        // pixels left gives 15, which raises the slider and brings later tabs in.
        tabsEngineYio.setSpeed(1.5 * (lastTouch.x - currentTouch.x));
        return true;
    }


    @Override
    public boolean touchUp() {
        if (!touchedCurrently) return false;
        touchedCurrently = false;
        tabsEngineYio.onTouchUp();
        // A swipe is not a click and picks no day; a click on empty space stores null, so nothing
        // happens.
        if (isClicked()) {
            clickedButton = getButtonTouchedBy(currentTouch);
        }
        return true;
    }


    @Override
    public boolean checkToPerformAction() {
        if (clickedButton == null) return false;
        CveDayButton button = clickedButton;
        // Cleared before acting, so each click is handled once.
        clickedButton = null;
        if (button.state == CveDayButton.DayState.locked) {
            // A locked day still consumes the action.
            SoundManager.playSound(SoundType.forbidden);
            return true;
        }
        SoundManager.playSound(SoundType.button);
        CveMonth cveMonth = button.cveTab.cveMonth;
        CalendarManager.getInstance().launch(menuControllerYio.yioGdxGame, cveMonth.year, cveMonth.month, button.day);
        return true;
    }


    @Override
    public RenderInterfaceElement getRenderSystem() {
        return MenuRenders.renderCalendarViewElement;
    }


    @Override
    protected CalendarViewElement getThis() {
        return this;
    }
}
