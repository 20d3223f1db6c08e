/*
 * Shows the name of the active touch mode as a centered title. onTouchModeSet is the entry point:
 * it looks up the mode's name key, sets the title and makes textFactor appear. When the mode has
 * no key it makes textFactor go away instead and leaves the old text in place. onMove advances
 * textFactor and recenters the title on every move. The element refuses all touches and ignores
 * hover.
 */
package yio.tro.meow.menu.elements.gameplay;

import yio.tro.meow.Fonts;
import yio.tro.meow.game.touch_modes.TouchMode;
import yio.tro.meow.menu.LanguagesManager;
import yio.tro.meow.menu.MenuControllerYio;
import yio.tro.meow.menu.elements.InterfaceElement;
import yio.tro.meow.menu.menu_renders.MenuRenders;
import yio.tro.meow.menu.menu_renders.RenderInterfaceElement;
import yio.tro.meow.stuff.RenderableTextYio;
import yio.tro.meow.stuff.factor_yio.FactorYio;
import yio.tro.meow.stuff.factor_yio.MovementType;

/**
 * Names the current touch mode at the top of the screen. Modes without a name key show nothing.
 */
public class ViewTouchModeElement extends InterfaceElement<ViewTouchModeElement> {

    public RenderableTextYio title;
    /**
     * Advanced by onMove. onTouchModeSet decides, through appear or destroy, where this factor
     * heads.
     */
    public FactorYio textFactor;


    public ViewTouchModeElement(MenuControllerYio menuControllerYio) {
        super(menuControllerYio);
        title = new RenderableTextYio();
        title.setFont(Fonts.gameFont);
        title.setString("");
        title.updateMetrics();
        textFactor = new FactorYio();
    }


    public void onTouchModeSet(TouchMode touchMode) {
        String nameKey = touchMode.getNameKey();
        if (nameKey == null) {
            // The title keeps its old string here and only the factor changes, so the previous
            // name stays set while the factor moves away.
            textFactor.destroy(MovementType.lighty, 3);
            return;
        }
        title.setString(LanguagesManager.getInstance().getString(nameKey));
        // Metrics must be updated before onMove centers the title; otherwise it would be placed by
        // the old text width.
        title.updateMetrics();
        textFactor.appear(MovementType.approach, 2);
    }


    @Override
    public void onMove() {
        textFactor.move();
        title.centerHorizontal(viewPosition);
        title.centerVertical(viewPosition);
        title.updateBounds();
    }


    @Override
    public void onAppear() {

    }


    @Override
    public void onDestroy() {

    }


    @Override
    public boolean checkToPerformAction() {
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
    public boolean isHoverIgnored() {
        return true;
    }


    @Override
    public RenderInterfaceElement getRenderSystem() {
        return MenuRenders.renderViewTouchModeElement;
    }


    @Override
    protected ViewTouchModeElement getThis() {
        return this;
    }
}
