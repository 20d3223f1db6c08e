/*
 * Shows a list of value labels as a slider, with an index into that list. knobX gives the knob's
 * place as a share of the track from 0 to 1. Each onMove rebuilds the track, knob, fill and texts
 * from the view rectangle, so the layout follows animations. A touch that starts inside the
 * element captures the drag. Dragging moves the knob freely and picks the nearest index, running
 * the reaction on each change. Release snaps the knob to that index.
 */
package yio.tro.meow.menu.elements;

import yio.tro.meow.Fonts;
import yio.tro.meow.SoundManager;
import yio.tro.meow.SoundType;
import yio.tro.meow.Yio;
import yio.tro.meow.menu.LanguagesManager;
import yio.tro.meow.menu.MenuControllerYio;
import yio.tro.meow.menu.menu_renders.MenuRenders;
import yio.tro.meow.menu.menu_renders.RenderInterfaceElement;
import yio.tro.meow.menu.reactions.Reaction;
import yio.tro.meow.stuff.CircleYio;
import yio.tro.meow.stuff.ColorYio;
import yio.tro.meow.stuff.RectangleYio;
import yio.tro.meow.stuff.RenderableTextYio;
import yio.tro.meow.stuff.factor_yio.FactorYio;
import yio.tro.meow.stuff.factor_yio.MovementType;

/**
 * A title and the current value above a track with a knob. The knob snaps to one of the possible
 * values; each change of the value runs the value change reaction.
 */
public class SliderElement extends InterfaceElement<SliderElement> {

    public RenderableTextYio title;
    public RenderableTextYio valueText;
    public RectangleYio trackPosition;
    /**
     * The part of the track from its left end to the knob's centre, drawn in the accent colour.
     */
    public RectangleYio filledPosition;
    public CircleYio knobPosition;
    public FactorYio touchFactor;
    public ColorYio accentColor;
    /**
     * Must not be empty, because setValueIndex(0) reads element 0; the default "-" lets the value
     * text show before any setup.
     */
    String[] possibleValues;
    int valueIndex;
    /**
     * Follows the finger continuously during a drag; at other times it equals the chosen index's
     * place.
     */
    float knobX;
    Reaction valueChangeReaction;
    boolean touchedCurrently;


    public SliderElement(MenuControllerYio menuControllerYio) {
        super(menuControllerYio);
        title = new RenderableTextYio();
        title.setFont(Fonts.miniFont);
        valueText = new RenderableTextYio();
        valueText.setFont(Fonts.miniFont);
        trackPosition = new RectangleYio();
        filledPosition = new RectangleYio();
        knobPosition = new CircleYio();
        touchFactor = new FactorYio();
        accentColor = null;
        possibleValues = new String[]{"-"};
        valueIndex = 0;
        valueChangeReaction = null;
    }


    @Override
    protected SliderElement getThis() {
        return this;
    }


    @Override
    public SliderElement setParent(InterfaceElement parent) {
        super.setParent(parent);
        // A slider spans the whole width of its parent.
        setSize(parent.getPosition().width / Yio.uiFrame.width, 0.1);
        centerHorizontal();
        return this;
    }


    public SliderElement setTitle(String key) {
        title.setString(LanguagesManager.getInstance().getString(key));
        title.updateMetrics();
        return this;
    }


    public SliderElement setAccentColor(ColorYio accentColor) {
        this.accentColor = accentColor;
        return this;
    }


    public SliderElement setPossibleValues(String[] values) {
        possibleValues = values;
        // Replacing the list always returns to the first value with the knob at 0, and the
        // reaction is not run.
        setValueIndex(0);
        return this;
    }


    public SliderElement setPossibleValues(double[] values) {
        String[] strings = new String[values.length];
        for (int i = 0; i < values.length; i++) {
            // Uses Java's default double text, for example 0.5 gives "0.5" and 2 gives "2.0".
            strings[i] = "" + values[i];
        }
        return setPossibleValues(strings);
    }


    /**
     * Each constant of the enum is shown by the language string of its name.
     */
    public SliderElement setPossibleValues(Class<? extends Enum> enumClass) {
        Enum[] constants = enumClass.getEnumConstants();
        String[] strings = new String[constants.length];
        for (int i = 0; i < constants.length; i++) {
            // Each constant's name is used as a language key, so the label shown is its
            // translation.
            strings[i] = LanguagesManager.getInstance().getString(constants[i].name());
        }
        return setPossibleValues(strings);
    }


    public SliderElement setValueChangeReaction(Reaction valueChangeReaction) {
        this.valueChangeReaction = valueChangeReaction;
        return this;
    }


    public int getValueIndex() {
        return valueIndex;
    }


    public void setValueIndex(int valueIndex) {
        // The index is not range-checked and no reaction runs; the caller must pass a valid index.
        this.valueIndex = valueIndex;
        updateValueText();
        knobX = getKnobXByIndex(valueIndex);
    }


    private void updateValueText() {
        valueText.setString(possibleValues[valueIndex]);
        valueText.updateMetrics();
    }


    /**
     * Returns the knob's place as a share of the track length, 0 for the first value.
     */
    private float getKnobXByIndex(int index) {
        if (possibleValues.length < 2) return 0;
        // For example, with 5 values index 3 gives 0.75. With fewer than 2 values the result is 0,
        // which also avoids dividing by zero.
        return (float) index / (possibleValues.length - 1);
    }


    @Override
    public void onMove() {
        touchFactor.move();
        updateTrackPosition();
        updateKnobPosition();
        updateTexts();
    }


    private void updateTrackPosition() {
        float offset = getHorizontalOffset();
        // The track is inset 6% of the width on each side, is 4% of the height thick and is
        // centred 30% up from the bottom.
        trackPosition.x = viewPosition.x + offset;
        trackPosition.width = viewPosition.width - 2 * offset;
        trackPosition.height = 0.04f * viewPosition.height;
        trackPosition.y = viewPosition.y + 0.3f * viewPosition.height - trackPosition.height / 2;
    }


    private void updateKnobPosition() {
        knobPosition.center.x = trackPosition.x + knobX * trackPosition.width;
        knobPosition.center.y = trackPosition.y + trackPosition.height / 2;
        // The radius is 12% of the height at rest and grows to 17% when touchFactor is full.
        knobPosition.radius = (0.12f + 0.05f * touchFactor.getValue()) * viewPosition.height;
        filledPosition.setBy(trackPosition);
        // The fill keeps the track's rectangle but ends at the knob's centre.
        filledPosition.width = knobPosition.center.x - trackPosition.x;
    }


    private void updateTexts() {
        title.position.x = trackPosition.x;
        title.position.y = viewPosition.y + 0.85f * viewPosition.height;
        title.updateBounds();
        // The value text is right-aligned to the track's end, on the same line as the title at 85%
        // of the height.
        valueText.position.x = trackPosition.x + trackPosition.width - valueText.width;
        valueText.position.y = title.position.y;
        valueText.updateBounds();
    }


    private float getHorizontalOffset() {
        return 0.06f * viewPosition.width;
    }


    @Override
    public void onAppear() {
        touchedCurrently = false;
        touchFactor.reset();
    }


    @Override
    public void onDestroy() {
        touchedCurrently = false;
    }


    @Override
    public boolean touchDown() {
        // Only a touch that starts inside the element is claimed; drag and release are ignored
        // otherwise.
        touchedCurrently = viewPosition.isPointInside(currentTouch);
        if (!touchedCurrently) return false;
        touchFactor.appear(MovementType.approach, 3);
        SoundManager.playSound(SoundType.slider_touch);
        applyTouch();
        return true;
    }


    @Override
    public boolean touchDrag() {
        if (!touchedCurrently) return false;
        applyTouch();
        return true;
    }


    @Override
    public boolean touchUp() {
        if (!touchedCurrently) return false;
        touchedCurrently = false;
        touchFactor.destroy(MovementType.approach, 3);
        // On release the knob snaps to the chosen value.
        knobX = getKnobXByIndex(valueIndex);
        return true;
    }


    private void applyTouch() {
        // For example, with a track at x 100 and width 400, a touch at 300 gives 0.5; clamping
        // keeps touches past either end on the track.
        float share = (currentTouch.x - trackPosition.x) / trackPosition.width;
        share = Math.max(0, Math.min(1, share));
        knobX = share;
        // Rounds to the nearest value. For example, with 5 values a share of 0.6 gives round(2.4)
        // = 2.
        int index = Math.round(share * (possibleValues.length - 1));
        // While the index stays the same, the knob still moves but no sound or reaction fires.
        if (index == valueIndex) return;
        valueIndex = index;
        updateValueText();
        SoundManager.playSound(SoundType.slider_change);
        if (valueChangeReaction != null) {
            valueChangeReaction.perform(menuControllerYio);
        }
    }


    @Override
    public boolean checkToPerformAction() {
        return false;
    }


    @Override
    public RenderInterfaceElement getRenderSystem() {
        return MenuRenders.renderSliderElement;
    }

}
