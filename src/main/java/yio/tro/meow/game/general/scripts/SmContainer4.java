/*
 * Runs a two-faction laws tutorial with stock, demand, newspaper, chaos, goals and annoyance
 * growth disabled, leaving laws on. The player opens the economics menu and the laws page, and the
 * vote timer is shortened if no vote is active. The player then proposes a law as faction 0, the
 * timer is set to 30 and the player must pass a law. A final 40_000 earning condition precedes the
 * completion tag. objectsLayer.votingManager is the state shared by the timer actions and the
 * proposal condition.
 */
package yio.tro.meow.game.general.scripts;

import yio.tro.meow.game.general.LevelSize;
import yio.tro.meow.game.general.city.GeneralStatisticsWorker;
import yio.tro.meow.game.general.laws.VotingManager;
import yio.tro.meow.game.general.tutorial.FeatureType;
import yio.tro.meow.menu.elements.gameplay.HveIconType;
import yio.tro.meow.menu.elements.gameplay.economics.PageLaws;
import yio.tro.meow.menu.scenes.Scenes;

public class SmContainer4 extends AbstractScriptsContainer{

    @Override
    public LevelSize getLevelSize() {
        return LevelSize.average;
    }


    @Override
    protected void create() {
        disableFeatures(
                FeatureType.stock,
                FeatureType.demand,
                FeatureType.newspaper,
                FeatureType.chaos,
                FeatureType.goals,
                FeatureType.annoyance_growth
        );

        addMessage("t4_hi");
        addMessage("t4_voting");
        addOpenEconomicsMenuCondition();
        addCondition("press_button", HveIconType.laws, new SmCondition() {
            @Override
            public boolean isReady() {
                // Ready only while the economics menu's current page is a PageLaws instance.
                return Scenes.economicsMenu.economicsMenuElement.getCurrentPage() instanceof PageLaws;
            }
        });
        addAction(new SmAction() {
            @Override
            public void apply() {
                VotingManager votingManager = objectsLayer.votingManager;
                // Leaves a running vote untouched; only an inactive voting manager gets its time
                // left set to 3.
                if (votingManager.active) return;
                votingManager.setTimeLeft(3);
            }
        });
        addMessage("t4_propose_law");
        addCondition("click_propose_law", new SmCondition() {
            @Override
            public boolean isReady() {
                // Completes when the choose-law scene becomes visible, not when a law is chosen;
                // the next condition checks the proposal.
                return Scenes.chooseLaw.isCurrentlyVisible();
            }
        });
        addCondition(new SmCondition() {
            @Override
            public boolean isReady() {
                // Waits until faction 0, the human, has a proposed law registered with the voting
                // manager.
                return objectsLayer.votingManager.hasFactionProposedLaw(0);
            }
        });
        addMessage("t4_ante");
        addAction(new SmAction() {
            @Override
            public void apply() {
                // Setting the time to 30 after the proposal gives the vote a fixed duration before
                // the win condition is checked.
                objectsLayer.votingManager.setTimeLeft(30);
            }
        });
        addCondition("win_the_vote", new SmCondition() {
            @Override
            public boolean isReady() {
                // Reads the global count of laws passed by the human; any passed law satisfies it.
                return GeneralStatisticsWorker.getInstance().humanLawsPassed > 0;
            }
        });

        addMessage("t4_finish");
        addEarnMoneyCondition(40_000);
        addTagCompletedAction();
    }


    @Override
    public int getFactionsQuantity() {
        return 2;
    }
}
