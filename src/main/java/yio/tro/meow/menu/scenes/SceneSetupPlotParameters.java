/*
 * A modal over the research scene that builds one plot from three choices. Its switches and slider
 * return indexes, and onApplyButtonPressed turns them into a value: the direction index into the
 * research scene's upwards flag, the movement type index into MovementType.values(), and the speed
 * index into the research scene's speeds array. The slider is filled from that same array, so its
 * indexes always line up with it. Apply closes the modal, clears the plots and adds one plot.
 */
package yio.tro.meow.menu.scenes;

import yio.tro.meow.menu.elements.SliderElement;
import yio.tro.meow.menu.elements.switch_element.SwitchUiElement;
import yio.tro.meow.menu.reactions.Reaction;
import yio.tro.meow.stuff.ColorYio;
import yio.tro.meow.stuff.factor_yio.MovementType;

/**
 * Picks the direction of the research plots, a movement type and a speed, and shows that one
 * plot.
 */
public class SceneSetupPlotParameters extends ModalSceneYio{

    private SwitchUiElement switchDirection;
    private SwitchUiElement switchMovementType;
    /**
     * Its index is a position in Scenes.researchFactorBehavior.speeds, e.g. index 2 is 1.5.
     */
    private SliderElement sliderSpeed;


    @Override
    protected void initialize() {
        createDarken();
        createCloseButton();
        createDefaultPanel(0.4);
        defaultPanel.setAccentColor(ColorYio.purple).setTitle("Plot parameters");
        createInternals();
    }


    private void createInternals() {
        switchDirection = uiFactory.getSwitchUiElement()
                .setParent(defaultPanel)
                .centerHorizontal().alignTop(0.06)
                .setTitle("Direction")
                .setPossibleValues(new String[]{"Appear", "Destroy"});

        switchMovementType = uiFactory.getSwitchUiElement()
                .setParent(defaultPanel)
                .centerHorizontal().alignUnder(previousElement, 0)
                .setTitle("Movement type")
                .setPossibleValues(MovementType.class);

        sliderSpeed = uiFactory.getSlider()
                .setParent(defaultPanel)
                .centerHorizontal().alignUnder(previousElement, 0.01)
                .setTitle("Speed")
                .setPossibleValues(Scenes.researchFactorBehavior.speeds);

        uiFactory.getButton()
                .setParent(defaultPanel)
                .setSize(0.4, 0.05)
                .alignBottom(0.02).alignRight(0.03)
                .applyText("apply")
                .setReaction(getApplyReaction());
    }


    @Override
    protected void onAppear() {
        super.onAppear();
        // Only the direction is reset from the research scene on each appear; movement type and
        // speed keep the last choice, because the elements are kept between creates.
        if (Scenes.researchFactorBehavior.upwards) {
            switchDirection.setValueIndex(0);
        } else {
            switchDirection.setValueIndex(1);
        }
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
        // upwards has to be set before addPlot, since addPlot reads it to choose between appear
        // and destroy.
        research.upwards = switchDirection.getValueIndex() == 0;
        MovementType movementType = MovementType.values()[switchMovementType.getValueIndex()];
        double speed = research.speeds[sliderSpeed.getValueIndex()];
        // The modal is closed first, then the old plots are cleared so only this one stays.
        destroy();
        research.clearPlots();
        research.addPlot(movementType, speed);
    }

}
