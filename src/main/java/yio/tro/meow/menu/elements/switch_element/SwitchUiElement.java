/*
 * Steps a selected index through a list of labels, with one SuItem and one SuLamp per label and
 * two SuArrow objects made once. A touch is taken in touchDown and confirmed as a click in
 * touchUp, which only raises readyToChange; the change itself runs later in checkToPerformAction.
 * onMove places the mask before the parts that read it. A tapped change restarts maskDeltaFactor
 * and records previousIndex and direction, while setValueIndex jumps without animation.
 */
package yio.tro.meow.menu.elements.switch_element;

import java.util.ArrayList;

import yio.tro.meow.Fonts;
import yio.tro.meow.SoundManager;
import yio.tro.meow.SoundType;
import yio.tro.meow.Yio;
import yio.tro.meow.menu.LanguagesManager;
import yio.tro.meow.menu.MenuControllerYio;
import yio.tro.meow.menu.elements.InterfaceElement;
import yio.tro.meow.menu.menu_renders.MenuRenders;
import yio.tro.meow.menu.menu_renders.RenderInterfaceElement;
import yio.tro.meow.stuff.ColorYio;
import yio.tro.meow.stuff.RectangleYio;
import yio.tro.meow.stuff.RenderableTextYio;
import yio.tro.meow.stuff.SelectionEngineYio;
import yio.tro.meow.stuff.factor_yio.FactorYio;
import yio.tro.meow.stuff.factor_yio.MovementType;

/**
 * A row with a title on the left and a value on the right that steps through a fixed list of
 * values. A tap left of the value's center goes back, any other tap goes forward; both wrap around.
 */
public class SwitchUiElement extends InterfaceElement<SwitchUiElement> {

    public RenderableTextYio title;
    public ArrayList<SuItem> items;
    public ArrayList<SuArrow> arrows;
    public ArrayList<SuLamp> lamps;
    public ColorYio accentColor;
    public FactorYio maskDeltaFactor;
    public RectangleYio maskPosition;
    public SelectionEngineYio selectionEngineYio;
    public RectangleYio selectionPosition;
    public boolean touchedCurrently;
    int valueIndex;
    /**
     * -1 means no transition; changeValue stores the old index here.
     */
    int previousIndex;
    /**
     * Sign of the last step: -1 for back, 1 for forward.
     */
    int direction;
    boolean active;
    /**
     * Raised by a confirmed click in touchUp and consumed by checkToPerformAction, so one click
     * changes the value once.
     */
    boolean readyToChange;


    public SwitchUiElement(MenuControllerYio menuControllerYio) {
        super(menuControllerYio);
        title = new RenderableTextYio();
        title.setFont(Fonts.miniFont);
        items = new ArrayList<>();
        arrows = new ArrayList<>();
        arrows.add(new SuArrow(this, -1));
        arrows.add(new SuArrow(this, 1));
        lamps = new ArrayList<>();
        accentColor = null;
        maskDeltaFactor = new FactorYio();
        maskDeltaFactor.setValue(1);
        maskPosition = new RectangleYio();
        selectionEngineYio = new SelectionEngineYio();
        selectionPosition = new RectangleYio();
        touchedCurrently = false;
        valueIndex = 0;
        previousIndex = -1;
        direction = 1;
        active = true;
        readyToChange = false;
    }


    @Override
    public SwitchUiElement setParent(InterfaceElement parent) {
        super.setParent(parent);
        // Any size set before setParent is replaced by this default of 0.8 by 0.07.
        setSize(0.8, 0.07);
        return this;
    }


    public SwitchUiElement setTitle(String key) {
        title.setString(LanguagesManager.getInstance().getString(key));
        title.updateMetrics();
        return this;
    }


    public SwitchUiElement setAccentColor(ColorYio accentColor) {
        this.accentColor = accentColor;
        return this;
    }


    public SwitchUiElement setPossibleValues(Class<? extends Enum> enumClass) {
        Enum[] constants = enumClass.getEnumConstants();
        String[] strings = new String[constants.length];
        for (int i = 0; i < constants.length; i++) {
            // Each constant's string form is the language key; constants come in declaration
            // order, so the value index equals the ordinal.
            strings[i] = LanguagesManager.getInstance().getString("" + constants[i]);
        }
        return setPossibleValues(strings);
    }


    public SwitchUiElement setPossibleValues(int[] values) {
        String[] strings = new String[values.length];
        for (int i = 0; i < values.length; i++) {
            // Numbers are shown as they are, without translation.
            strings[i] = "" + values[i];
        }
        return setPossibleValues(strings);
    }


    public SwitchUiElement setPossibleValues(String[] strings) {
        // Items and lamps are rebuilt together, so both lists keep the same length and indices,
        // and the value goes back to 0.
        items.clear();
        lamps.clear();
        for (int i = 0; i < strings.length; i++) {
            items.add(new SuItem(this, i, strings[i]));
            lamps.add(new SuLamp(this, i));
        }
        setValueIndex(0);
        return this;
    }


    /**
     * The index is not range-checked, so callers pass 0 to items.size() - 1. The mask factor is
     * pinned at 1 and the lamps snap, so no transition plays.
     */
    public void setValueIndex(int valueIndex) {
        this.valueIndex = valueIndex;
        previousIndex = -1;
        maskDeltaFactor.setValue(1);
        maskDeltaFactor.stop();
        updateLamps(true);
    }


    public int getValueIndex() {
        return valueIndex;
    }


    public void deactivate() {
        active = false;
    }


    @Override
    public boolean isActive() {
        return active;
    }


    private void changeValue(int delta) {
        previousIndex = valueIndex;
        direction = delta;
        // Wrapping handles steps of one, which is all checkToPerformAction passes: with 3 items, 0
        // - 1 becomes 2 and 2 + 1 becomes 0.
        valueIndex += delta;
        if (valueIndex < 0) valueIndex = items.size() - 1;
        if (valueIndex >= items.size()) valueIndex = 0;
        // Resetting before appear makes the factor run up to 1 again, even when the previous
        // change has not finished.
        maskDeltaFactor.reset();
        maskDeltaFactor.appear(MovementType.approach, 2.5);
        updateLamps(false);
    }


    private void updateLamps(boolean instantly) {
        for (SuLamp lamp : lamps) {
            lamp.update(lamp.index == valueIndex, instantly);
        }
    }


    @Override
    public void onMove() {
        // The mask must be placed before items, arrows and lamps move, since lamps read
        // maskPosition.
        maskDeltaFactor.move();
        updateMaskPosition();
        updateTitlePosition();
        for (SuItem item : items) {
            item.move();
        }
        for (SuArrow arrow : arrows) {
            arrow.move();
        }
        for (SuLamp lamp : lamps) {
            lamp.move();
        }
        selectionPosition.setBy(viewPosition);
        // While the finger is down, the selection highlight is held rather than advanced.
        if (!touchedCurrently) {
            selectionEngineYio.move();
        }
    }


    private void updateMaskPosition() {
        // The mask is a third of the row wide and right-aligned, with a gap of 0.6 row heights on
        // its right: a row at x 0, 100 wide and 10 high gives a mask from 61 to 94.
        float arrowSpace = viewPosition.height * 0.6f;
        maskPosition.width = viewPosition.width * 0.33f;
        maskPosition.height = viewPosition.height;
        maskPosition.x = viewPosition.x + viewPosition.width - arrowSpace - maskPosition.width;
        maskPosition.y = viewPosition.y;
    }


    private void updateTitlePosition() {
        title.centerVertical(viewPosition);
        title.position.x = viewPosition.x + Yio.uiFrame.width * 0.04f;
        title.updateBounds();
    }


    @Override
    public void onAppear() {
        // Clearing the touch and the pending change keeps a tap from an earlier showing from
        // firing.
        touchedCurrently = false;
        readyToChange = false;
        selectionEngineYio.reset();
    }


    @Override
    public void onDestroy() {
        touchedCurrently = false;
    }


    @Override
    public boolean touchDown() {
        if (!active) return false;
        if (!viewPosition.isPointInside(currentTouch)) return false;
        touchedCurrently = true;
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
        // The value does not change here but in checkToPerformAction; a release that isClicked
        // rejects still consumes the touch.
        if (isClicked()) {
            readyToChange = true;
        }
        return true;
    }


    @Override
    public boolean checkToPerformAction() {
        if (!readyToChange) return false;
        readyToChange = false;
        SoundManager.playSound(SoundType.button);
        // Back only when the tap lies between one row height left of the mask and the mask's
        // center. With the mask above (x 61, width 33, height 10), x in (51, 77.5) goes back, and
        // taps on the title or the right half go forward. currentTouch is read at action time.
        if (currentTouch.x < maskPosition.x + maskPosition.width / 2 && currentTouch.x > maskPosition.x - viewPosition.height) {
            changeValue(-1);
        } else {
            changeValue(1);
        }
        return true;
    }


    @Override
    public RenderInterfaceElement getRenderSystem() {
        return MenuRenders.renderSwitchUiElement;
    }


    @Override
    protected SwitchUiElement getThis() {
        return this;
    }
}
