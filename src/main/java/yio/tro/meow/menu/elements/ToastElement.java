/*
 * Shows a message that closes the toast scene after a set time. applyText wraps the localized
 * string to the element's width minus a margin on each side, then resizes the element to the text
 * height while keeping its top edge in place. Each onMove places the text container inside the
 * view position, optionally centers each line, copies the view into the background rectangle and
 * checks the timer. The timer counts from the later of the last applyText and the last onAppear,
 * and it only fires while the element's factor is in its appear state.
 */
package yio.tro.meow.menu.elements;

import yio.tro.meow.Fonts;
import yio.tro.meow.menu.LanguagesManager;
import yio.tro.meow.menu.MenuControllerYio;
import yio.tro.meow.menu.menu_renders.MenuRenders;
import yio.tro.meow.menu.menu_renders.RenderInterfaceElement;
import yio.tro.meow.menu.scenes.Scenes;
import yio.tro.meow.stuff.GraphicsYio;
import yio.tro.meow.stuff.RectangleYio;
import yio.tro.meow.stuff.RenderableTextYio;
import yio.tro.meow.stuff.VisualTextContainer;

/**
 * A short message that closes its scene once its life duration has passed. Its height follows
 * the text, and its top edge stays where it was placed.
 */
public class ToastElement extends InterfaceElement<ToastElement> {

    public VisualTextContainer visualTextContainer;
    public RectangleYio backgroundPosition;
    public boolean backgroundEnabled;
    public float backgroundOpacity;
    public float textOpacity;
    boolean centered;
    /**
     * Milliseconds the toast stays once its timer starts; 2500 unless setLifeDuration changes it.
     */
    int lifeDuration;
    /**
     * Wall-clock time in milliseconds when the timer last started, set by both applyText and
     * onAppear.
     */
    long startTime;


    public ToastElement(MenuControllerYio menuControllerYio) {
        super(menuControllerYio);
        visualTextContainer = new VisualTextContainer();
        backgroundPosition = new RectangleYio();
        backgroundEnabled = false;
        backgroundOpacity = 1;
        textOpacity = 1;
        centered = false;
        lifeDuration = 2500;
    }


    @Override
    protected ToastElement getThis() {
        return this;
    }


    public ToastElement setLifeDuration(int lifeDuration) {
        this.lifeDuration = lifeDuration;
        return this;
    }


    public ToastElement applyText(String key) {
        float offset = getTextOffset();
        // The margin is 2% of the screen width on each side; the height starts at 0 and is set
        // below from the wrapped lines.
        visualTextContainer.setSize(position.width - 2 * offset, 0);
        visualTextContainer.applyManyTextLines(Fonts.miniFont, LanguagesManager.getInstance().getString(key));
        visualTextContainer.updateHeightToMatchText(offset);
        // The top edge is read before the height changes, so the element grows or shrinks
        // downward: with y 0.8 and height 0.1 the top is 0.9, and a new text height of 0.15 gives
        // y 0.75.
        float top = position.y + position.height;
        position.height = visualTextContainer.position.height;
        position.y = top - position.height;
        // Restarting the timer here gives new text a full lifetime even if the toast is already
        // showing.
        startTime = System.currentTimeMillis();
        return this;
    }


    private float getTextOffset() {
        return 0.02f * GraphicsYio.width;
    }


    public void setBackgroundEnabled(boolean backgroundEnabled) {
        this.backgroundEnabled = backgroundEnabled;
    }


    public void setBackgroundOpacity(double backgroundOpacity) {
        this.backgroundOpacity = (float) backgroundOpacity;
    }


    public void setCentered(boolean centered) {
        this.centered = centered;
    }


    public void setTextOpacity(double textOpacity) {
        this.textOpacity = (float) textOpacity;
    }


    @Override
    public void onMove() {
        updateTextPosition();
        backgroundPosition.setBy(viewPosition);
        checkToDie();
    }


    private void checkToDie() {
        // A toast that is not in its appear state never times out, so destroy is only requested
        // while it is shown.
        if (!getFactor().isInAppearState()) return;
        if (System.currentTimeMillis() - startTime < lifeDuration) return;
        Scenes.toast.destroy();
    }


    private void updateTextPosition() {
        float offset = getTextOffset();
        RectangleYio containerPosition = visualTextContainer.position;
        containerPosition.x = viewPosition.x + offset;
        // The container's bottom is aligned with the view's bottom; its height already equals the
        // element's height from applyText.
        containerPosition.y = viewPosition.y;
        visualTextContainer.move(containerPosition);
        // Lines that are not centered keep the left alignment that move gave them.
        if (!centered) return;
        // Only the bounds follow the shift: updateBounds here would take the shift for fast
        // movement, and the text would be drawn as a plain bar.
        for (RenderableTextYio textLine : visualTextContainer.viewList) {
            textLine.centerHorizontal(viewPosition);
            textLine.bounds.x = textLine.position.x;
        }
    }


    @Override
    public void onAppear() {
        // The timer restarts on appearance, so time that passed before the toast appeared does not
        // count.
        startTime = System.currentTimeMillis();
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


    @Override
    public boolean checkToPerformAction() {
        return false;
    }


    @Override
    public RenderInterfaceElement getRenderSystem() {
        return MenuRenders.renderToastElement;
    }

}
