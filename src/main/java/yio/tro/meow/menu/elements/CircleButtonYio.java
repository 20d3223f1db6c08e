/*
 * A round tap button. touchDown claims touches tested against viewPosition together with the
 * touchOffset margin. touchUp turns a short tap into a sound and a pending action, and
 * checkToPerformAction runs the reaction once and clears the flag. Each frame, onMove works out
 * the drawn circle from viewPosition. It also widens the selection circle by the selection
 * engine's value, which is held while the finger is down.
 */
package yio.tro.meow.menu.elements;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

import yio.tro.meow.SoundManager;
import yio.tro.meow.SoundType;
import yio.tro.meow.Yio;
import yio.tro.meow.menu.MenuControllerYio;
import yio.tro.meow.menu.menu_renders.MenuRenders;
import yio.tro.meow.menu.menu_renders.RenderInterfaceElement;
import yio.tro.meow.menu.reactions.Reaction;
import yio.tro.meow.stuff.CircleYio;
import yio.tro.meow.stuff.GraphicsYio;
import yio.tro.meow.stuff.PointYio;
import yio.tro.meow.stuff.SelectionEngineYio;

/**
 * Round icon button. The icon fills the circle inscribed in the element's rectangle.
 */
public class CircleButtonYio extends InterfaceElement<CircleButtonYio> {

    public CircleYio renderPosition;
    public TextureRegion texture;
    public boolean convexEnabled;
    public SelectionEngineYio selectionEngineYio;
    public CircleYio selectionPosition;
    /**
     * Extra touch margin in pixels, set from a fraction of the ui frame width.
     */
    float touchOffset;
    Reaction reaction;
    boolean touchedCurrently;
    /**
     * Pending click; onClick sets it and checkToPerformAction takes it.
     */
    boolean ready;


    public CircleButtonYio(MenuControllerYio menuControllerYio) {
        super(menuControllerYio);
        renderPosition = new CircleYio();
        texture = null;
        convexEnabled = false;
        selectionEngineYio = new SelectionEngineYio();
        selectionPosition = new CircleYio();
        touchOffset = 0;
        reaction = null;
    }


    @Override
    protected CircleButtonYio getThis() {
        return this;
    }


    @Override
    public CircleButtonYio clone(InterfaceElement srcElement) {
        super.clone(srcElement);
        if (!(srcElement instanceof CircleButtonYio)) return this;
        // Only the touch margin is copied from another circle button; texture, convex flag and
        // reaction stay as they are.
        touchOffset = ((CircleButtonYio) srcElement).touchOffset;
        return this;
    }


    @Override
    public void onMove() {
        updateRenderPosition();
        updateSelectionPosition();
        if (!touchedCurrently) {
            selectionEngineYio.move();
        }
    }


    private void updateRenderPosition() {
        renderPosition.center.x = viewPosition.x + viewPosition.width / 2;
        renderPosition.center.y = viewPosition.y + viewPosition.height / 2;
        // The radius uses the shorter side, so a 200 by 150 view gives a circle of radius 75
        // centred in it.
        renderPosition.radius = Math.min(viewPosition.width, viewPosition.height) / 2;
    }


    private void updateSelectionPosition() {
        selectionPosition.setBy(renderPosition);
        // The selection circle grows by the engine's value times the radius; a value of 0.2 on a
        // 75 px circle adds 15 px.
        selectionPosition.radius += selectionEngineYio.getIncreaseValue() * renderPosition.radius;
    }


    @Override
    public void onAppear() {
        touchedCurrently = false;
        // Clears a click left pending from an earlier showing, so the reaction does not run when
        // the button appears again.
        ready = false;
        selectionEngineYio.reset();
    }


    @Override
    public void onDestroy() {
        touchedCurrently = false;
    }


    @Override
    public boolean isTouchedBy(PointYio point) {
        // Unlike the base class, the rectangle test also receives touchOffset.
        return viewPosition.isPointInside(point, touchOffset);
    }


    @Override
    public boolean touchDown() {
        touchedCurrently = isTouchedBy(currentTouch);
        if (!touchedCurrently) return false;
        selectionEngineYio.applySelection();
        return true;
    }


    @Override
    public boolean touchDrag() {
        return touchedCurrently;
    }


    @Override
    public boolean touchUp() {
        if (!touchedCurrently) return false;
        touchedCurrently = false;
        if (isClicked()) {
            onClick();
        }
        return true;
    }


    private void onClick() {
        SoundManager.playSound(SoundType.button);
        ready = true;
    }


    @Override
    public boolean checkToPerformAction() {
        if (!ready) return false;
        ready = false;
        if (reaction != null) {
            reaction.perform(menuControllerYio);
        }
        return true;
    }


    public CircleButtonYio loadTexture(String path) {
        texture = GraphicsYio.loadTextureRegion(path, true);
        return this;
    }


    public CircleButtonYio addConvexTexture() {
        convexEnabled = true;
        return this;
    }


    public CircleButtonYio setTouchOffset(double touchOffset) {
        // A value of 0.02 on a ui frame 1080 px wide gives a margin of 21.6 px.
        this.touchOffset = (float) (touchOffset * Yio.uiFrame.width);
        return this;
    }


    public CircleButtonYio setReaction(Reaction reaction) {
        this.reaction = reaction;
        return this;
    }


    @Override
    public RenderInterfaceElement getRenderSystem() {
        return MenuRenders.renderCircleButton;
    }

}
