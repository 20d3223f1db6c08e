/*
 * A tappable button with a round icon that runs a Reaction after a click. touchDown claims the
 * touch if it lands inside viewPosition widened by 5% of the frame width, and lights the
 * selection. touchUp turns a click into a sound and sets a ready flag. checkToPerformAction then
 * performs the reaction once and clears the flag.
 */
package yio.tro.meow.menu.elements;

import yio.tro.meow.SoundManager;
import yio.tro.meow.SoundType;
import yio.tro.meow.Yio;
import yio.tro.meow.menu.MenuControllerYio;
import yio.tro.meow.menu.menu_renders.MenuRenders;
import yio.tro.meow.menu.menu_renders.RenderInterfaceElement;
import yio.tro.meow.menu.reactions.Reaction;
import yio.tro.meow.stuff.CircleYio;
import yio.tro.meow.stuff.GraphicsYio;
import yio.tro.meow.stuff.SelectionEngineYio;

public class StatisticsButtonElement extends InterfaceElement<StatisticsButtonElement> {

    public CircleYio iconPosition;
    public float cornerRadius;
    public SelectionEngineYio selectionEngineYio;
    /**
     * The constructor leaves this null, so setReaction must be called before any click is acted
     * on.
     */
    Reaction reaction;
    boolean ready;
    boolean touchedCurrently;


    public StatisticsButtonElement(MenuControllerYio menuControllerYio) {
        super(menuControllerYio);

        iconPosition = new CircleYio();
        cornerRadius = GraphicsYio.defCornerRadius;
        selectionEngineYio = new SelectionEngineYio();
        reaction = null;
    }


    @Override
    public void onMove() {
        updateIconPosition();
        moveSelection();
    }


    /**
     * The selection stays frozen while a finger is down and only advances once the touch is
     * released.
     */
    private void moveSelection() {
        if (touchedCurrently) return;
        selectionEngineYio.move();
    }


    private void updateIconPosition() {
        iconPosition.center.x = viewPosition.x + viewPosition.width / 2;
        iconPosition.center.y = viewPosition.y + viewPosition.height / 2;
        // The icon is centered in viewPosition with a radius of 35% of its width; for example, a
        // width of 100 gives 35.
        iconPosition.radius = viewPosition.width * 0.35f;
    }


    @Override
    public void onAppear() {
        touchedCurrently = false;
        ready = false;
    }


    @Override
    public void onDestroy() {

    }


    @Override
    public boolean touchDown() {
        // Touches up to 5% of the frame width outside the button still count as hits.
        touchedCurrently = viewPosition.isPointInside(currentTouch, Yio.uiFrame.width * 0.05f);
        if (!touchedCurrently) return false;

        selectionEngineYio.applySelection();

        return true;
    }


    @Override
    public boolean checkToPerformAction() {
        if (ready) {
            ready = false;
            reaction.perform(menuControllerYio);
            return true;
        }
        return false;
    }


    @Override
    public boolean touchDrag() {
        if (!touchedCurrently) return false;

        return true;
    }


    @Override
    public boolean touchUp() {
        if (!touchedCurrently) return false;

        touchedCurrently = false;

        // isClicked decides whether the release counts as a click. Either way, the touch is
        // consumed because it began on this button.
        if (isClicked()) {
            onClick();
        }

        return true;
    }


    private void onClick() {
        SoundManager.playSound(SoundType.button);
        ready = true;
    }


    public StatisticsButtonElement setReaction(Reaction reaction) {
        this.reaction = reaction;
        return this;
    }


    public StatisticsButtonElement setCornerRadius(float cornerRadius) {
        this.cornerRadius = cornerRadius;
        return this;
    }


    @Override
    public RenderInterfaceElement getRenderSystem() {
        return MenuRenders.renderStatisticsButtonElement;
    }


    @Override
    protected StatisticsButtonElement getThis() {
        return this;
    }
}
