/*
 * One sliding alert banner for a goal that succeeded or failed, owned by GoalAlertsElement. Each
 * move advances the appear animation, eases the layout position toward a slot chosen by index,
 * derives the drawn position from it, places the status and name texts, and starts the disappear
 * animation 2500 ms after creation. When that happens the owner reassigns indexes so the remaining
 * banners slide up.
 */
package yio.tro.meow.menu.elements.gameplay.goals;

import yio.tro.meow.Fonts;
import yio.tro.meow.RefreshRateDetector;
import yio.tro.meow.Yio;
import yio.tro.meow.game.general.goals.Goal;
import yio.tro.meow.menu.LanguagesManager;
import yio.tro.meow.menu.elements.customizable_list.GoalViewItem;
import yio.tro.meow.stuff.GraphicsYio;
import yio.tro.meow.stuff.RectangleYio;
import yio.tro.meow.stuff.RenderableTextYio;
import yio.tro.meow.stuff.factor_yio.FactorYio;
import yio.tro.meow.stuff.factor_yio.MovementType;

public class GaeItem {

    GoalAlertsElement goalAlertsElement;
    public RectangleYio position; // to define size and x, other stuff is not relevant
    public RectangleYio viewPosition; // what we see, used by render
    public int index; // to calculate target position
    float targetY;
    Goal goal;
    public boolean success;
    public FactorYio appearFactor;
    public RenderableTextYio statusText; // success or failed
    public RenderableTextYio nameText;
    /**
     * Wall-clock deadline in milliseconds, set at construction; checkToDie compares it with the
     * current time.
     */
    long targetDeathTime;


    public GaeItem(GoalAlertsElement goalAlertsElement) {
        this.goalAlertsElement = goalAlertsElement;
        position = new RectangleYio();
        position.height = goalAlertsElement.iHeight;
        position.width = Yio.uiFrame.width;
        position.x = GraphicsYio.width / 2f - position.width / 2f;
        viewPosition = new RectangleYio();
        index = 0;
        targetY = 0;
        goal = null;
        success = false;

        appearFactor = new FactorYio();
        appearFactor.appear(MovementType.approach, 2);

        statusText = new RenderableTextYio();
        statusText.setFont(Fonts.miniFont);
        nameText = new RenderableTextYio();
        nameText.setFont(Fonts.gameFont);

        targetDeathTime = System.currentTimeMillis() + 2500;
    }


    void move() {
        appearFactor.move();
        moveToTarget();
        updateViewPosition();
        updateStatusPosition();
        checkToDie();
    }


    private void checkToDie() {
        // Without this guard destroy and the reindexing would run again on every move after the
        // deadline.
        if (appearFactor.isInDestroyState()) return;
        if (System.currentTimeMillis() < targetDeathTime) return;

        destroy();
        goalAlertsElement.updateIndexes();
    }


    private void updateStatusPosition() {
        statusText.position.x = viewPosition.x + Yio.uiFrame.width * 0.04f;
        statusText.position.y = viewPosition.y + viewPosition.height - Yio.uiFrame.height * 0.012f;
        statusText.updateBounds();

        nameText.position.x = statusText.position.x;
        nameText.position.y = statusText.position.y - statusText.height - Yio.uiFrame.height * 0.015f;
        nameText.updateBounds();
    }


    private void moveToTarget() {
        // Closes 15% of the gap per frame, scaled by the refresh multiplier; with the multiplier
        // at 1, a 100 px gap leaves 85 px after one move.
        position.y += RefreshRateDetector.getInstance().multiplier * 0.15f * (targetY - position.y);
    }


    public void destroy() {
        appearFactor.destroy(MovementType.lighty, 4);
    }


    void forceTarget() {
        position.y = targetY;
    }


    private void updateViewPosition() {
        viewPosition.setBy(position);
        // At appear value 0 the banner sits at 1.01 of the UI height, just above the top; at 1 it
        // matches position.y, so appearing drops it in and destroying lifts it out.
        viewPosition.y += (1 - appearFactor.getValue()) * (Yio.uiFrame.height * 1.01f - viewPosition.y);
    }


    public void setGoal(Goal goal) {
        this.goal = goal;
        statusText.setString(LanguagesManager.getInstance().getString(getStatusKey()));
        statusText.updateMetrics();
        nameText.setString(GoalViewItem.generateName(goal));
        nameText.updateMetrics();
    }


    /**
     * Chosen from success, so success must be set before setGoal builds the status text.
     */
    String getStatusKey() {
        if (success) {
            return "task_completed";
        } else {
            return "task_failed";
        }
    }


    public void setIndex(int index) {
        this.index = index;
        // Slots stack down from the top: index 0 gives height − iHeight, index 2 gives height −
        // 3·iHeight.
        targetY = GraphicsYio.height - (index + 1) * goalAlertsElement.iHeight;
    }
}
