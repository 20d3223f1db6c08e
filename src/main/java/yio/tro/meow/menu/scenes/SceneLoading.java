/*
 * Full-screen loading scene on a dark background that shows a meow animation over the game view.
 * Callers pass the loading type and parameters through setParameters to the view element, and can
 * poll isInAppearState to see whether it is still appearing.
 */
package yio.tro.meow.menu.scenes;

import yio.tro.meow.game.loading.LoadingParameters;
import yio.tro.meow.game.loading.LoadingType;
import yio.tro.meow.menu.elements.AnimationYio;
import yio.tro.meow.menu.elements.BackgroundYio;
import yio.tro.meow.menu.elements.LoadingViewElement;
import yio.tro.meow.stuff.factor_yio.MovementType;

public class SceneLoading extends SceneYio{

    public LoadingViewElement loadingViewElement;


    public SceneLoading() {
        // Stays null until initialize runs, which lets isInAppearState return false in that case.
        loadingViewElement = null;
    }


    @Override
    public BackgroundYio getBackgroundValue() {
        return BackgroundYio.dark;
    }


    @Override
    protected void initialize() {
        loadingViewElement = uiFactory.getLoadingViewElement()
                .setSize(1,1)
                .centerHorizontal()
                .centerVertical()
                .setAnimation(AnimationYio.meow)
                .setOnTopOfGameView(true)
                .setAppearParameters(MovementType.inertia, 1.62)
                .setDestroyParameters(MovementType.simple, 0.54);
    }


    public void setParameters(LoadingType mode, LoadingParameters parameters){
        // There is no null check here, so initialize must have created the element first.
        loadingViewElement.setParameters(mode, parameters);
    }


    public boolean isInAppearState() {
        if (loadingViewElement == null) return false;
        return loadingViewElement.getFactor().isInAppearState();
    }
}
