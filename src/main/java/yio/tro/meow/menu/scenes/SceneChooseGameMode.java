/*
 * Game mode selection menu. Five white buttons are stacked around height 0.45, each opening
 * another scene. A circle info button at the top right opens help and may appear only when the
 * platform is not iOS. The back button pauses the game and opens the main menu. The first button
 * gets the ENTER hotkey. After all buttons exist, each is given the widest first text line as an
 * alignment reference and its text is re-applied so the labels line up.
 */
package yio.tro.meow.menu.scenes;

import java.util.ArrayList;

import com.badlogic.gdx.Input;

import yio.tro.meow.PlatformType;
import yio.tro.meow.YioGdxGame;
import yio.tro.meow.menu.elements.AnimationYio;
import yio.tro.meow.menu.elements.BackgroundYio;
import yio.tro.meow.menu.elements.CircleButtonYio;
import yio.tro.meow.menu.elements.ConditionYio;
import yio.tro.meow.menu.elements.button.ButtonYio;
import yio.tro.meow.menu.reactions.Reaction;
import yio.tro.meow.stuff.GraphicsYio;
import yio.tro.meow.stuff.RenderableTextYio;

public class SceneChooseGameMode extends SceneYio {

    private CircleButtonYio infoButton;
    /**
     * Filled by createButtons and read by alignButtons and the ENTER hotkey assignment.
     */
    ArrayList<ButtonYio> tempList;


    public SceneChooseGameMode() {
        tempList = new ArrayList<>();
    }


    @Override
    public BackgroundYio getBackgroundValue() {
        return BackgroundYio.green;
    }


    @Override
    protected void initialize() {
        createButtons();
        createInfoButton();

        spawnBackButton(getBackReaction());
    }


    /**
     * Whether the button may appear is decided by getInfoCondition; the icon texture and the help
     * reaction are set after the chain.
     */
    private void createInfoButton() {
        infoButton = uiFactory.getCircleButton()
                .setSize(GraphicsYio.convertToWidth(0.09))
                .alignRight(0.04)
                .alignTop(0.02)
                .setTouchOffset(0.05)
                .setAnimation(AnimationYio.up)
                .setAllowedToAppear(getInfoCondition());
        infoButton.loadTexture("menu/icons/question.png");
        infoButton.setReaction(getOpenSceneReaction(Scenes.help));
    }


    private ConditionYio getInfoCondition() {
        return new ConditionYio() {
            @Override
            public boolean get() {
                // The platform is read on every call, not captured once.
                return YioGdxGame.platformType != PlatformType.ios;
            }
        };
    }


    private void createSecretButton() {
        uiFactory.getButton()
                .setSize(0.08)
                .alignTop(0)
                .alignRight(0)
                .setHidden(true)
                .setReaction(getOpenSceneReaction(Scenes.secretScreen));
    }


    private void createButtons() {
        TempButtonData[] dataArray = initData();
        double buttonHeight = 0.07;
        double buttonOffset = 0.015;
        // With 5 buttons, hh = (5*0.07 + 4*0.015)/2 = 0.205. The top button's bottom is at
        // 0.45+0.205-0.07 = 0.585, and each step down is 0.085, so the last is at 0.245.
        double hh = (dataArray.length * buttonHeight + (dataArray.length - 1) * buttonOffset) / 2;
        double currentPos = 0.45 + hh - buttonHeight;
        for (TempButtonData tempButtonData : dataArray) {
            ButtonYio buttonYio = uiFactory.getButton()
                    .setSize(0.75, buttonHeight)
                    .centerHorizontal()
                    .alignBottom(currentPos)
                    .setTouchOffset(GraphicsYio.convertToWidth(0.0075))
                    .setIconTexture(tempButtonData.iconName)
                    .setKey(tempButtonData.key)
                    .setBackground(BackgroundYio.white)
                    .applyText(tempButtonData.key)
                    .setReaction(tempButtonData.reaction);
            currentPos -= buttonHeight + buttonOffset;
            tempList.add(buttonYio);
        }
        // The first entry of initData (sandbox) receives ENTER; this needs at least one button in
        // the data.
        tempList.get(0).setHotkeyKeycode(Input.Keys.ENTER);
        alignButtons();
    }


    /**
     * Needs every button to exist first. Text is re-applied after the reference is set so the
     * alignment takes effect.
     */
    private void alignButtons() {
        RenderableTextYio one = getLongestTextLine(tempList);
        for (ButtonYio buttonYio : tempList) {
            buttonYio.setTextAlignmentReference(one);
            buttonYio.applyText(buttonYio.getKey());
        }
    }


    /**
     * Uses only the first line of each button's first text container; the widest wins, earlier
     * buttons win ties, and an empty list gives null.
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


    /**
     * Array order sets the top-to-bottom order. Each key is also used as the button text.
     */
    private TempButtonData[] initData() {
        return new TempButtonData[]{
                new TempButtonData("sandbox", "flag", getOpenSceneReaction(Scenes.setupSkirmish)),
                new TempButtonData("pro_version", "heart", getOpenSceneReaction(Scenes.aboutProVersion)),
                new TempButtonData("campaign", "campaign", getOpenSceneReaction(Scenes.campaign)),
                new TempButtonData("calendar", "calendar", getOpenSceneReaction(Scenes.calendar)),
                new TempButtonData("resume", "resume", getOpenSceneReaction(Scenes.loadFromSlot)),
        };
    }


    private Reaction getBlankReaction() {
        return new Reaction() {
            @Override
            protected void apply() {

            }
        };
    }


    private Reaction getBackReaction() {
        return new Reaction() {
            @Override
            protected void apply() {
                // The game is paused before the main menu is created.
                yioGdxGame.setGamePaused(true);
                Scenes.mainMenu.create();
            }
        };
    }
}
