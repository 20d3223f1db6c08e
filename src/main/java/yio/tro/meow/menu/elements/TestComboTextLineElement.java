/*
 * Shows one ComboTextLineYio, built once in the constructor from the game font, the text
 * "left#right" and an icon path. It is recentered inside viewPosition on every move, ignores
 * touches and never performs an action.
 */
package yio.tro.meow.menu.elements;

import yio.tro.meow.Fonts;
import yio.tro.meow.menu.MenuControllerYio;
import yio.tro.meow.menu.menu_renders.MenuRenders;
import yio.tro.meow.menu.menu_renders.RenderInterfaceElement;
import yio.tro.meow.stuff.combo_text.ComboTextLineYio;

public class TestComboTextLineElement extends InterfaceElement<TestComboTextLineElement> {

    public ComboTextLineYio comboTextLineYio;

    public TestComboTextLineElement(MenuControllerYio menuControllerYio) {
        super(menuControllerYio);

        comboTextLineYio = new ComboTextLineYio();
        comboTextLineYio.apply(Fonts.gameFont, "left#right", "menu/icons/space_ship.png");
    }


    @Override
    public void onMove() {
        // Centering on both axes before updateBounds keeps the line's bounds in step with
        // viewPosition on each move.
        comboTextLineYio.centerHorizontal(viewPosition);
        comboTextLineYio.centerVertical(viewPosition);
        comboTextLineYio.updateBounds();
    }


    @Override
    public RenderInterfaceElement getRenderSystem() {
        return MenuRenders.renderTestComboTextLineElement;
    }


    @Override
    public boolean checkToPerformAction() {
        return false;
    }


    @Override
    protected TestComboTextLineElement getThis() {
        return this;
    }


    @Override
    public void onAppear() {

    }


    @Override
    public void onDestroy() {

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
}
