/*
 * Shows a modal list of the goals still open in the current level, headed by a title that names
 * the difficulty, and stops the simulation while it is on screen. Each time the scene appears it
 * rebuilds the list from the goals manager, stores the current speed and then sets the speed to
 * zero. Destroying the scene writes the stored speed back, so onAppear has to run before onDestroy
 * for the restore to give the old speed.
 */
package yio.tro.meow.menu.scenes.gameplay;

import yio.tro.meow.Fonts;
import yio.tro.meow.game.general.Difficulty;
import yio.tro.meow.game.general.goals.Goal;
import yio.tro.meow.menu.LanguagesManager;
import yio.tro.meow.menu.elements.AnimationYio;
import yio.tro.meow.menu.elements.customizable_list.CustomizableListYio;
import yio.tro.meow.menu.elements.customizable_list.DifficultyViewItem;
import yio.tro.meow.menu.elements.customizable_list.GoalViewItem;
import yio.tro.meow.menu.elements.customizable_list.NoGoalsItem;
import yio.tro.meow.menu.elements.customizable_list.TitleListItem;
import yio.tro.meow.menu.scenes.ModalSceneYio;

public class SceneGoals extends ModalSceneYio{

    private CustomizableListYio customizableListYio;
    /**
     * Simulation speed saved by pauseSimulation and written back by restoreSpeed.
     */
    int backupSpeedValue;


    @Override
    protected void initialize() {
        createDarken();
        // A full-screen tap trigger that runs the close reaction.
        createTdCloseTrigger();
        createList();
    }


    private void createTdCloseTrigger() {
        uiFactory.getSimpleTdTriggerElement()
                .setSize(1, 1)
                .setReaction(getCloseReaction());
    }


    @Override
    protected void onAppear() {
        super.onAppear();

        loadValues();
        pauseSimulation();
    }


    private void pauseSimulation() {
        backupSpeedValue = getGameController().speedManager.currentSpeed;
        getGameController().speedManager.setCurrentSpeed(0);
    }


    private void loadValues() {
        // The list is rebuilt on every appearance, so old items are cleared first; without this,
        // goals would pile up each time the scene opens.
        customizableListYio.clearItems();

        addTitleItem();


        // Shading alternates between rows: the first open goal is darkened, the next is not, and
        // so on. Completed goals are skipped without flipping the flag, so with goals A (done), B
        // and C, B gets darken true and C gets false.
        boolean darken = true;
        for (Goal goal : getObjectsLayer().goalsManager.goals) {
            if (goal.completed) continue;

            GoalViewItem item = new GoalViewItem();
            customizableListYio.addItem(item);
            item.setGoal(goal);
            item.setDarken(darken);
            darken = !darken;
        }

        checkToAddNoGoalsItem();
    }


    private void checkToAddNoGoalsItem() {
        // This tests the whole goals list, completed goals included, so the placeholder appears
        // only when the level has no goals at all.
        if (getObjectsLayer().goalsManager.goals.size() != 0) return;

        NoGoalsItem item = new NoGoalsItem();
        customizableListYio.addItem(item);
        item.setTitle("there_are_no_goals");
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        restoreSpeed();
    }


    private void restoreSpeed() {
        getGameController().speedManager.setCurrentSpeed(backupSpeedValue);
    }


    private void addDifficultyItem() {
        DifficultyViewItem item = new DifficultyViewItem();
        customizableListYio.addItem(item);
        item.initString();
    }


    private void addTitleItem() {
        TitleListItem item = new TitleListItem();
        item.setFont(Fonts.miniFont);
        String goalsString = LanguagesManager.getInstance().getString("goals");
        // The difficulty's string form is used as the translation key, and the result is
        // lowercased and wrapped in parentheses.
        String diffSuffix = " (" + languagesManager.getString("" + getObjectsLayer().getDifficulty()).toLowerCase() + ")";
        // The suffix is appended only when the difficulty is not absent; otherwise the title is
        // just the translated goals word.
        item.setTitle(goalsString + (getObjectsLayer().getDifficulty() != Difficulty.absent ? diffSuffix : ""));
        customizableListYio.addItem(item);
    }


    private void createList() {
        customizableListYio = (CustomizableListYio) uiFactory.getCustomizableListYio()
                .setSize(0.92, 0.27)
                .centerHorizontal()
                .alignTop(0.1)
                .setBorderEnabled(false)
                .setConvexEnabled(false)
                .setAnimation(AnimationYio.up);
    }
}
