/*
 * Debug modal that toggles debug render flags through check buttons, and offers buttons for
 * autosave, touch mode selection and cheats. Each time it appears, it turns on debug rendering and
 * copies the current DebugFlags into the check buttons, so the boxes match flags changed
 * elsewhere. Each check reaction writes its box state straight back to its flag. The check buttons
 * stack down from the panel top, while the action buttons stack up from its bottom.
 */
package yio.tro.meow.menu.scenes.gameplay;

import yio.tro.meow.game.debug.DebugFlags;
import yio.tro.meow.menu.elements.BackgroundYio;
import yio.tro.meow.menu.elements.CheckButtonYio;
import yio.tro.meow.menu.elements.button.ButtonYio;
import yio.tro.meow.menu.reactions.Reaction;
import yio.tro.meow.menu.scenes.ModalSceneYio;
import yio.tro.meow.menu.scenes.Scenes;

public class SceneDebugPanel extends ModalSceneYio{

    /**
     * The check buttons are kept as fields because both loadValues and the reactions read or set
     * them after creation.
     */
    private CheckButtonYio chkWastelands;
    private CheckButtonYio chkRivers;
    private CheckButtonYio chkMountains;
    private CheckButtonYio chkAiData;
    private CheckButtonYio chkBmGraph;
    private CheckButtonYio chkRoads;



    @Override
    protected void initialize() {
        createDarken();
        createCloseButton();
        createDefaultPanel(0.6);
        createInternals();
    }

    @Override
    protected void onAppear() {
        super.onAppear();
        // Debug rendering is switched on every time the panel appears; nothing in this scene
        // switches it off.
        DebugFlags.renderDebugStuff = true;
        // loadValues depends on the check buttons already made in initialize.
        loadValues();
    }

    private void loadValues() {
        chkWastelands.setChecked(DebugFlags.showWastelands);
        chkRivers.setChecked(DebugFlags.showRiversInDebugMode);
        chkMountains.setChecked(DebugFlags.showMountainsInDebugMode);
        chkAiData.setChecked(DebugFlags.showAiIdeaMatrix);
        chkBmGraph.setChecked(DebugFlags.showBmGraph);
        chkRoads.setChecked(DebugFlags.showRoadsInDebugMode);
    }

    private void createInternals() {
        createCheckButtons();
        createButtons();
    }

    private void createButtons() {
        // The first action button is anchored to the panel bottom. Each later one copies the
        // settings of previousElement and sits just above it, giving Autosave, Touch Mode and
        // Cheats from bottom to top.
        ButtonYio button = (ButtonYio) uiFactory.getButton()
                .setParent(defaultPanel)
                .setSize(0.8, 0.06)
                .centerHorizontal()
                .setBackground(BackgroundYio.sky)
                .alignBottom(0.03);
        button.applyText("Autosave");
        button.setReaction(getAutosaveReaction());

        button = uiFactory.getButton()
                .clone(previousElement)
                .centerHorizontal()
                .alignAbove(previousElement, 0.01);
        button.applyText("Touch Mode");
        button.setReaction(getChooseTouchModeReaction());

        button = uiFactory.getButton()
                .clone(previousElement)
                .centerHorizontal()
                .alignAbove(previousElement, 0.01);
        button.applyText("Cheats");
        button.setReaction(getCheatsReaction());
    }

    private Reaction getAutosaveReaction() {
        return new Reaction() {
            @Override
            protected void apply() {
                // Each action closes this panel before doing its work, so only the new scene or
                // notification stays on screen.
                SceneDebugPanel.this.destroy();
                gameController.applyAutosaveIfPossible();
                Scenes.notification.show("Autosave");
            }
        };
    }

    private Reaction getChooseTouchModeReaction() {
        return new Reaction() {
            @Override
            protected void apply() {
                SceneDebugPanel.this.destroy();
                Scenes.chooseTouchMode.create();
            }
        };
    }

    private Reaction getCheatsReaction() {
        return new Reaction() {
            @Override
            protected void apply() {
                SceneDebugPanel.this.destroy();
                Scenes.cheatsMenu.create();
            }
        };
    }

    private void createCheckButtons() {
        // Only the first check button is aligned to the panel top. The others go through
        // addCheckButton, which places each one directly under the last, so the call order fixes
        // the on-screen order.
        chkWastelands = uiFactory.getCheckButton()
                .setParent(defaultPanel)
                .setHeight(0.055)
                .setName("Wastelands")
                .alignTop(0.02)
                .setReaction(getChkWastelandsReaction());
        chkRivers = addCheckButton("Rivers", getChkRiversReaction());
        chkMountains = addCheckButton("Mountains", getChkMountainsReaction());
        chkAiData = addCheckButton("AI data", getChkAiDataReaction());
        chkBmGraph = addCheckButton("BmGraph", getChkBmGraphReaction());
        chkRoads = addCheckButton("Roads", getChkRoadsReaction());
    }

    /**
     * Places a new check button under previousElement with no gap, so it must be called right
     * after the check button it should follow.
     */
    CheckButtonYio addCheckButton(String name, Reaction reaction) {
        return uiFactory.getCheckButton()
                .setParent(defaultPanel)
                .setHeight(0.055)
                .setName(name)
                .alignUnder(previousElement, 0)
                .setReaction(reaction);
    }

    private Reaction getChkRoadsReaction() {
        return new Reaction() {
            @Override
            protected void apply() {
                DebugFlags.showRoadsInDebugMode = chkRoads.isChecked();
            }
        };
    }

    private Reaction getChkBmGraphReaction() {
        return new Reaction() {
            @Override
            protected void apply() {
                DebugFlags.showBmGraph = chkBmGraph.isChecked();
            }
        };
    }

    private Reaction getChkAiDataReaction() {
        return new Reaction() {
            @Override
            protected void apply() {
                // One box drives two flags, but loadValues restores the box only from
                // showAiIdeaMatrix.
                DebugFlags.showAiIdeaMatrix = chkAiData.isChecked();
                DebugFlags.showIdeas = chkAiData.isChecked();
            }
        };
    }

    private Reaction getChkMountainsReaction() {
        return new Reaction() {
            @Override
            protected void apply() {
                DebugFlags.showMountainsInDebugMode = chkMountains.isChecked();
            }
        };
    }

    private Reaction getChkRiversReaction() {
        return new Reaction() {
            @Override
            protected void apply() {
                DebugFlags.showRiversInDebugMode = chkRivers.isChecked();
            }
        };
    }

    private Reaction getChkWastelandsReaction() {
        return new Reaction() {
            @Override
            protected void apply() {
                DebugFlags.showWastelands = chkWastelands.isChecked();
            }
        };
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The touch mode is reset on close only when the game view covers the whole screen.
        if (yioGdxGame.gameView.coversAllScreen()) {
            getGameController().resetTouchMode();
        }
    }
}
