/*
 * Shows chat bubbles over buildings or points, drawing them from an object pool that fills the
 * public bubbles list. doShowBubble checks a per-type permission map and the current count, takes
 * a fresh bubble and hooks it to a new circle at the position. It then reacts to the type that was
 * shown. moveVisually lets the pool process its objects and moves each live bubble. forbid and
 * resetPermissions switch message types off and on, dispose clears the permissions and the pool,
 * moveActually is empty, and encode returns null.
 */
package yio.tro.meow.game.general.city;

import java.util.ArrayList;
import java.util.HashMap;

import yio.tro.meow.Yio;
import yio.tro.meow.game.general.AbstractGameplayManager;
import yio.tro.meow.game.general.ObjectsLayer;
import yio.tro.meow.menu.LanguagesManager;
import yio.tro.meow.menu.elements.gameplay.MessageType;
import yio.tro.meow.menu.scenes.Scenes;
import yio.tro.meow.stuff.CircleYio;
import yio.tro.meow.stuff.PointYio;
import yio.tro.meow.stuff.object_pool.ObjectPoolYio;

public class ChatBubblesManager extends AbstractGameplayManager {

    public ArrayList<ChatBubble> bubbles;
    ObjectPoolYio<ChatBubble> poolBubbles;
    HashMap<CbmMessageType, Boolean> mapPermissions;
    int lastTimeShownNoFreeSpace;


    public ChatBubblesManager(ObjectsLayer objectsLayer) {
        super(objectsLayer);

        bubbles = new ArrayList<>();
        lastTimeShownNoFreeSpace = 0;

        initMapPermissions();
        initPools();
    }


    private void initMapPermissions() {
        mapPermissions = new HashMap<>();
        resetPermissions();
    }


    private void initPools() {
        poolBubbles = new ObjectPoolYio<ChatBubble>(bubbles) {
            @Override
            public ChatBubble createObject() {
                return new ChatBubble(ChatBubblesManager.this);
            }
        };
        poolBubbles.setRemovalFrequency(107);
    }


    public void doShowBubble(Building building, CbmMessageType messageType) {
        doShowBubble(building.position.center, messageType);
    }


    public void doShowBubble(PointYio pos, CbmMessageType messageType) {
        if (!canMessageBeShown(messageType)) return;

        ChatBubble bubble = poolBubbles.getFreshObject();

        CircleYio hookCircle = new CircleYio();
        // The hook radius is 2.5% of the UI width; the bubble's arrow, title offset and graphic
        // are all sized from it.
        hookCircle.radius = 0.025f * Yio.uiFrame.width;
        hookCircle.center.setBy(pos);
        bubble.setHook(hookCircle);

        bubble.setCbmMessageType(messageType);

        onBubbleShown(messageType);
    }


    boolean canMessageBeShown(CbmMessageType messageType) {
        // Unboxing relies on each type having an entry, which resetPermissions puts in for all
        // constants.
        if (!mapPermissions.get(messageType)) return false;

        int amount = count(messageType);
        // At most three bubbles of one type are shown at once.
        if (amount >= 3) return false;

        // The storage hint is also limited by the number of extractors and factories: with two of
        // them, a third where_are_storages bubble is refused.
        if (messageType == CbmMessageType.where_are_storages && amount >= countExtractorsAndFactories()) {
            return false;
        }

        return true;
    }


    private int countExtractorsAndFactories() {
        // Only the buildings of faction 0 are counted.
        ArrayList<Building> buildings = objectsLayer.factionsManager.getBuildings(0);
        int result = 0;
        for (int i = 0; i < buildings.size(); i++) {
            Building building = buildings.get(i);
            // The negated isNot check is true for factories.
            if (!building.isNot(BType.factory) || building.isExtractor()) {
                result++;
            }
        }
        return result;
    }


    private void onBubbleShown(CbmMessageType messageType) {
        switch (messageType) {
            case where_are_storages:
                // The count already includes the bubble just shown, so the notice appears with the
                // third storage bubble. It is then held back until timeSinceMatchStarted has grown
                // by 60 since the last notice.
                if (count(messageType) < 3) break;
                if (objectsLayer.timeSinceMatchStarted - lastTimeShownNoFreeSpace < 60) break;
                lastTimeShownNoFreeSpace = objectsLayer.timeSinceMatchStarted;
                Scenes.simulationOverlay.say(MessageType.neutral, LanguagesManager.getInstance().getString("no_free_storage"));
                break;
        }
    }


    int count(CbmMessageType messageType) {
        int amount = 0;
        for (int i = 0; i < bubbles.size(); i++) {
            ChatBubble chatBubble = bubbles.get(i);
            if (chatBubble.cbmMessageType != messageType) continue;
            amount++;
        }
        return amount;
    }


    public void forbid(CbmMessageType messageType) {
        mapPermissions.put(messageType, false);
    }


    public void resetPermissions() {
        for (CbmMessageType messageType : CbmMessageType.values()) {
            mapPermissions.put(messageType, true);
        }
    }


    @Override
    public void onAdvancedStuffCreated() {

    }


    @Override
    public void moveVisually() {
        poolBubbles.move();

        moveBubbles();
    }


    @Override
    public void moveActually() {

    }


    @Override
    public void dispose() {
        mapPermissions.clear();
        poolBubbles.clearExternalList();
        poolBubbles.reset();
    }


    private void moveBubbles() {
        for (int i = 0; i < bubbles.size(); i++) {
            ChatBubble chatBubble = bubbles.get(i);
            chatBubble.move();
        }
    }


    @Override
    public String encode() {
        return null;
    }
}
