/*
 * Holds the state and layout of an on-screen keyboard: the typed text in value, the keys in
 * buttons, and the key and text areas. Touches and physical keys both end in type, onBackspace or
 * onEnter, and those refresh the shown text through setValue. touchUp only records what was
 * tapped; checkToPerformAction later acts on it, either closing the scene or pressing the clicked
 * key. onMove computes every key rectangle from viewPosition, and hit tests use those rectangles.
 */
package yio.tro.meow.menu.elements.keyboard;

import com.badlogic.gdx.Input;

import java.util.ArrayList;

import yio.tro.meow.Fonts;
import yio.tro.meow.SoundManager;
import yio.tro.meow.SoundType;
import yio.tro.meow.menu.LanguagesManager;
import yio.tro.meow.menu.MenuControllerYio;
import yio.tro.meow.menu.elements.InterfaceElement;
import yio.tro.meow.menu.menu_renders.MenuRenders;
import yio.tro.meow.menu.menu_renders.RenderInterfaceElement;
import yio.tro.meow.menu.scenes.Scenes;
import yio.tro.meow.stuff.GraphicsYio;
import yio.tro.meow.stuff.PointYio;
import yio.tro.meow.stuff.RectangleYio;
import yio.tro.meow.stuff.RenderableTextYio;
import yio.tro.meow.stuff.SelectionEngineYio;

/**
 * An on-screen keyboard at the bottom of the screen with the typed text above its keys. Keys of a
 * real keyboard type too. Enter closes the keyboard and hands the text to the reaction; a tap
 * outside or Escape closes it without doing so.
 */
public class CustomKeyboardElement extends InterfaceElement<CustomKeyboardElement> {

    /**
     * These are the button values of the two special keys. They are longer than one character, so
     * they cannot equal a typed letter or digit.
     */
    static final String BACKSPACE = "backspace";
    static final String ENTER = "enter";
    /**
     * Four rows from top to bottom. A fifth row below them holds space and Enter, so the layout
     * has five rows of keys.
     */
    static final String[] ROWS = {"1234567890", "qwertyuiop", "asdfghjkl", "zxcvbnm"};

    public ArrayList<KbButton> buttons;
    public RectangleYio keysArea;
    public RectangleYio textArea;
    public RenderableTextYio valueText;
    public RenderableTextYio hintText;
    public String value;
    /**
     * May be null. In that case Enter only closes the keyboard.
     */
    AbstractKbReaction reaction;
    /**
     * True while a finger is down. KbButton.move stops advancing the keys' selection engines until
     * release.
     */
    public boolean touchedCurrently;
    KbButton touchedButton;
    KbButton clickedButton;
    /**
     * Set by a tap outside both areas and consumed by checkToPerformAction.
     */
    boolean readyToClose;


    public CustomKeyboardElement(MenuControllerYio menuControllerYio) {
        super(menuControllerYio);
        keysArea = new RectangleYio();
        textArea = new RectangleYio();
        valueText = new RenderableTextYio();
        valueText.setFont(Fonts.gameFont);
        hintText = new RenderableTextYio();
        hintText.setFont(Fonts.miniFont);
        value = "";
        reaction = null;
        touchedCurrently = false;
        initButtons();
        updateValueText();
        setHint("");
    }


    private void initButtons() {
        buttons = new ArrayList<>();
        for (int row = 0; row < ROWS.length; row++) {
            String line = ROWS[row];
            for (int i = 0; i < line.length(); i++) {
                String c = "" + line.charAt(i);
                buttons.add(new KbButton(c, c, row, i, 1));
            }
        }
        // Backspace comes right after the last letter of the bottom row. zxcvbnm has 7 keys, so
        // backspace starts at column 7 and spans 3, which fills the ten columns.
        int lastRowLength = ROWS[3].length();
        buttons.add(new KbButton(BACKSPACE, "<", 3, lastRowLength, 3));
        // Space takes columns 0 to 6 of row 4, and Enter takes columns 7 to 9 with the looked-up
        // "ok" title.
        buttons.add(new KbButton(" ", " ", 4, 0, 7));
        buttons.add(new KbButton(ENTER, LanguagesManager.getInstance().getString("ok"), 4, 7, 3));
    }


    public void setReaction(AbstractKbReaction reaction) {
        this.reaction = reaction;
    }


    /**
     * type and onBackspace also go through this setter, so the shown string always matches value.
     */
    public void setValue(String value) {
        this.value = value;
        updateValueText();
    }


    public void setHint(String hint) {
        hintText.setString(hint);
        hintText.updateMetrics();
    }


    private void updateValueText() {
        valueText.setString(value);
        valueText.updateMetrics();
    }


    /**
     * Maps a physical key code to the same actions as the on-screen keys. Codes not listed here,
     * and not in the ranges below, are ignored.
     */
    public void onPcKeyPressed(int keycode) {
        switch (keycode) {
            case Input.Keys.ENTER:
            case Input.Keys.NUMPAD_ENTER:
                onEnter();
                return;
            case Input.Keys.DEL:
                onBackspace();
                return;
            case Input.Keys.ESCAPE:
            case Input.Keys.BACK:
                Scenes.keyboard.destroy();
                return;
            case Input.Keys.SPACE:
                type(" ");
                return;
            case Input.Keys.MINUS:
                type("-");
                return;
            case Input.Keys.PERIOD:
                type(".");
                return;
        }
        // Digits are found as offsets within libGDX's consecutive key code ranges; for example,
        // NUM_0 + 7 types "7".
        if (keycode >= Input.Keys.NUM_0 && keycode <= Input.Keys.NUM_9) {
            type("" + (keycode - Input.Keys.NUM_0));
            return;
        }
        if (keycode >= Input.Keys.NUMPAD_0 && keycode <= Input.Keys.NUMPAD_9) {
            type("" + (keycode - Input.Keys.NUMPAD_0));
            return;
        }
        if (keycode >= Input.Keys.A && keycode <= Input.Keys.Z) {
            // Input.Keys.toString gives the capital letter name, so it is lowered to match the
            // on-screen keys.
            type(Input.Keys.toString(keycode).toLowerCase());
        }
    }


    private void type(String string) {
        setValue(value + string);
    }


    private void onBackspace() {
        // Backspace on empty text does nothing, so substring never gets a negative end.
        if (value.length() == 0) return;
        setValue(value.substring(0, value.length() - 1));
    }


    private void onEnter() {
        // the scene closes first, so a reaction may open another one
        Scenes.keyboard.destroy();
        if (reaction == null) return;
        // The reaction gets value as it was at Enter. onAppear clears it the next time the
        // keyboard opens.
        reaction.onInputFromKeyboardReceived(value);
    }


    private void pressButton(KbButton button) {
        SoundManager.playSound(SoundType.kb_press);
        // Special keys are recognized by their value, not their title, so the translated Enter
        // title does not affect this test.
        if (button.value.equals(ENTER)) {
            onEnter();
            return;
        }
        if (button.value.equals(BACKSPACE)) {
            onBackspace();
            return;
        }
        type(button.value);
    }


    @Override
    public void onMove() {
        updateAreas();
        for (KbButton button : buttons) {
            button.move();
        }
        valueText.centerHorizontal(textArea);
        valueText.centerVertical(textArea);
        valueText.updateBounds();
        hintText.centerHorizontal(textArea);
        hintText.centerVertical(textArea);
        hintText.updateBounds();
    }


    private void updateAreas() {
        // Every row is 7% of the screen height. With 5 rows and a screen 1000 high, the keys take
        // 350 and the text strip takes the next 70 above them.
        float keyHeight = 0.07f * GraphicsYio.height;
        keysArea.set(viewPosition.x, viewPosition.y, viewPosition.width, (ROWS.length + 1) * keyHeight);
        // textArea sits directly above keysArea, and together they form the region that
        // isInsideKeyboard tests.
        textArea.set(viewPosition.x, keysArea.y + keysArea.height, viewPosition.width, keyHeight);
    }


    /**
     * Returns the first key in buttons order whose rectangle contains the point, or null if there
     * is none.
     */
    private KbButton getButtonTouchedBy(PointYio touchPoint) {
        for (KbButton button : buttons) {
            if (button.position.isPointInside(touchPoint)) return button;
        }
        return null;
    }


    private boolean isInsideKeyboard(PointYio touchPoint) {
        return keysArea.isPointInside(touchPoint) || textArea.isPointInside(touchPoint);
    }


    @Override
    public void onAppear() {
        // Clears the text and the hint each time the keyboard opens, so any value or hint set
        // before onAppear is lost.
        value = "";
        updateValueText();
        setHint("");
        touchedCurrently = false;
        clickedButton = null;
        readyToClose = false;
    }


    @Override
    public void onDestroy() {
        touchedCurrently = false;
    }


    @Override
    public boolean touchDown() {
        touchedCurrently = true;
        // The key under the finger is highlighted at once, but the key that acts is decided again
        // in touchUp from the release point.
        touchedButton = getButtonTouchedBy(currentTouch);
        if (touchedButton != null) {
            touchedButton.selectionEngineYio.applySelection();
        }
        return true;
    }


    @Override
    public boolean touchDrag() {
        return true;
    }


    @Override
    public boolean touchUp() {
        touchedCurrently = false;
        // Touches that isClicked rejects end here with no action.
        if (!isClicked()) return true;
        if (!isInsideKeyboard(currentTouch)) {
            readyToClose = true;
            return true;
        }
        // This may be null when the tap lands inside the areas but between keys, for example
        // beside the indented middle rows; then nothing happens.
        clickedButton = getButtonTouchedBy(currentTouch);
        return true;
    }


    @Override
    public boolean checkToPerformAction() {
        // Closing is checked before key handling, and each flag is cleared before acting, so one
        // tap causes at most one action.
        if (readyToClose) {
            readyToClose = false;
            SoundManager.playSound(SoundType.back);
            Scenes.keyboard.destroy();
            return true;
        }
        if (clickedButton == null) return false;
        KbButton button = clickedButton;
        clickedButton = null;
        pressButton(button);
        return true;
    }


    @Override
    public RenderInterfaceElement getRenderSystem() {
        return MenuRenders.renderCustomKeyboardElement;
    }


    @Override
    protected CustomKeyboardElement getThis() {
        return this;
    }


    /**
     * One key. The grid has ten columns; a key spans one or more of them.
     */
    public class KbButton {

        public String value;
        public RenderableTextYio title;
        public RectangleYio position;
        public SelectionEngineYio selectionEngineYio;
        int row;
        int column;
        int span;


        KbButton(String value, String titleString, int row, int column, int span) {
            this.value = value;
            this.row = row;
            this.column = column;
            this.span = span;
            title = new RenderableTextYio();
            title.setFont(Fonts.gameFont);
            title.setString(titleString);
            title.updateMetrics();
            position = new RectangleYio();
            selectionEngineYio = new SelectionEngineYio();
        }


        void move() {
            // Ten columns across; for an area 600 wide, each key is 60 wide.
            float keyWidth = keysArea.width / 10;
            float keyHeight = keysArea.height / (ROWS.length + 1);
            float indent = 0;
            if (row < ROWS.length) {
                // Shorter rows are centered: asdfghjkl has 9 keys, which gives an indent of half a
                // key. The bottom letter row is not indented, so backspace reaches the right edge.
                // Row 4 keeps an indent of 0.
                indent = (10 - ROWS[row].length()) * keyWidth / 2;
                if (row == ROWS.length - 1) indent = 0;
            }
            // Rows count from the top: row 0 ends at the top of keysArea and row 4 ends at its
            // bottom.
            position.set(
                    keysArea.x + indent + column * keyWidth,
                    keysArea.y + keysArea.height - (row + 1) * keyHeight,
                    span * keyWidth,
                    keyHeight
            );
            title.centerHorizontal(position);
            title.centerVertical(position);
            title.updateBounds();
            // While touched, the selection engine is not advanced, so the pressed key's selection
            // holds until release.
            if (!touchedCurrently) {
                selectionEngineYio.move();
            }
        }
    }
}
