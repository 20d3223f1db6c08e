/*
 * Main menu with a central play button between a settings icon and an exit or info icon, plus a
 * logo, a resume button, a community links button and a hidden secret entry. Conditions decide
 * whether resume, exit, info and community appear. Logo taps raise a wisdom counter that move()
 * decays, and fast repeated taps open the secret screen. When creation ends, one-time checks may
 * show an attraction scene or an about-Steam-version scene, and the first press of play may start
 * the tutorial instead of game mode selection.
 */
package yio.tro.meow.menu.scenes;

import com.badlogic.gdx.Input;
import yio.tro.meow.OneTimeInfo;
import yio.tro.meow.PlatformType;
import yio.tro.meow.YioGdxGame;
import yio.tro.meow.game.export.IwLaunch;
import yio.tro.meow.game.general.campaign.CampaignManager;
import yio.tro.meow.game.save_system.SaveType;
import yio.tro.meow.game.save_system.SmItem;
import yio.tro.meow.menu.LanguagesManager;
import yio.tro.meow.menu.MenuParams;
import yio.tro.meow.menu.elements.AnimationYio;
import yio.tro.meow.menu.elements.BackgroundYio;
import yio.tro.meow.menu.elements.CircleButtonYio;
import yio.tro.meow.menu.elements.ConditionYio;
import yio.tro.meow.menu.elements.button.ButtonYio;
import yio.tro.meow.menu.reactions.Reaction;
import yio.tro.meow.stuff.AppTimeTracker;
import yio.tro.meow.stuff.GraphicsYio;
import yio.tro.meow.stuff.RepeatYio;

public class SceneMainMenu extends SceneYio{

    public CircleButtonYio playButton;
    public CircleButtonYio exitButton;
    public CircleButtonYio settingsButton;
    private ButtonYio logoButton;
    private double iconOffset;
    private double iconSize;
    private double verticalPosition;
    private double playButtonSize;
    private double touchOffset;
    private double logoWidth;
    /**
     * Tap counter for the secret screen: each logo tap adds 6, and the repeat below subtracts 1
     * each time it fires, never going below zero.
     */
    int wisdom; // for secret button
    /**
     * Ticked only from move(), so wisdom decays only while this scene is being moved.
     */
    RepeatYio<SceneMainMenu> repeatDecreaseWisdom = new RepeatYio<SceneMainMenu>(this,6) {
        @Override
        public void performAction() {
            if (wisdom == 0) return;
            wisdom--;
        }
    };


    @Override
    public BackgroundYio getBackgroundValue() {
        return BackgroundYio.yellow;
    }


    @Override
    public void initialize() {
        // Metrics are set first because the icon, play and logo builders read them.
        initMetrics();
        createExitButton();
        // Settings must come right after exit, because it clones previousElement, which at that
        // point is the exit button.
        createSettingsButton();
        createInfoButton();
        createPlayButton();
        createLogo();
        createResumeButton();
        createCommunityButton();
        createSecretButton();
    }


    private void createSecretButton() {
        // Invisible button in the top-left corner; tapping it opens the secret screen directly,
        // without any logo taps.
        uiFactory.getButton()
                .setSize(0.08)
                .alignTop(0)
                .alignLeft(0)
                .setHidden(true)
                .setReaction(getOpenSceneReaction(Scenes.secretScreen));
    }


    private void createCommunityButton() {
        // Width is twice the 0.055 height converted to width units, so the button comes out twice
        // as wide as it is tall.
        double w = GraphicsYio.convertToWidth(0.055) * 2;
        uiFactory.getButton()
                .setSize(w, 0.055)
                .alignTop(0)
                .alignRight(0)
                .setTouchOffset(0.03)
                .setAnimation(AnimationYio.up)
                .loadCustomTexture("menu/external/mm_links.png")
                .setIncreaseSelectionOnTouch(false)
                .setAllowedToAppear(getCommunityCondition())
                .setReaction(getOpenSceneReaction(Scenes.community));
    }


    private ConditionYio getCommunityCondition() {
        return new ConditionYio() {
            @Override
            public boolean get() {
                // Only the default branch exists, so the button shows on every platform whenever
                // the language xml extension check passes.
                switch (YioGdxGame.platformType) {
                    default:
                        return LanguagesManager.isXmlExtensionValid();
                }
            }
        };
    }


    /**
     * Info uses the same size and position as the exit button; their conditions are opposite (info
     * only on iOS, exit everywhere else), so only one of them appears.
     */
    private void createInfoButton() {
        uiFactory.getCircleButton()
                .setSize(iconSize)
                .alignBottom(verticalPosition - GraphicsYio.convertToHeight(iconSize) / 2)
                .alignRight(iconOffset)
                .setTouchOffset(touchOffset)
                .loadTexture("menu/main_menu/ios_info.png")
                .setAllowedToAppear(getInfoCondition())
                .addConvexTexture()
                .setReaction(getOpenSceneReaction(Scenes.help));
    }


    private ConditionYio getInfoCondition() {
        return new ConditionYio() {
            @Override
            public boolean get() {
                switch (YioGdxGame.platformType) {
                    default:
                        return (YioGdxGame.platformType == PlatformType.ios);
                }
            }
        };
    }


    private void createResumeButton() {
        uiFactory.getButton()
                .setSize(0.5, 0.057)
                .centerHorizontal()
                .alignBottom(0.02)
                .setTouchOffset(0.05)
                .setAnimation(AnimationYio.down)
                .applyText("resume")
                .setAllowedToAppear(getResumeCondition())
                .setReaction(getResumeReaction());
    }


    private Reaction getResumeReaction() {
        return new Reaction() {
            @Override
            protected void apply() {
                // Resumes the most recent normal save by launching its level code; if no such item
                // is found, nothing happens.
                SmItem lastItem = gameController.savesManager.getLastItem(SaveType.normal);
                if (lastItem == null) return;
                new IwLaunch(gameController).perform(lastItem.levelCode);
            }
        };
    }


    private ConditionYio getResumeCondition() {
        return new ConditionYio() {
            @Override
            public boolean get() {
                // Resume is offered only while the saves manager holds a normal save.
                return yioGdxGame.gameController.savesManager.contains(SaveType.normal);
            }
        };
    }


    private void createLogo() {
        wisdom = 0;

        // h is the logo width in height units, so using h / 2 as the height gives the logo a
        // two-to-one shape on screen.
        double h = GraphicsYio.convertToHeight(logoWidth);
        // Untouchable decorative line at height 0.5, crossing the lower part of the logo, which
        // starts at 0.48.
        uiFactory.getButton()
                .setSize(0.7, GraphicsYio.convertToHeight(0.005))
                .centerHorizontal()
                .alignBottom(0.5)
                .loadCustomTexture("menu/main_menu/black_line.png")
                .setAppearParameters(MenuParams.APPEAR_MOVEMENT, 1.35)
                .setTouchable(false);

        logoButton = uiFactory.getButton()
                .setSize(logoWidth, h / 2)
                .centerHorizontal()
                .alignBottom(0.48)
                .loadCustomTexture("menu/main_menu/mm_logo.png")
                .setSecret(true)
                .setReaction(getLogoReaction());
    }


    private Reaction getLogoReaction() {
        return new Reaction() {
            @Override
            protected void apply() {
                // With no decay between taps, the secret screen opens on the third tap (6, 12, 18
                // > 12); slower tapping lets the decay hold wisdom at or below 12.
                wisdom += 6;
                if (wisdom > 12) {
                    Scenes.secretScreen.create();
                }
            }
        };
    }


    @Override
    public void move() {
        super.move();

        repeatDecreaseWisdom.move();
    }


    private void createPlayButton() {
        playButton = uiFactory.getCircleButton()
                .loadTexture("menu/main_menu/play.png")
                .setPosition((1-playButtonSize)/2, verticalPosition - GraphicsYio.convertToHeight(playButtonSize) / 2)
                .setSize(playButtonSize)
                .setTouchOffset(touchOffset)
                .setHotkeyKeycode(Input.Keys.ENTER)
                .addConvexTexture()
                .setReaction(getPlayReaction());
    }


    private Reaction getPlayReaction() {
        return new Reaction() {
            @Override
            protected void apply() {
                onPlayButtonPressed();
            }
        };
    }


    private void createSettingsButton() {
        settingsButton = uiFactory.getCircleButton()
                .loadTexture(getOptionsTexturePath())
                .clone(previousElement)
                .alignBottom(verticalPosition - GraphicsYio.convertToHeight(iconSize) / 2)
                .alignLeft(iconOffset)
                .addConvexTexture()
                .setReaction(getOpenSceneReaction(Scenes.settings));
    }


    private String getOptionsTexturePath() {
        // iOS gets its own options icon; every other platform uses the default one.
        switch (YioGdxGame.platformType) {
            default:
                return "menu/main_menu/options.png";
            case ios:
                return "menu/main_menu/ios_options.png";
        }
    }


    private void createExitButton() {
        exitButton = uiFactory.getCircleButton()
                .setSize(iconSize)
                .alignBottom(verticalPosition - GraphicsYio.convertToHeight(iconSize) / 2)
                .alignRight(iconOffset)
                .setTouchOffset(touchOffset)
                .loadTexture("menu/main_menu/exit.png")
                .setAllowedToAppear(getExitCondition())
                .addConvexTexture()
                .setHotkeyKeycode(Input.Keys.BACK)
                .setReaction(getExitReaction());
    }


    private ConditionYio getExitCondition() {
        return new ConditionYio() {
            @Override
            public boolean get() {
                switch (YioGdxGame.platformType) {
                    default:
                        return YioGdxGame.platformType != PlatformType.ios;
                }
            }
        };
    }


    private Reaction getExitReaction() {
        return new Reaction() {
            @Override
            protected void apply() {
                yioGdxGame.exitApp();
            }
        };
    }


    private void initMetrics() {
        // Values are fractions of the screen: the icons are half the size of the play button (0.16
        // against 0.32), and all three are centered at height 0.4.
        verticalPosition = 0.4;
        iconSize = 0.16;
        playButtonSize = 0.32;
        logoWidth = 0.66;
        iconOffset = 0.07;
        touchOffset = 0.05;
    }


    @Override
    protected void onEndCreation() {
        super.onEndCreation();
        // Both checks run on each creation of the menu, and each can open its own scene; their
        // saved flags keep each one from showing more than once.
        checkForAttraction();
        checkToShowSceneAboutSteamVersion();
    }


    boolean checkToShowSceneAboutSteamVersion() {
        // Shown at most once, never on Steam, only with a valid language extension and after 45 *
        // 60 = 2700 tracked seconds; the flag is saved before the scene opens, so it is not
        // offered again.
        if (YioGdxGame.platformType == PlatformType.steam) return false;
        if (OneTimeInfo.getInstance().steamVersion) return false;
        if (!LanguagesManager.isXmlExtensionValid()) return false;
        if (AppTimeTracker.getInstance().seconds < 45 * 60) return false;
        OneTimeInfo.getInstance().steamVersion = true;
        OneTimeInfo.getInstance().save();
        Scenes.aboutSteamVersion.create();
        return true;
    }


    private void checkForAttraction() {
        if (!LanguagesManager.isXmlExtensionValid()) return;
        // Same pattern as the Steam check, with its own flag and a 30 * 60 = 1800 second
        // threshold.
        if (OneTimeInfo.getInstance().baldeoujRelease) return;
        if (YioGdxGame.platformType == PlatformType.steam) return;
        if (AppTimeTracker.getInstance().seconds < 30 * 60) return;
        OneTimeInfo.getInstance().baldeoujRelease = true;
        OneTimeInfo.getInstance().save();
        Scenes.attraction.create();
    }


    private void onPlayButtonPressed() {
        // A true result means the tutorial was launched, so game mode selection is skipped.
        if (checkForTutorial()) return;
        Scenes.chooseGameMode.create();
    }


    private boolean checkForTutorial() {
        // On the first play press with a valid language extension, this sets and saves the
        // tutorial flag, then launches campaign level 0; later presses return false.
        if (!LanguagesManager.isXmlExtensionValid()) return false;
        if (OneTimeInfo.getInstance().tutorial) return false;
        OneTimeInfo.getInstance().tutorial = true;
        OneTimeInfo.getInstance().save();
        CampaignManager.getInstance().launchCampaignLevel(yioGdxGame, 0);
        return true;
    }

}
