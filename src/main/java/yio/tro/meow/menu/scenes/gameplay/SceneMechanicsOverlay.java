/*
 * Builds the in-game HUD. The build and logistics buttons sit at the bottom left, the economics
 * and newspaper buttons at the bottom right, and the money readout, goals info button and speed
 * controls along the top. It also adds goal alerts, a bankruptcy view, edge scrolling, hotkey
 * hints and debug helpers. Most elements carry a ConditionYio that decides, from the objects
 * layer, the platform or debug flags, whether they may appear. initialize must create the build
 * and economics buttons before the hotkey views that anchor to them, and onAppear swaps the
 * economics icon to match the current money symbol.
 */
package yio.tro.meow.menu.scenes.gameplay;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

import yio.tro.meow.PlatformType;
import yio.tro.meow.SoundType;
import yio.tro.meow.YioGdxGame;
import yio.tro.meow.game.debug.DebugFlags;
import yio.tro.meow.game.general.city.MoneySymbol;
import yio.tro.meow.game.general.tutorial.FeatureType;
import yio.tro.meow.game.touch_modes.TouchMode;
import yio.tro.meow.menu.elements.AnimationYio;
import yio.tro.meow.menu.elements.ConditionYio;
import yio.tro.meow.menu.elements.button.ButtonYio;
import yio.tro.meow.menu.elements.gameplay.DebugLodElement;
import yio.tro.meow.menu.elements.gameplay.EdgeScrollingElement;
import yio.tro.meow.menu.elements.gameplay.MoneyViewElement;
import yio.tro.meow.menu.elements.gameplay.SpeedControlsElement;
import yio.tro.meow.menu.reactions.Reaction;
import yio.tro.meow.menu.scenes.ModalSceneYio;
import yio.tro.meow.menu.scenes.Scenes;
import yio.tro.meow.stuff.GraphicsYio;

public class SceneMechanicsOverlay extends ModalSceneYio {

    public ButtonYio economicsMenuButton;
    private TextureRegion selectionTexture;
    /**
     * Button side length shared by the HUD buttons: 0.05 passed through
     * GraphicsYio.convertToWidth.
     */
    private double bSize;
    /**
     * Touch padding for each button, also used as a spacing unit: buttons stacked above the bottom
     * row sit 2 * touchOffset (0.1) higher.
     */
    private double touchOffset;
    private TextureRegion dollarTexture;
    private TextureRegion hrnTexture;
    public MoneyViewElement moneyViewElement;
    public SpeedControlsElement speedControlsElement = null;
    public ButtonYio buildButton;
    public ButtonYio goalsButtons;


    @Override
    protected void initialize() {
        // Textures are loaded first because every button set up below reads selectionTexture.
        loadTextures();
        bSize = GraphicsYio.convertToWidth(0.05);
        touchOffset = 0.05;

        // Order matters here: createSteamHotkeyViews anchors to buildButton and
        // economicsMenuButton, so both must exist before it runs.
        createAndroidDebugButton();
        createBuildButton();
        createDebugLodElement();
        createTopLeftCornerStuff();
        createEconomicsMenuButton();
        createBankruptcyViewElement();
        createNewspaperButton();
        createLogisticsButton();
        createGoalAlerts();
        createSteamHotkeyViews();
        createEdgeScrollingElement();
    }


    private void createEdgeScrollingElement() {
        // Edge scrolling is allowed only on the steam platform.
        EdgeScrollingElement element = (EdgeScrollingElement) uiFactory.getEdgeScrollingElement()
                .setSize(1, 1);
        element.setAllowedToAppear(getSteamCondition());
    }


    private void createSteamHotkeyViews() {
        // Two hotkey hint overlays, one anchored to the build button and one to the economics
        // button, both limited to steam.
        uiFactory.getSteamHotkeyViewElement()
                .setSize(1, 1)
                .setAnchor(buildButton)
                .setAllowedToAppear(getSteamCondition());

        uiFactory.getSteamHotkeyViewElement()
                .setSize(1, 1)
                .setAnchor(economicsMenuButton)
                .setAllowedToAppear(getSteamCondition());
    }


    private ConditionYio getSteamCondition() {
        // A fresh condition object is made per call, and it compares the static platform type each
        // time get is called.
        return new ConditionYio() {
            @Override
            public boolean get() {
                return YioGdxGame.platformType == PlatformType.steam;
            }
        };
    }


    private void createGoalAlerts() {
        uiFactory.getGoalAlertsElement()
                .setSize(1, 1);
    }


    private void createLogisticsButton() {
        ButtonYio button = (ButtonYio) uiFactory.getButton()
                .setSize(bSize)
                .alignLeft(0.01)
                .alignBottom(getBottomBezelOffset() + 2 * touchOffset)
                .setTouchOffset(touchOffset)
                .loadCustomTexture("menu/gameplay/logistics.png")
                .setSelectionTexture(selectionTexture)
                .setReaction(getLogisticsReaction())
                .setAllowedToAppear(getLogisticsCondition());
        button.setClickSound(SoundType.logistics);
        button.setAnimation(AnimationYio.down);
    }


    private ConditionYio getLogisticsCondition() {
        return new ConditionYio() {
            @Override
            public boolean get() {
                // Hidden when the simplification manager has switched off the chaos feature, and
                // also when only AI factions play.
                if (getObjectsLayer().simplificationManager.isDisabled(FeatureType.chaos)) return false;
                return !getObjectsLayer().factionsManager.aiOnly;
            }
        };
    }


    private Reaction getLogisticsReaction() {
        return new Reaction() {
            @Override
            protected void apply() {
                // The button switches the game into logistics touch mode rather than opening a
                // scene.
                gameController.setTouchMode(TouchMode.tmLogistics);
            }
        };
    }


    private void createNewspaperButton() {
        uiFactory.getNewspaperButton()
                .setSize(bSize)
                .alignRight(0.01)
                .alignBottom(getBottomBezelOffset() + 2 * touchOffset)
                .setTouchOffset(touchOffset)
                .setAnimation(AnimationYio.down);
    }


    private void createBankruptcyViewElement() {
        uiFactory.getBankruptcyViewElement()
                .setSize(1, 1);
    }


    private void createEconomicsMenuButton() {
        // Both currency textures are cached here so onAppear can swap between them without going
        // back to the atlas.
        dollarTexture = getTextureFromAtlas("dollar");
        hrnTexture = getTextureFromAtlas("hrn");
        economicsMenuButton = (ButtonYio) uiFactory.getButton()
                .setSize(bSize)
                .alignRight(0.01)
                .alignBottom(getBottomBezelOffset())
                .setTouchOffset(touchOffset)
                .setKey("economics")
                .setHotkeyKeycode(45)
                .setIgnoreResumePause(true)
                .setReaction(getOpenSceneReaction(Scenes.economicsMenu))
                .setAllowedToAppear(getEconomicsMenuCondition());
        economicsMenuButton.setAnimation(AnimationYio.down)
                .setClickSound(SoundType.bling)
                .setSelectionTexture(selectionTexture);
    }


    private ConditionYio getEconomicsMenuCondition() {
        return new ConditionYio() {
            @Override
            public boolean get() {
                // Appears only when the simplification manager has the economics menu feature
                // enabled.
                return getObjectsLayer().simplificationManager.isEnabled(FeatureType.economics_menu);
            }
        };
    }


    @Override
    protected void onAppear() {
        super.onAppear();
        updateEconomicsButtonTexture();
    }


    private void updateEconomicsButtonTexture() {
        // Defaults to the hrn texture and uses the dollar texture whenever the money symbol
        // differs from the single character compared below.
        TextureRegion textureToUse = hrnTexture;
        if (!MoneySymbol.getInstance().value.equals("\u20b4")) {
            textureToUse = dollarTexture;
        }
        economicsMenuButton.setCustomTexture(textureToUse);
    }


    private void createTopLeftCornerStuff() {
        // Money readout pinned to the top-left corner, 0.20 wide and 0.07 high. The next two
        // elements are placed relative to previousElement, so their creation order must stay as it
        // is.
        moneyViewElement = (MoneyViewElement) uiFactory.getMoneyViewElement()
                .setSize(0.20, 0.07)
                .alignLeft(0)
                .alignTop(0)
                .setAnimation(AnimationYio.up);

        // The goals info button is 0.9 times the standard button size.
        double eassSize = 0.9 * bSize;

        // previousElement is the money view here, so the button sits flush to its right. The top
        // offset 0.035 is half the readout's 0.07 height; subtracting half the button's height
        // (converted to height units) centres the button vertically on the readout.
        ButtonYio eassButton = (ButtonYio) uiFactory.getButton()
                .setSize(eassSize)
                .alignRight(previousElement, 0)
                .alignTop(0.035 - GraphicsYio.convertToHeight(eassSize) / 2)
                .setTouchOffset(touchOffset)
                .setCustomTexture(getTextureFromAtlas("info"))
                .setIgnoreResumePause(true)
                .setReaction(getOpenSceneReaction(Scenes.goals))
                .setAllowedToAppear(getGoalsButtonCondition());
        eassButton.setAnimation(AnimationYio.up)
                .setClickSound(SoundType.goals)
                .setSelectionTexture(selectionTexture);

        // previousElement is now the info button, and the speed controls are placed to its right
        // with a gap of 2 * touchOffset (0.1).
        speedControlsElement = (SpeedControlsElement) uiFactory.getSpeedControlsElement()
                .setSize(0.5, 0.07)
                .alignRight(previousElement, touchOffset * 2)
                .alignTop(0);
        speedControlsElement.setAnimation(AnimationYio.up);
    }


    private ConditionYio getGoalsButtonCondition() {
        return new ConditionYio() {
            @Override
            public boolean get() {
                // There is no goals button in AI-only games; otherwise it depends on the goals
                // feature being enabled.
                if (getObjectsLayer().factionsManager.aiOnly) return false;
                return getObjectsLayer().simplificationManager.isEnabled(FeatureType.goals);
            }
        };
    }


    private void createDebugLodElement() {
        DebugLodElement element = (DebugLodElement) uiFactory.getDebugLodElement()
                .setSize(1, 1)
                .setAnimation(AnimationYio.none);
        // Shown only while DebugFlags.showLod is set.
        element.setAllowedToAppear(getShowLodCondition());
    }


    private ConditionYio getShowLodCondition() {
        return new ConditionYio() {
            @Override
            public boolean get() {
                return DebugFlags.showLod;
            }
        };
    }


    private void createBuildButton() {
        // Needs a human player: the button is hidden when aiOnly is true.
        buildButton = (ButtonYio) uiFactory.getButton()
                .setSize(bSize)
                .alignLeft(0.01)
                .alignBottom(getBottomBezelOffset())
                .setTouchOffset(touchOffset)
                .setCustomTexture(getTextureFromAtlas("build_icon"))
                .setKey("build")
                .setIgnoreResumePause(true)
                .setReaction(getBuildReaction())
                .setAllowedToAppear(getHumanPresentCondition());
        buildButton.setAnimation(AnimationYio.down)
                .setSelectionTexture(selectionTexture);
    }


    private Reaction getBuildReaction() {
        return getOpenSceneReaction(Scenes.constructionMenu);
    }


    private ConditionYio getHumanPresentCondition() {
        return new ConditionYio() {
            @Override
            public boolean get() {
                return !getObjectsLayer().factionsManager.aiOnly;
            }
        };
    }


    private void createAndroidDebugButton() {
        // Debug panel shortcut placed at the top left, just below the money readout (top offset
        // 0.08 against the readout's 0.07 height).
        ButtonYio button = (ButtonYio) uiFactory.getButton()
                .setSize(bSize)
                .alignLeft(0)
                .alignTop(0.08)
                .setTouchOffset(touchOffset)
                .setCustomTexture(getTextureFromAtlas("plus"))
                .setIgnoreResumePause(true)
                .setReaction(getOpenSceneReaction(Scenes.debugPanel))
                .setAllowedToAppear(getDebugButtonCondition());
        button.setAnimation(AnimationYio.up).setSelectionTexture(selectionTexture);
    }


    private ConditionYio getDebugButtonCondition() {
        return new ConditionYio() {
            @Override
            public boolean get() {
                // Both the super-user flag and the android platform are required.
                if (!DebugFlags.superUserEnabled) return false;
                return YioGdxGame.platformType == PlatformType.android;
            }
        };
    }


    private void loadTextures() {
        selectionTexture = getSelectionTexture();
    }

}
