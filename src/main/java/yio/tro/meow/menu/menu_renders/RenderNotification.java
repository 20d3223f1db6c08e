/*
 * Draws a notification: its background texture over the element's view position, then the message
 * in white with the font alpha following the element's appearance factor. Nothing is drawn while
 * the factor's progress is below 0.01. The message step leaves the font black and fully opaque
 * afterwards, and render resets the batch alpha to 1.
 */
package yio.tro.meow.menu.menu_renders;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import yio.tro.meow.menu.elements.InterfaceElement;
import yio.tro.meow.menu.elements.NotificationElement;
import yio.tro.meow.stuff.GraphicsYio;

public class RenderNotification extends RenderInterfaceElement{

    private TextureRegion backgroundTexture;
    private TextureRegion accentTexture;
    private NotificationElement notificationElement;
    private BitmapFont font;


    @Override
    public void loadTextures() {
        backgroundTexture = GraphicsYio.loadTextureRegion("menu/notification/background.png", false);
        accentTexture = GraphicsYio.loadTextureRegion("menu/notification/accent.png", false);
    }


    @Override
    public void render(InterfaceElement element) {
        notificationElement = (NotificationElement) element;
        font = notificationElement.font;
        // This skips all drawing while the notification is essentially hidden. For example, at
        // progress 0.005 render returns before touching the batch or font.
        if (notificationElement.getFactor().getProgress() < 0.01) return;
        renderBackground();
        renderMessage();
        GraphicsYio.setBatchAlpha(batch, 1);
    }


    private void renderAccent() {
        GraphicsYio.setBatchAlpha(batch, notificationElement.getSecondaryAlpha());
        GraphicsYio.drawByRectangle(batch, accentTexture, notificationElement.getViewPosition());
    }


    private void renderMessage() {
        // White is set only for this draw. The color goes back to black and the alpha to 1 below,
        // so later users of the same font see it unchanged.
        font.setColor(Color.WHITE);
        GraphicsYio.setFontAlpha(font, notificationElement.getFactor().getValue());
        GraphicsYio.renderText(batch, font, notificationElement.message, notificationElement.textPosition);
        GraphicsYio.setFontAlpha(font, 1);
        font.setColor(Color.BLACK);
    }


    private void renderBackground() {
        GraphicsYio.drawByRectangle(batch, backgroundTexture, notificationElement.getViewPosition());
    }

}
