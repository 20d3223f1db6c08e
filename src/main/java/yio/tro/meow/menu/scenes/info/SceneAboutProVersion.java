/*
 * Opens the info text for the pro version; back returns to the game mode chooser.
 */
package yio.tro.meow.menu.scenes.info;

import yio.tro.meow.menu.scenes.Scenes;

public class SceneAboutProVersion extends AbstractInfoScene{

    @Override
    protected void initialize() {
        createInfoMenu("about_pro_version", getOpenSceneReaction(Scenes.chooseGameMode));
    }

}
