/*
 * Restores a full match from a level code by running one import worker per section, each given the
 * whole code. The order is fixed: progress, restart data, nature and camera come first, then roads
 * and buildings. After that, per-building sections such as inventories, buffers and chaos can look
 * buildings up by id. It finishes by notifying the AI manager.
 */
package yio.tro.meow.game.export;

import yio.tro.meow.game.general.GameController;
import yio.tro.meow.game.general.city.CityData;

public class IwAdvancedStuff extends AbstractImportWorker{


    public IwAdvancedStuff(GameController gameController) {
        super(gameController);
    }


    @Override
    protected String getDefaultSectionName() {
        return "launch_data";
    }


    @Override
    protected void apply() {
        new IwProgressData(gameController).perform(levelCode);
        new IwRestartData(gameController).perform(levelCode);
        new IwNature(gameController).perform(levelCode);
        new IwCamera(gameController).perform(levelCode);
        // Sets the money of every faction already in mapCityData to 999,999,999. IwCityData runs
        // later and overwrites money for each faction listed in city_data, so only unlisted
        // factions keep this amount.
        makeEveryoneRich();
        new IwRoads(gameController).perform(levelCode);
        new IwBuildings(gameController).perform(levelCode);
        new IwInventories(gameController).perform(levelCode);
        new IwBuffers(gameController).perform(levelCode);
        new IwContracts(gameController).perform(levelCode);
        new IwCityData(gameController).perform(levelCode);
        new IwMatchTime(gameController).perform(levelCode);
        new IwDemand(gameController).perform(levelCode);
        new IwCompanies(gameController).perform(levelCode);
        new IwReach(gameController).perform(levelCode);
        // Called between the reach and laws imports, after roads, buildings and companies have
        // been restored.
        getObjectsLayer().crowdsManager.forceCrowds();
        new IwLaws(gameController).perform(levelCode);
        new IwVoting(gameController).perform(levelCode);
        new IwNews(gameController).perform(levelCode);
        new IwPopulation(gameController).perform(levelCode);
        new IwExpenses(gameController).perform(levelCode);
        new IwChaos(gameController).perform(levelCode);
        new IwStatistics(gameController).perform(levelCode);
        new IwGoals(gameController).perform(levelCode);
        new IwSimplification(gameController).perform(levelCode);
        new IwAutoHelp(gameController).perform(levelCode);

        // Runs last, once every section has been applied.
        getObjectsLayer().aiManager.onImported();
    }


    private void makeEveryoneRich() {
        for (CityData cityData : getObjectsLayer().factionsManager.mapCityData.values()) {
            cityData.money = 999_999_999;
        }
    }
}
