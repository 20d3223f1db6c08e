/*
 * Builds the progress transfer screen: an info button, the element that shows this device's code,
 * an entry grid for a code from another device, and an apply button. Apply reads the entered
 * symbols, lets CampaignTransferWorker turn them into a level index, and on success hands that
 * index to CampaignManager, rebuilds the campaign scene and shows a toast. A code that decrypts to
 * 0 stops before anything is changed.
 */
package yio.tro.meow.menu.scenes;

import yio.tro.meow.game.general.campaign.CampaignManager;
import yio.tro.meow.game.general.campaign.CampaignTransferWorker;
import yio.tro.meow.menu.elements.AnimationYio;
import yio.tro.meow.menu.elements.BackgroundYio;
import yio.tro.meow.menu.elements.CircleButtonYio;
import yio.tro.meow.menu.elements.progress_sync.EnterCodeElement;
import yio.tro.meow.menu.elements.progress_sync.PceType;
import yio.tro.meow.menu.reactions.Reaction;
import yio.tro.meow.stuff.GraphicsYio;

/**
 * Campaign progress transfer: shows this device's progress code and takes a code from another
 * device, which marks every level up to the coded one as completed.
 */
public class SceneSyncProgress extends SceneYio{

    private EnterCodeElement enterCodeElement;
    private CircleButtonYio infoButton;


    @Override
    public BackgroundYio getBackgroundValue() {
        return BackgroundYio.green;
    }


    @Override
    protected void initialize() {
        // Back leads to the campaign scene, the same scene that apply opens.
        spawnBackButton(getOpenSceneReaction(Scenes.campaign));
        createInfoButton();
        createProgressCode();
        createEnterCodeElement();
        createApplyButton();
    }


    private void createInfoButton() {
        infoButton = uiFactory.getCircleButton()
                .setSize(GraphicsYio.convertToWidth(0.09))
                .alignRight(0.04)
                .alignTop(0.02)
                .setTouchOffset(0.05)
                .setAnimation(AnimationYio.up);
        // The texture is loaded and the reaction set as separate calls after the chained setup;
        // the reaction opens the scene that explains the transfer.
        infoButton.loadTexture("menu/icons/question.png");
        infoButton.setReaction(getOpenSceneReaction(Scenes.aboutImportProgress));
    }


    private void createProgressCode() {
        // Only a small size is given here; what the element shows is not set by this scene.
        uiFactory.getProgressCodeElement()
                .setSize(0.01, 0.03)
                .centerHorizontal()
                .alignTop(0.12)
                .setAnimation(AnimationYio.up);
    }


    private void createEnterCodeElement() {
        // Kept in a field because apply reads the entered code from it.
        enterCodeElement = uiFactory.getEnterCodeElement()
                .setSize(1, 0.6)
                .centerHorizontal()
                .alignBottom(0.13);
    }


    private void createApplyButton() {
        uiFactory.getButton()
                .setSize(0.5, 0.06)
                .centerHorizontal()
                .alignBottom(0.04)
                .setAnimation(AnimationYio.down)
                .applyText("apply")
                .setReaction(getApplyReaction());
    }


    private Reaction getApplyReaction() {
        return new Reaction() {
            @Override
            protected void apply() {
                onApplyButtonPressed();
            }
        };
    }


    /**
     * decrypt gives 0 for a code that matches no level, and level 0 has nothing to transfer, so
     * 0 is refused.
     */
    void onApplyButtonPressed() {
        // The code is a sequence of PceType symbols, not text.
        PceType[] code = enterCodeElement.getCode();
        int levelIndex = CampaignTransferWorker.getInstance().decrypt(code);
        if (levelIndex == 0) {
            // Nothing has been changed yet when this return runs, so a wrong code leaves progress
            // as it was.
            Scenes.toast.show("wrong_progress_code");
            return;
        }
        // The index goes to CampaignManager as it is; this scene does no range check beyond
        // refusing 0.
        CampaignManager.getInstance().transferProgress(levelIndex);
        // The campaign scene is created again so it shows the new progress; as a plain scene its
        // create also destroys the visible elements of this screen.
        Scenes.campaign.create();
        // The toast comes after the campaign's create, which destroys every visible element, so it
        // is shown on the campaign scene and is not cleared by it.
        Scenes.toast.show("progress_transferred");
    }

}
