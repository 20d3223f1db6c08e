/*
 * Opens the special thanks info text; back returns to help.
 */
package yio.tro.meow.menu.scenes.info;

import yio.tro.meow.menu.scenes.Scenes;

public class SceneSpecialThanks extends AbstractInfoScene{

    @Override
    protected void initialize() {
        createInfoMenu("special_thanks", getOpenSceneReaction(Scenes.help));
    }

}
