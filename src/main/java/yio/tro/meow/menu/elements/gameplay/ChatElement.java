/*
 * Keeps a vertical feed of short-lived chat messages and recycles ChatMessage objects through a
 * pool that writes into the public messages list. say takes a fresh pooled message and spawns it.
 * Each move advances the pool and then moves every message with its list index, which the message
 * uses to find its row.
 */
package yio.tro.meow.menu.elements.gameplay;

import java.util.ArrayList;

import yio.tro.meow.menu.MenuControllerYio;
import yio.tro.meow.menu.elements.InterfaceElement;
import yio.tro.meow.menu.menu_renders.MenuRenders;
import yio.tro.meow.menu.menu_renders.RenderInterfaceElement;
import yio.tro.meow.stuff.object_pool.ObjectPoolYio;

public class ChatElement extends InterfaceElement<ChatElement> {

    ObjectPoolYio<ChatMessage> poolMessages;
    public ArrayList<ChatMessage> messages;


    public ChatElement(MenuControllerYio menuControllerYio) {
        super(menuControllerYio);

        messages = new ArrayList<>();

        initPools();
    }


    private void initPools() {
        // The pool is bound to messages, so getFreshObject adds into the same list that
        // ChatMessage.spawn searches for its own index.
        poolMessages = new ObjectPoolYio<ChatMessage>(messages) {
            @Override
            public ChatMessage createObject() {
                return new ChatMessage(ChatElement.this);
            }
        };
        // Finished messages are removed at a frequency of 10 instead of on every pool move.
        poolMessages.setRemovalFrequency(10);
    }


    public void say(MessageType messageType, String text) {
        // getFreshObject has to come before spawn, because spawn looks up the message's own place
        // in messages.
        ChatMessage message = poolMessages.getFreshObject();
        message.spawn(messageType, text);
    }


    @Override
    public void onMove() {
        poolMessages.move();
        moveMessages();
    }


    private void moveMessages() {
        for (int i = 0; i < messages.size(); i++) {
            // Passing the index lets each message glide toward the row for its current place;
            // after removals the remaining indices drop and the messages slide to their new rows.
            messages.get(i).move(i);
        }
    }


    public void onBasicStuffCreated() {
        poolMessages.clearExternalList();
    }


    @Override
    public void onAppear() {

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
        return MenuRenders.renderChatElement;
    }


    @Override
    protected ChatElement getThis() {
        return this;
    }

}
