/*
 * Shows a modal report of the finished match's statistics in a single announce view. Each time the
 * scene appears, generateReport builds "title: value" entries from the objects layer and the
 * GeneralStatisticsWorker singleton. The text is then pushed into the view and its cache is
 * refreshed. Titles come from the language manager, and money values are wrapped with the money
 * symbol.
 */
package yio.tro.meow.menu.scenes.gameplay;

import yio.tro.meow.Yio;
import yio.tro.meow.game.general.city.GeneralStatisticsWorker;
import yio.tro.meow.game.general.city.MoneySymbol;
import yio.tro.meow.game.general.tutorial.FeatureType;
import yio.tro.meow.menu.elements.AnimationYio;
import yio.tro.meow.menu.elements.AnnounceViewElement;
import yio.tro.meow.menu.scenes.ModalSceneYio;

public class SceneSimulationStatistics extends ModalSceneYio{

    private AnnounceViewElement announceViewElement;


    @Override
    protected void initialize() {
        createDarken();
        createCloseButton();
        createAnnounceView();
    }


    @Override
    protected void onAppear() {
        super.onAppear();
        // Rebuilt on every appearance, so the report reflects the values at the moment it is
        // opened.
        loadValues();
    }


    private void loadValues() {
        announceViewElement.setText(generateReport());
        // Refreshes the element's cached rendering after its text changes.
        announceViewElement.updateCache();
    }


    String generateReport() {
        GeneralStatisticsWorker statisticsWorker = GeneralStatisticsWorker.getInstance();

        String timeTitle = languagesManager.getString("time");
        // timeSinceMatchStarted is multiplied by 1000L, so it is treated as seconds. The long
        // literal keeps the multiplication from overflowing int before the value is converted to
        // frames and then to a readable string.
        String timeValue = Yio.convertTimeToUnderstandableString(Yio.convertMillisIntoFrames(
                getObjectsLayer().timeSinceMatchStarted * 1000L));
        String factionsTitle = languagesManager.getString("factions");
        String moneyEarnedTitle = languagesManager.getString("money_earned");
        String moneyEarnedValue = MoneySymbol.getInstance().wrap(statisticsWorker.moneyEarned);
        String moneySpentTitle = languagesManager.getString("money_spent");
        String moneySpentValue = MoneySymbol.getInstance().wrap(statisticsWorker.moneySpent);
        String contractsTitle = languagesManager.getString("contracts_taken");
        String resourcesExtractedTitle = languagesManager.getString("resources_extracted");
        String resourcesProducedTitle = languagesManager.getString("resources_produced");
        String stockGrowthTitle = languagesManager.getString("stock_price_growth");
        // growth relative to the initial stock price of 80
        String stockGrowthValue = ((int) ((getObjectsLayer().companiesManager.getMaxPrice() / 80f - 1) * 100)) + "%";
        // When the stock feature is disabled by simplification, a dash replaces the percentage.
        if (getObjectsLayer().simplificationManager.isDisabled(FeatureType.stock)) stockGrowthValue = "-";
        String buildingsTitle = languagesManager.getString("buildings_built");
        String buildingsValue = Yio.getCompactValueString(getObjectsLayer().buildingsManager.buildings.size());
        String populationTitle = languagesManager.getString("population");
        String populationValue = Yio.getCompactValueString(getObjectsLayer().populationManager.getOverallPopulation());
        String difficultyTitle = languagesManager.getString("difficulty");
        // The difficulty's string form is used as a language key, and the translation is
        // lowercased to read inside the sentence.
        String difficultyValue = languagesManager.getString("" + getObjectsLayer().getDifficulty()).toLowerCase();

        // Every entry, including the last, ends with "#", which separates the entries into lines
        // of the report.
        return  timeTitle + ": " + timeValue + "#" +
                difficultyTitle + ": " + difficultyValue + "#" +
                factionsTitle + ": " + getObjectsLayer().factionsManager.factionsQuantity + "#" +
                moneyEarnedTitle + ": " + moneyEarnedValue + "#" +
                moneySpentTitle + ": " + moneySpentValue + "#" +
                contractsTitle + ": " + statisticsWorker.contractsTaken + "#" +
                resourcesExtractedTitle + ": " + Yio.getCompactValueString(statisticsWorker.mineralsExtracted) + "#" +
                resourcesProducedTitle + ": " + Yio.getCompactValueString(statisticsWorker.mineralsProduced) + "#" +
                stockGrowthTitle + ": " + stockGrowthValue + "#" +
                buildingsTitle + ": " + buildingsValue + "#" +
                populationTitle + ": " + populationValue + "#";
    }


    private void createAnnounceView() {
        // Touch capture is off, and the "-" text is a placeholder that loadValues overwrites on
        // appear.
        announceViewElement = ((AnnounceViewElement) ((AnnounceViewElement) ((AnnounceViewElement) uiFactory.getAnnounceViewElement()
                .setSize(0.8, 0.02)
                .centerHorizontal()
                .alignBottom(0.45)
                .setAnimation(AnimationYio.down_then_shrink))
                .setCaptureTouch(false))
                .setTitle("statistics")
                .setAlphaEnabled(true))
                .setText("-");
    }

}
