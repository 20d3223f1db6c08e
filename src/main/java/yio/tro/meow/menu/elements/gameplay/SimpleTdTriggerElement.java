/*
 * Runs a Reaction once after a touch down. touchDown only arms the ready flag when a reaction has
 * been set. The next checkToPerformAction performs the reaction and disarms the flag, so each
 * touch fires at most once. onAppear disarms any leftover state.
 */
package yio.tro.meow.menu.elements.gameplay;

import yio.tro.meow.menu.MenuControllerYio;
import yio.tro.meow.menu.elements.InterfaceElement;
import yio.tro.meow.menu.menu_renders.MenuRenders;
import yio.tro.meow.menu.menu_renders.RenderInterfaceElement;
import yio.tro.meow.menu.reactions.Reaction;

public class SimpleTdTriggerElement extends InterfaceElement <SimpleTdTriggerElement> {

    boolean ready;
    Reaction reaction = null;


    public SimpleTdTriggerElement(MenuControllerYio menuControllerYio) {
        super(menuControllerYio);
    }


    @Override
    protected SimpleTdTriggerElement getThis() {
        return this;
    }


    @Override
    public void onAppear() {
        ready = false;
    }


    @Override
    public void onDestroy() {

    }


    @Override
    public void onMove() {

    }


    @Override
    public boolean checkToPerformAction() {
        // Clearing the flag before performing means a reaction that re-enters this element will
        // not fire twice.
        if (ready) {
            ready = false;
            reaction.perform(menuControllerYio);
            return true;
        }
        return false;
    }


    public SimpleTdTriggerElement setReaction(Reaction reaction) {
        this.reaction = reaction;
        return this;
    }


    @Override
    public boolean touchDown() {
        if (reaction != null) {
            ready = true;
        }
        // Returning false leaves the touch unconsumed, so other elements still receive it.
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
    public RenderInterfaceElement getRenderSystem() {
        return MenuRenders.renderSimpleTdTriggerElement;
    }
}
