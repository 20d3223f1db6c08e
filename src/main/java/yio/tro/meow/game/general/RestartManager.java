/*
 * Remembers how the current match was loaded so it can be launched again. onBasicStuffCreated
 * snapshots the loading manager's previous loading type and launch parameters, plus the current
 * game mode. apply relaunches: campaign and calendar modes go through their singleton managers
 * using the level index or date held in ProgressDataStorage, and every other mode rebuilds a
 * loading scene from the snapshot. encode and decode store the snapshot as the type name, a comma,
 * then the encoded parameters.
 */
package yio.tro.meow.game.general;

import yio.tro.meow.game.export.Encodeable;
import yio.tro.meow.game.general.campaign.CampaignManager;
import yio.tro.meow.game.loading.LoadingManager;
import yio.tro.meow.game.loading.LoadingParameters;
import yio.tro.meow.game.loading.LoadingType;
import yio.tro.meow.stuff.calendar.CalendarManager;

public class RestartManager implements Encodeable{

    GameController gameController;
    public LoadingParameters loadingParameters;
    LoadingType loadingType;


    public RestartManager(GameController gameController) {
        this.gameController = gameController;

        // Stays null until onBasicStuffCreated or decode sets it; encode then writes it as the
        // text null.
        loadingType = null;
        loadingParameters = new LoadingParameters();
    }


    public void onBasicStuffCreated() {
        LoadingManager loadingManager = gameController.yioGdxGame.loadingManager;
        loadingType = loadingManager.previousType;
        // Fills this manager's own parameters object, allocated in the constructor, then overrides
        // gameMode with the controller's mode at that moment.
        loadingParameters.setBy(loadingManager.launchParameters);
        loadingParameters.gameMode = gameController.gameMode;
    }


    public void apply() {
        LoadingManager loadingManager = gameController.yioGdxGame.loadingManager;
        ProgressDataStorage progressDataStorage = gameController.objectsLayer.progressDataStorage;

        // Java matches the campaign and calendar cases even though default is written first; only
        // other modes reach createLoadingScene.
        switch (gameController.gameMode) {
            default:
                loadingManager.createLoadingScene(loadingType, loadingParameters);
                break;
            case campaign:
                restartCampaign(progressDataStorage);
                break;
            case calendar:
                restartCalendar(progressDataStorage);
                break;
        }
    }


    private void restartCampaign(ProgressDataStorage progressDataStorage) {
        CampaignManager.getInstance().launchCampaignLevel(gameController.yioGdxGame, progressDataStorage.levelIndex);
    }


    private void restartCalendar(ProgressDataStorage progressDataStorage) {
        CalendarManager.getInstance().launch(gameController.yioGdxGame, progressDataStorage.year, progressDataStorage.month, progressDataStorage.day);
    }


    @Override
    public String encode() {
        String result = "";

        result += loadingType + ",";
        result += loadingParameters.encode();

        return result;
    }


    public void decode(String input) {
        // Input under 10 characters or without a comma is ignored, keeping the previous snapshot.
        // Only the first two comma-separated pieces are used, so any text after a second comma in
        // the encoded parameters is not passed to loadingParameters.decode.
        if (input.length() < 10) return;
        String[] split = input.split(",");
        if (split.length < 2) return;

        int i = 0;
        loadingType = LoadingType.valueOf(split[i++]);
        loadingParameters.decode(split[i]);
    }

}
