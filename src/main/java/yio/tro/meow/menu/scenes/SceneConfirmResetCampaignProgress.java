/*
 * Asks the player to confirm wiping campaign progress: the no reaction only closes the dialog,
 * while the yes reaction closes it and then tells the campaign manager singleton to reset
 * progress.
 */
package yio.tro.meow.menu.scenes;

import yio.tro.meow.game.general.campaign.CampaignManager;
import yio.tro.meow.menu.reactions.Reaction;

public class SceneConfirmResetCampaignProgress extends AbstractConfirmationScene{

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
     * Reached only through the yes reaction, after the dialog has been destroyed.
     */
    void onConfirmed() {
        CampaignManager.getInstance().resetProgress();
    }


    @Override
    protected String getQuestionKey() {
        return "Reset campaign progress?";
    }

}
