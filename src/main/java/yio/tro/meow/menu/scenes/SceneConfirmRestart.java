/*
 * Confirmation dialog for restarting the current game: no closes the dialog, and yes closes it and
 * then runs the game controller's restart manager.
 */
package yio.tro.meow.menu.scenes;

import yio.tro.meow.menu.reactions.Reaction;

public class SceneConfirmRestart extends AbstractConfirmationScene{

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
                destroy();
                onConfirmed();
            }
        };
    }


    /**
     * Runs after destroy(), so the dialog is already closing when the restart is applied.
     */
    void onConfirmed() {
        getGameController().restartManager.apply();
    }


    @Override
    protected String getQuestionKey() {
        return "confirm_restart";
    }
}
