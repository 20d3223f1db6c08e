/*
 * Builds a pause menu whose buttons come from the subclass's getData, stacked and centred around
 * height 0.45, plus a small label at the top showing the game controller's pmName. initialize
 * creates the buttons first and the label second. After all buttons exist, they share the widest
 * first text line as an alignment reference so their texts line up. Each time the scene appears,
 * the label title is reloaded. Subclasses supply the button data and background, and can use
 * getResumeReaction for a button that returns to the game.
 */
package yio.tro.meow.menu.scenes;

import java.util.ArrayList;

import com.badlogic.gdx.Input;

import yio.tro.meow.Fonts;
import yio.tro.meow.YioGdxGame;
import yio.tro.meow.menu.MenuSwitcher;
import yio.tro.meow.menu.elements.AnimationYio;
import yio.tro.meow.menu.elements.BackgroundYio;
import yio.tro.meow.menu.elements.LabelElement;
import yio.tro.meow.menu.elements.button.ButtonYio;
import yio.tro.meow.menu.reactions.Reaction;
import yio.tro.meow.stuff.RenderableTextYio;

public abstract class AbstractPauseMenu extends SceneYio {

    private LabelElement pmNameLabel;
    /**
     * Collects the buttons made by createButtons so alignButtons can find the widest text among
     * them.
     */
    ArrayList<ButtonYio> tempList;


    public AbstractPauseMenu() {
        tempList = new ArrayList<>();
    }


    @Override
    public void initialize() {
        createButtons();
        createPmName();
    }


    private void createPmName() {
        pmNameLabel = uiFactory.getLabelElement()
                .setSize(0.02, 0.02)
                .centerHorizontal()
                .alignTop(0.02)
                .setAnimation(AnimationYio.up_then_fade);
        pmNameLabel.setFont(Fonts.miniFont);
        pmNameLabel.setTitle("");
    }


    private void createButtons() {
        TempButtonData[] dataArray = getData();
        double buttonHeight = 0.07;
        double buttonOffset = 0.015;
        // hh is half the stack's total height. With 4 buttons it is (4*0.07 + 3*0.015)/2 = 0.1625,
        // so the top button's bottom is 0.45+0.1625-0.07 = 0.5425 and the last is at 0.2875,
        // keeping the stack centred on 0.45.
        double hh = (dataArray.length * buttonHeight + (dataArray.length - 1) * buttonOffset) / 2;
        double currentPos = 0.45 + hh - buttonHeight;
        for (int i = 0; i < dataArray.length; i++) {
            TempButtonData tempButtonData = dataArray[i];
            ButtonYio buttonYio = uiFactory.getButton()
                    .setSize(0.78, buttonHeight)
                    .centerHorizontal()
                    .alignBottom(currentPos)
                    .setIconTexture(tempButtonData.iconName)
                    .setKey(tempButtonData.key)
                    .applyText(tempButtonData.key)
                    .setReaction(tempButtonData.reaction);
            currentPos -= buttonHeight + buttonOffset;
            // The key is replaced after applyText has already run. alignButtons later re-applies
            // text from getKey, so the first button ends up showing the "resume" text whatever its
            // data key was.
            if (i == 0) buttonYio.setHotkeyKeycode(Input.Keys.ENTER).setKey("resume");
            // On steam the BACK hotkey goes to the first button; on every other platform it goes
            // to the last button.
            if (isBackButton(dataArray, i)) buttonYio.setHotkeyKeycode(Input.Keys.BACK);
            tempList.add(buttonYio);
        }
        alignButtons();
    }


    private boolean isBackButton(TempButtonData[] datas, int i) {
        switch (YioGdxGame.platformType) {
            case steam:
                return i == 0;
            default:
                return i == datas.length - 1;
        }
    }


    /**
     * Must run after every button is created. It sets the widest line as reference and then
     * re-applies each button's text so the alignment takes effect.
     */
    private void alignButtons() {
        RenderableTextYio one = getLongestTextLine(tempList);
        for (ButtonYio buttonYio : tempList) {
            buttonYio.setTextAlignmentReference(one);
            buttonYio.applyText(buttonYio.getKey());
        }
    }


    /**
     * Reads only the first line of each button's first text container and returns the widest;
     * earlier buttons win ties, and an empty list gives null.
     */
    RenderableTextYio getLongestTextLine(ArrayList<ButtonYio> list) {
        RenderableTextYio answer = null;
        for (ButtonYio buttonYio : list) {
            RenderableTextYio textLine = buttonYio.textContainers.get(0).textList.get(0);
            if (answer == null || textLine.width > answer.width) {
                answer = textLine;
            }
        }
        return answer;
    }


    @Override
    protected void onAppear() {
        super.onAppear();
        loadPmName();
    }


    /**
     * The title is cleared first, so a name shorter than 2 characters leaves the label empty
     * instead of showing a stale name.
     */
    private void loadPmName() {
        pmNameLabel.setTitle("");
        String pmName = getGameController().pmName;
        if (pmName.length() < 2) return;
        pmNameLabel.setTitle(pmName);
    }


    /**
     * Shows the game view, rebuilds the menu overlay and unpauses the game, in that order.
     */
    protected Reaction getResumeReaction() {
        return new Reaction() {
            @Override
            protected void apply() {
                yioGdxGame.gameView.appear();
                MenuSwitcher.getInstance().createMenuOverlay();
                yioGdxGame.setGamePaused(false);
            }
        };
    }


    protected abstract TempButtonData[] getData();


    @Override
    public abstract BackgroundYio getBackgroundValue();
}
