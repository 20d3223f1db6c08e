/*
 * Builds the settings screen and moves values between its controls and SettingsManager. A
 * scrollable area holds one panel with a graphics quality switch, a column of check buttons and a
 * language button; a top cover follows the area's scroll engine, and back and info buttons sit
 * above it. Each time the scene appears, loadValues copies the stored settings into the controls.
 * Leaving through the back, info or language button first calls applyAndSave, which copies the
 * controls back, notifies the manager, resets modal scenes, saves, and updates the fullscreen
 * file. Only the sound check writes its setting immediately.
 */
package yio.tro.meow.menu.scenes.options;

import yio.tro.meow.Fonts;
import yio.tro.meow.PlatformType;
import yio.tro.meow.RefreshRateDetector;
import yio.tro.meow.SettingsManager;
import yio.tro.meow.YioGdxGame;
import yio.tro.meow.menu.LanguagesManager;
import yio.tro.meow.menu.elements.AnimationYio;
import yio.tro.meow.menu.elements.AnnounceViewElement;
import yio.tro.meow.menu.elements.BackgroundYio;
import yio.tro.meow.menu.elements.CheckButtonYio;
import yio.tro.meow.menu.elements.CircleButtonYio;
import yio.tro.meow.menu.elements.ConditionYio;
import yio.tro.meow.menu.elements.ScrollableAreaYio;
import yio.tro.meow.menu.elements.TopCoverElement;
import yio.tro.meow.menu.elements.switch_element.SwitchUiElement;
import yio.tro.meow.menu.reactions.Reaction;
import yio.tro.meow.menu.scenes.ModalSceneYio;
import yio.tro.meow.menu.scenes.SceneYio;
import yio.tro.meow.menu.scenes.Scenes;
import yio.tro.meow.stuff.ColorYio;
import yio.tro.meow.stuff.GraphicsYio;

public class SceneSettings extends SceneYio{

    /**
     * Parent panel for the switch, check buttons and language button; package-private rather than
     * private.
     */
    AnnounceViewElement mainPanel;
    private AnnounceViewElement secondaryPanel;
    public CheckButtonYio chkFullScreen;
    private CheckButtonYio chkThinBezels;
    public CheckButtonYio chkSound;
    private SwitchUiElement switchGraphics;
    public ScrollableAreaYio scrollableAreaYio;
    private CheckButtonYio chkAutosave;
    private CheckButtonYio chkPauseInEconomicsMenu;
    private CheckButtonYio chkHighQualityFont;
    private CircleButtonYio infoButton;


    @Override
    public BackgroundYio getBackgroundValue() {
        return BackgroundYio.blue;
    }


    /**
     * The scrollable area is created first because the main panel uses it as parent and the top
     * cover reads its scroll engine.
     */
    @Override
    public void initialize() {
        createScrollableArea();
        createMainSection();
        createTopCover();
        createBackButton();
        createInfoButton();
    }


    private void createSecondarySection() {
        secondaryPanel = (AnnounceViewElement) ((AnnounceViewElement) uiFactory.getAnnounceViewElement()
                .setParent(scrollableAreaYio)
                .setSize(0.9, 0.35)
                .alignUnder(mainPanel, 0.045)
                .centerHorizontal())
                .setText(" ")
                .setTouchable(false);

        createSecondaryInternals();
    }


    private void createSecondaryInternals() {
        chkAutosave = uiFactory.getCheckButton()
                .setParent(secondaryPanel)
                .setHeight(0.06)
                .setFont(Fonts.miniFont)
                .setName("autosave")
                .alignTop(0.025);

        uiFactory.getButton()
                .setSize(0.5, 0.05)
                .setParent(secondaryPanel)
                .centerHorizontal()
                .alignBottom(0.02)
                .setFont(Fonts.miniFont)
                .applyText("Privacy policy")
                .setReaction(getOpenSceneReaction(Scenes.privacyPolicy));
    }


    private Reaction getSecretReaction() {
        return new Reaction() {
            @Override
            protected void apply() {
                Scenes.notification.show(";)");
            }
        };
    }


    private void createTopCover() {
        ((TopCoverElement) uiFactory.getTopCoverElement()
                .setSize(1, 0.13)
                .alignTop(0)
                .centerHorizontal()
                .setAnimation(AnimationYio.up))
        .setTargetScrollEngine(scrollableAreaYio.getScrollEngineYio())
            .setTitle("settings");
    }


    private void createBackButton() {
        spawnBackButton(new Reaction() {
            @Override
            protected void apply() {
                // Values are applied and saved before the buffer scenes are recreated and the main
                // menu is shown, so those scenes see the new settings.
                applyAndSave();
                menuControllerYio.createBufferScenes();
                menuControllerYio.yioGdxGame.applyBackground(getBackgroundValue());
                Scenes.mainMenu.create();
            }
        });

    }


    /**
     * Order matters: applyValues updates SettingsManager in memory, which saveValues then
     * persists, followed by the fullscreen file update through the game controller.
     */
    void applyAndSave() {
        applyValues();
        SettingsManager.getInstance().saveValues();
        getGameController().steamSpecificsManager.updateFullscreenFile();
    }


    private void createScrollableArea() {
        scrollableAreaYio = uiFactory.getScrollableAreaYio()
                .setSize(1.0, 0.85)
                .alignLeft(0)
                .setAnimation(AnimationYio.none);
    }


    /**
     * Reloads from SettingsManager on every appearance, so controls changed but never applied show
     * the stored values again when the scene is reopened.
     */
    @Override
    protected void onAppear() {
        super.onAppear();

        loadValues();
    }


    @Override
    protected void onEndCreation() {
        super.onEndCreation();

        // Runs after all elements exist, putting the back and info buttons above the scrollable
        // area and top cover.
        forceElementToTop(backButton);
        forceElementToTop(infoButton);
    }


    private void createInfoButton() {
        infoButton = ((CircleButtonYio) ((CircleButtonYio) uiFactory.getCircleButton()
                .setSize(GraphicsYio.convertToWidth(0.09))
                .alignRight(0.04)
                .alignTop(0.02)
                .setTouchOffset(0.05)
                .setAnimation(AnimationYio.up))
                .setAllowedToAppear(getInfoCondition()))
            .loadTexture("menu/icons/question.png")
                .setReaction(getInfoReaction());
    }


    /**
     * Hides the info button on iOS; on every other platform it may appear.
     */
    private ConditionYio getInfoCondition() {
        return new ConditionYio() {
            @Override
            public boolean get() {
                return YioGdxGame.platformType != PlatformType.ios;
            }
        };
    }


    private Reaction getInfoReaction() {
        return new Reaction() {
            @Override
            protected void apply() {
                applyAndSave();
                Scenes.help.create();
            }
        };
    }


    private Reaction getLanguageReaction() {
        return new Reaction() {
            @Override
            protected void apply() {
                applyAndSave();
                Scenes.languages.create();
            }
        };
    }


    private void createMainSection() {
        mainPanel = (AnnounceViewElement) ((AnnounceViewElement) uiFactory.getAnnounceViewElement()
                .setParent(scrollableAreaYio)
                .setSize(0.9, 0.61)
                .alignTop(0.044999999999999984)
                .centerHorizontal())
                .setTitle("settings")
                .setAccentColor(getAccentColor())
                .setText(" ")
                .setTouchable(false);

        createMainInternals();
    }


    private ColorYio getAccentColor() {
        return ColorYio.cyan;
    }


    /**
     * After the sound check, each check button is cloned from previousElement and aligned under it
     * with no gap, forming a single column below the graphics switch; the language button is
     * pinned to the panel's bottom instead.
     */
    private void createMainInternals() {
        switchGraphics = uiFactory.getSwitchUiElement()
                .setParent(mainPanel)
                .centerHorizontal()
                .alignTop(0.07)
                .setTitle("graphics")
                .setAccentColor(getAccentColor())
                .setPossibleValues(generateGraphicsStrings());

        chkSound = uiFactory.getCheckButton()
                .setParent(mainPanel)
                .setHeight(0.06)
                .setFont(Fonts.miniFont)
                .setName("sound")
                .alignUnder(switchGraphics, 0)
                .setReaction(getSoundReaction());

        chkFullScreen = uiFactory.getCheckButton()
                .clone(previousElement)
                .setName("full_screen")
                .alignUnder(previousElement, 0);

        chkThinBezels = uiFactory.getCheckButton()
                .clone(chkFullScreen)
                .setName("thin_bezels")
                .alignUnder(previousElement, 0);

        chkAutosave = uiFactory.getCheckButton()
                .clone(previousElement)
                .setName("autosave")
                .alignUnder(previousElement, 0);

        chkPauseInEconomicsMenu = uiFactory.getCheckButton()
                .clone(previousElement)
                .setName("pause_in_economics_menu")
                .alignUnder(previousElement, 0);

        chkHighQualityFont = uiFactory.getCheckButton()
                .clone(previousElement)
                .setName("high_quality_font")
                .alignUnder(previousElement, 0)
                .setReaction(getChkHighQualityFontReaction());

        uiFactory.getButton()
                .setParent(mainPanel)
                .setSize(0.4, 0.05)
                .centerHorizontal()
                .alignBottom(0.02)
                .applyText("language")
                .setReaction(getLanguageReaction());
    }


    private Reaction getChkHighQualityFontReaction() {
        return new Reaction() {
            @Override
            protected void apply() {
                onChkHighQualityClicked();
            }
        };
    }


    /**
     * Outside iOS this returns at once, and the checkbox value takes effect only when applyAndSave
     * runs on leaving the scene. On iOS it saves, reinitializes fonts, rebuilds the menu from the
     * initial scene and reopens settings, then calls move on the menu controller and the
     * background manager refreshRate times, for example 60 calls each when the detector reports
     * 60, so the rebuilt screen advances that many update steps at once.
     */
    void onChkHighQualityClicked() {
        if (YioGdxGame.platformType != PlatformType.ios) return;

        applyAndSave();
        Fonts.init();
        menuControllerYio.clear();
        menuControllerYio.createInitialScene();
        Scenes.settings.create();

        int refreshRate = RefreshRateDetector.getInstance().refreshRate;
        for (int i = 0; i < refreshRate; i++) {
            menuControllerYio.move();
            yioGdxGame.uiBackgroundManager.move();
        }
    }


    /**
     * Index order is low, normal, high; switchGraphics stores the selected index directly as
     * graphicsQuality, so 0 means low and 2 means high, and reordering these keys would change
     * what stored values mean.
     */
    private String[] generateGraphicsStrings() {
        int count = 3;
        String[] keys = {"graphics_low", "graphics_normal", "graphics_high"};
        String[] strings = new String[count];
        for (int i = 0; i < count; i++) {
            strings[i] = LanguagesManager.getInstance().getString(keys[i]);
        }
        return strings;
    }


    private Reaction getSoundReaction() {
        return new Reaction() {
            @Override
            protected void apply() {
                // Written straight into SettingsManager on each click, without saving; the other
                // check buttons change settings only through applyValues.
                SettingsManager.getInstance().soundEnabled = chkSound.isChecked();
            }
        };
    }


    /**
     * Copies every control into SettingsManager, then calls the manager's onValuesChanged before
     * resetting modal scenes.
     */
    private void applyValues() {
        SettingsManager sm = SettingsManager.getInstance();

        sm.soundEnabled = chkSound.isChecked();
        sm.fullScreenMode = chkFullScreen.isChecked();
        sm.thinBezels = chkThinBezels.isChecked();
        sm.graphicsQuality = switchGraphics.getValueIndex();
        sm.autosave = chkAutosave.isChecked();
        sm.pauseInEconomicsMenu = chkPauseInEconomicsMenu.isChecked();
        sm.highQualityFont = chkHighQualityFont.isChecked();

        sm.onValuesChanged();
        onValuesChanged();
    }


    /**
     * Tags each ModalSceneYio in sceneList as not initialized; scenes of any other type are
     * skipped.
     */
    private void onValuesChanged() {
        for (SceneYio sceneYio : sceneList) {
            if (!(sceneYio instanceof ModalSceneYio)) continue;
            sceneYio.tagAsNotInitialized();
        }
    }


    public void loadValues() {
        SettingsManager sm = SettingsManager.getInstance();

        chkSound.setChecked(sm.soundEnabled);
        chkFullScreen.setChecked(sm.fullScreenMode);
        chkThinBezels.setChecked(sm.thinBezels);
        // Expects graphicsQuality to be an index into the three graphics strings, 0 to 2.
        switchGraphics.setValueIndex(sm.graphicsQuality);
        chkAutosave.setChecked(sm.autosave);
        chkPauseInEconomicsMenu.setChecked(sm.pauseInEconomicsMenu);
        chkHighQualityFont.setChecked(sm.highQualityFont);
    }
}
