/*
 * Holding screen that shows a centered "..." label and launches the stored level code through
 * IwLaunch once its appear animation reaches 1. The level code must be set before the scene
 * appears, as the editor pause menu's launch reaction does.
 */
package yio.tro.meow.menu.scenes.editor;

import yio.tro.meow.game.export.IwLaunch;
import yio.tro.meow.menu.elements.BackgroundYio;
import yio.tro.meow.menu.scenes.SceneYio;
import yio.tro.meow.stuff.factor_yio.FactorYio;
import yio.tro.meow.stuff.factor_yio.MovementType;

public class SceneLaunchBuffer extends SceneYio{

    FactorYio factorYio;
    String levelCode;


    public SceneLaunchBuffer() {
        factorYio = new FactorYio();
    }


    @Override
    public BackgroundYio getBackgroundValue() {
        return BackgroundYio.magenta;
    }


    @Override
    protected void initialize() {
        uiFactory.getLabelElement()
                .setSize(0.1, 0.1)
                .centerHorizontal().centerVertical()
                .setString("...");
    }


    @Override
    protected void onAppear() {
        super.onAppear();

        factorYio.reset();
        factorYio.appear(MovementType.simple, 0.6);
    }


    @Override
    public void move() {
        super.move();

        factorYio.move();

        // Waits for the factor to finish, and resetting it before launching keeps the launch to
        // one call per appearance.
        if (factorYio.getValue() < 1) return;
        factorYio.reset();

        new IwLaunch(getGameController()).perform(levelCode);
    }


    public void setLevelCode(String levelCode) {
        this.levelCode = levelCode;
    }
}
