/*
 * Keeps a message, its text position and an accent flash for the notification render. setMessage
 * translates the text, clears any pending hide and restarts the flash. enableAutoHide must
 * therefore come after setMessage, because setMessage switches it off. Each onMove advances the
 * flash and places the text from the view rectangle. Once the deadline passes, it destroys the
 * notification scene.
 */
package yio.tro.meow.menu.elements;

import com.badlogic.gdx.graphics.g2d.BitmapFont;

import yio.tro.meow.Fonts;
import yio.tro.meow.menu.LanguagesManager;
import yio.tro.meow.menu.MenuControllerYio;
import yio.tro.meow.menu.menu_renders.MenuRenders;
import yio.tro.meow.menu.menu_renders.RenderInterfaceElement;
import yio.tro.meow.menu.scenes.Scenes;
import yio.tro.meow.stuff.GraphicsYio;
import yio.tro.meow.stuff.PointYio;
import yio.tro.meow.stuff.factor_yio.FactorYio;
import yio.tro.meow.stuff.factor_yio.MovementType;

/**
 * A bar with a one-line message. With auto hide on, it closes its scene a while after the last
 * message.
 */
public class NotificationElement extends InterfaceElement<NotificationElement> {

    /**
     * Delay in milliseconds between enableAutoHide and the scene being closed.
     */
    public static final long AUTO_HIDE_DELAY = 2000;

    public BitmapFont font;
    public String message;
    public PointYio textPosition;
    FactorYio secondaryFactor;
    boolean autoHide;
    /**
     * Absolute deadline in System.currentTimeMillis time; it is only read while autoHide is true.
     */
    long hideTime;


    public NotificationElement(MenuControllerYio menuControllerYio) {
        super(menuControllerYio);
        font = Fonts.gameFont;
        message = "";
        textPosition = new PointYio();
        secondaryFactor = new FactorYio();
        autoHide = false;
    }


    @Override
    protected NotificationElement getThis() {
        return this;
    }


    public void setMessage(String message) {
        // a text key shows its text, plain text shows as it is
        this.message = LanguagesManager.getInstance().getString(message);
        // A new message cancels any pending hide, so a newer notification is not closed early by
        // an older deadline.
        autoHide = false;
        // The accent flashes on every new message.
        secondaryFactor.setValue(1);
        secondaryFactor.destroy(MovementType.lighty, 1);
    }


    public void enableAutoHide() {
        autoHide = true;
        // For example, a call at 10 000 ms sets the deadline to 12 000 ms.
        hideTime = System.currentTimeMillis() + AUTO_HIDE_DELAY;
    }


    public float getSecondaryAlpha() {
        return secondaryFactor.getValue();
    }


    @Override
    public void onMove() {
        secondaryFactor.move();
        updateTextPosition();
        checkToHide();
    }


    private void checkToHide() {
        if (!autoHide) return;
        if (System.currentTimeMillis() < hideTime) return;
        // The flag is cleared before destroying the scene, so the destroy request is made only
        // once.
        autoHide = false;
        Scenes.notification.destroy();
    }


    private void updateTextPosition() {
        // Adding half the cap height to the middle line of the bar places the capital letters
        // around that middle line.
        float textHeight = font.getCapHeight();
        // The text starts 3% of the screen width in from the bar's left edge.
        textPosition.x = viewPosition.x + 0.03f * GraphicsYio.width;
        textPosition.y = viewPosition.y + viewPosition.height / 2 + textHeight / 2;
    }


    @Override
    public void onAppear() {

    }


    @Override
    public void onDestroy() {
        // Closing the scene by any other route also cancels a pending hide.
        autoHide = false;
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
        return MenuRenders.renderNotification;
    }

}
