package yio.tro.meow.menu.scenes;

import java.util.ArrayList;

import yio.tro.meow.menu.elements.AnimationYio;
import yio.tro.meow.menu.elements.BackgroundYio;
import yio.tro.meow.menu.elements.plot_view.PlotViewElement;
import yio.tro.meow.menu.reactions.Reaction;
import yio.tro.meow.stuff.factor_yio.FactorYio;
import yio.tro.meow.stuff.factor_yio.MovementType;

/**
 * Developer's research of how FactorYio moves: each plot is the value of one factor, frame by
 * frame, for a movement type and a speed. The plots are chosen in the three modals opened from
 * here.
 */
public class SceneResearchFactorBehavior extends SceneYio{

    private PlotViewElement plotViewElement;
    public double[] speeds;
    public boolean upwards;


    public SceneResearchFactorBehavior() {
        speeds = new double[]{0.5, 1, 1.5, 2, 3, 5, 8};
        upwards = true;
    }


    @Override
    public BackgroundYio getBackgroundValue() {
        return BackgroundYio.magenta;
    }


    @Override
    protected void initialize() {
        spawnBackButton(getOpenSceneReaction(Scenes.debugTests));
        createPlotView();
        createButtons();
    }


    private void createPlotView() {
        plotViewElement = uiFactory.getPlotViewElement()
                .setSize(0.95, 0.55)
                .centerHorizontal()
                .alignTop(0.12);
    }


    /**
     * The first button is placed at the bottom, every next one above the previous.
     */
    private void createButtons() {
        uiFactory.getButton()
                .setSize(0.8, 0.06)
                .centerHorizontal()
                .alignBottom(0.04)
                .setAnimation(AnimationYio.down)
                .applyText("By speed")
                .setReaction(getOpenSceneReaction(Scenes.spawnPlotsBySpeed));
        addButton("By movement type", getOpenSceneReaction(Scenes.spawnPlotsByMovementType));
        addButton("Parameters", getOpenSceneReaction(Scenes.setupPlotParameters));
    }


    private void addButton(String text, Reaction reaction) {
        uiFactory.getButton()
                .setSize(0.8, 0.06)
                .centerHorizontal()
                .alignAbove(previousElement, 0.015)
                .setAnimation(AnimationYio.down)
                .applyText(text)
                .setReaction(reaction);
    }


    public void clearPlots() {
        plotViewElement.clearPlots();
    }


    /**
     * Runs a factor from 0 to 1 (or from 1 to 0 when not upwards) and plots its value after every
     * move.
     */
    public void addPlot(MovementType movementType, double speed) {
        FactorYio factorYio = new FactorYio();
        if (upwards) {
            factorYio.appear(movementType, speed);
        } else {
            factorYio.setValue(1);
            factorYio.destroy(movementType, speed);
        }
        ArrayList<Float> values = new ArrayList<>();
        values.add(factorYio.getValue());
        while (factorYio.move()) {
            values.add(factorYio.getValue());
        }
        String name = movementType + " " + speed;
        String description = values.size() + " frames";
        plotViewElement.addPlot(name, description, values, upwards);
    }

}
