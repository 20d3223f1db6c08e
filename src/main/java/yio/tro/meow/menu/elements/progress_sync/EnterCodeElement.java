/*
 * Lets the player enter a code of CODE_LENGTH symbols by picking them from a ring that holds one
 * icon per PceType value. touchDown highlights, touchDrag turns the dial through hook.angle, and
 * touchUp records the clicked button or free icon. checkToPerformAction then applies what touchUp
 * recorded. chosenIcons keeps the picks in order, maps each one to the display at the same index,
 * and getCode reads that list. updateMetrics, called from onMove, lays out the dial, icons and
 * displays from viewPosition.
 */
package yio.tro.meow.menu.elements.progress_sync;

import java.util.ArrayList;

import yio.tro.meow.SoundManager;
import yio.tro.meow.SoundType;
import yio.tro.meow.menu.LanguagesManager;
import yio.tro.meow.menu.MenuControllerYio;
import yio.tro.meow.menu.elements.InterfaceElement;
import yio.tro.meow.menu.menu_renders.MenuRenders;
import yio.tro.meow.menu.menu_renders.RenderInterfaceElement;
import yio.tro.meow.stuff.CircleYio;
import yio.tro.meow.stuff.PointYio;
import yio.tro.meow.stuff.SelectionEngineYio;

/**
 * Takes a progress code: every symbol sits on the rim of a dial that can be turned by dragging.
 * Tapped symbols fly to the displays above the dial, left to right, and getCode reads them. The
 * button in the middle of the dial sends the symbols back.
 */
public class EnterCodeElement extends InterfaceElement<EnterCodeElement> {

    /**
     * Number of displays, and so the most symbols a code can hold.
     */
    static final int CODE_LENGTH = 5;
    public ArrayList<EceDisplay> displays;
    public ArrayList<EceIcon> icons;
    public ArrayList<EceButton> buttons;
    /**
     * Dial rotation: dragging changes its angle and onAppear resets it to 0. Its center and radius
     * are copied from targetDial by updateMetrics.
     */
    public CircleYio hook;
    public CircleYio targetDial;
    public CircleYio selectionPosition;
    public CircleYio highlightPosition;
    public SelectionEngineYio selectionEngineYio;
    public boolean touchedCurrently;
    /**
     * Picked icons in pick order. An icon's index here is also the index of its display and of its
     * symbol in getCode.
     */
    ArrayList<EceIcon> chosenIcons;
    /**
     * Set on every touchDown. It decides whether the following drags turn the dial.
     */
    boolean dialTouched;
    EceIcon clickedIcon;
    EceButton clickedButton;


    public EnterCodeElement(MenuControllerYio menuControllerYio) {
        super(menuControllerYio);
        hook = new CircleYio();
        targetDial = new CircleYio();
        selectionPosition = new CircleYio();
        highlightPosition = new CircleYio();
        selectionEngineYio = new SelectionEngineYio();
        touchedCurrently = false;
        chosenIcons = new ArrayList<>();
        initDisplays();
        initIcons();
        initButtons();
    }


    private void initDisplays() {
        displays = new ArrayList<>();
        for (int i = 0; i < CODE_LENGTH; i++) {
            displays.add(new EceDisplay(this));
        }
    }


    private void initIcons() {
        icons = new ArrayList<>();
        PceType[] types = PceType.values();
        for (int i = 0; i < types.length; i++) {
            EceIcon icon = new EceIcon(this);
            icon.type = types[i];
            // Icons are spread evenly by angle; with the 23 types, each icon is 2π/23 radians from
            // the next.
            icon.angle = 2 * Math.PI * i / types.length;
            icons.add(icon);
        }
    }


    private void initButtons() {
        buttons = new ArrayList<>();
        EceButton resetButton = new EceButton(this);
        resetButton.setType(EcbType.reset);
        resetButton.setTitle(LanguagesManager.getInstance().getString("reset"));
        buttons.add(resetButton);
    }


    @Override
    public void onAppear() {
        touchedCurrently = false;
        clickedIcon = null;
        clickedButton = null;
        // Resetting the angle, the selection and the code makes the element start from the same
        // state each time it appears.
        hook.angle = 0;
        selectionEngineYio.reset();
        resetCode();
    }


    private void resetCode() {
        chosenIcons.clear();
        for (EceIcon icon : icons) {
            icon.goBack();
        }
    }


    @Override
    public void onMove() {
        updateMetrics();
        for (EceDisplay display : displays) {
            display.move();
        }
        for (EceIcon icon : icons) {
            icon.move();
        }
        for (EceButton button : buttons) {
            button.move();
        }
        if (!touchedCurrently) {
            selectionEngineYio.move();
        }
    }


    private void updateMetrics() {
        // The dial fits both the width and 75% of the height. For a view 600 by 1000, the radius
        // is 0.45 × min(600, 750) = 270, and the dial's lowest point is 5% of the height above the
        // bottom.
        targetDial.radius = 0.45f * Math.min(viewPosition.width, 0.75f * viewPosition.height);
        targetDial.center.set(
                viewPosition.x + viewPosition.width / 2,
                viewPosition.y + 0.05f * viewPosition.height + targetDial.radius
        );
        hook.center.setBy(targetDial.center);
        hook.radius = targetDial.radius;
        highlightPosition.setBy(targetDial);

        // Icon diameters take 80% of each icon's share of the rim; with radius 270 and 23 icons,
        // the icon radius is 0.8 × π × 270 / 23 ≈ 29.5.
        float iconRadius = (float) (0.8 * Math.PI * targetDial.radius / icons.size());
        for (EceIcon icon : icons) {
            icon.viewPosition.radius = iconRadius;
        }

        // Displays split the width into CODE_LENGTH + 1 equal gaps. A width of 600 gives a step of
        // 100 and centers at x + 100 to x + 500, in a row 1.6 icon radii below the top.
        float step = viewPosition.width / (displays.size() + 1);
        float y = viewPosition.y + viewPosition.height - 1.6f * iconRadius;
        for (int i = 0; i < displays.size(); i++) {
            EceDisplay display = displays.get(i);
            display.viewPosition.radius = 1.3f * iconRadius;
            display.target.set(viewPosition.x + (i + 1) * step, y);
        }
    }


    public EceButton getButtonTouchedBy(PointYio touchPoint) {
        for (EceButton button : buttons) {
            if (button.isTouchedBy(touchPoint)) return button;
        }
        return null;
    }


    private EceIcon getFreeIconTouchedBy(PointYio touchPoint) {
        for (EceIcon icon : icons) {
            // Icons already placed on a display cannot be picked again.
            if (chosenIcons.contains(icon)) continue;
            // The hit circle is 1.2 times the icon's radius.
            if (icon.viewPosition.center.distanceTo(touchPoint) > 1.2f * icon.viewPosition.radius) continue;
            return icon;
        }
        return null;
    }


    private boolean isInsideDial(PointYio touchPoint) {
        return targetDial.center.distanceTo(touchPoint) < 1.2f * targetDial.radius;
    }


    @Override
    public boolean touchDown() {
        EceButton button = getButtonTouchedBy(currentTouch);
        dialTouched = isInsideDial(currentTouch);
        // Touches outside the button and the dial are declined, so touchedCurrently stays false
        // and touchDrag and touchUp ignore them.
        if (button == null && !dialTouched) return false;
        touchedCurrently = true;
        // A touch on a button never selects an icon. If the touch is also inside the dial,
        // dragging still turns it.
        if (button != null) {
            button.selectionEngineYio.applySelection();
            return true;
        }
        EceIcon icon = getFreeIconTouchedBy(currentTouch);
        if (icon != null) {
            selectionPosition.setBy(icon.viewPosition);
            selectionEngineYio.applySelection();
        }
        return true;
    }


    @Override
    public boolean touchDrag() {
        if (!touchedCurrently) return false;
        if (dialTouched) {
            // The dial turns by the change in the touch point's angle around the center; moving
            // from 30° to 40° adds 10° to hook.angle.
            double previousAngle = hook.center.angleTo(lastTouch);
            double currentAngle = hook.center.angleTo(currentTouch);
            hook.angle += currentAngle - previousAngle;
        }
        return true;
    }


    @Override
    public boolean touchUp() {
        if (!touchedCurrently) return false;
        touchedCurrently = false;
        if (isClicked()) {
            // A button wins over an icon at the release point, and an icon is taken only if it is
            // still free.
            clickedButton = getButtonTouchedBy(currentTouch);
            if (clickedButton == null) {
                clickedIcon = getFreeIconTouchedBy(currentTouch);
            }
        }
        return true;
    }


    @Override
    public boolean checkToPerformAction() {
        if (clickedButton != null) {
            clickedButton = null;
            SoundManager.playSound(SoundType.back);
            resetCode();
            return true;
        }
        if (clickedIcon != null) {
            EceIcon icon = clickedIcon;
            clickedIcon = null;
            onIconChosen(icon);
            return true;
        }
        return false;
    }


    private void onIconChosen(EceIcon icon) {
        // Once every display is filled, further picks are ignored without a sound.
        if (chosenIcons.size() >= displays.size()) return;
        SoundManager.playSound(SoundType.button);
        // The next display is the one at index chosenIcons.size(), so displays fill from left to
        // right.
        icon.setDisplay(displays.get(chosenIcons.size()));
        chosenIcons.add(icon);
    }


    /**
     * The symbols on the displays, left to right; a display still empty gives null.
     */
    public PceType[] getCode() {
        // The array is sized for all displays, so the slots after the chosen icons stay null.
        PceType[] code = new PceType[displays.size()];
        for (int i = 0; i < chosenIcons.size(); i++) {
            code[i] = chosenIcons.get(i).type;
        }
        return code;
    }


    public float getSecondaryAlpha() {
        // Stays 0 until the element's factor passes 0.5, then rises linearly to 1; a factor of
        // 0.75 gives 0.5.
        return (float) Math.max(0, 2 * getFactor().getValue() - 1);
    }


    @Override
    public void onDestroy() {
        touchedCurrently = false;
    }


    @Override
    public RenderInterfaceElement getRenderSystem() {
        return MenuRenders.renderEnterCodeElement;
    }


    @Override
    protected EnterCodeElement getThis() {
        return this;
    }
}
