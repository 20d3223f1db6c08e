/*
 * Lets the player set up a skirmish with switches for level size, difficulty, number of cities and
 * object density, plus an AI-only check box, all inside one panel with a start button. Choices are
 * kept as switch indices in the "meow.skirmish" preferences. They are loaded when the scene is
 * built and saved when the player leaves by back or start. On start, each index is mapped back to
 * an enum constant or array value and passed with a fresh random seed to the loading manager. That
 * mapping only works while the switch option order matches LevelSize.values(), Difficulty.values()
 * and the two value arrays.
 */
package yio.tro.meow.menu.scenes;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.Preferences;

import yio.tro.meow.YioGdxGame;
import yio.tro.meow.game.debug.DebugFlags;
import yio.tro.meow.game.general.Difficulty;
import yio.tro.meow.game.general.LevelSize;
import yio.tro.meow.game.loading.LoadingParameters;
import yio.tro.meow.game.loading.LoadingType;
import yio.tro.meow.menu.elements.AnnounceViewElement;
import yio.tro.meow.menu.elements.BackgroundYio;
import yio.tro.meow.menu.elements.CheckButtonYio;
import yio.tro.meow.menu.elements.button.ButtonYio;
import yio.tro.meow.menu.elements.switch_element.SwitchUiElement;
import yio.tro.meow.menu.reactions.Reaction;
import yio.tro.meow.stuff.ColorYio;

public class SceneSetupSkirmish extends SceneYio{

    private AnnounceViewElement panel;
    private SwitchUiElement switchSize, switchFactionQuantity, switchDifficulty;
    private SwitchUiElement switchDensity;
    private CheckButtonYio chkAiOnly;
    public ButtonYio startButton;

    /**
     * A switch index chosen by the player indexes these arrays directly when the game starts, so
     * their order must match the switch options built from them.
     */
    private int[] factionQuantityValues;
    private double[] densityValues;


    @Override
    public BackgroundYio getBackgroundValue() {
        return BackgroundYio.blue;
    }


    @Override
    protected void initialize() {
        spawnBackButton(getBackReaction());
        // initValues has to run before createInternals, which builds switch options from the
        // arrays, and loadValues runs last because it sets the switches.
        initValues();
        createMainPanel();
        createInternals();
        createStartButton();
        loadValues();
    }


    @Override
    protected void onEndCreation() {
        super.onEndCreation();

        switchFactionQuantity.deactivate();
        switchDensity.deactivate();
    }


    private void initValues() {
        // Order of these values is very important!
        factionQuantityValues = new int[]{1, 2, 3};
        // Densities are fractions of 1 and are shown as percentages by generateDensityStrings.
        densityValues = new double[]{0.25, 0.5, 0.75, 1};
    }


    private void createMainPanel() {
        panel = (AnnounceViewElement) uiFactory.getAnnounceViewElement()
            .setTitle("sandbox")
            .setAccentColor(getAccentColor())
            .setSize(0.9, 0.56)
            .centerHorizontal().alignBottom(0.16999999999999998);
        panel.setText(" ");
    }


    private ColorYio getAccentColor() {
        return ColorYio.cyan;
    }


    private void createInternals() {
        switchSize = uiFactory.getSwitchUiElement()
            .setParent(panel)
            .centerHorizontal().alignTop(0.07)
            .setTitle("level_size")
            .setAccentColor(getAccentColor())
            .setPossibleValues(LevelSize.class);

        switchDifficulty = uiFactory.getSwitchUiElement()
            .setParent(panel)
            .centerHorizontal().alignUnder(previousElement, 0)
            .setTitle("difficulty")
            .setAccentColor(getAccentColor())
            .setPossibleValues(Difficulty.class);

        // The cities switch is given the int values themselves, so index 1 shows and selects 2.
        switchFactionQuantity = uiFactory.getSwitchUiElement()
            .setParent(panel)
            .centerHorizontal().alignUnder(previousElement, 0)
            .setTitle("cities")
            .setAccentColor(getAccentColor())
            .setPossibleValues(factionQuantityValues);

        uiFactory.getSeparatorUiElement()
            .setParent(panel)
            .alignUnder(previousElement, 0)
            .centerHorizontal();

        switchDensity = uiFactory.getSwitchUiElement()
            .setParent(panel)
            .centerHorizontal().alignUnder(previousElement, 0)
            .setTitle("object_density")
            .setAccentColor(getAccentColor())
            .setPossibleValues(generateDensityStrings());

        chkAiOnly = uiFactory.getCheckButton()
            .setParent(panel)
            .centerHorizontal().alignUnder(previousElement, 0)
            .setName("ai_only");
    }


    /**
     * Example: 0.25 gives (int) 25.0, shown as "25%", and 1 gives "100%". The cast truncates, so
     * 0.333 would show as "33%".
     */
    String[] generateDensityStrings() {
        int arrayLength = densityValues.length;

        String[] result = new String[arrayLength];

        for (int i = 0; i < arrayLength; i++) {
            double value = densityValues[i];
            result[i] = ((int) (value * 100)) + "%";
        }

        return result;
    }


    private void loadValues() {
        Preferences prefs = getPreferences();
        // When a key has never been saved, the defaults are size index 1, difficulty index 2,
        // cities index 1 (two cities) and density index 2 (0.75, shown as 75%).
        switchSize.setValueIndex   (prefs.getInteger("level_size", 1));
        switchDifficulty.setValueIndex(prefs.getInteger("difficulty", 2));
        switchFactionQuantity.setValueIndex(prefs.getInteger("factions_quantity", 1));
        switchDensity.setValueIndex(prefs.getInteger("density", 2));
        chkAiOnly.setChecked(prefs.getBoolean("ai_only", false));
    }


    private void saveValues() {
        Preferences prefs = getPreferences();
        prefs.putInteger("level_size", switchSize.getValueIndex());
        prefs.putInteger("difficulty", switchDifficulty.getValueIndex());
        prefs.putInteger("factions_quantity", switchFactionQuantity.getValueIndex());
        prefs.putInteger("density", switchDensity.getValueIndex());
        prefs.putBoolean("ai_only", chkAiOnly.isChecked());
        // libGDX only writes preference changes to storage on flush, so without it the choices
        // would not survive a restart.
        prefs.flush();
    }


    public Preferences getPreferences() {
        // Load and save both use this same preferences name, so they read and write one store.
        return Gdx.app.getPreferences("meow.skirmish");
    }


    private void createStartButton() {
        startButton = uiFactory.getButton()
            .setParent(panel)
            .setSize(0.35, 0.055)
            .alignRight(0.03)
            .alignBottom(0.025)
            .setBackground(BackgroundYio.sky)
            .setTouchOffset(0.04)
            .applyText("start")
            .setReaction(getStartReaction())
            .setHotkeyKeycode(Keys.ENTER);
    }


    private Reaction getStartReaction() {
        return new Reaction() {
            @Override
            protected void apply() {
                onStartButtonPressed();
            }
        };
    }


    private void onStartButtonPressed() {
        // The debug ultra-speed flag is turned off before every new skirmish.
        DebugFlags.ultraSpeed = false;
        saveValues();
        LoadingParameters loadingParameters = new LoadingParameters();

        // Every start takes a new seed from the shared random, so two starts with the same
        // settings still get different seeds.
        long seed = YioGdxGame.random.nextLong();
        loadingParameters.setSeed(seed);
        // Example: size index 1 picks LevelSize.values()[1], the second declared constant.
        loadingParameters.setLevelSize(LevelSize.values()[switchSize.getValueIndex()]);
        loadingParameters.setDifficulty(Difficulty.values()[switchDifficulty.getValueIndex()]);
        loadingParameters.setFactionsQuantity(factionQuantityValues[switchFactionQuantity.getValueIndex()]);
        loadingParameters.setAiOnly(chkAiOnly.isChecked());
        loadingParameters.setObjectDensity(densityValues[switchDensity.getValueIndex()]);

        // The scene is not destroyed here; control passes to the loading manager with the skirmish
        // loading type.
        yioGdxGame.loadingManager.createLoadingScene(LoadingType.skirmish, loadingParameters);
    }


    protected Reaction getBackReaction() {
        return new Reaction() {
            @Override
            protected void apply() {
                // Choices are saved before the scene is destroyed, and the game-mode chooser is
                // then created in its place.
                saveValues();
                destroy();
                Scenes.chooseGameMode.create();
            }
        };
    }

}
