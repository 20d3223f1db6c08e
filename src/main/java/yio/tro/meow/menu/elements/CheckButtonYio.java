/*
 * A toggle row. touchDown claims a touch that lands inside viewPosition, and touchUp turns a short
 * tap into onClick. checkToPerformAction later runs the reaction once per click through the ready
 * flag. checkFactor animates the fill inside the box between empty and full. onMove works out box,
 * fill and title from viewPosition every frame, so they follow the appear animation. setChecked
 * changes the state without sound, animation or reaction.
 */
package yio.tro.meow.menu.elements;

import com.badlogic.gdx.graphics.g2d.BitmapFont;

import yio.tro.meow.Fonts;
import yio.tro.meow.SoundManager;
import yio.tro.meow.SoundType;
import yio.tro.meow.Yio;
import yio.tro.meow.menu.LanguagesManager;
import yio.tro.meow.menu.MenuControllerYio;
import yio.tro.meow.menu.menu_renders.MenuRenders;
import yio.tro.meow.menu.menu_renders.RenderInterfaceElement;
import yio.tro.meow.menu.reactions.Reaction;
import yio.tro.meow.stuff.RectangleYio;
import yio.tro.meow.stuff.RenderableTextYio;
import yio.tro.meow.stuff.SelectionEngineYio;
import yio.tro.meow.stuff.factor_yio.FactorYio;
import yio.tro.meow.stuff.factor_yio.MovementType;

/**
 * A row with a title on the left and a check box on the right. A click toggles the box and then
 * runs the reaction, so the reaction already sees the new state.
 */
public class CheckButtonYio extends InterfaceElement<CheckButtonYio> {

    public RenderableTextYio title;
    public RectangleYio boxPosition;
    public RectangleYio fillPosition;
    public FactorYio checkFactor;
    public SelectionEngineYio selectionEngineYio;
    boolean checked;
    Reaction reaction;
    /**
     * True between a touchDown inside the element and the next touchUp, appear or destroy; drags
     * are claimed only while it is set.
     */
    boolean touchedCurrently;
    /**
     * Set by a click and cleared when checkToPerformAction takes it, so one click runs the
     * reaction once.
     */
    boolean ready;


    public CheckButtonYio(MenuControllerYio menuControllerYio) {
        super(menuControllerYio);
        title = new RenderableTextYio();
        title.setFont(Fonts.buttonFont);
        boxPosition = new RectangleYio();
        fillPosition = new RectangleYio();
        checkFactor = new FactorYio();
        selectionEngineYio = new SelectionEngineYio();
        checked = false;
        reaction = null;
    }


    @Override
    protected CheckButtonYio getThis() {
        return this;
    }


    @Override
    public CheckButtonYio setParent(InterfaceElement parent) {
        super.setParent(parent);
        // A check button spans the whole width of its parent.
        setSize(parent.getPosition().width / Yio.uiFrame.width, 0.06);
        centerHorizontal();
        return this;
    }


    @Override
    public CheckButtonYio clone(InterfaceElement srcElement) {
        super.clone(srcElement);
        if (!(srcElement instanceof CheckButtonYio)) return this;
        setFont(((CheckButtonYio) srcElement).title.font);
        return this;
    }


    public CheckButtonYio setHeight(double height) {
        // Keeps the current pixel width by converting it back to a fraction, so setParent or
        // setSize must come first.
        setSize(position.width / Yio.uiFrame.width, height);
        return this;
    }


    public CheckButtonYio setFont(BitmapFont font) {
        title.setFont(font);
        title.updateMetrics();
        return this;
    }


    public CheckButtonYio setName(String key) {
        title.setString(LanguagesManager.getInstance().getString(key));
        title.updateMetrics();
        return this;
    }


    public CheckButtonYio setReaction(Reaction reaction) {
        this.reaction = reaction;
        return this;
    }


    public boolean isChecked() {
        return checked;
    }


    public void setChecked(boolean checked) {
        this.checked = checked;
        checkFactor.setValue(checked ? 1 : 0);
        // The factor is set straight to 0 or 1 and stopped, unlike onClick, which animates it.
        checkFactor.stop();
    }


    @Override
    public void onMove() {
        checkFactor.move();
        if (!touchedCurrently) {
            // While the finger is down the selection engine is not advanced, so the highlight
            // applied in touchDown holds until release.
            selectionEngineYio.move();
        }
        updateBoxPosition();
        updateFillPosition();
        updateTitlePosition();
    }


    private void updateBoxPosition() {
        // The box is a square 40% of the row's height, centred vertically and 5% of the row's
        // width in from the right edge. A row 100 px high and 500 px wide gets a 40 px box whose
        // right side is 25 px from the row's right edge.
        float size = 0.4f * viewPosition.height;
        boxPosition.width = size;
        boxPosition.height = size;
        boxPosition.x = viewPosition.x + viewPosition.width - getHorizontalOffset() - size;
        boxPosition.y = viewPosition.y + viewPosition.height / 2 - size / 2;
    }


    private void updateFillPosition() {
        fillPosition.setBy(boxPosition);
        // The fill grows from the box's centre as the check factor rises.
        fillPosition.increase(-boxPosition.width * (0.5f - 0.3f * checkFactor.getValue()));
    }


    private void updateTitlePosition() {
        title.position.x = viewPosition.x + getHorizontalOffset();
        title.centerVertical(viewPosition);
        title.updateBounds();
    }


    private float getHorizontalOffset() {
        return 0.05f * viewPosition.width;
    }


    @Override
    public void onAppear() {
        touchedCurrently = false;
        // Clears a click left pending from before, so a button that appears again does not run its
        // reaction.
        ready = false;
        selectionEngineYio.reset();
    }


    @Override
    public void onDestroy() {
        touchedCurrently = false;
    }


    @Override
    public boolean touchDown() {
        touchedCurrently = viewPosition.isPointInside(currentTouch);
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
        // A drag longer than the click distance releases the touch without toggling.
        if (isClicked()) {
            onClick();
        }
        return true;
    }


    private void onClick() {
        SoundManager.playSound(SoundType.button);
        checked = !checked;
        if (checked) {
            checkFactor.appear(MovementType.approach, 3);
        } else {
            checkFactor.destroy(MovementType.approach, 3);
        }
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


    @Override
    public RenderInterfaceElement getRenderSystem() {
        return MenuRenders.renderCheckButton;
    }

}
