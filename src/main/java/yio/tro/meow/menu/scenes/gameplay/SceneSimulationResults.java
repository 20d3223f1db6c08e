/*
 * Shows the end-of-match screen: a white panel holding a headline label, a "next" button and a
 * statistics button, plus a back button to the main menu. setSimulationResults must be called
 * before the scene appears, because onAppear reads the stored results to build the headline and to
 * choose the next button's text key. Pressing next picks the following scene from the game
 * controller's current game mode. A campaign match goes on to the next level, replays the same
 * level, or ends the campaign. generateMessage is static, so it builds a headline from a results
 * object alone.
 */
package yio.tro.meow.menu.scenes.gameplay;

import yio.tro.meow.Fonts;
import yio.tro.meow.game.general.SimulationResults;
import yio.tro.meow.game.general.campaign.CampaignManager;
import yio.tro.meow.menu.LanguagesManager;
import yio.tro.meow.menu.elements.BackgroundYio;
import yio.tro.meow.menu.elements.LabelElement;
import yio.tro.meow.menu.elements.StatisticsButtonElement;
import yio.tro.meow.menu.elements.button.ButtonYio;
import yio.tro.meow.menu.reactions.Reaction;
import yio.tro.meow.menu.scenes.SceneYio;
import yio.tro.meow.menu.scenes.Scenes;
import yio.tro.meow.stuff.GraphicsYio;
import yio.tro.meow.stuff.XmlDiagnostics;

public class SceneSimulationResults extends SceneYio{

    private ButtonYio panel;
    /**
     * Starts as null, and onAppear, getNextButtonKey and launchNextCampaignLevel all dereference
     * it, so setSimulationResults has to run before the scene is shown.
     */
    SimulationResults simulationResults = null;
    private LabelElement label;
    private ButtonYio nextButton;


    @Override
    public BackgroundYio getBackgroundValue() {
        return BackgroundYio.cyan;
    }


    @Override
    protected void initialize() {
        spawnBackButton(getOpenSceneReaction(Scenes.mainMenu));
        createPanel();
        createLabel();
        createButtons();
    }


    private void createButtons() {
        // Anchored to the panel's bottom-right corner. The "next" text is only the initial key,
        // because updateNextButton reapplies the key each time the scene appears.
        nextButton = ((ButtonYio) uiFactory.getButton()
                .setParent(panel)
                .setSize(0.33, 0.06)
                .alignRight(GraphicsYio.convertToWidth(0.025))
                .setTouchOffset(0.1)
                .alignBottom(0.025))
                .setCornerRadius(GraphicsYio.defCornerRadius * 0.75f)
                .setBackground(BackgroundYio.sky)
                .setHotkeyKeycode(66) // enter
                .setConvex(false)
                .applyText("next")
                .setReaction(getNextReaction());

        ((StatisticsButtonElement) uiFactory.getStatisticsButtonElement()
                .setParent(panel)
                .setSize(GraphicsYio.convertToWidth(0.06))
                .alignLeft(GraphicsYio.convertToWidth(0.025))
                .setCornerRadius(GraphicsYio.defCornerRadius * 0.75f)
                .alignBottom(0.025))
                .setReaction(getOpenSceneReaction(Scenes.simulationStatistics));
    }


    private Reaction getNextReaction() {
        return new Reaction() {
            @Override
            protected void apply() {
                onNextButtonPressed();
            }
        };
    }


    private void onNextButtonPressed() {
        // While diagnostics flag 1 is active, next always opens the game mode choice and ignores
        // the game mode.
        if (XmlDiagnostics.getInstance().isActivated(1)) {
            Scenes.chooseGameMode.create();
            return;
        }

        // Branches on the controller's current gameMode, while getNextButtonKey and
        // generateMessage read simulationResults.gameMode.
        switch (getGameController().gameMode) {
            default:
                Scenes.chooseGameMode.create();
                break;
            case skirmish:
                Scenes.setupSkirmish.create();
                break;
            case campaign:
                launchNextCampaignLevel();
                break;
            case calendar:
                Scenes.calendar.create();
                break;
        }
    }


    /**
     * After a defeat levelIndex is kept, so the same level relaunches, which matches the "restart"
     * label. After a victory it advances. If getNextLevelIndex returns the index it was given (for
     * example 7 gives 7), there is no further level: the end-of-campaign scene opens and nothing
     * launches.
     */
    private void launchNextCampaignLevel() {
        int levelIndex = getObjectsLayer().progressDataStorage.levelIndex;
        if (simulationResults.victory) {
            int nextLevelIndex = CampaignManager.getInstance().getNextLevelIndex(levelIndex);
            if (nextLevelIndex == levelIndex) {
                onReachedEndOfCampaign();
                return;
            }
            levelIndex = nextLevelIndex;
        }
        CampaignManager.getInstance().launchCampaignLevel(yioGdxGame, levelIndex);
    }


    private void onReachedEndOfCampaign() {
        Scenes.aboutProVersion.create();
    }


    private void createLabel() {
        label = ((LabelElement) uiFactory.getLabelElement()
                .setParent(panel)
                .setSize(0.01, 0.06)
                .alignTop(0.015)
                .centerHorizontal())
                .setFont(Fonts.gameFont)
                .setTitle("-");
    }


    @Override
    protected void onAppear() {
        super.onAppear();
        // Rebuilt on every appearance, then trimmed so that a long level name still fits inside
        // the panel.
        label.setTitle(generateMessage(simulationResults));
        label.trimTitleToFitParent();
        updateNextButton();
    }


    private void updateNextButton() {
        nextButton.applyText(getNextButtonKey());
    }


    /**
     * Returns a language key rather than text. Only a campaign defeat yields "restart", which
     * matches launchNextCampaignLevel replaying the same level in that case.
     */
    String getNextButtonKey() {
        if (simulationResults.victory) return "next";

        switch (simulationResults.gameMode) {
            default:
            case skirmish:
            case calendar:
                return "next";
            case campaign:
                return "restart";
        }
    }


    /**
     * The default case falls into the skirmish and calendar branch, so unknown modes get a plain
     * victory or defeat text. For a campaign victory, "[name]" in the level_completed string is
     * replaced by the level name. With an empty name, "[name] " is removed together with its
     * trailing space, so no double space is left behind.
     */
    public static String generateMessage(SimulationResults simulationResults) {
        LanguagesManager languagesManager = LanguagesManager.getInstance();

        switch (simulationResults.gameMode) {
            default:
            case skirmish:
            case calendar:
                if (simulationResults.victory) {
                    return languagesManager.getString("victory");
                } else {
                    return languagesManager.getString("defeat");
                }
            case campaign:
                if (simulationResults.victory) {
                    String s = languagesManager.getString("level_completed");
                    String name = simulationResults.levelName;
                    if (name.length() == 0) return s.replace("[name] ", "");
                    return s.replace("[name]", name);
                } else {
                    return languagesManager.getString("defeat");
                }
        }
    }


    private void createPanel() {
        // Silent white panel that serves as parent for the label and both buttons. Math.max(0.05,
        // 0.35) always evaluates to 0.35.
        panel = uiFactory.getButton()
                .setSize(0.9, 0.2)
                .centerHorizontal()
                .alignBottom(Math.max(0.05, 0.35))
                .setSilent(true)
                .setBackground(BackgroundYio.white);
    }


    public void setSimulationResults(SimulationResults simulationResults) {
        this.simulationResults = simulationResults;
    }
}
