/*
 * Shows a small countdown caption under the money display while the human player's city is in
 * debt. repeatUpdate periodically calls updateString, and onAppear calls it once; it reads the
 * city's timeInDebt and either hides the caption by clearing active or fills the localized
 * template with the time left. Each move then places the text a fixed gap below the money
 * element's title and pads a background rectangle around it. Both of those steps are skipped while
 * the caption is inactive.
 */
package yio.tro.meow.menu.elements.gameplay;

import yio.tro.meow.Fonts;
import yio.tro.meow.Yio;
import yio.tro.meow.menu.LanguagesManager;
import yio.tro.meow.menu.MenuControllerYio;
import yio.tro.meow.menu.elements.InterfaceElement;
import yio.tro.meow.menu.menu_renders.MenuRenders;
import yio.tro.meow.menu.menu_renders.RenderInterfaceElement;
import yio.tro.meow.menu.scenes.Scenes;
import yio.tro.meow.stuff.RectangleYio;
import yio.tro.meow.stuff.RenderableTextYio;
import yio.tro.meow.stuff.RepeatYio;

public class BankruptcyViewElement extends InterfaceElement<BankruptcyViewElement>{

    public RenderableTextYio title;
    MoneyViewElement moneyViewElement;
    RepeatYio<BankruptcyViewElement> repeatUpdate;
    public RectangleYio incBounds;
    public boolean active;


    public BankruptcyViewElement(MenuControllerYio menuControllerYio) {
        super(menuControllerYio);

        title = new RenderableTextYio();
        title.setFont(Fonts.microFont);
        incBounds = new RectangleYio();
        // Starting inactive keeps onMove from reading moneyViewElement before onAppear assigns it.
        active = false;

        initRepeats();
    }


    private void initRepeats() {
        // The anonymous RepeatYio calls back into updateString through parent; the 30 sets how
        // often that happens as repeatUpdate.move is called each frame.
        repeatUpdate = new RepeatYio<BankruptcyViewElement>(this, 30) {
            @Override
            public void performAction() {
                parent.updateString();
            }
        };
    }


    @Override
    public void onMove() {
        // The text is refreshed first, so the placement and padding below use this frame's string
        // and active flag.
        repeatUpdate.move();
        updateTitlePosition();
        updateIncBounds();
    }


    private void updateIncBounds() {
        if (!active) return;

        incBounds.setBy(title.bounds);
        // Pads the background by 1.5% of the UI width around the text bounds.
        incBounds.increase(Yio.uiFrame.width * 0.015f);
    }


    private void updateTitlePosition() {
        if (!active) return;

        title.position.x = moneyViewElement.title.position.x;
        // The gap of 3% of UI width is taken from the width, so the spacing scales with screen
        // width rather than height.
        title.position.y = moneyViewElement.title.position.y - moneyViewElement.title.height - Yio.uiFrame.width * 0.03f;
        title.updateBounds();
    }


    @Override
    public void onAppear() {
        moneyViewElement = Scenes.mechanicsOverlay.moneyViewElement;
        updateString();
    }


    private void updateString() {
        // active is set first and cleared by either early exit, so the caption hides both when
        // there is no debt and when the countdown has run out.
        active = true;
        int timeInDebt = getObjectsLayer().factionsManager.getHumanCityData().timeInDebt;
        if (timeInDebt == 0) {
            active = false;
            return;
        }

        // Limit in the same units as timeInDebt: a timeInDebt of 40 gives timeLeft 5, while 45 or
        // more clamps to 0 and hides the caption.
        int maxTimeInDebt = 45;
        int timeLeft = Math.max(0, maxTimeInDebt - timeInDebt);

        if (timeLeft == 0) {
            active = false;
            return;
        }

        String templateString = LanguagesManager.getInstance().getString("bankruptcy_in");
        String realString = templateString.replace("[time]", "" + timeLeft);

        title.setString(realString);
        // Metrics are recomputed after every new string so the width and height used by
        // updateBounds match the new text.
        title.updateMetrics();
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
    public void onDestroy() {

    }


    @Override
    public boolean checkToPerformAction() {
        return false;
    }


    @Override
    public RenderInterfaceElement getRenderSystem() {
        return MenuRenders.renderBankruptcyViewElement;
    }


    @Override
    protected BankruptcyViewElement getThis() {
        return this;
    }


    @Override
    public boolean isHoverIgnored() {
        // The caption is display-only: hover is ignored and every touch handler returns false.
        return true;
    }
}
