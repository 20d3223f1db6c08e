package yio.tro.meow.menu.scenes;

import yio.tro.meow.menu.elements.BackgroundYio;
import yio.tro.meow.menu.elements.ExceptionViewElement;

/**
 * Full screen report of an exception caught in the game loop: its stack trace and a way back to
 * the main menu.
 */
public class SceneExceptionReport extends SceneYio{

    private ExceptionViewElement exceptionViewElement;


    @Override
    public BackgroundYio getBackgroundValue() {
        return BackgroundYio.white;
    }


    @Override
    protected void initialize() {
        exceptionViewElement = uiFactory.getExceptionViewElement()
                .setSize(0.9, 0.8)
                .centerHorizontal()
                .alignBottom(0.05);

        spawnBackButton(getOpenSceneReaction(Scenes.mainMenu));
    }


    /**
     * Call after create(), so the view exists.
     */
    public void setException(Exception exception) {
        exceptionViewElement.setException(exception);
    }

}
