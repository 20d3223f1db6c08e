package yio.tro.meow.menu.scenes;

/**
 * Modal that announces the maker's newly released game, with a button that copies its store link
 * and opens it.
 */
public class SceneAttraction extends SceneAboutSteamVersion{

    @Override
    protected String getSteamPageLink() {
        return "https://store.example/app/new_game/";
    }


    @Override
    protected String getButtonKey() {
        return "store_page";
    }


    @Override
    protected String getTextKey() {
        return "about_new_game";
    }


    @Override
    protected String getTitleKey() {
        return "new_game_released";
    }
}
