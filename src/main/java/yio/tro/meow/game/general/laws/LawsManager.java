/*
 * Keeps the list of laws in force during a match and applies their effects. pass announces a law,
 * stores it through addLaw, whose onAdded sets lasting flags and mods, and then runs onPassed for
 * one-off effects such as changes to demand, money, annoyance and engagement. Most flags and the
 * mod map are static, so other game code reads them without a reference, and each new manager
 * resets them in its constructor. Cancelling removes the target law and undoes its lasting state
 * in onCanceled, while decode rebuilds the list through addLaw only, so loading restores flags
 * without repeating one-off effects.
 */
package yio.tro.meow.game.general.laws;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;

import yio.tro.meow.Yio;
import yio.tro.meow.game.general.AbstractGameplayManager;
import yio.tro.meow.game.general.Difficulty;
import yio.tro.meow.game.general.ObjectsLayer;
import yio.tro.meow.game.general.city.BTraits;
import yio.tro.meow.game.general.city.BType;
import yio.tro.meow.game.general.city.Building;
import yio.tro.meow.game.general.city.CityData;
import yio.tro.meow.game.general.city.Company;
import yio.tro.meow.game.general.city.MineralType;
import yio.tro.meow.game.general.city.MoneySymbol;
import yio.tro.meow.game.general.city.Recipe;
import yio.tro.meow.game.general.tutorial.FeatureType;
import yio.tro.meow.menu.LanguagesManager;
import yio.tro.meow.menu.elements.gameplay.MessageType;
import yio.tro.meow.menu.scenes.Scenes;
import yio.tro.meow.stuff.RepeatYio;

public class LawsManager extends AbstractGameplayManager{

    public static final double HOLIDAY_SLOW_DOWN = 1.25;
    /**
     * Static state set in onAdded and cleared in onCanceled; being static it is shared by every
     * instance, which is why the constructor resets it all for a new match.
     */
    public static boolean clothOnTrees, holiday, woolProductionProhibited, subsidizeIronMining,
            subsidizeFisheries, salariesRaised, censorship, laborUnions, newspaperBanned;
    /**
     * Number of print_money laws added; only the constructor resets it. Each one adds 2 to the
     * base price multiplier and 7 to the base maintenance multiplier.
     */
    public static int moneyPrinted;
    /**
     * Maps every ModType to whether a modifier law switched it on; initMods puts false for every
     * key so isEnabled always finds a value.
     */
    public static HashMap<ModType, Boolean> mapMods;
    public ArrayList<Law> passedLaws;
    /**
     * Next id returned by getIdForNewLaw; after decode it is moved 10 past the highest loaded id.
     */
    int currentId;
    /**
     * One entry per declare_resource_bad law added, so a mineral declared bad twice appears twice;
     * onCanceled removes a single occurrence, and isDeclaredBad stays true while any remain.
     */
    ArrayList<MineralType> badMinerals;
    /**
     * Demand is lowered by this amount when a resource is declared bad and raised by the same
     * amount when that law is cancelled, so a pass followed by a cancel nets to zero.
     */
    private float demandDelta = 0.3f;
    /**
     * Runs checkToDisableHoliday periodically, with interval 300 given to RepeatYio, rather than
     * on every move.
     */
    RepeatYio<LawsManager> repeatDisableHoliday;
    /**
     * Instance flags read by getPriceMultiplier; both can be true at once, and then their effects
     * largely offset.
     */
    boolean livingConditionsImproved, livingConditionsDeteriorated;
    /**
     * Set by generateModifiers and cleared once the message is shown or laws are disabled.
     */
    boolean readyToShowMessageAboutModifiers;


    public LawsManager(ObjectsLayer objectsLayer) {
        super(objectsLayer);

        passedLaws = new ArrayList<>();
        currentId = 0;
        badMinerals = new ArrayList<>();
        clothOnTrees = false;
        moneyPrinted = 0;
        livingConditionsImproved = false;
        livingConditionsDeteriorated = false;
        holiday = false;
        woolProductionProhibited = false;
        subsidizeIronMining = false;
        subsidizeFisheries = false;
        salariesRaised = false;
        censorship = false;
        laborUnions = false;
        newspaperBanned = false;

        initMods();
        initRepeats();
    }


    private void initMods() {
        mapMods = new HashMap<>();
        for (ModType modType : ModType.values()) {
            mapMods.put(modType, false);
        }
    }


    private void initRepeats() {
        repeatDisableHoliday = new RepeatYio<LawsManager>(this, 300) {
            @Override
            public void performAction() {
                parent.checkToDisableHoliday();
            }
        };
    }


    @Override
    public void dispose() {

    }


    @Override
    public void moveActually() {
        // Called on every gameplay step: advances the periodic holiday check and the pending
        // modifiers message.
        repeatDisableHoliday.move();
        checkToShowMessageAboutModifiers();
    }


    private void checkToShowMessageAboutModifiers() {
        if (!readyToShowMessageAboutModifiers) return;
        // Holds the message until the match has run for 5 time units, then shows it once by
        // clearing the flag first.
        if (objectsLayer.timeSinceMatchStarted < 5) return;
        readyToShowMessageAboutModifiers = false;
        say(MessageType.neutral, "some_laws_were_passed_in_advance");
    }


    private void checkToDisableHoliday() {
        // A holiday lasts 30 time units from the passTime of the newest announce_holiday law,
        // since getLaw(type) searches from the end; a later holiday therefore extends it. Example:
        // passed at 100, still on at a check at 129, off at the first check at or after 130. If
        // the law is no longer in the list, the holiday ends at the next check.
        if (!holiday) return;
        Law law = getLaw(LawType.announce_holiday);
        if (law == null) {
            holiday = false;
            return;
        }
        if (objectsLayer.timeSinceMatchStarted - law.passTime < 30) return;
        holiday = false;
    }


    @Override
    public void moveVisually() {

    }


    @Override
    public void onAdvancedStuffCreated() {

    }


    /**
     * Compares with Law.equals, unlike isPassed, which matches on type alone.
     */
    public boolean isSimilarLawPassed(Law queryLaw) {
        for (Law law : passedLaws) {
            if (law.equals(queryLaw)) return true;
        }
        return false;
    }


    public boolean isPassed(LawType type) {
        for (Law law : passedLaws) {
            if (law.type != type) continue;
            return true;
        }
        return false;
    }


    /**
     * Builds the localized display name. declare_resource_bad fills [param] with the lowercased
     * mineral name, rename_city fills [name] with the city's current name or gives "-" when the
     * faction has no city data, and cancel_previous_law embeds the target law's name. A missing
     * target or a target that is itself a cancel falls back to the plain name, so the recursion
     * goes one level deep at most.
     */
    public String generateParameterizedName(Law law) {
        switch (law.type) {
            default:
                return LanguagesManager.getInstance().getString("" + law.type);
            case declare_resource_bad:
                return LanguagesManager.getInstance().getString(law.type + "_param").replace("[param]",
                        LanguagesManager.getInstance().getString("" + law.paramBadMineralType).toLowerCase());
            case rename_city:
                String cityRenameEncoding = LanguagesManager.getInstance().getString(law.type + "_param");
                CityData cityData = objectsLayer.factionsManager.getCityData(law.paramFaction);
                if (cityData == null) return "-";
                return cityRenameEncoding.replace("[name]", cityData.name);
            case cancel_previous_law:
                String cancelLawEncoding = LanguagesManager.getInstance().getString(law.type + "_param");
                Law previousLaw = getLaw(law.paramPreviousLawId);
                if (previousLaw != null && previousLaw.type != LawType.cancel_previous_law) {
                    return cancelLawEncoding.replace("[param]", generateParameterizedName(previousLaw).toLowerCase());
                } else {
                    return LanguagesManager.getInstance().getString("" + law.type);
                }
        }
    }


    public boolean isDeclaredBad(MineralType mineralType) {
        return badMinerals.contains(mineralType);
    }


    /**
     * Post-increment: returns the current id and then advances it, so a fresh manager hands out 0,
     * 1, 2 and so on.
     */
    public int getIdForNewLaw() {
        return currentId++;
    }


    /**
     * Searches from the end, so it returns the most recently added law of that type.
     */
    public Law getLaw(LawType type) {
        for (int i = passedLaws.size()-1; i >= 0; i--) {
            Law law = passedLaws.get(i);
            if (law.type != type) continue;
            return law;
        }
        return null;
    }


    /**
     * Returns the first law with a matching id, or null.
     */
    public Law getLaw(int id) {
        for (Law law : passedLaws) {
            if (law.id != id) continue;
            return law;
        }
        return null;
    }


    /**
     * Only the list and the pending message flag are reset; the static flags, mods, badMinerals
     * and moneyPrinted keep their values.
     */
    public void onLawsDisabled() {
        passedLaws.clear();
        readyToShowMessageAboutModifiers = false;
    }


    public void pass(Law law) {
        // Nothing happens while the laws feature is disabled.
        if (objectsLayer.simplificationManager.isDisabled(FeatureType.laws)) return;

        // Order matters: the menu and the message come before the law is stored, addLaw applies
        // lasting state before onPassed's one-off effects, and onPassed for cancel_previous_law
        // expects the cancel law to already be in the list so that it can remove it again.
        Scenes.economicsMenu.onLawPassed(law);
        notifyPlayerAboutLawPass(law);
        addLaw(law);
        onPassed(law);
    }


    private void notifyPlayerAboutLawPass(Law law) {
        String msg = LanguagesManager.getInstance().getString("law_passed");
        String content = objectsLayer.lawsManager.generateParameterizedName(law);
        // blocked_by_mob is shown as its bare name, without the "law passed" prefix.
        if (law.type == LawType.blocked_by_mob) {
            say(MessageType.neutral, content);
            return;
        }
        say(MessageType.neutral, msg + ": " + content.toLowerCase());
    }


    /**
     * Shared by pass and decode; it records the law and sets lasting state only, never the one-off
     * effects of onPassed.
     */
    public void addLaw(Law law) {
        passedLaws.add(law);
        onAdded(law);
    }


    private void onPassed(Law law) {
        // The news manager is told about every passed law before its type-specific effects run.
        objectsLayer.newsManager.onPassed(law);

        switch (law.type) {
            default:
                System.out.println("LawsManager.onPassed: not specified, type = " + law.type);
                break;
            case declare_resource_bad:
                // Example: a demand of 1.0 becomes 0.7 with demandDelta at 0.3.
                float demand = objectsLayer.demandManager.getDemand(law.paramBadMineralType);
                objectsLayer.demandManager.setDemand(law.paramBadMineralType, demand - demandDelta);
                String demandMsg = LanguagesManager.getInstance().getString("demand_decreased");
                String resourceName = LanguagesManager.getInstance().getString("" + law.paramBadMineralType);
                say(MessageType.neutral, demandMsg.replace("[resource]", resourceName.toLowerCase()));
                break;
            case cancel_previous_law:
                // If the target id is not found, nothing is undone and the cancel law stays in the
                // list; otherwise both the target and the cancel law itself are removed, so the
                // cancel law takes effect once and leaves no entry behind.
                Law cancelableLaw = getLaw(law.paramPreviousLawId);
                if (cancelableLaw == null) break;
                passedLaws.remove(cancelableLaw);
                onCanceled(cancelableLaw);
                passedLaws.remove(law);
                String lstr = LanguagesManager.getInstance().getString("law_repealed");
                say(MessageType.neutral, lstr + ": " + generateParameterizedName(cancelableLaw).toLowerCase());
                break;
            case rename_city:
                // Gives the city a new random name, refreshes the city labels and the economics
                // menu, and adds 5 annoyance to that one city; the annoyance message is shown only
                // when the city belongs to a human faction.
                CityData cityData = objectsLayer.factionsManager.getCityData(law.paramFaction);
                cityData.randomizeName();
                objectsLayer.cityNamesManager.update();
                Scenes.economicsMenu.onCityRenamed();
                String cityRenameMsg = LanguagesManager.getInstance().getString("new_city_name");
                say(MessageType.neutral, cityRenameMsg + ": " + cityData.name);
                cityData.changeAnnoyance(5);
                if (objectsLayer.factionsManager.isHuman(cityData.faction)) {
                    sayAboutAnnoyanceGrowth(5);
                }
                break;
            // These types have no immediate effect here; their lasting state, if any, is applied
            // in onAdded.
            case double_newspaper:
            case subsidize_immigration:
            case acceleration:
            case monopoly:
            case sabotage_parliament:
            case tax_maneuver:
            case enlightenment:
            case low_rise_development:
            case no_alcohol:
            case ban_newspaper:
            case blocked_by_mob:
            case introduce_censorship:
            case clothes_grow_on_trees:
            case veto:
                break;
            case establish_labor_unions:
                // Every engagement change goes through changePoliticalEngagement, which also adds
                // a term taken from Yio.getRTSV.
                changePoliticalEngagement(25);
                break;
            case subsidize_fisheries:
            case subsidize_iron_mining:
                changePoliticalEngagement(-2);
                break;
            case lower_salaries_of_deputies:
                say(MessageType.bad, "deputies_took_offense");
                break;
            case prohibit_wool_production:
                say(MessageType.bad, "farms_stop");
                break;
            case clear_reputation:
                // Sets the reputation of every city to exactly 99, whatever its current value.
                for (CityData cityData1 : objectsLayer.factionsManager.mapCityData.values()) {
                    cityData1.reputation = 99;
                }
                say(MessageType.good, "reputation_cleared");
                break;
            case prohibit_getting_annoyed:
                increaseAnnoyance(25);
                break;
            case double_stock_prices:
                for (Company company : objectsLayer.companiesManager.companies) {
                    company.price *= 2;
                }
                say(MessageType.good, "stock_prices_doubled");
                break;
            case print_money:
                for (CityData cityData1 : objectsLayer.factionsManager.mapCityData.values()) {
                    // Every city gets 200000, but the money message is skipped in AI-only matches.
                    cityData1.increaseMoney(200000);
                }
                if (!objectsLayer.factionsManager.aiOnly) say(MessageType.good, "+" + MoneySymbol.getInstance().wrap(200000));
                say(MessageType.bad, "prices_went_up");
                break;
            case improve_living_conditions:
                decreaseAnnoyance(15);
                changePoliticalEngagement(-3);
                break;
            case deteriorate_living_conditions:
                increaseAnnoyance(15);
                break;
            case announce_holiday:
                // Each city loses half its annoyance, truncated per city in
                // decreaseAnnoyanceByRatio.
                decreaseAnnoyanceByRatio(0.50);
                say(MessageType.bad, "work_slowed_down_holiday");
                changePoliticalEngagement(-5);
                break;
            case raise_salaries:
                decreaseAnnoyance(10);
                changePoliticalEngagement(-4);
                say(MessageType.bad, "prices_went_up");
                break;
            case forgive_debts:
                for (CityData cityData1 : objectsLayer.factionsManager.mapCityData.values()) {
                    // Tops every city holding 25000 or less up to exactly 25000; cities above it
                    // are skipped. Example: a city at -5000 gets 30000, and one at exactly 25000
                    // gets 0, which a human faction still sees as a message.
                    if (cityData1.money > 25000) continue;

                    int value = 25000 - cityData1.money;
                    cityData1.increaseMoney(value);
                    if (objectsLayer.factionsManager.isHuman(cityData1.faction)) {
                        say(MessageType.good, "+" + MoneySymbol.getInstance().wrap(value));
                    }
                }
                break;
        }

        // Runs after every law, because several of them change the price or maintenance
        // multipliers.
        Scenes.constructionMenu.onPricesChangedDynamically();
    }


    /**
     * Applies the lasting state of a law. It runs both when a law is passed and when laws are
     * loaded by decode, so flags and mods come back after a load; onCanceled undoes what this
     * sets.
     */
    void onAdded(Law law) {
        switch (law.type) {
            default:
                System.out.println("LawsManager.onAdded: not specified, type = " + law.type);
                break;
            case cancel_previous_law:
            case veto:
            case blocked_by_mob:
            case rename_city:
            case clear_reputation:
            case prohibit_getting_annoyed:
            case double_stock_prices:
            case forgive_debts:
                break;
            case double_newspaper:
                objectsLayer.newsManager.onDoubleNewspaperLawPassed();
                break;
            case establish_labor_unions:
                laborUnions = true;
                break;
            case ban_newspaper:
                newspaperBanned = true;
                break;
            case introduce_censorship:
                censorship = true;
                break;
            case clothes_grow_on_trees:
                clothOnTrees = true;
                break;
            case subsidize_fisheries:
                subsidizeFisheries = true;
                break;
            case subsidize_iron_mining:
                subsidizeIronMining = true;
                break;
            case lower_salaries_of_deputies:
                // Sets the voting manager's default price to 25000.
                objectsLayer.votingManager.defaultPrice = 25000;
                break;
            case declare_resource_bad:
                badMinerals.add(law.paramBadMineralType);
                break;
            case prohibit_wool_production:
                woolProductionProhibited = true;
                // Switches off every farm that exists now; canBeActivated keeps farms off while
                // the prohibition stands.
                for (Building building : objectsLayer.buildingsManager.buildings) {
                    if (building.isNot(BType.farm)) continue;
                    building.deactivate();
                }
                break;
            case print_money:
                moneyPrinted++;
                break;
            case improve_living_conditions:
                livingConditionsImproved = true;
                break;
            case deteriorate_living_conditions:
                livingConditionsDeteriorated = true;
                break;
            case announce_holiday:
                holiday = true;
                break;
            case raise_salaries:
                salariesRaised = true;
                break;
            case no_alcohol:
            case low_rise_development:
            case enlightenment:
            case tax_maneuver:
            case sabotage_parliament:
            case monopoly:
            case acceleration:
            case subsidize_immigration:
                // The eight modifier law types map to a ModType each and switch it on in the
                // shared mod map.
                ModType modType = convertToModType(law.type);
                mapMods.put(modType, true);
                break;
        }
    }


    /**
     * While wool production is prohibited farms cannot be activated; every other building type
     * always can.
     */
    public boolean canBeActivated(Building building) {
        switch (building.type) {
            default:
                return true;
            case farm:
                return !woolProductionProhibited;
        }
    }


    /**
     * Changes every city by the same amount but shows a single message.
     */
    void increaseAnnoyance(int value) {
        for (CityData cityData : objectsLayer.factionsManager.mapCityData.values()) {
            cityData.changeAnnoyance(value);
        }
        sayAboutAnnoyanceGrowth(value);
    }


    private void sayAboutAnnoyanceGrowth(int value) {
        String msg;
        msg = LanguagesManager.getInstance().getString("annoyance_grow").replace("[value]", "" + value);
        say(MessageType.bad, msg);
    }


    /**
     * Same as increaseAnnoyance with a negative change and a good-news message.
     */
    void decreaseAnnoyance(int value) {
        for (CityData cityData : objectsLayer.factionsManager.mapCityData.values()) {
            cityData.changeAnnoyance(-value);
        }

        String msg;
        msg = LanguagesManager.getInstance().getString("annoyance_decrease").replace("[value]", "" + value);
        say(MessageType.good, msg);
    }


    /**
     * Treats the second argument as a localization key and shows the translated text in the
     * simulation overlay.
     */
    public void say(MessageType messageType, String msgKey) {
        Scenes.simulationOverlay.say(messageType, LanguagesManager.getInstance().getString(msgKey));
    }


    /**
     * Each city loses its own share, truncated to an int: annoyance 15 at ratio 0.5 loses 7. Only
     * human cities get a message.
     */
    void decreaseAnnoyanceByRatio(double ratio) {
        for (CityData cityData : objectsLayer.factionsManager.mapCityData.values()) {
            int value = (int) (cityData.annoyance * ratio);
            cityData.changeAnnoyance(-value);

            if (objectsLayer.factionsManager.isHuman(cityData.faction)) {
                String msg;
                msg = LanguagesManager.getInstance().getString("annoyance_decrease").replace("[value]", "" + value);
                say(MessageType.good, msg);
            }
        }
    }


    /**
     * Reverses the lasting state set by onAdded. The cases switch on the ordinal, so their meaning
     * depends on the declaration order of LawType, and reordering or inserting constants there
     * changes which law each case undoes. The case that restores demand adds demandDelta back and
     * removes one badMinerals entry, the farm case reactivates every farm, and one case adds 20
     * annoyance to every city while clearing salariesRaised.
     */
    void onCanceled(Law law) {
        // case labels are LawType ordinals
        switch (law.type.ordinal()) {
            default:
                System.out.println("LawsManager.onCanceled: not specified");
                break;
            case 1:
                badMinerals.remove(law.paramBadMineralType);
                float demand = objectsLayer.demandManager.getDemand(law.paramBadMineralType);
                objectsLayer.demandManager.setDemand(law.paramBadMineralType, demand + demandDelta);
                String demandMsg = LanguagesManager.getInstance().getString("demand_increased");
                String resourceName = LanguagesManager.getInstance().getString("" + law.paramBadMineralType);
                say(MessageType.neutral, demandMsg.replace("[resource]", resourceName.toLowerCase()));
                break;
            case 2:
            case 16:
            case 0:
            case 22:
                break;
            case 10:
                clothOnTrees = false;
                break;
            case 18:
                censorship = false;
                break;
            case 3:
                newspaperBanned = false;
                break;
            case 17:
                laborUnions = false;
                break;
            case 14:
                subsidizeFisheries = false;
                break;
            case 13:
                subsidizeIronMining = false;
                break;
            case 12:
                woolProductionProhibited = false;
                for (Building building : objectsLayer.buildingsManager.buildings) {
                    if (building.isNot(BType.farm)) continue;
                    building.activate();
                }
                break;
            case 19:
            case 4:
            case 5:
            case 9:
            case 11:
            case 8:
                break;
            case 6:
                livingConditionsImproved = false;
                break;
            case 7:
                livingConditionsDeteriorated = false;
                break;
            case 15:
                increaseAnnoyance(20);
                salariesRaised = false;
                break;
        }
    }


    /**
     * Also keyed by ordinal, so it depends on the declaration order of LawType; any type not
     * listed can be cancelled. getCancelableLawsQuantity counts laws through this.
     */
    public static boolean canBeCanceled(LawType type) {
        // case labels are LawType ordinals
        switch (type.ordinal()) {
            default:
                return true;
            case 2:
            case 16:
            case 0:
            case 22:
            case 19:
            case 4:
            case 9:
            case 11:
            case 8:
            case 24:
            case 26:
            case 25:
            case 27:
            case 28:
            case 29:
            case 30:
            case 23:
                return false;
        }
    }


    /**
     * Reads the static map that initMods fills for every ModType.
     */
    public static boolean isEnabled(ModType modType) {
        return mapMods.get(modType);
    }


    /**
     * Only the eight modifier law types have a ModType; every other type gives null, and onAdded
     * calls this only for those eight.
     */
    public static ModType convertToModType(LawType lawType) {
        switch (lawType) {
            default:
                return null;
            case subsidize_immigration:
                return ModType.population_growth_doubled;
            case no_alcohol:
                return ModType.annoyance_does_not_decrease;
            case low_rise_development:
                return ModType.more_houses;
            case enlightenment:
                return ModType.political_engagement_increased;
            case tax_maneuver:
                return ModType.bad_contracts_good_stock;
            case sabotage_parliament:
                return ModType.parliament_sabotage;
            case monopoly:
                return ModType.shrink_demand;
            case acceleration:
                return ModType.earn_by_building_houses;
        }
    }


    /**
     * Most laws may be passed only once; the types listed here may be passed repeatedly, which is
     * why badMinerals can hold duplicates and moneyPrinted can exceed one.
     */
    public static boolean canBePassedManyTimes(LawType lawType) {
        switch (lawType) {
            default:
                return false;
            case declare_resource_bad:
            case cancel_previous_law:
            case clear_reputation:
            case rename_city:
            case veto:
            case print_money:
            case announce_holiday:
                return true;
        }
    }


    /**
     * Base is 1 + 2 per print_money law, computed as an int. Example with one law: base 3; with
     * improved living conditions a house costs 1.5 times and the listed production buildings 4.2
     * times. With both flags set a house returns to 3 and production buildings return to about 3,
     * up to float rounding.
     */
    public float getPriceMultiplier(BType bType) {
        float mult = 1 + 2 * moneyPrinted;
        if (livingConditionsImproved) {
            switch (bType) {
                default:
                    break;
                case house:
                    mult /= 2;
                    break;
                case farm:
                case storage:
                case sawmill:
                case quarry:
                case fisherman_hut:
                case factory:
                    mult *= 1.4f;
                    break;
            }
        }
        if (livingConditionsDeteriorated) {
            switch (bType) {
                default:
                    break;
                case house:
                    mult *= 2;
                    break;
                case farm:
                case storage:
                case sawmill:
                case quarry:
                case fisherman_hut:
                case factory:
                    mult /= 1.4f;
                    break;
            }
        }
        return mult;
    }


    /**
     * Base is 1 + 7 per print_money law, then ×1.2 when salaries are raised and ×1.3 when the
     * building's resource is declared bad. Example with no money printed: raised salaries and a
     * bad mineral give 1.2 × 1.3 = 1.56.
     */
    public float getMaintenanceMultiplier(Building building) {
        float mult = 1 + 7 * moneyPrinted;
        if (salariesRaised) mult *= 1.2f;
        switch (building.type) {
            default:
                break;
            case farm:
            case sawmill:
            case quarry:
            case fisherman_hut:
                // Extracting buildings are judged by the mineral they extract, factories by the
                // output of their recipe; a factory without a recipe keeps the multiplier
                // unchanged.
                MineralType mineralType = BTraits.getExtractedMineralType(building.type);
                if (isDeclaredBad(mineralType)) {
                    mult *= 1.3f;
                }
                break;
            case factory:
                Recipe recipe = objectsLayer.recipesManager.getRecipe(building.specialty);
                if (recipe == null) break;
                if (isDeclaredBad(recipe.output)) {
                    mult *= 1.3f;
                }
                break;
        }
        return mult;
    }


    void changePoliticalEngagement(double delta) {
        // Adds 0.2 times Yio.getRTSV() to the delta before passing it on, with false as the second
        // argument.
        objectsLayer.populationManager.changePoliticalEngagement((float) (delta + 0.2f * Yio.getRTSV()), false);
    }


    public void onBuilt(Building building) {
        // With the earn_by_building_houses mod on, each newly built house gives its faction's city
        // 1000.
        if (!isEnabled(ModType.earn_by_building_houses)) return;
        if (building.isNot(BType.house)) return;
        CityData cityData = objectsLayer.factionsManager.getCityData(building.faction);
        cityData.increaseMoney(1000);
    }


    public int getCancelableLawsQuantity() {
        int c = 0;
        for (Law law : passedLaws) {
            if (!canBeCanceled(law.type)) continue;
            c++;
        }
        return c;
    }


    /**
     * Only on hard difficulty with laws enabled. There is a 20% chance to go on, then nextInt(3)
     * gives 0, 1 or 2 laws, with 0 meaning none, so about 13.3% of matches get modifiers. Each
     * pick is random and independent, so the same type can come up twice. They go through pass, so
     * they are announced and applied like normal laws.
     */
    public void generateModifiers(Random random) {
        if (objectsLayer.simplificationManager.isDisabled(FeatureType.laws)) return;
        if (objectsLayer.getDifficulty() != Difficulty.hard) return;
        if (random.nextDouble() > 0.2) return;

        int c = random.nextInt(3);
        if (c == 0) return;

        LawType[] modifiers = getModifiersArray();
        for (int i = 0; i < c; i++) {
            Law law = new Law();
            law.type = modifiers[random.nextInt(modifiers.length)];
            pass(law);
        }

        readyToShowMessageAboutModifiers = true;
    }


    LawType[] getModifiersArray() {
        return new LawType[] {
            LawType.subsidize_immigration,
            LawType.no_alcohol,
            LawType.enlightenment,
            LawType.low_rise_development,
            LawType.tax_maneuver,
            LawType.sabotage_parliament,
            LawType.monopoly,
            LawType.acceleration
        };
    }


    /**
     * Returns 0 when the list is empty or no id is above zero.
     */
    int getMaxId() {
        int result = 0;
        for (Law law : passedLaws) {
            if (law.id <= result) continue;
            result = law.id;
        }
        return result;
    }


    /**
     * Replaces the whole list. An input shorter than 6 characters, such as the "-" that encode
     * writes for no laws, leaves it empty, and comma-separated pieces shorter than 5 are skipped.
     * Laws are restored through addLaw only, so lasting state returns without one-off effects, and
     * currentId is then moved past the loaded ids.
     */
    public void decode(String input) {
        passedLaws.clear();
        if (input.length() < 6) return;

        String[] parts = input.split(",");
        for (String lawEncoded : parts) {
            if (lawEncoded.length() < 5) continue;
            Law law = new Law();
            law.decode(lawEncoded);
            addLaw(law);
        }

        updateCurrentIdByMaxId();
    }


    private void updateCurrentIdByMaxId() {
        // Leaves a gap of 10 above the highest loaded id: a max of 7 gives a next id of 17.
        currentId = getMaxId() + 10;
    }


    @Override
    public String encode() {
        // Writes "-" for an empty list, which decode treats as no laws because it is under 6
        // characters; otherwise every law, the last included, is followed by a comma.
        if (passedLaws.size() == 0) return "-";
        StringBuilder builder = new StringBuilder();
        for (Law law : passedLaws) {
            builder.append(law.encode());
            builder.append(",");
        }
        return builder.toString();
    }


    /**
     * Prints the passed laws to standard output for debugging.
     */
    public void showInConsole() {
        System.out.println();
        System.out.println("LawsManager.showInConsole");
        if (passedLaws.size() == 0) System.out.println("passedLaws.size() = 0");
        for (Law law : passedLaws) {
            System.out.println("- " + law);
        }
    }
}
