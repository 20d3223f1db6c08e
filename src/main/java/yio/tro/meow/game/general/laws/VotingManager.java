/*
 * Runs a repeating auction for laws. A countdown alternates between a pause and a voting phase.
 * Factions fill up to CAPACITY bid slots, each tied to a Law, and the highest price wins.
 * moveActually advances the countdown, and at zero the active flag decides whether startVoting or
 * onVotingFinished runs. Finishing keeps only the winning bid, may replace its law with a mob
 * block, and starts passDelayFactor. moveVisually later charges the winner and passes the law once
 * that factor reaches 1, while encode and decode store the bids, timer and phase as one string.
 */
package yio.tro.meow.game.general.laws;

import java.util.Arrays;

import yio.tro.meow.SoundManager;
import yio.tro.meow.SoundType;
import yio.tro.meow.Yio;
import yio.tro.meow.YioGdxGame;
import yio.tro.meow.game.debug.DebugFlags;
import yio.tro.meow.game.general.AbstractGameplayManager;
import yio.tro.meow.game.general.ObjectsLayer;
import yio.tro.meow.game.general.city.ExpenseType;
import yio.tro.meow.game.general.city.GeneralStatisticsWorker;
import yio.tro.meow.game.general.city.MoneySymbol;
import yio.tro.meow.game.general.tutorial.FeatureType;
import yio.tro.meow.menu.LanguagesManager;
import yio.tro.meow.menu.elements.gameplay.MessageType;
import yio.tro.meow.menu.scenes.Scenes;
import yio.tro.meow.stuff.RepeatYio;
import yio.tro.meow.stuff.factor_yio.FactorYio;
import yio.tro.meow.stuff.factor_yio.MovementType;

public class VotingManager extends AbstractGameplayManager{

    /**
     * Number of bid slots; a null slot is free, and add drops a proposal without notice once every
     * slot is taken.
     */
    public static final int CAPACITY = 3;
    public VotingBid[] bids;
    /**
     * Units remaining in the current phase; 0 means a phase change is due, and onSecondPassed
     * stops counting there.
     */
    public int timeLeft;
    /**
     * True during voting and false during the pause; onTimerReachedZero reads it to choose the
     * next phase.
     */
    public boolean active;
    /**
     * Grows from 0 to 1 over 2500 ms after a vote ends; checkToPass waits for it before passing
     * the winner.
     */
    FactorYio passDelayFactor;
    /**
     * Bid that won the last vote and is waiting to be passed; null when nothing is pending.
     */
    private VotingBid winner;
    public static final int RAISE_VALUE = 200;
    RepeatYio<VotingManager> repeatTick;
    /**
     * Starting price given to every bid created by add.
     */
    public int defaultPrice;
    public static final int VOTING_TIME = 90;
    public static final int PAUSE_BETWEEN_VOTES = 90;
    /**
     * When true, checkToAutomaticallyIncreaseBid outbids a non-human leader on behalf of faction
     * 0.
     */
    public boolean humanAutoRaise;
    RepeatYio<VotingManager> repeatAutoBid;


    public VotingManager(ObjectsLayer objectsLayer) {
        super(objectsLayer);

        bids = new VotingBid[CAPACITY];
        // The first vote starts after this initial pause rather than after PAUSE_BETWEEN_VOTES.
        timeLeft = 120;

        if (DebugFlags.debugVoting) {
            timeLeft = 5;
        }

        active = false;
        passDelayFactor = new FactorYio();
        defaultPrice = 300;
        humanAutoRaise = false;

        initRepeats();
    }


    private void initRepeats() {
        // Each firing of this repeat, created with period 60, takes one unit off timeLeft through
        // onSecondPassed.
        repeatTick = new RepeatYio<VotingManager>(this, 60) {
            @Override
            public void performAction() {
                parent.onSecondPassed();
            }
        };

        // Driven from moveVisually rather than moveActually, with its own period of 90.
        repeatAutoBid = new RepeatYio<VotingManager>(this, 90) {
            @Override
            public void performAction() {
                parent.checkToAutomaticallyIncreaseBid();
            }
        };
    }


    @Override
    public void moveActually() {
        repeatTick.move();
    }


    void onSecondPassed() {
        // While laws are disabled by the simplification manager the timer freezes, so no vote can
        // start or end.
        if (objectsLayer.simplificationManager.isDisabled(FeatureType.laws)) return;
        // Keeps timeLeft from going below zero when it is already exhausted.
        if (timeLeft == 0) return;

        timeLeft--;

        if (timeLeft == 0) {
            onTimerReachedZero();
        }
    }


    private void onTimerReachedZero() {
        if (!active) {
            startVoting();
        } else {
            onVotingFinished();
        }
    }


    private void startVoting() {
        active = true;
        // Bids left from the previous cycle are dropped, so the new vote starts with every slot
        // free.
        clear();
        timeLeft = VOTING_TIME;

        Scenes.simulationOverlay.say(MessageType.neutral, LanguagesManager.getInstance().getString("voting_started"));

        if (DebugFlags.debugVoting) {
            timeLeft = 25;
        }
        SoundManager.playSound(SoundType.vote);
    }


    public int countBids() {
        int c = 0;
        for (VotingBid bid : bids) {
            if (bid != null) c++;
        }
        return c;
    }


    private void clear() {
        Arrays.fill(bids, null);
    }


    public boolean isBeingVotedCurrently(Law law) {
        for (VotingBid bid : bids) {
            if (bid == null) continue;
            if (bid.law.equals(law)) return true;
        }
        return false;
    }


    public boolean isBeingVotedCurrently(LawType lawType) {
        for (VotingBid bid : bids) {
            if (bid == null) continue;
            if (bid.law.type == lawType) return true;
        }
        return false;
    }


    private void onVotingFinished() {
        Scenes.chooseLaw.destroy();
        winner = detectWinner();
        active = false;
        timeLeft = PAUSE_BETWEEN_VOTES;
        // A vote with no bids leaves winner null, so nothing is passed and only the pause begins.
        if (winner != null) {
            checkForAngryMob();
            Scenes.economicsMenu.onVotingFinished(winner);
            GeneralStatisticsWorker.getInstance().onLawPassed(winner.faction);
        }
        // Losing slots are emptied but the winner stays in bids until checkToPass clears it, so
        // countBids and getBidByFaction still see it during the delay.
        for (int i = 0; i < bids.length; i++) {
            if (bids[i] == winner) continue;
            bids[i] = null;
        }
        passDelayFactor.reset();
        passDelayFactor.appear(MovementType.simple, FactorYio.convertMillisToSpeed(2500));
    }


    private void pass(VotingBid votingBid) {
        if (votingBid == null) return;

        // The winner pays its final price only now, after the delay; losing bids are never
        // charged.
        objectsLayer.factionsManager.getCityData(votingBid.faction).subtractMoney(votingBid.price);
        objectsLayer.expensesManager.onMoneySpent(votingBid.faction, ExpenseType.other, votingBid.price);
        Law law = votingBid.law;
        law.passTime = objectsLayer.timeSinceMatchStarted;
        objectsLayer.lawsManager.pass(law);
        objectsLayer.goalsManager.onLawPassed(votingBid.faction);

        checkForAward(votingBid);
    }


    private void checkForAward(VotingBid votingBid) {
        // Awards need the parliament_sabotage mod; a passed veto then pays the proposing faction
        // 50000, cancel_previous_law pays 100000, and other types pay nothing.
        if (!LawsManager.isEnabled(ModType.parliament_sabotage)) return;

        int awardValue;
        switch (votingBid.law.type) {
            default:
                awardValue = 0;
                break;
            case veto:
                awardValue = 50000;
                break;
            case cancel_previous_law:
                awardValue = 100000;
                break;
        }

        if (awardValue == 0) return;

        objectsLayer.factionsManager.getCityData(votingBid.faction).increaseMoney(awardValue);
        Scenes.simulationOverlay.say(MessageType.good, " +" + MoneySymbol.getInstance().wrap(awardValue));
    }


    @Override
    public void moveVisually() {
        passDelayFactor.move();
        // Runs every visual frame but acts once per vote, because checkToPass sets winner back to
        // null after passing.
        checkToPass();
        repeatAutoBid.move();
    }


    void checkToAutomaticallyIncreaseBid() {
        if (!humanAutoRaise) return;

        // Acts only when a non-human faction leads and faction 0 holds a bid of its own; raise(0)
        // then lifts that bid above the leader.
        VotingBid leadBid = detectWinner();
        if (leadBid == null) return;
        if (objectsLayer.factionsManager.isHuman(leadBid.faction)) return;
        VotingBid humanBid = getBidByFaction(0);
        if (humanBid == null) return;

        raise(0);

        // humanBid is the same object raise changed, so the message shows the raised price.
        String msg = LanguagesManager.getInstance().getString("you_automatically_raised_ante") + " (" + Yio.getCompactValueString(humanBid.price) + ")";
        Scenes.simulationOverlay.say(MessageType.neutral, msg);
    }


    private void checkToPass() {
        if (winner == null) return;
        if (passDelayFactor.getValue() < 1) return;

        pass(winner);
        clear();
        winner = null;
    }


    private void checkForAngryMob() {
        // The mob blocks the law with probability politicalEngagement / 100; with engagement 30,
        // nextDouble must be at most 0.3. The winner then pays nothing and passes a fresh
        // blocked_by_mob law with a new id.
        if (YioGdxGame.random.nextDouble() > objectsLayer.populationManager.politicalEngagement / 100f) return;
        winner.price = 0;
        winner.law = new Law();
        winner.law.type = LawType.blocked_by_mob;
        winner.law.id = objectsLayer.lawsManager.getIdForNewLaw();
    }


    public VotingBid detectWinner() {
        // With the disableLaws debug flag there is never a winner, so votes end without passing
        // anything.
        if (DebugFlags.disableLaws) return null;
        VotingBid res = null;
        for (VotingBid bid : bids) {
            if (bid == null) continue;
            // Strict comparison keeps the earlier slot on a tie, so equal prices go to the lower
            // index.
            if (res == null || bid.price > res.price) {
                res = bid;
            }
        }
        return res;
    }


    public boolean hasFactionProposedLaw(int faction) {
        for (VotingBid bid : bids) {
            if (bid == null) continue;
            if (bid.faction == faction) return true;
        }
        return false;
    }


    public void raise(int faction) {
        VotingBid bid = getBidByFaction(faction);
        if (bid == null) return;

        VotingBid leadBid = detectWinner();
        // A trailing bid is first set to the leader's price plus a random 0 to 24, then
        // RAISE_VALUE is added; a bid already in the lead only gains 200. Example: leader 500, own
        // 300 and random 7 give 707.
        if (leadBid != null && leadBid != bid) {
            bid.price = leadBid.price + YioGdxGame.random.nextInt(25);
        }

        bid.price += RAISE_VALUE;
        checkToMakeLeadNoticeable(bid);
    }


    private void checkToMakeLeadNoticeable(VotingBid leadBid) {
        // Prices under 10000 are left alone; above that the leader is lifted to the next full
        // thousand over second place. Example: second place 12345 gives min 13, so a lead of 12600
        // becomes 13000.
        if (leadBid.price < 10000) return;

        VotingBid secondBid = findSecondPlace(leadBid);
        if (secondBid == null) return;

        int min = (int) (secondBid.price / 1000f) + 1;
        leadBid.price = Math.max(leadBid.price, min * 1000);
    }


    private VotingBid findSecondPlace(VotingBid leadBid) {
        VotingBid res = null;
        // Scans by faction index through getBidByFaction and keeps the highest bid other than
        // leadBid, or returns null when leadBid is alone.
        for (int i = 0; i < objectsLayer.factionsManager.factionsQuantity; i++) {
            VotingBid b = getBidByFaction(i);
            if (b == null) continue;
            if (b == leadBid) continue;
            if (res == null || b.price > res.price) {
                res = b;
            }
        }
        return res;
    }


    public VotingBid getBidByFaction(int i) {
        // Returns the first slot held by faction i, or null when it has none.
        for (VotingBid b : bids) {
            if (b == null) continue;
            if (b.faction == i) return b;
        }
        return null;
    }


    public boolean canBeVoted(Law law) {
        // Most types can be proposed once: they are rejected while on the ballot or after being
        // passed, unless repeatable. cancel_previous_law needs at least one passed law,
        // declare_resource_bad is checked per mineral, and the types listed last are never
        // allowed.
        LawType type = law.type;

        switch (type) {
            default:
                if (LawsManager.canBePassedManyTimes(type)) return true;

                if (isInvalidLaborUnions(type)) return false;

                if (isBeingVotedCurrently(type)) return false;
                if (objectsLayer.lawsManager.isPassed(type)) return false;
                break;
            case cancel_previous_law:
                if (objectsLayer.lawsManager.passedLaws.size() <= 0) return false;
                break;
            case declare_resource_bad:
                if (isBeingVotedCurrently(law)) return false;
                if (objectsLayer.lawsManager.isDeclaredBad(law.paramBadMineralType)) return false;
                break;
            case sabotage_parliament:
            case tax_maneuver:
            case monopoly:
            case enlightenment:
            case no_alcohol:
            case acceleration:
            case low_rise_development:
            case subsidize_immigration:
                return false;
        }

        return true;
    }


    private boolean isInvalidLaborUnions(LawType type) {
        if (type != LawType.establish_labor_unions) return false;

        if (objectsLayer.goalsManager.hasEstablishLaborUnionsTask()) return false;

        // Before 420 units of match time, labor unions can be proposed only when the goals include
        // that task.
        return objectsLayer.timeSinceMatchStarted < 420;
    }


    public VotingBid getBidByIndex(int i) {
        return bids[i];
    }


    public void add(Law law, int faction) {
        VotingBid b = createBid();
        if (b == null) return;

        b.law = law;
        b.faction = faction;
        b.price = defaultPrice;
    }


    private VotingBid createBid() {
        for (int i = 0; i < bids.length; i++) {
            if (bids[i] == null) {
                bids[i] = new VotingBid();
                return bids[i];
            }
        }
        return null;
    }


    public void setTimeLeft(int timeLeft) {
        this.timeLeft = timeLeft;
    }


    @Override
    public void dispose() {

    }


    void decodeBids(String string) {
        clear();

        // Strings under 9 characters are read as holding no bids, and the slots stay cleared.
        if (string.length() < 9) return;

        // Slots saved as null are skipped, so decoded bids fill the lowest free slots;
        // String.split drops the empty entry after the final comma.
        String[] split = string.split(",");
        for (String bidString : split) {
            if (bidString.equals("null")) continue;
            VotingBid b = createBid();
            b.decode(bidString);
        }
    }


    String encodeBids() {
        StringBuilder result = new StringBuilder();
        for (VotingBid b : bids) {
            if (b == null) {
                // Every slot is written, an empty one as null, and each is followed by a comma, so
                // three empty slots give null,null,null,.
                result.append("null,");
            } else {
                result.append(b.encode()).append(",");
            }
        }

        return result.toString();
    }


    @Override
    public String encode() {
        // Format is bids@timeLeft@active, for example null,null,null,@90@false for a pause with 90
        // left.
        return encodeBids() + "@" + timeLeft + "@" + active;
    }


    public void decode(String string) {
        // Strings under 5 characters leave the current state untouched.
        if (string.length() < 5) return;

        String[] split = string.split("@");
        decodeBids(split[0]);
        timeLeft = Integer.valueOf(split[1]);
        active = Boolean.valueOf(split[2]);

        // A saved timer of zero would stay frozen, because onSecondPassed ignores 0, so the phase
        // change is applied at once.
        if (timeLeft == 0) {
            onTimerReachedZero();
        }
    }


    @Override
    public void onAdvancedStuffCreated() {

    }
}
