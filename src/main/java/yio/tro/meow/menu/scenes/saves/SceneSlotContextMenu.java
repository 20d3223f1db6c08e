/*
 * Shows a modal panel for one save slot with a red delete button on the left and a green main
 * button on the right, both built in initialize. setItem sets the title and decides what the main
 * button does. In saving mode it overwrites the slot through the saves manager and hands over to
 * the save screen's onSaved; otherwise it launches the slot's level code. Delete closes this panel
 * and opens a confirmation scene with the slot's key. The item and saving fields are read only
 * when a button fires, so setItem must run before any click.
 */
package yio.tro.meow.menu.scenes.saves;

import yio.tro.meow.game.export.IwLaunch;
import yio.tro.meow.game.save_system.SmItem;
import yio.tro.meow.menu.elements.BackgroundYio;
import yio.tro.meow.menu.elements.button.ButtonYio;
import yio.tro.meow.menu.reactions.Reaction;
import yio.tro.meow.menu.scenes.ModalSceneYio;
import yio.tro.meow.menu.scenes.Scenes;

/**
 * Actions for one save slot: load it (or, when saving, write the match over it) and delete it.
 */
public class SceneSlotContextMenu extends ModalSceneYio{

    /**
     * Kept as a field so setItem can change its text after creation.
     */
    private ButtonYio actionButton;
    /**
     * Null until setItem; both reactions dereference it.
     */
    SmItem item;
    /**
     * False by default, so the main button loads unless setItem says otherwise.
     */
    boolean saving;


    public SceneSlotContextMenu() {
        item = null;
        saving = false;
    }


    @Override
    protected void initialize() {
        createDarken();
        createCloseButton();
        createDefaultPanel(0.16);
        createDeleteButton();
        createActionButton();
    }


    private void createDeleteButton() {
        uiFactory.getButton()
                .setParent(defaultPanel)
                .setSize(0.38, 0.05)
                .alignBottom(0.025)
                .alignLeft(0.04)
                .setBackground(BackgroundYio.red)
                .applyText("delete")
                .setReaction(getDeleteReaction());
    }


    /**
     * The "load" text set here holds only until setItem rewrites it for the current mode.
     */
    private void createActionButton() {
        actionButton = uiFactory.getButton()
                .setParent(defaultPanel)
                .setSize(0.38, 0.05)
                .alignBottom(0.025)
                .alignRight(0.04)
                .setBackground(BackgroundYio.green)
                .applyText("load")
                .setReaction(getActionReaction());
    }


    private Reaction getDeleteReaction() {
        return new Reaction() {
            @Override
            protected void apply() {
                // This panel is destroyed before the confirmation scene is created and handed the
                // slot's key.
                SceneSlotContextMenu.this.destroy();
                Scenes.confirmSlotDeletion.create();
                Scenes.confirmSlotDeletion.setKey(item.key);
            }
        };
    }


    private Reaction getActionReaction() {
        return new Reaction() {
            @Override
            protected void apply() {
                SceneSlotContextMenu.this.destroy();
                if (saving) {
                    // The slot keeps its key and is overwritten with the running match.
                    getGameController().savesManager.rewriteItem(item.key);
                    Scenes.saveToSlot.onSaved();
                    return;
                }
                // Reached only outside saving mode; the early return above keeps a rewrite from
                // also loading.
                new IwLaunch(getGameController()).perform(item.levelCode);
            }
        };
    }


    /**
     * Call after create(). With saving true the main button overwrites the slot with the running
     * match, otherwise it loads the slot.
     */
    public void setItem(SmItem item, boolean saving) {
        this.item = item;
        this.saving = saving;
        defaultPanel.setTitle(item.name);
        // Refreshes the panel after its title changes.
        defaultPanel.updateCache();
        // Both branches set the text because the scene is reused: a rewrite call followed by a
        // load call must not keep "rewrite".
        if (saving) {
            actionButton.applyText("rewrite");
        } else {
            actionButton.applyText("load");
        }
    }

}
