/*
 * Runs one AI faction's part in law voting, driven by three RepeatYio timers that moveActually
 * advances: propose, raise and deny. propose rebuilds votableLaws through poolLaws with one
 * candidate per law type, plus variants for parameterized types. It then strips invalid and
 * self-harmful laws, picks one with chained random heuristics, submits it and adds a few raises.
 * raise and deny outbid a leading bid when this faction's own bid trails, capped by maxPrice and
 * maxDeny. updateMaxPrice rerolls both caps after each proposal and on import. votableLaws is only
 * meaningful right after updateVotableLaws, and chooseLawToPropose and its helpers read it under
 * that assumption.
 */
package yio.tro.meow.game.general.ai;

import java.util.ArrayList;

import yio.tro.meow.SoundManager;
import yio.tro.meow.SoundType;
import yio.tro.meow.YioGdxGame;
import yio.tro.meow.game.general.ObjectsLayer;
import yio.tro.meow.game.general.city.BType;
import yio.tro.meow.game.general.city.Building;
import yio.tro.meow.game.general.city.CityData;
import yio.tro.meow.game.general.city.CityStatistics;
import yio.tro.meow.game.general.city.FactionsManager;
import yio.tro.meow.game.general.city.MineralType;
import yio.tro.meow.game.general.city.Recipe;
import yio.tro.meow.game.general.laws.Law;
import yio.tro.meow.game.general.laws.LawType;
import yio.tro.meow.game.general.laws.LawsManager;
import yio.tro.meow.game.general.laws.VotingBid;
import yio.tro.meow.game.general.laws.VotingManager;
import yio.tro.meow.menu.LanguagesManager;
import yio.tro.meow.menu.elements.gameplay.MessageType;
import yio.tro.meow.menu.scenes.Scenes;
import yio.tro.meow.stuff.RepeatYio;
import yio.tro.meow.stuff.object_pool.ObjectPoolYio;

public class AiLawsWorker {

    AiFactionWorker factionWorker;
    /**
     * Candidate laws for the next proposal; poolLaws fills and empties this list, so entries are
     * pooled objects reused across rebuilds.
     */
    ArrayList<Law> votableLaws;
    /**
     * Scratch list of distinct law types in votableLaws, rebuilt by updateTypes.
     */
    ArrayList<LawType> types;
    /**
     * Scratch list of candidates of one type, rebuilt by updateFilteredList.
     */
    ArrayList<Law> filteredList;
    /**
     * Highest leading-bid price raise() will still chase; stays 0 while this faction has no bid.
     */
    int maxPrice;
    /**
     * Highest dangerous-bid price deny() will still fight.
     */
    int maxDeny;
    ObjectPoolYio<Law> poolLaws;
    RepeatYio<AiLawsWorker> repeatPropose;
    RepeatYio<AiLawsWorker> repeatRaise;
    RepeatYio<AiLawsWorker> repeatDeny;


    public AiLawsWorker(AiFactionWorker factionWorker) {
        this.factionWorker = factionWorker;
        votableLaws = new ArrayList<>();
        types = new ArrayList<>();
        filteredList = new ArrayList<>();
        maxPrice = 0;
        maxDeny = 0;
        updateMaxPrice();
        initPools();
        initRepeats();
    }


    private void initPools() {
        poolLaws = new ObjectPoolYio<Law>(votableLaws) {
            @Override
            public Law createObject() {
                return new Law();
            }
        };
    }


    private void initRepeats() {
        // The three actions get periods of 600, 300 and 120, so deny is checked most often and
        // propose least often.
        repeatPropose = new RepeatYio<AiLawsWorker>(this, 600) {
            @Override
            public void performAction() {
                parent.propose();
            }
        };
        repeatRaise = new RepeatYio<AiLawsWorker>(this, 300) {
            @Override
            public void performAction() {
                parent.raise();
            }
        };
        repeatDeny = new RepeatYio<AiLawsWorker>(this, 120) {
            @Override
            public void performAction() {
                parent.deny();
            }
        };
    }


    /**
     * Proposing needs a rival faction, an active vote, fewer than two bids already placed, and no
     * earlier bid from this faction.
     */
    boolean canPropose() {
        if (getObjectsLayer().factionsManager.factionsQuantity == 1) return false;
        VotingManager votingManager = getVotingManager();
        if (!votingManager.active) return false;
        if (votingManager.countBids() >= 2) return false;
        if (votingManager.hasFactionProposedLaw(factionWorker.faction)) return false;
        return true;
    }


    private VotingManager getVotingManager() {
        return getObjectsLayer().votingManager;
    }


    /**
     * maxDeny grows with match time, e.g. time 1000 gives nextInt(25000)+10000, so 10000 to 34999.
     * maxPrice is rolled only when a bid exists: 3000 to 5499, with a 25% chance of being
     * multiplied by five. Both are then scaled by difficulty. The compound *= truncates the double
     * product back to int, e.g. 4000 on easy becomes 2000. Above the second difficulty level, a
     * further 5% roll multiplies both by ten.
     */
    public void updateMaxPrice() {
        maxDeny = YioGdxGame.random.nextInt(getObjectsLayer().timeSinceMatchStarted * 20 + 5000) + 10000;
        maxPrice = 0;

        if (getProposedBid() == null) return;

        maxPrice = YioGdxGame.random.nextInt(2500) + 3000;
        if (YioGdxGame.random.nextDouble() < 0.25) {
            maxPrice *= 5;
        }

        maxDeny *= getDifficultyLimitMultiplier();
        maxPrice *= getDifficultyLimitMultiplier();

        if (getObjectsLayer().getDifficulty().ordinal() > 1) {
            if (YioGdxGame.random.nextDouble() < 0.05) {
                maxDeny *= 10;
                maxPrice *= 10;
            }
        }
    }


    /**
     * Harder difficulties than those listed fall to the default and use the full limits.
     */
    double getDifficultyLimitMultiplier() {
        switch (getObjectsLayer().getDifficulty()) {
            default:
                return 1.0;
            case normal:
                return 0.75;
            case easy:
                return 0.5;
            case absent:
                return 0.25;
        }
    }


    private ObjectsLayer getObjectsLayer() {
        return factionWorker.getObjectsLayer();
    }


    /**
     * The caps are not kept in saved state, so they are rerolled after loading.
     */
    public void onImported() {
        updateMaxPrice();
    }


    VotingBid getProposedBid() {
        return getVotingManager().getBidByFaction(factionWorker.faction);
    }


    /**
     * winner is captured before adding the new bid so checkToNotifyOnPropose can tell whether the
     * new bid took first place from it.
     */
    void propose() {
        if (!canPropose()) return;

        updateVotableLaws();
        if (votableLaws.size() == 0) return;

        VotingBid winner = getVotingManager().detectWinner();
        Law law = chooseLawToPropose();
        getVotingManager().add(law, factionWorker.faction);
        // The chosen Law is now held by the voting bid, so it is taken out of the pool-managed
        // list before the next rebuild clears that list.
        votableLaws.remove(law);
        raiseSlightlyOnPropose();
        // Must run after add, since updateMaxPrice rolls maxPrice only when getProposedBid finds
        // this faction's bid.
        updateMaxPrice();
        checkToNotifyOnPropose(winner);
    }


    /**
     * The player is told only when a human bid led before this proposal and no longer leads after
     * it.
     */
    private void checkToNotifyOnPropose(VotingBid winner) {
        if (winner == null) return;
        if (!getObjectsLayer().factionsManager.isHuman(winner.faction)) return;
        if (getVotingManager().detectWinner() == winner) return;
        notifyPlayerAboutDropFromFirstPlace();
    }


    /**
     * Checks run in a fixed order, and the first that yields a law wins. Near bankruptcy there is
     * a 70% chance of a money law: half the time print_money, otherwise forgive_debts with
     * print_money as the fallback. Next comes a 20% chance of a random pick, then subsidies,
     * renaming and sabotage, and a random law last.
     */
    Law chooseLawToPropose() {
        if (isNearBankruptcy() && YioGdxGame.random.nextDouble() < 0.7) {
            if (YioGdxGame.random.nextBoolean()) {
                return getVotableLaw(LawType.print_money);
            }
            Law law = getVotableLaw(LawType.forgive_debts);
            if (law != null) return law;
            return getVotableLaw(LawType.print_money);
        }

        if (YioGdxGame.random.nextDouble() < 0.2) {
            return getRandomVotableLaw();
        }

        Law law = checkForSubsidiesLaw();
        if (law != null) {
            return law;
        }

        law = checkToRenameOpponent();
        if (law != null) {
            return law;
        }

        law = checkToSabotageOpponent();
        if (law != null) {
            return law;
        }

        return getRandomVotableLaw();
    }


    /**
     * Picks the declare_resource_bad law whose mineral this faction depends on least compared with
     * rivals. Minerals where rivals average fewer than 3 related buildings are skipped. For
     * example, a rival average of 5 and an own count of 2 gives ratio 0.4. A ratio above 0.8, such
     * as 5 of 5, rejects the best candidate.
     */
    Law checkToSabotageOpponent() {
        if (YioGdxGame.random.nextDouble() > getSabotageChance()) return null;
        Law best = null;
        float bestRatio = 0;
        for (Law law : votableLaws) {
            if (law.type != LawType.declare_resource_bad) continue;
            int averageAmount = calculateAverageRelatedBuildingsInOtherFactions(law.paramBadMineralType);
            if (averageAmount < 3) continue;
            int relative = countRelatedBuildings(factionWorker.faction, law.paramBadMineralType);
            float ratio = (float) relative / (float) averageAmount;
            if (best == null || ratio < bestRatio) {
                best = law;
                bestRatio = ratio;
            }
        }
        if (bestRatio > 0.8) return null;
        return best;
    }


    /**
     * Probability that sabotage is attempted at all, because checkToSabotageOpponent bails when
     * the roll exceeds it.
     */
    double getSabotageChance() {
        switch (getObjectsLayer().getDifficulty()) {
            default:
                return 1.0;
            case normal:
                return 0.8;
            case easy:
                return 0.6;
            case absent:
                return 0.1;
        }
    }


    /**
     * Fires with only a 10% chance. It takes the first rename_city candidate and retargets its
     * paramFaction at a random rival.
     */
    Law checkToRenameOpponent() {
        if (YioGdxGame.random.nextDouble() < 0.9) return null;
        int faction = pickRandomOpponentFaction();
        if (faction == -1) return null;
        Law law = getVotableLaw(LawType.rename_city);
        law.paramFaction = faction;
        return law;
    }


    /**
     * Draws faction indices until one differs from this faction, up to 500 tries. With two or more
     * factions, -1 after the loop would require every draw to hit this faction.
     */
    int pickRandomOpponentFaction() {
        int n = getObjectsLayer().factionsManager.factionsQuantity;
        if (n < 2) return -1;
        int k = 500;
        while (k > 0) {
            k--;
            int nextInt = YioGdxGame.random.nextInt(n);
            if (nextInt == factionWorker.faction) continue;
            return nextInt;
        }
        return -1;
    }


    /**
     * Considered 60% of the time. Fisheries are checked before iron mining, and a subsidy type
     * that is not in votableLaws yields null.
     */
    Law checkForSubsidiesLaw() {
        if (YioGdxGame.random.nextDouble() < 0.4) return null;
        AiCityReport report = factionWorker.problemsWorker.cityReport;

        if (report.mapBuildingQuantities.get(BType.fisherman_hut).intValue() > 3) {
            return getVotableLaw(LawType.subsidize_fisheries);
        }
        if (report.mapBuildingQuantities.get(BType.quarry).intValue() > 3) {
            return getVotableLaw(LawType.subsidize_iron_mining);
        }

        return null;
    }


    Law getVotableLaw(LawType type) {
        for (Law law : votableLaws) {
            if (law.type == type) return law;
        }
        return null;
    }


    private void raiseSlightlyOnPropose() {
        // Adds 1 to 12 raises right after proposing.
        int amount = YioGdxGame.random.nextInt(12) + 1;
        for (int i = 0; i < amount; i++) {
            getVotingManager().raise(factionWorker.faction);
        }
    }


    /**
     * Chooses a type uniformly first, then a law within it. That keeps types with many variants,
     * such as one per mineral or per faction, from crowding out the rest. It needs a non-empty
     * votableLaws, which propose checks before calling.
     */
    Law getRandomVotableLaw() {
        updateTypes();
        LawType type = types.get(YioGdxGame.random.nextInt(types.size()));
        updateFilteredList(type);
        return filteredList.get(YioGdxGame.random.nextInt(filteredList.size()));
    }


    void updateFilteredList(LawType type) {
        filteredList.clear();
        for (Law law : votableLaws) {
            if (law.type != type) continue;
            filteredList.add(law);
        }
    }


    private void updateTypes() {
        types.clear();
        for (Law law : votableLaws) {
            if (types.contains(law.type)) continue;
            types.add(law.type);
        }
    }


    private LawsManager getLawsManager() {
        return getObjectsLayer().lawsManager;
    }


    private void updateVotableLaws() {
        // Returns all previous candidates to the pool before generating new ones.
        poolLaws.clearExternalList();

        for (LawType lawType : LawType.values()) {
            switch (lawType) {
                // blocked_by_mob is never offered as a candidate.
                case blocked_by_mob:
                    break;
                case declare_resource_bad:
                    generateDeclareResourceBadLaws();
                    break;
                case cancel_previous_law:
                    generateCancelPreviousLaws();
                    break;
                case rename_city:
                    generateRenameCityLaws();
                    break;
                default:
                    generateNoParamsLaw(lawType);
                    break;
            }
        }

        removeInvalidLawsFromList();
        removeDangerousLawsFromList();
    }


    private void removeDangerousLawsFromList() {
        // Iterates backwards because removing an entry shifts the indices that follow it.
        for (int i = votableLaws.size() - 1; i >= 0; i--) {
            Law law = votableLaws.get(i);
            if (!isDangerous(law)) continue;
            poolLaws.removeFromExternalList(law);
        }
    }


    /**
     * Judged from this faction's point of view. Declaring a resource bad is dangerous when our
     * related buildings exceed 90% of the rival average, or when rivals have none. Printing money
     * is dangerous before match time 420 unless we are near bankruptcy. Forgiving debts is
     * dangerous unless we are near bankruptcy. Prohibiting wool is dangerous when we have more
     * farms than the strongest rival.
     */
    boolean isDangerous(Law law) {
        switch (law.type) {
            default:
                return false;
            case declare_resource_bad:
                int own = countRelatedBuildings(factionWorker.faction, law.paramBadMineralType);
                int average = calculateAverageRelatedBuildingsInOtherFactions(law.paramBadMineralType);
                if (average == 0) return true;
                float part = (float) own / (float) average;
                return part > 0.9f;
            case print_money:
                if (isNearBankruptcy()) return false;
                return getObjectsLayer().timeSinceMatchStarted < 420;
            case forgive_debts:
                return !isNearBankruptcy();
            case prohibit_wool_production:
                return compareFarmsSituationToOtherFactions() > 1;
        }
    }


    /**
     * The average is truncated, e.g. rival counts 3 and 4 give 3. With no other factions the
     * division is 0/0, which is NaN and casts to 0.
     */
    int calculateAverageRelatedBuildingsInOtherFactions(MineralType mineralType) {
        int quantity = 0;
        float sum = 0;
        for (int faction = 0; faction < getObjectsLayer().factionsManager.factionsQuantity; faction++) {
            if (faction == factionWorker.faction) continue;
            quantity++;
            sum += (float) countRelatedBuildings(faction, mineralType);
        }
        return (int) (sum / (float) quantity);
    }


    int countRelatedBuildings(int faction, MineralType mineralType) {
        ArrayList<Building> list = getObjectsLayer().factionsManager.getBuildings(faction);
        int counter = 0;
        for (int i = 0; i < list.size(); i++) {
            Building building = list.get(i);
            if (!isRelated(building, mineralType)) continue;
            counter++;
        }
        return counter;
    }


    /**
     * Extractors relate to the single mineral they produce. Factories relate to every mineral
     * their recipe uses as input or output, and factories without a recipe relate to none.
     */
    boolean isRelated(Building building, MineralType mineralType) {
        switch (building.type) {
            default:
                return false;
            case fisherman_hut:
                return mineralType == MineralType.fish;
            case quarry:
                return mineralType == MineralType.iron;
            case farm:
                return mineralType == MineralType.wool;
            case sawmill:
                return mineralType == MineralType.timber;
            case factory:
                Recipe recipe = getObjectsLayer().recipesManager.getRecipe(building.specialty);
                if (recipe == null) return false;
                return recipe.output == mineralType || recipe.input.contains(mineralType);
        }
    }


    /**
     * For example, 6 own farms against a strongest rival with 4 gives 1.5. When no rival has
     * farms, the result is 1, which isDangerous does not treat as dangerous.
     */
    float compareFarmsSituationToOtherFactions() {
        // returns: own / max other
        FactionsManager factionsManager = getObjectsLayer().factionsManager;
        int maxOtherFarms = 0;
        int ownFarms = 0;
        for (int faction = 0; faction < factionsManager.factionsQuantity; faction++) {
            CityStatistics statistics = factionsManager.getStatistics(faction);
            if (faction == factionWorker.faction) {
                ownFarms = statistics.farms;
            } else {
                maxOtherFarms = Math.max(maxOtherFarms, statistics.farms);
            }
        }
        if (maxOtherFarms == 0) return 1;
        return (float) ownFarms / (float) maxOtherFarms;
    }


    boolean isNearBankruptcy() {
        // Below 25000 money the faction counts as near bankruptcy, which unlocks money laws in
        // chooseLawToPropose.
        return getObjectsLayer().factionsManager.getCityData(factionWorker.faction).money < 25000;
    }


    private void removeInvalidLawsFromList() {
        for (int i = votableLaws.size() - 1; i >= 0; i--) {
            Law law = votableLaws.get(i);
            if (isValid(law)) continue;
            poolLaws.removeFromExternalList(law);
        }
    }


    /**
     * A veto is only offered when at least one bid already exists.
     */
    boolean isValid(Law law) {
        switch (law.type) {
            default:
                return true;
            case veto:
                return getVotingManager().countBids() > 0;
        }
    }


    private void generateRenameCityLaws() {
        FactionsManager factionsManager = getObjectsLayer().factionsManager;
        // One candidate per faction, this faction included, each targeting that faction's city.
        // The VotingManager is not asked about these.
        for (int faction = 0; faction < factionsManager.factionsQuantity; faction++) {
            CityData cityData = factionsManager.getCityData(faction);
            Law law = poolLaws.getFreshObject();
            law.id = getLawsManager().getIdForNewLaw();
            law.type = LawType.rename_city;
            law.paramFaction = cityData.faction;
        }
    }


    private void generateCancelPreviousLaws() {
        // One cancel candidate per passed law whose type allows cancellation, linked through
        // paramPreviousLawId.
        for (Law previousLaw : getLawsManager().passedLaws) {
            if (!LawsManager.canBeCanceled(previousLaw.type)) continue;
            Law law = poolLaws.getFreshObject();
            law.id = getLawsManager().getIdForNewLaw();
            law.type = LawType.cancel_previous_law;
            law.paramPreviousLawId = previousLaw.id;
        }
    }


    private void generateDeclareResourceBadLaws() {
        for (MineralType mineralType : MineralType.values()) {
            // Each candidate is filled in, including a new id, before VotingManager is asked
            // whether it can be voted. Refused candidates go straight back to the pool.
            Law law = poolLaws.getFreshObject();
            law.id = getLawsManager().getIdForNewLaw();
            law.type = LawType.declare_resource_bad;
            law.paramBadMineralType = mineralType;
            if (!canBeVoted(law)) {
                poolLaws.removeFromExternalList(law);
            }
        }
    }


    boolean canBeVoted(Law law) {
        return getVotingManager().canBeVoted(law);
    }


    private void generateNoParamsLaw(LawType lawType) {
        Law law = poolLaws.getFreshObject();
        law.id = getLawsManager().getIdForNewLaw();
        law.type = lawType;
        if (!canBeVoted(law)) {
            poolLaws.removeFromExternalList(law);
        }
    }


    void moveVisually() {
        // do nothing
    }


    /**
     * Fights only the most dangerous bid, and only if it currently leads, this faction has its own
     * bid, and its price is within maxDeny. The random extra of 40 to 99 raises is larger than
     * raise uses.
     */
    void deny() {
        VotingManager votingManager = getVotingManager();
        if (!votingManager.active) return;
        VotingBid ownBid = getProposedBid();
        if (ownBid == null) return;
        VotingBid bid = findMostDangerousBid();
        if (bid == null) return;
        VotingBid winner = votingManager.detectWinner();
        if (bid != winner) return;
        if (bid.price > maxDeny) return;

        catchUp(ownBid, bid, YioGdxGame.random.nextInt(60) + 40);
    }


    /**
     * Skips empty slots in the bids array and returns the highest-priced bid carrying a dangerous
     * law, or null.
     */
    VotingBid findMostDangerousBid() {
        VotingBid result = null;
        VotingBid bids[] = getVotingManager().bids;
        for (VotingBid votingBid : bids) {
            if (votingBid == null) continue;
            if (!isDangerous(votingBid.law)) continue;
            if (result == null || votingBid.price > result.price) {
                result = votingBid;
            }
        }
        return result;
    }


    /**
     * Chases whatever bid currently leads, own bid excepted, while its price is within maxPrice,
     * adding up to 24 random extra raises.
     */
    void raise() {
        VotingManager votingManager = getVotingManager();
        if (!votingManager.active) return;
        VotingBid ownBid = getProposedBid();
        if (ownBid == null) return;
        VotingBid bid = votingManager.detectWinner();
        if (bid == null) return;
        if (bid == ownBid) return;
        if (bid.price > maxPrice) return;

        catchUp(ownBid, bid, 25);
    }


    /**
     * The number of raise calls is the price gap divided by 200, plus 1, plus a random extra. For
     * example, 5000 against 3000 gives 10 + 1 + nextInt(randomMaxRaise). The player is notified
     * whenever the chased bid is human.
     */
    private void catchUp(VotingBid minorBid, VotingBid majorBid, int randomMaxRaise) {
        int amount = (majorBid.price - minorBid.price) / 200 + 1 + YioGdxGame.random.nextInt(randomMaxRaise);
        for (int i = 0; i < amount; i++) {
            getVotingManager().raise(factionWorker.faction);
        }
        if (getObjectsLayer().factionsManager.isHuman(majorBid.faction)) {
            notifyPlayerAboutDropFromFirstPlace();
        }
    }


    private void notifyPlayerAboutDropFromFirstPlace() {
        Scenes.simulationOverlay.say(MessageType.neutral, LanguagesManager.getInstance().getString("ai_upped_ante"));
        SoundManager.playSoundDirectly(SoundType.magnet);
    }


    /**
     * Each action runs on its own timer, and the timers advance in the order propose, raise, deny.
     */
    void moveActually() {
        repeatPropose.move();
        repeatRaise.move();
        repeatDeny.move();
    }


    /**
     * Returns pooled laws and clears both scratch lists.
     */
    void dispose() {
        poolLaws.clearExternalList();
        poolLaws.reset();
        types.clear();
        filteredList.clear();
    }


    public void onAdvancedStuffCreated() {

    }
}
