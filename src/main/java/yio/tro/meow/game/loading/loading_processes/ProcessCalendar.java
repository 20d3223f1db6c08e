/*
 * Loads a calendar-mode level for one day. prepare seeds a Random from loadingParameters.seed and
 * picks a level size with it, and createBasicStuff sets a single faction. createAdvancedStuff
 * generates the map, goals and law modifiers, loads progress, and sets the camera and title. The
 * random field is created in prepare and read in createAdvancedStuff, so prepare has to run first.
 * All draws come from one sequence, so reordering them changes every later result.
 */
package yio.tro.meow.game.loading.loading_processes;

import java.util.Random;

import yio.tro.meow.Yio;
import yio.tro.meow.game.general.GameMode;
import yio.tro.meow.game.general.LevelSize;
import yio.tro.meow.game.general.generation.LevelGenerationFactory;
import yio.tro.meow.game.general.generation.LgCoreWorker;
import yio.tro.meow.game.loading.LoadingManager;
import yio.tro.meow.menu.LanguagesManager;
import yio.tro.meow.stuff.calendar.CalendarManager;
import yio.tro.meow.stuff.calendar.CveMonth;

public class ProcessCalendar extends AbstractLoadingProcess{

    private Random random;

    public ProcessCalendar(LoadingManager loadingManager) {
        super(loadingManager);
    }


    @Override
    public void prepare() {
        random = new Random(loadingParameters.seed);
        initGameMode(GameMode.calendar);
        initLevelSize(getLevelSize());
    }


    /**
     * With probability 0.25, one of square, strip or landscape is picked evenly, about 1/12 each.
     * Otherwise a second draw gives average 75% of the time, so average comes out at about 0.56
     * overall and big at about 0.19.
     */
    private LevelSize getLevelSize() {
        if (random.nextDouble() < 0.25) {
            LevelSize[] levelSizes = {
                    LevelSize.square,
                    LevelSize.strip,
                    LevelSize.landscape
            };
            return levelSizes[random.nextInt(levelSizes.length)];
        }
        if (random.nextDouble() < 0.75) {
            return LevelSize.average;
        }
        return LevelSize.big;
    }


    @Override
    public void createBasicStuff() {
        getObjectsLayer().factionsManager.setFactionsQuantity(1);
    }


    private void generate() {
        LevelGenerationFactory factory = new LevelGenerationFactory(getObjectsLayer());
        factory.generate(1, loadingParameters.seed);
        LgCoreWorker coreWorker = new LgCoreWorker(getObjectsLayer());
        coreWorker.apply(random);
        getObjectsLayer().goalsManager.generate(random, random.nextInt(2) + 3); // 3 ~ 4
        getObjectsLayer().lawsManager.generateModifiers(random);
    }


    @Override
    public void createAdvancedStuff() {
        generate();
        getObjectsLayer().progressDataStorage.loadFrom(loadingParameters);
        prepareCamera();
        updatePmName();
    }


    private void prepareCamera() {
        gameController.cameraController.setTargetZoomLevel(1.3f);
    }


    /**
     * Builds a title from the capitalized localized month name followed by the day. Any exception
     * during the month lookup or the string building sets "-" as the title instead.
     */
    private void updatePmName() {
        try {
            CalendarManager calendarManager = CalendarManager.getInstance();
            CveMonth cveMonth = calendarManager.getMonth(loadingParameters.year, loadingParameters.month);
            LanguagesManager languagesManager = LanguagesManager.getInstance();
            String s = languagesManager.getString(cveMonth.nameKey);
            s = Yio.getCapitalizedString(s);
            gameController.pmName = s + " " + loadingParameters.day;
        } catch (Exception e) {
            gameController.pmName = "-";
        }
    }
}
