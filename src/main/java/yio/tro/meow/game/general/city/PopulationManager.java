/*
 * Periodically recomputes each city's population, housing demand and annoyance, and manages a
 * global political engagement value kept between 0 and 100. Through a RepeatYio with period 30,
 * moveActually triggers update(). Each update first moves engagement a little, then rewrites every
 * CityData in the factions manager. Finally it compares the human city's population before and
 * after to post milestone news. Political engagement is saved and restored as a plain float string
 * through encode and decode.
 */
package yio.tro.meow.game.general.city;

import java.util.ArrayList;

import yio.tro.meow.Yio;
import yio.tro.meow.YioGdxGame;
import yio.tro.meow.game.general.AbstractGameplayManager;
import yio.tro.meow.game.general.ObjectsLayer;
import yio.tro.meow.game.general.laws.LawsManager;
import yio.tro.meow.game.general.laws.ModType;
import yio.tro.meow.game.general.news.NewsType;
import yio.tro.meow.game.general.tutorial.FeatureType;
import yio.tro.meow.menu.LanguagesManager;
import yio.tro.meow.menu.elements.gameplay.MessageType;
import yio.tro.meow.menu.scenes.Scenes;
import yio.tro.meow.stuff.RepeatYio;

public class PopulationManager extends AbstractGameplayManager {

    public float politicalEngagement;

    RepeatYio<PopulationManager> repeatUpdate;


    public PopulationManager(ObjectsLayer objectsLayer) {
        super(objectsLayer);
        politicalEngagement = 0;
        initRepeats();
    }


    private void initRepeats() {
        repeatUpdate = new RepeatYio<PopulationManager>(this, 30) {
            @Override
            public void performAction() {
                parent.update();
            }
        };
    }


    @Override
    public void moveActually() {
        repeatUpdate.move();
    }


    void update() {
        updatePoliticalEngagement();

        int gameTime = objectsLayer.timeSinceMatchStarted;
        FactionsManager ftm = objectsLayer.factionsManager;
        int previousTotalPopulation = ftm.getHumanCityData().population;
        // Population depends only on match time, so every city gets the same base value. Laws can
        // then double it.
        for (CityData cityData : ftm.mapCityData.values()) {
            // basic values
            cityData.population = calculatePopulation(gameTime);
            if (LawsManager.isEnabled(ModType.population_growth_doubled)) {
                cityData.population *= 2;
            }
            cityData.housingDemand = calculateHousingDemand(cityData.population);
            if (LawsManager.isEnabled(ModType.more_houses)) {
                cityData.housingDemand *= 2;
            }
            cityData.currentHousesQuantity = countHouses(cityData.faction);
            // A positive deficit means there are fewer built houses than demanded. A negative
            // deficit means there is a surplus.
            int deficit = cityData.housingDemand - cityData.currentHousesQuantity;

            // annoyance calculation
            if (deficit >= 0) { // more population than houses -> people not happy
                // Annoyance grows with the square root of the shortage. For example, a deficit of
                // 100 gives 10 * 0.005 = 0.05 per update, or 0.025 while salaries are raised.
                cityData.frustrationDelta = (float) Math.sqrt(deficit) * 0.005f;
                if (LawsManager.salariesRaised) {
                    cityData.frustrationDelta /= 2;
                }
                if (objectsLayer.simplificationManager.isDisabled(FeatureType.annoyance_growth)) {
                    cityData.frustrationDelta = 0;
                }
                if (LawsManager.laborUnions) {
                    int moneyBurn = 25 * deficit;
                    cityData.subtractMoney(moneyBurn);
                    objectsLayer.expensesManager.onMoneySpent(cityData.faction, ExpenseType.other, moneyBurn);
                    // Under labor unions the shortage costs 25 money per missing house instead of
                    // annoyance. The continue skips changeAnnoyance for this city, even when the
                    // deficit is 0.
                    continue;
                }
            } else { // houses > population -> happiness
                // The delta is negative. For example, 10 spare houses give -0.5 per update.
                cityData.frustrationDelta = deficit * 0.05f;
                if (LawsManager.isEnabled(ModType.annoyance_does_not_decrease)) {
                    cityData.frustrationDelta = 0;
                }
                if (cityData.annoyance == 0) {
                    cityData.frustrationDelta = 0;
                }
            }
            cityData.changeAnnoyance(cityData.frustrationDelta);
        }

        // News is triggered only by the human city, and only when a threshold is crossed upward
        // during this update.
        checkForMilestoneNews(previousTotalPopulation, ftm.getHumanCityData().population);
    }


    /**
     * Sublinear in population, with the first 120 subtracted and the result floored at 0. For
     * example, a population of about 53146 gives 0.04 * 53146^0.8, about 241, so the demand is
     * 121.
     */
    public int calculateHousingDemand(int population) {
        int naiveDemand = (int) (0.04f * (Math.pow(population, 0.80)));
        return Math.max(0, naiveDemand - 120);
    }


    /**
     * For example, at time 300 this gives 32 * 300^1.3, about 32 * 1660.8, which is 53146.
     */
    public int calculatePopulation(int timeSinceLastCreation) {
        return (int) (32 * (Math.pow(timeSinceLastCreation, 1.3)));
    }


    private void updatePoliticalEngagement() {
        // By default engagement drops about 0.067 per update. Below the floating level it rises by
        // 0.2 instead in about 70% of updates, so it settles around that level.
        float delta = -0.06666667f;

        if (politicalEngagement < getPoliticalEngagementFloatingLevel() && YioGdxGame.random.nextDouble() < 0.70d) {
            delta = 0.20000002f;
        }

        changePoliticalEngagement(delta, false);
    }


    private int getPoliticalEngagementFloatingLevel() {
        // With a single faction the target is 75. The law raises it to 50, and otherwise it is 5.
        if (objectsLayer.factionsManager.factionsQuantity == 1) return 75;
        if (LawsManager.isEnabled(ModType.political_engagement_increased)) return 50;
        return 5;
    }


    public void changePoliticalEngagement(float delta, boolean noNotification) {
        float previousValue = politicalEngagement;
        politicalEngagement += delta;
        // The value is clamped before the notification is sent, so the message reports the change
        // that actually happened after clamping.
        limitPoliticalEngagement();

        if (noNotification) return;

        notifyPlayerAboutEngagementChange(previousValue);
    }


    public void notifyPlayerAboutEngagementChange(float previousValue) {
        float delta = politicalEngagement - previousValue;
        // Changes smaller than 1 are ignored. This includes every drift step from
        // updatePoliticalEngagement, which is at most 0.2.
        if (Math.abs(delta) < 1) return;

        double roundedDelta = Yio.roundUp(delta);

        String key = "engagement_up";
        if (roundedDelta < 0) key = "engagement_down";

        String message = LanguagesManager.getInstance().getString(key);
        // The message template carries the "[value]" placeholder. The number shown is always
        // positive, and the key chosen above already gives the direction.
        message = message.replace("[value]", ("" + Math.abs(roundedDelta)));

        Scenes.simulationOverlay.say(MessageType.neutral, message);
    }


    public void limitPoliticalEngagement() {
        if (politicalEngagement < 0) {
            politicalEngagement = 0;
        }
        if (politicalEngagement > 100) {
            politicalEngagement = 100;
        }
    }


    private void checkForMilestoneNews(int prevTotalPop, int curTotalPop) {
        if (prevTotalPop < 100000 && curTotalPop >= 100000) {
            objectsLayer.newsManager.add(NewsType.population_milestone_100k);
        }
        if (prevTotalPop < 500000 && curTotalPop >= 500000) {
            objectsLayer.newsManager.add(NewsType.population_milestone_500k);
        }
        if (prevTotalPop < 1000000 && curTotalPop >= 1000000) {
            objectsLayer.newsManager.add(NewsType.population_milestone_1m);
        }
    }


    public int getOverallPopulation() {
        int total = 0;

        for (CityData cityData : objectsLayer.factionsManager.mapCityData.values()) {
            total += cityData.population;
        }

        return total;
    }


    /**
     * Only finished houses count. Plans that are still under construction do not reduce the
     * deficit.
     */
    int countHouses(int faction) {
        ArrayList<Building> buildings = objectsLayer.factionsManager.getBuildings(faction);
        int houses = 0;

        for (int i = 0; i < buildings.size(); i++) {
            Building building = buildings.get(i);
            if (building.isNot(BType.house)) continue;
            if (!building.built) continue;
            houses++;
        }

        return houses;
    }


    @Override
    public void onAdvancedStuffCreated() {

    }


    public void decode(String source) {
        // An empty string keeps the current value. A non-numeric string makes Float.valueOf throw
        // a NumberFormatException.
        if (source.length() < 1) return;
        politicalEngagement = Float.valueOf(source);
    }


    @Override
    public String encode() {
        return "" + politicalEngagement;
    }


    @Override
    public void moveVisually() {

    }


    @Override
    public void dispose() {

    }
}
