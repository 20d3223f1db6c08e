package yio.tro.meow.game.loading.loading_processes;

import yio.tro.meow.game.general.GameMode;
import yio.tro.meow.game.loading.LoadingManager;

/**
 * Sets only the mode and the size chosen in loadingParameters. Both creation steps do nothing, so
 * no factions or content are produced here.
 */
public class ProcessEditorCreate extends AbstractLoadingProcess{

    public ProcessEditorCreate(LoadingManager loadingManager) {
        super(loadingManager);
    }


    @Override
    public void prepare() {
        initGameMode(GameMode.editor);
        initLevelSize(loadingParameters.levelSize);
    }


    @Override
    public void createBasicStuff() {

    }


    @Override
    public void createAdvancedStuff() {

    }
}
