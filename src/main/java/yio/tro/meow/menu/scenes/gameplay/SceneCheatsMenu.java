/*
 * Debug panel of cheat buttons that act directly on the running match. They widen build reach, add
 * money or reputation to the human city, copy the camera state, drain opponents' money and mark
 * every goal completed. The buttons are stacked top-down, each cloned from the one before and
 * placed under it, so their order in createInternals is their order on screen.
 */
package yio.tro.meow.menu.scenes.gameplay;

import com.badlogic.gdx.Gdx;

import yio.tro.meow.game.general.city.CityData;
import yio.tro.meow.game.general.goals.Goal;
import yio.tro.meow.menu.elements.BackgroundYio;
import yio.tro.meow.menu.elements.button.ButtonYio;
import yio.tro.meow.menu.reactions.Reaction;
import yio.tro.meow.menu.scenes.ModalSceneYio;
import yio.tro.meow.menu.scenes.Scenes;

public class SceneCheatsMenu extends ModalSceneYio{


    @Override
    protected void initialize() {
        createDarken();
        createCloseButton();
        createDefaultPanel(0.5);
        createInternals();
    }


    private void createInternals() {
        ((ButtonYio) uiFactory.getButton().setParent(defaultPanel).setSize(0.8, 0.06)
                .centerHorizontal().setBackground(BackgroundYio.sky)
                .alignTop(0.03)).applyText("Unlimited reach")
                .setReaction(getUnlimitedReachReaction());

        // previousElement is the button just built, so every later button starts from the first
        // one as its template and hangs 0.01 below its predecessor.
        uiFactory.getButton().clone(previousElement).centerHorizontal()
                .alignUnder(previousElement, 0.01)
                .applyText("Give money").setReaction(getGiveMoneyReaction());

        uiFactory.getButton().clone(previousElement).centerHorizontal()
                .alignUnder(previousElement, 0.01)
                .applyText("Give reputation").setReaction(getGiveReputationReaction());

        uiFactory.getButton().clone(previousElement).centerHorizontal()
                .alignUnder(previousElement, 0.01)
                .applyText("Show camera position").setReaction(getShowCameraReaction());

        uiFactory.getButton().clone(previousElement).centerHorizontal()
                .alignUnder(previousElement, 0.01)
                .applyText("Kill opponents").setReaction(getKillOpponentsReaction());

        uiFactory.getButton().clone(previousElement).centerHorizontal()
                .alignUnder(previousElement, 0.01)
                .applyText("Tag completed").setReaction(getTagCompletedReaction());
    }


    private Reaction getTagCompletedReaction() {
        return new Reaction() {
            @Override
            protected void apply() {
                destroy();
                tagCompleted();
            }
        };
    }


    void tagCompleted() {
        // Sets the flag on every goal in the goals manager regardless of progress, and nothing
        // here checks or rewards the goals.
        for (Goal goal : getObjectsLayer().goalsManager.goals) {
            goal.completed = true;
        }

        Scenes.notification.show("All goals are completed");
    }


    private Reaction getKillOpponentsReaction() {
        return new Reaction() {
            @Override
            protected void apply() {
                killOpponents();
            }
        };
    }


    void killOpponents() {
        for (CityData cityData : getObjectsLayer().factionsManager.mapCityData.values()) {
            // Faction 0 is skipped, and every other city loses 9999999 money whatever it held.
            if (cityData.faction == 0) continue;
            cityData.subtractMoney(9999999);
        }

        Scenes.notification.show("All opponents lost 10m");
    }


    private Reaction getShowCameraReaction() {
        return new Reaction() {
            @Override
            protected void apply() {
                // The encoded camera state goes to both the clipboard and standard output, so it
                // can be pasted or read from a log.
                String encode = gameController.cameraController.encode();
                Gdx.app.getClipboard().setContents(encode);
                System.out.println("Camera position: " + encode);
                Scenes.notification.show("Copied to clipboard");
            }
        };
    }


    private Reaction getGiveReputationReaction() {
        return new Reaction() {
            @Override
            protected void apply() {
                // Each press adds 10 reputation to the human city, and repeated presses stack.
                getObjectsLayer().factionsManager.getHumanCityData().changeReputation(10);
            }
        };
    }


    private Reaction getGiveMoneyReaction() {
        return new Reaction() {
            @Override
            protected void apply() {
                // Adds 100000 money to the human city on each press, and presses stack.
                getObjectsLayer().factionsManager.getHumanCityData().increaseMoney(100000);
            }
        };
    }


    private Reaction getUnlimitedReachReaction() {
        return new Reaction() {
            @Override
            protected void apply() {
                // Overwrites the reach distance with ten times the level's bound height, and
                // nothing in this scene restores the old value.
                getObjectsLayer().reachManager.reachDistance = 10 * gameController.sizeManager.boundHeight;
            }
        };
    }
}
