/*
 * Shows a single test text line element in the middle of the screen, with a back button to the
 * secret screen.
 */
package yio.tro.meow.menu.scenes;

import yio.tro.meow.menu.elements.BackgroundYio;

/**
 * Developer's screen for trying out an element on its own.
 */
public class SceneTestScreen extends SceneYio{

    @Override
    public BackgroundYio getBackgroundValue() {
        return BackgroundYio.magenta;
    }


    @Override
    protected void initialize() {
        spawnBackButton(getOpenSceneReaction(Scenes.secretScreen));

        uiFactory.getTestComboTextLineElement()
                .setSize(0.9, 0.1)
                .centerHorizontal()
                .alignBottom(0.45);
    }

}
