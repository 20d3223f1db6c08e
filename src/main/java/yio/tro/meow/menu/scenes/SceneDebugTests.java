/*
 * Debug screen on a magenta background that lists a fixed set of tests, with a back button to the
 * main menu. initialize builds the tests array before the list, because the list reads that array
 * to create one row per test. Most entries are anonymous tests that mark themselves instant and
 * open a scene, set a debug flag or force an exception; the rest are separate test classes. Rows
 * alternate a darkened style so that neighbors are easy to tell apart.
 */
package yio.tro.meow.menu.scenes;

import yio.tro.meow.Yio;
import yio.tro.meow.game.debug.DebugFlags;
import yio.tro.meow.game.tests.AbstractTest;
import yio.tro.meow.game.tests.TestAiViability;
import yio.tro.meow.game.tests.TestCheckCampaign;
import yio.tro.meow.game.tests.TestCheckStability;
import yio.tro.meow.game.tests.TestPreciseAiMeasure;
import yio.tro.meow.menu.elements.BackgroundYio;
import yio.tro.meow.menu.elements.CircleButtonYio;
import yio.tro.meow.menu.elements.customizable_list.CustomizableListYio;
import yio.tro.meow.menu.elements.customizable_list.DtCustomItem;
import yio.tro.meow.menu.elements.customizable_list.TitleListItem;
import yio.tro.meow.stuff.ColorYio;

public class SceneDebugTests extends SceneYio{

    CustomizableListYio customizableListYio;
    private CircleButtonYio backButton;
    /**
     * Filled by createTestsArray; its order is the order the rows appear under the title.
     */
    AbstractTest[] tests;


    @Override
    public BackgroundYio getBackgroundValue() {
        return BackgroundYio.magenta;
    }


    @Override
    protected void initialize() {
        createBackButton();
        createTestsArray();
        createCustomizableList();
    }


    private void createTestsArray() {
        // The scene-opening entries capture the Scenes field values at this moment, not when the
        // row is tapped.
        tests = new AbstractTest[] {
                createForceExceptionTest(),
                createOpenSceneTest("Research factor behavior", Scenes.researchFactorBehavior),
                createOpenSceneTest("About pro version", Scenes.aboutProVersion),
                new TestCheckCampaign(),
                new TestCheckStability(),
                new TestAiViability(),
                new TestPreciseAiMeasure(),
                createResetCampaignTest(),
                createAllowCloserLookTest(),
                createOpenSceneTest("New game released", Scenes.attraction),
        };
    }


    private AbstractTest createAllowCloserLookTest() {
        return new AbstractTest() {
            @Override
            public String getName() {
                return "Allow closer look";
            }

            @Override
            protected void execute() {
                // Sets a global debug flag, then reports it through the notification scene, whose
                // single-argument show hides itself automatically.
                DebugFlags.allowCloserLook = true;
                Scenes.notification.show("You can now zoom in closer");
            }

            @Override
            public boolean isInstant() {
                return true;
            }
        };
    }


    private AbstractTest createResetCampaignTest() {
        return new AbstractTest() {
            @Override
            public String getName() {
                return "Reset campaign progress";
            }

            @Override
            protected void execute() {
                // Opens the confirmation dialog instead of resetting directly, so the reset only
                // happens if the player chooses yes.
                Scenes.confirmResetCampaignProgress.create();
            }

            @Override
            public boolean isInstant() {
                return true;
            }
        };
    }


    private AbstractTest getShowMessageTest() {
        return new AbstractTest() {
            @Override
            public String getName() {
                return "Show message";
            }

            @Override
            protected void execute() {
                Scenes.messageDialog.create();
                Scenes.messageDialog.updateText("Lorem ipsum dolor sit amet, consectetur adipiscing elit, sed do eiusmod tempor incididunt ut labore et dolore magna aliqua. Ut enim ad minim veniam, quis nostrud exercitation ullamco laboris");
            }

            @Override
            public boolean isInstant() {
                return true;
            }
        };
    }


    private AbstractTest createForceExceptionTest() {
        return new AbstractTest() {
            @Override
            public String getName() {
                return "Force exception";
            }

            @Override
            protected void execute() {
                Yio.forceException();
            }

            @Override
            public boolean isInstant() {
                return true;
            }
        };
    }


    /**
     * Builds an instant test that opens the given scene; name and scene are captured by the
     * anonymous class, which is why they are final.
     */
    private AbstractTest createOpenSceneTest(final String name, final SceneYio sceneYio) {
        return new AbstractTest() {
            @Override
            public String getName() {
                return name;
            }

            @Override
            protected void execute() {
                sceneYio.create();
            }

            @Override
            public boolean isInstant() {
                return true;
            }
        };
    }


    private void createCustomizableList() {
        // Sized 0.9 by 0.8 in screen fractions, centered horizontally and raised 0.05 from the
        // bottom.
        customizableListYio = uiFactory.getCustomizableListYio()
                .setSize(0.9, 0.8)
                .centerHorizontal()
                .alignBottom(0.05);

        // The title row comes first, so test rows start at the second position.
        TitleListItem item = new TitleListItem();
        item.setTitle("Tests");
        item.setAccentColor(ColorYio.blue);
        customizableListYio.addItem(item);

        // Starts true, so the first, third and fifth test rows are darkened and the others are
        // not; flipping after each row gives the striped look.
        boolean darken = true;
        for (AbstractTest test : tests) {
            DtCustomItem testItem = new DtCustomItem();
            testItem.setTest(test);
            testItem.setDarken(darken);
            darken = !darken;

            customizableListYio.addItem(testItem);
        }
    }


    private void createBackButton() {
        backButton = spawnBackButton(getOpenSceneReaction(Scenes.mainMenu));
    }

}
