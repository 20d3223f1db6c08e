/*
 * Draws chat messages, each as a background chosen by message type plus white title text.
 * Background textures are loaded once per MessageType value from a path built from that value's
 * name. Messages with zero alpha are skipped.
 */
package yio.tro.meow.menu.menu_renders;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

import java.util.HashMap;

import yio.tro.meow.menu.elements.InterfaceElement;
import yio.tro.meow.menu.elements.gameplay.ChatElement;
import yio.tro.meow.menu.elements.gameplay.ChatMessage;
import yio.tro.meow.menu.elements.gameplay.MessageType;
import yio.tro.meow.stuff.GraphicsYio;

public class RenderChatElement extends RenderInterfaceElement {

    private ChatElement chatElement;
    HashMap<MessageType, TextureRegion> mapBackgrounds;
    private TextureRegion whitePixel;


    @Override
    public void loadTextures() {
        mapBackgrounds = new HashMap<>();
        for (MessageType messageType : MessageType.values()) {
            String path = "menu/chat/" + messageType + ".png";
            TextureRegion t = GraphicsYio.loadTextureRegion(path, false);
            mapBackgrounds.put(messageType, t);
        }

        whitePixel = GraphicsYio.loadTextureRegion("pixels/white.png", false);
    }


    @Override
    public void render(InterfaceElement element) {
        chatElement = (ChatElement) element;

        for (ChatMessage chatMessage : chatElement.messages) {
            if (chatMessage.getAlpha() == 0) continue;
            // Backgrounds are 70% as opaque as their text; with element alpha 1 and message alpha
            // 0.5, the background draws at 0.35 and the text at 0.5.
            GraphicsYio.setBatchAlpha(batch, alpha * 0.7 * chatMessage.getAlpha());
            GraphicsYio.drawByRectangle(batch, mapBackgrounds.get(chatMessage.type), chatMessage.incBounds);
            renderWhiteText(chatMessage.title, whitePixel, alpha * chatMessage.getAlpha());
        }
        // Batch alpha is restored to 1 after the loop so later drawing is unaffected.
        GraphicsYio.setBatchAlpha(batch, 1);
    }
}
