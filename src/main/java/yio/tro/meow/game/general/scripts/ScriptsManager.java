/*
 * Runs a level's script as a FIFO list of steps. create(index) picks a container, clears the old
 * steps, lets the container fill the list and then appends a camera-unlock action. moveVisually
 * must be called regularly, because it drives repeatApply, which calls checkToApply at a fixed
 * repeat interval. Each check handles at most the head step: an action runs and is removed, while
 * a condition stays at the head until it is ready.
 */
package yio.tro.meow.game.general.scripts;

import java.util.ArrayList;

import yio.tro.meow.game.general.GameMode;
import yio.tro.meow.game.general.ObjectsLayer;
import yio.tro.meow.menu.scenes.Scenes;
import yio.tro.meow.stuff.RepeatYio;

public class ScriptsManager {

    ObjectsLayer objectsLayer;
    public ArrayList<SmStep> steps;
    /**
     * Built with interval 15; each time it fires, it calls checkToApply on the parent manager.
     */
    RepeatYio<ScriptsManager> repeatApply;


    public ScriptsManager(ObjectsLayer objectsLayer) {
        this.objectsLayer = objectsLayer;
        steps = new ArrayList<>();

        initRepeats();
    }


    private void initRepeats() {
        repeatApply = new RepeatYio<ScriptsManager>(this, 15) {
            @Override
            public void performAction() {
                parent.checkToApply();
            }
        };
    }


    /**
     * Only indexes 0 to 15 and 41 have containers; any other index returns null, which makes
     * create do nothing.
     */
    public static AbstractScriptsContainer getContainer(int index) {
        switch (index) {
            case 0:
                return new SmContainer0();
            case 1:
                return new SmContainer1();
            case 2:
                return new SmContainer2();
            case 3:
                return new SmContainer3();
            case 4:
                return new SmContainer4();
            case 5:
                return new SmContainer5();
            case 6:
                return new SmContainer6();
            case 7:
                return new SmContainer7();
            case 8:
                return new SmContainer8();
            case 9:
                return new SmContainer9();
            case 10:
                return new SmContainer10();
            case 11:
                return new SmContainer11();
            case 12:
                return new SmContainer12();
            case 13:
                return new SmContainer13();
            case 14:
                return new SmContainer14();
            case 15:
                return new SmContainer15();
            case 41:
                return new SmContainer41();
        }
        return null;
    }


    public void moveVisually() {
        repeatApply.move();
    }


    void checkToApply() {
        // Nothing runs in the editor, with an empty queue, while a message dialog is open, or
        // while the camera is moving. Because of the camera check, an action queued after a camera
        // move waits until that move ends.
        if (objectsLayer.gameController.gameMode == GameMode.editor) return;

        if (steps.size() == 0) return;

        if (Scenes.messageDialog.isCurrentlyVisible()) return; // ask user to read first

        if (objectsLayer.gameController.cameraController.isMoving()) return;

        SmStep smStep = steps.get(0);

        if (smStep instanceof SmAction) {
            SmAction action = (SmAction) smStep;
            action.apply();
            // Removed after apply, so an action that throws stays at the head and is retried on
            // the next check.
            steps.remove(action);
            return;
        }

        SmCondition condition = (SmCondition) smStep;
        // A condition that is not ready blocks every later step; steps are never skipped or
        // reordered.
        if (!condition.isReady()) return;

        steps.remove(condition);
        onConditionSatisfied();
    }


    private void onConditionSatisfied() {
        Scenes.simulationOverlay.onSmConditionSatisfied();
    }


    /**
     * True until the last step, the camera-unlock action, has run.
     */
    public boolean isActive() {
        return steps.size() > 0;
    }


    /**
     * An unknown index returns before the old steps are cleared, so any running script is left
     * untouched. The layer is set before container.create() because the helpers need it. The
     * unlock action is appended last, so the camera unlocks only after every scripted step.
     */
    public void create(int index) {
        AbstractScriptsContainer container = getContainer(index);
        if (container == null) return;

        container.setObjectsLayer(objectsLayer);

        steps.clear();
        prepare();
        container.create();
        addUnlockCameraAction();
    }


    private void addUnlockCameraAction() {
        steps.add(new SmAction() {
            @Override
            public void apply() {
                objectsLayer.gameController.cameraController.setLock(false);
            }
        });
    }


    private void prepare() {

    }


}
