/*
 * Draws a small hotkey hint label, such as "[Q] hint text", beside another interface element
 * called the anchor. The label goes on whichever side of the anchor faces the middle of the
 * screen. When the element appears, and again on each pass of repeatUpdateConsumed during onMove,
 * updateConsumed checks OneTimeInfo for the anchor's key and destroys the element once that flag
 * is set. setAnchor must run before the element moves, since the layout and key lookups read the
 * anchor. The label ignores all touches.
 */
package yio.tro.meow.menu.elements.gameplay;

import yio.tro.meow.Fonts;
import yio.tro.meow.OneTimeInfo;
import yio.tro.meow.Yio;
import yio.tro.meow.menu.LanguagesManager;
import yio.tro.meow.menu.MenuControllerYio;
import yio.tro.meow.menu.elements.InterfaceElement;
import yio.tro.meow.menu.menu_renders.MenuRenders;
import yio.tro.meow.menu.menu_renders.RenderInterfaceElement;
import yio.tro.meow.stuff.GraphicsYio;
import yio.tro.meow.stuff.RectangleYio;
import yio.tro.meow.stuff.RenderableTextYio;
import yio.tro.meow.stuff.RepeatYio;

public class SteamHotkeyViewElement extends InterfaceElement<SteamHotkeyViewElement> {

    /**
     * Text of the form "[HOTKEY] hint", built once in setAnchor and then only repositioned.
     */
    public RenderableTextYio title;
    public InterfaceElement anchor;
    /**
     * The title bounds grown on every side by 1.5% of the UI height, refreshed after each title
     * move.
     */
    public RectangleYio incBounds;
    /**
     * Once true it stays true, so updateConsumed stops querying OneTimeInfo.
     */
    public boolean consumed;
    RepeatYio<SteamHotkeyViewElement> repeatUpdateConsumed;

    public SteamHotkeyViewElement(MenuControllerYio menuControllerYio) {
        super(menuControllerYio);

        anchor = null;
        title = new RenderableTextYio();
        title.setFont(Fonts.miniFont);
        incBounds = new RectangleYio();

        initRepeats();
    }


    private void initRepeats() {
        // Re-runs updateConsumed with 15 as the RepeatYio interval; it is advanced only from
        // onMove, so the flag is re-checked while the element is on screen.
        repeatUpdateConsumed = new RepeatYio<SteamHotkeyViewElement>(this, 15) {
            @Override
            public void performAction() {
                parent.updateConsumed();
            }
        };
    }


    @Override
    protected SteamHotkeyViewElement getThis() {
        return this;
    }


    @Override
    public void onMove() {
        // The title is placed before incBounds is copied from its bounds, so the padded rectangle
        // never lags a frame behind.
        updateTitlePosition();
        updateIncBounds();
        repeatUpdateConsumed.move();
    }


    private void updateIncBounds() {
        incBounds.setBy(title.bounds);
        incBounds.increase(Yio.uiFrame.height * 0.015f);
    }


    private void updateTitlePosition() {
        RectangleYio viewPosition = anchor.getViewPosition();
        float verOffset = Yio.uiFrame.height * 0.02f;
        // The anchor's horizontal center decides the side. For example, on a 1000-wide screen an
        // anchor at x=100 with width 80 has center 140, which is less than 500, so the title
        // starts at 180 plus the offset, to the anchor's right.
        if (viewPosition.x + viewPosition.width / 2 < GraphicsYio.width / 2) { // on left side
            title.position.x = viewPosition.x + viewPosition.width + verOffset;
        } else { // on right side
            // On the right half the title's right edge sits the offset's distance left of the
            // anchor.
            title.position.x = viewPosition.x - verOffset - title.width;
        }
        // Centers the text on the anchor's vertical middle, treating position.y as the text's top.
        // An anchor at y=100 with height 40 and a 10-high title gives y=125.
        title.position.y = viewPosition.y + viewPosition.height / 2 + title.height / 2;
        title.updateBounds();
    }


    @Override
    public void onAppear() {
        updateConsumed();
    }


    private void updateConsumed() {
        if (consumed) return;
        // Keys other than "economics" and "build" only print a message and leave consumed false,
        // so the hint keeps showing.
        switch (anchor.getKey()) {
            default:
                System.out.println("SteamHotkeyViewElement.updateConsumed: not specified");
                break;
            case "economics":
                consumed = OneTimeInfo.getInstance().economicsHotkeyHint;
                break;
            case "build":
                consumed = OneTimeInfo.getInstance().buildHotkeyHint;
                break;
        }
        // Destroys itself as soon as the matching one-time flag is found set.
        if (consumed) destroy();
    }


    /**
     * Builds the label from the anchor's key: a localized hint string and the upper-cased hotkey
     * in brackets. "build" gives "[B] " followed by the text for build_hotkey_hint.
     */
    public SteamHotkeyViewElement setAnchor(InterfaceElement anchor) {
        this.anchor = anchor;
        String stringKey = getHintKey();
        String hint = LanguagesManager.getInstance().getString(stringKey);
        String hotkey = "[" + getHotkey().toUpperCase() + "]";
        title.setString(hotkey + " " + hint);
        title.updateMetrics();
        return this;
    }


    @Override
    public float getAlpha() {
        // Stays invisible without an anchor, or when the anchor has moved below y=0, and otherwise
        // fades along with the anchor.
        if (anchor == null) return 0;
        if (anchor.getViewPosition().y < 0) return 0;
        return super.getAlpha() * anchor.getAlpha();
    }


    private String getHotkey() {
        switch (anchor.getKey()) {
            default:
                System.out.println("SteamHotkeyViewElement.getHotkey: not specified");
                return "-";
            case "economics":
                return "q";
            case "build":
                return "b";
        }
    }


    private String getHintKey() {
        switch (anchor.getKey()) {
            default:
                System.out.println("SteamHotkeyViewElement.getStringKey: not specified");
                return "-";
            case "economics":
                return "economics_hotkey_hint";
            case "build":
                return "build_hotkey_hint";
        }
    }


    @Override
    public RenderInterfaceElement getRenderSystem() {
        return MenuRenders.renderSteamHotkeyViewElement;
    }


    @Override
    public void onDestroy() {

    }


    @Override
    public boolean isCaptureTouch() {
        return false;
    }


    @Override
    public boolean touchDown() {
        return false;
    }


    @Override
    public boolean touchDrag() {
        return false;
    }


    @Override
    public boolean touchUp() {
        return false;
    }

    @Override
    public boolean checkToPerformAction() {
        return false;
    }


    @Override
    public boolean isTouchable() {
        return false;
    }
}
