/*
 * Deletes the save slot whose key was given by setKey, then reloads any slot list that is still on
 * screen. Both answers close the dialog, and yes runs the deletion after that.
 */
package yio.tro.meow.menu.scenes.saves;

import yio.tro.meow.menu.reactions.Reaction;
import yio.tro.meow.menu.scenes.AbstractConfirmationScene;
import yio.tro.meow.menu.scenes.Scenes;

/**
 * Asks before a save slot is deleted. Yes removes it and refreshes the list that showed it.
 */
public class SceneConfirmSlotDeletion extends AbstractConfirmationScene{

    /**
     * Empty until setKey is called after create; if that call is skipped, the previous key is
     * used.
     */
    String key;


    public SceneConfirmSlotDeletion() {
        key = "";
    }


    @Override
    protected Reaction getNoReaction() {
        return new Reaction() {
            @Override
            protected void apply() {
                destroy();
            }
        };
    }


    @Override
    protected Reaction getYesReaction() {
        return new Reaction() {
            @Override
            protected void apply() {
                // The dialog is closed first, then the slot is removed.
                destroy();
                onConfirmed();
            }
        };
    }


    void onConfirmed() {
        getGameController().savesManager.removeItem(key);
        // Only the lists that are on screen are refreshed; hidden ones reload in their own
        // onAppear.
        if (Scenes.saveToSlot.isCurrentlyVisible()) {
            Scenes.saveToSlot.loadValues();
        }
        if (Scenes.loadFromSlot.isCurrentlyVisible()) {
            Scenes.loadFromSlot.loadValues();
        }
        if (Scenes.editorLobby.isCurrentlyVisible()) {
            Scenes.editorLobby.loadValues();
        }
    }


    /**
     * The key of the slot to delete, set right after create().
     */
    public void setKey(String key) {
        this.key = key;
    }


    @Override
    protected String getQuestionKey() {
        return "confirm_slot_deletion";
    }

}
