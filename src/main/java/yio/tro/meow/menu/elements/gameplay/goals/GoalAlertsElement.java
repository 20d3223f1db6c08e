/*
 * Shows alert banners when goals tracked since the element appeared become completed. onAppear
 * copies the uncompleted goals into a watch list. A repeat process periodically removes newly
 * completed goals from that list, adds a GaeItem for each and drops banners whose disappear
 * animation has finished. Every frame moves all banners. updateIndexes packs the live banners into
 * slots from the top in list order.
 */
package yio.tro.meow.menu.elements.gameplay.goals;

import java.util.ArrayList;

import yio.tro.meow.Yio;
import yio.tro.meow.game.general.goals.Goal;
import yio.tro.meow.game.general.tutorial.FeatureType;
import yio.tro.meow.menu.MenuControllerYio;
import yio.tro.meow.menu.elements.InterfaceElement;
import yio.tro.meow.menu.menu_renders.MenuRenders;
import yio.tro.meow.menu.menu_renders.RenderInterfaceElement;
import yio.tro.meow.menu.scenes.Scenes;
import yio.tro.meow.stuff.RepeatYio;

public class GoalAlertsElement extends InterfaceElement<GoalAlertsElement> {

    RepeatYio<GoalAlertsElement> repeatProcess;
    public ArrayList<GaeItem> items;
    float iHeight;
    ArrayList<Goal> goals;


    public GoalAlertsElement(MenuControllerYio menuControllerYio) {
        super(menuControllerYio);
        items = new ArrayList<>();
        iHeight = Yio.uiFrame.height * 0.08f;
        goals = new ArrayList<>();

        initRepeats();
    }


    private void initRepeats() {
        // Each time the repeat fires, new alerts are made before finished banners are dropped.
        repeatProcess = new RepeatYio<GoalAlertsElement>(this, 6) {
            @Override
            public void performAction() {
                parent.checkToProcess();
                parent.checkToRemove();
            }
        };
    }


    @Override
    public void onMove() {
        repeatProcess.move();
        moveItems();
    }


    void checkToRemove() {
        // Walking backwards lets items be removed without skipping the next one.
        for (int i = items.size() - 1; i >= 0; i--) {
            GaeItem gaeItem = items.get(i);
            if (!gaeItem.appearFactor.isInDestroyState()) continue;
            // A banner is removed only after its destroy animation has reached zero, so it has
            // fully slid out first.
            if (gaeItem.appearFactor.getValue() > 0) continue;

            items.remove(gaeItem);
        }
    }


    void checkToProcess() {
        if (getObjectsLayer().simplificationManager.isDisabled(FeatureType.goals)) return;

        // Completed goals leave the watch list, so each one alerts at most once per appearance.
        for (int i = goals.size() - 1; i >= 0; i--) {
            Goal goal = goals.get(i);
            if (!goal.completed) continue;

            goals.remove(goal);
            notifyAboutGoal(goal, true);
        }
    }


    void updateIndexes() {
        int k = 0;
        for (GaeItem gaeItem : items) {
            // Banners on their way out keep their slot, and the remaining live ones are numbered
            // from zero; a banner just added at the end gets the highest index and the lowest
            // slot.
            if (gaeItem.appearFactor.isInDestroyState()) continue;
            gaeItem.setIndex(k);
            k++;
        }
    }


    void notifyAboutGoal(Goal goal, boolean success) {
        // While the goals scene is visible no banner is made, and the goal has already left the
        // watch list, so it is not alerted later.
        if (Scenes.goals.isCurrentlyVisible()) return;
        GaeItem gaeItem = new GaeItem(this);
        gaeItem.success = success;
        gaeItem.setGoal(goal);
        items.add(gaeItem);

        updateIndexes();
        // Puts the new banner straight into its slot, so only the appear animation moves it into
        // view.
        gaeItem.forceTarget();
    }


    private void moveItems() {
        for (GaeItem gaeItem : items) {
            gaeItem.move();
        }
    }


    @Override
    public void onDestroy() {
        destroyAllItems();
    }


    private void destroyAllItems() {
        for (GaeItem gaeItem : items) {
            gaeItem.destroy();
        }
    }


    @Override
    public void onAppear() {
        loadGoals();
    }


    private void loadGoals() {
        goals.clear();
        // AI-only matches leave the list empty, so no alerts are shown.
        if (getObjectsLayer().factionsManager.aiOnly) return;

        for (Goal goal : getObjectsLayer().goalsManager.goals) {
            if (goal.completed) continue;
            goals.add(goal);
        }
    }


    @Override
    public RenderInterfaceElement getRenderSystem() {
        return MenuRenders.renderGoalAlertsElement;
    }


    @Override
    public boolean checkToPerformAction() {
        return false;
    }


    @Override
    protected GoalAlertsElement getThis() {
        return this;
    }


    @Override
    public boolean isHoverIgnored() {
        return true;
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
}
