/*
 * Full-screen scene on a dark background that hosts the mini game element, plus a back button
 * leading to the main menu. The game element appears with inertia movement, and isInAppearState
 * reports whether it is still in its appearing state, returning false before initialize has
 * created it.
 */
package yio.tro.meow.menu.scenes.gameplay;

import yio.tro.meow.menu.elements.AnimationYio;
import yio.tro.meow.menu.elements.BackgroundYio;
import yio.tro.meow.menu.elements.gameplay.mini_game.MiniGameElement;
import yio.tro.meow.menu.scenes.SceneYio;
import yio.tro.meow.menu.scenes.Scenes;
import yio.tro.meow.stuff.factor_yio.MovementType;

public class SceneMiniGame extends SceneYio {

    private MiniGameElement miniGameElement;


    @Override
    public BackgroundYio getBackgroundValue() {
        return BackgroundYio.dark;
    }


    @Override
    protected void initialize() {
        createGame();
        spawnBackButton(getOpenSceneReaction(Scenes.mainMenu));
    }


    private void createGame() {
        miniGameElement = (MiniGameElement) uiFactory.getMiniGameElement()
                .setSize(1, 1)
                .centerHorizontal()
                .setAnimation(AnimationYio.down)
                .setHotkeyKeycode(62);
        miniGameElement.setAppearParameters(MovementType.inertia, 1.2);
    }


    public boolean isInAppearState() {
        if (miniGameElement == null) return false;
        return miniGameElement.getFactor().isInAppearState();
    }
}
