/*
 * Base class for one AI faction problem. Subclasses supply detect, solve and getPriority, and this
 * class tracks whether the problem is active, whether a solve is currently permitted, and how many
 * attempts have been made. After each attempt, onTriedToSolve refreshes the shared city report and
 * only then reruns detect, so detection sees the state after that attempt. If detect returns
 * false, the problem turns inactive and its try count resets. compareTo sorts higher priority
 * first.
 */
package yio.tro.meow.game.general.ai;

import yio.tro.meow.Yio;
import yio.tro.meow.game.debug.DebugFlags;
import yio.tro.meow.game.general.ObjectsLayer;
import yio.tro.meow.game.tests.AbstractTest;
import yio.tro.meow.game.tests.TestPreciseAiMeasure;
import yio.tro.meow.menu.scenes.Scenes;

public abstract class AbstractAiProblem implements Comparable<AbstractAiProblem> {

    AiFactionWorker factionWorker;
    public double priority;
    public boolean active;
    public boolean permissionGranted;
    int tries;


    public AbstractAiProblem(AiFactionWorker factionWorker) {
        this.factionWorker = factionWorker;
        this.priority = 0;
        active = false;
        permissionGranted = false;

        // Priority is computed here during construction, before subclass constructors have run,
        // and is recomputed only when updatePriority is called again.
        updatePriority();
    }


    abstract protected double getPriority();


    abstract protected void solve();


    abstract protected boolean detect();


    void onActivated() {
        tries = 0;
    }


    protected void updatePriority() {
        priority = getPriority();
    }


    protected void checkToDeactivate() {
        if (!active) return;

        if (detect()) return;

        active = false;
        tries = 0;
    }


    void onTriedToSolve() {
        tries++;
        // Permission is single-use: it is cleared after every attempt and must be granted again
        // before the next solve.
        permissionGranted = false;

        // The report must be updated before checkToDeactivate, so that detect judges the city
        // after this attempt rather than before it.
        factionWorker.problemsWorker.cityReport.update();
        checkToDeactivate();

        debugCheckForStuckFaction();
    }


    private void debugCheckForStuckFaction() {
        if (!DebugFlags.showAiProblemBlock) return;

        // Notifies at 30, 40, 50 and so on tries, and only for faction 0.
        if (tries >= 30 && tries % 10 == 0 && factionWorker.faction == 0) {
            Scenes.notification.show(getClass().getSimpleName() + " " + tries + "x");
        }

        if (!DebugFlags.showAiProblemBlock) return;

        if (tries >= 10) {
            AbstractTest currentTest = getObjectsLayer().gameController.yioGdxGame.currentTest;
            if (currentTest instanceof TestPreciseAiMeasure) {
                TestPreciseAiMeasure ts = (TestPreciseAiMeasure) currentTest;
                ts.onAiGotStuck(factionWorker.faction);
            }
        }
    }


    protected ObjectsLayer getObjectsLayer() {
        return factionWorker.aiManager.objectsLayer;
    }


    protected AiCityReport getCityReport() {
        return factionWorker.problemsWorker.cityReport;
    }


    @Override
    public int compareTo(AbstractAiProblem o) {
        // The subtraction is reversed so that higher priority sorts first. The difference is
        // scaled by 1000 and truncated, so priorities closer than 0.001 compare as equal: for
        // example, 2.0 against 2.0005 gives -0.5, which truncates to 0.
        double delta = o.priority - priority;
        return (int) (delta * 1000);
    }


    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("[");
        sb.append(Yio.roundUp(priority));
        sb.append(" ");
        if (active) sb.append("(!) ");
        sb.append(getClass().getSimpleName());
        // The try count is shown only after more than 10 tries, so it stands out on problems that
        // keep failing.
        if (tries > 10) sb.append(" tries=").append(tries);
        sb.append("]");
        return sb.toString();
    }

}
