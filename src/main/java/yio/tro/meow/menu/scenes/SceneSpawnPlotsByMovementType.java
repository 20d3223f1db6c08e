/*
 * A modal that takes one movement type and, on apply, closes itself and replaces the research
 * plots with one plot for each speed in the research scene's speeds array. The direction is not
 * set here; each plot uses the research scene's current upwards value.
 */
package yio.tro.meow.menu.scenes;

import yio.tro.meow.menu.elements.switch_element.SwitchUiElement;
import yio.tro.meow.menu.reactions.Reaction;
import yio.tro.meow.stuff.ColorYio;
import yio.tro.meow.stuff.factor_yio.MovementType;

/**
 * Plots one movement type at every research speed.
 */
public class SceneSpawnPlotsByMovementType extends ModalSceneYio{

    private SwitchUiElement switchMovementType;


    @Override
    protected void initialize() {
        createDarken();
        createCloseButton();
        createDefaultPanel(0.25);
        defaultPanel.setAccentColor(ColorYio.purple).setTitle("By movement type");
        createInternals();
    }


    private void createInternals() {
        switchMovementType = uiFactory.getSwitchUiElement()
                .setParent(defaultPanel)
                .centerHorizontal().alignTop(0.07)
                .setTitle("Movement type")
                .setPossibleValues(MovementType.class);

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
        MovementType movementType = MovementType.values()[switchMovementType.getValueIndex()];
        destroy();
        research.clearPlots();
        // With the seven speeds set in the research scene's constructor this adds seven plots,
        // from 0.5 up to 8, all in the same direction.
        for (double speed : research.speeds) {
            research.addPlot(movementType, speed);
        }
    }

}
