/*
 * A modal that takes one speed and, on apply, closes itself and replaces the research plots with
 * one plot for each MovementType. The direction comes from the research scene's current upwards
 * value, which this modal leaves unchanged.
 */
package yio.tro.meow.menu.scenes;

import yio.tro.meow.menu.elements.SliderElement;
import yio.tro.meow.menu.reactions.Reaction;
import yio.tro.meow.stuff.ColorYio;
import yio.tro.meow.stuff.factor_yio.MovementType;

/**
 * Plots every movement type at one research speed.
 */
public class SceneSpawnPlotsBySpeed extends ModalSceneYio{

    private SliderElement sliderSpeed;


    @Override
    protected void initialize() {
        createDarken();
        createCloseButton();
        createDefaultPanel(0.25);
        defaultPanel.setAccentColor(ColorYio.purple).setTitle("By speed");
        createInternals();
    }


    private void createInternals() {
        sliderSpeed = uiFactory.getSlider()
                .setParent(defaultPanel)
                .centerHorizontal().alignTop(0.07)
                .setTitle("Speed")
                .setPossibleValues(Scenes.researchFactorBehavior.speeds);

        uiFactory.getButton()
                .setParent(defaultPanel)
                .setSize(0.4, 0.05)
                .alignBottom(0.02).alignRight(0.03)
                .applyText("apply")
                .setReaction(getApplyReaction());
    }


    private Reaction getApplyReaction() {
        return new Reaction() {
            @Override
            protected void apply() {
                onApplyButtonPressed();
            }
        };
    }


    void onApplyButtonPressed() {
        SceneResearchFactorBehavior research = Scenes.researchFactorBehavior;
        double speed = research.speeds[sliderSpeed.getValueIndex()];
        destroy();
        research.clearPlots();
        // One plot for each enum value, in declaration order, all at the same speed.
        for (MovementType movementType : MovementType.values()) {
            research.addPlot(movementType, speed);
        }
    }

}
