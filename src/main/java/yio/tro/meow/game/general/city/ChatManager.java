/*
 * Watches the human city's annoyance and reports changes through overlay messages, news items and
 * a strike sound. moveVisually drives a repeat with period 180 that calls checkForAnnoyance. That
 * check maps annoyance to level 0, 1 or 2 and compares it with the level stored at the previous
 * check. onAdvancedStuffCreated resets the stored level to 0.
 */
package yio.tro.meow.game.general.city;

import yio.tro.meow.SoundManager;
import yio.tro.meow.SoundType;
import yio.tro.meow.game.general.AbstractGameplayManager;
import yio.tro.meow.game.general.ObjectsLayer;
import yio.tro.meow.game.general.news.NewsType;
import yio.tro.meow.menu.LanguagesManager;
import yio.tro.meow.menu.elements.gameplay.MessageType;
import yio.tro.meow.menu.scenes.Scenes;
import yio.tro.meow.stuff.RepeatYio;

public class ChatManager extends AbstractGameplayManager {

    int previousAnnoyanceSituation;
    RepeatYio<ChatManager> repeatCheckAnnoyance;


    public ChatManager(ObjectsLayer objectsLayer) {
        super(objectsLayer);

        initRepeats();
    }


    private void initRepeats() {
        repeatCheckAnnoyance = new RepeatYio<ChatManager>(this, 180) {
            @Override
            public void performAction() {
                parent.checkForAnnoyance();
            }
        };
    }


    @Override
    public void onAdvancedStuffCreated() {
        previousAnnoyanceSituation = 0;
    }


    void checkForAnnoyance() {
        int currentAnnoyanceSituation = getCurrentAnnoyanceSituation();

        // If the level is unchanged, only level 2 acts, adding a strikes-continue news item on
        // every check.
        if (currentAnnoyanceSituation == previousAnnoyanceSituation) {
            if (currentAnnoyanceSituation == 2) {
                objectsLayer.newsManager.add(NewsType.strikes_continue);
            }
            return;
        }

        // Only the step from 0 to 1 warns; a drop from 2 to 1 goes through the subsided branch
        // instead.
        if (previousAnnoyanceSituation == 0 && currentAnnoyanceSituation == 1) {
            say(MessageType.bad, "annoyance_is_growing");
            objectsLayer.newsManager.add(NewsType.annoyance_is_growing);
        }

        // Runs when entering level 2 from either 0 or 1.
        if (currentAnnoyanceSituation == 2) {
            say(MessageType.bad, "strikes_started");
            objectsLayer.newsManager.add(NewsType.strikes_started);
            SoundManager.playSound(SoundType.strike);
        }

        // Runs when leaving level 2, whether to 1 or 0.
        if (previousAnnoyanceSituation == 2) {
            say(MessageType.good, "strikes_have_subsided");
            objectsLayer.newsManager.add(NewsType.strikes_subsided);
        }

        // update situation
        previousAnnoyanceSituation = currentAnnoyanceSituation;
    }


    void say(MessageType type, String key) {
        Scenes.simulationOverlay.say(type, LanguagesManager.getInstance().getString(key));
    }


    @Override
    public void moveVisually() {
        repeatCheckAnnoyance.move();
    }


    @Override
    public void moveActually() {

    }


    int getCurrentAnnoyanceSituation() {
        float annoyance = objectsLayer.factionsManager.getHumanCityData().annoyance;

        // Example: 9.9 gives 0, 10 gives 1, 30 still gives 1 because the bound is slightly above
        // 30, and 31 gives 2.
        if (annoyance < 10) return 0;

        if (annoyance < 30.000002f) return 1;

        return 2;
    }


    @Override
    public void dispose() {

    }


    @Override
    public String encode() {
        return null;
    }
}
