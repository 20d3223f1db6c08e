/*
 * Holds every manager of one match and forwards the game controller's setup, per-frame, timing and
 * teardown calls to them in a fixed order. The constructor builds each manager, nearly all with a
 * back-reference to this layer, so managers reach one another through its public fields. Three
 * creation hooks (onBasicStuffCreated, onAdvancedStuffCreated, onEndCreation) each forward to
 * their own subset of managers. moveActually steps the simulation and ticks a repeat counter whose
 * action calls onSecondPassed, while moveVisually steps presentation. dispose releases pooled
 * objects and the managers' resources.
 */
package yio.tro.meow.game.general;

import yio.tro.meow.SoundManager;
import yio.tro.meow.Yio;
import yio.tro.meow.game.debug.DebugFlags;
import yio.tro.meow.game.general.ai.AiManager;
import yio.tro.meow.game.general.cache.GlobalPool;
import yio.tro.meow.game.general.cache.SimulationCacheManager;
import yio.tro.meow.game.general.city.AlignManager;
import yio.tro.meow.game.general.city.AmbientManager;
import yio.tro.meow.game.general.city.AutoHousingManager;
import yio.tro.meow.game.general.city.AutoPathManager;
import yio.tro.meow.game.general.city.BuildingsManager;
import yio.tro.meow.game.general.city.ChatBubblesManager;
import yio.tro.meow.game.general.city.ChatManager;
import yio.tro.meow.game.general.city.CityDomainManager;
import yio.tro.meow.game.general.city.CityGroundManager;
import yio.tro.meow.game.general.city.CityNamesManager;
import yio.tro.meow.game.general.city.CityReactionsManager;
import yio.tro.meow.game.general.city.CompaniesManager;
import yio.tro.meow.game.general.city.CrowdsManager;
import yio.tro.meow.game.general.city.DemandManager;
import yio.tro.meow.game.general.city.ExpensesManager;
import yio.tro.meow.game.general.city.FactionsManager;
import yio.tro.meow.game.general.city.GeneralStatisticsWorker;
import yio.tro.meow.game.general.city.LogisticsViewManager;
import yio.tro.meow.game.general.city.MineralsManager;
import yio.tro.meow.game.general.city.PopulationManager;
import yio.tro.meow.game.general.city.PriceManager;
import yio.tro.meow.game.general.city.ReachManager;
import yio.tro.meow.game.general.city.RecipesManager;
import yio.tro.meow.game.general.city.RoadsManager;
import yio.tro.meow.game.general.city.ShoutsManager;
import yio.tro.meow.game.general.city.StatisticsManager;
import yio.tro.meow.game.general.city.WastelandsManager;
import yio.tro.meow.game.general.economics.ContractsManager;
import yio.tro.meow.game.general.goals.GoalsManager;
import yio.tro.meow.game.general.laws.LawsManager;
import yio.tro.meow.game.general.laws.VotingManager;
import yio.tro.meow.game.general.nature.MountainsManager;
import yio.tro.meow.game.general.nature.NaturalObstaclesManager;
import yio.tro.meow.game.general.nature.NaturalResourcesManager;
import yio.tro.meow.game.general.nature.RiversManager;
import yio.tro.meow.game.general.nature.SandManager;
import yio.tro.meow.game.general.nature.TornadoWorker;
import yio.tro.meow.game.general.nature.TreesManager;
import yio.tro.meow.game.general.news.NewsManager;
import yio.tro.meow.game.general.particles.ParticlesManager;
import yio.tro.meow.game.general.scripts.ScriptsManager;
import yio.tro.meow.game.general.tutorial.SimplificationManager;
import yio.tro.meow.game.loading.LoadingParameters;
import yio.tro.meow.game.touch_modes.TouchMode;
import yio.tro.meow.menu.scenes.Scenes;
import yio.tro.meow.stuff.PointYio;
import yio.tro.meow.stuff.RectangleYio;
import yio.tro.meow.stuff.RepeatYio;
import yio.tro.meow.stuff.TouchableYio;

public class ObjectsLayer implements TouchableYio{

    /**
     * Source of the camera controller, the size manager and the game object reached by
     * forceCamera, getLevelSize and getLoadingParameters.
     */
    public GameController gameController;
    public FinishManager finishManager;
    /**
     * Built without a layer reference; RestartManager reads its level index and date when
     * relaunching campaign or calendar matches.
     */
    public ProgressDataStorage progressDataStorage;
    public TreesManager treesManager;
    public SimulationCacheManager cacheManager;
    public RiversManager riversManager;
    public NaturalObstaclesManager naturalObstaclesManager;
    public MountainsManager mountainsManager;
    public BuildingsManager buildingsManager;
    public RoadsManager roadsManager;
    public CityGroundManager cityGroundManager;
    public OuterBoundsManager outerBoundsManager;
    public CrowdsManager crowdsManager;
    public FactionsManager factionsManager;
    public ParticlesManager particlesManager;
    public WastelandsManager wastelandsManager;
    public CityReactionsManager reactionsManager;
    public MineralsManager mineralsManager;
    public NaturalResourcesManager naturalResourcesManager;
    public AlignManager alignManager;
    public AutoPathManager autoPathManager;
    public RecipesManager recipesManager;
    public PriceManager priceManager;
    public ShoutsManager shoutsManager;
    public LogisticsViewManager logisticsViewManager;
    public ChatBubblesManager chatBubblesManager;
    public ContractsManager contractsManager;
    /**
     * Count of onSecondPassed calls since construction; onSecondPassed multiplies it by 1000L, so
     * each unit is treated as one second.
     */
    public int timeSinceMatchStarted;
    /**
     * Ticked once per moveActually; its action is the only caller of onSecondPassed shown here.
     */
    RepeatYio<ObjectsLayer> repeatCountTime;
    public GenerationData generationData;
    public DemandManager demandManager;
    public PopulationManager populationManager;
    public StatisticsManager statisticsManager;
    public ChatManager chatManager;
    public CityNamesManager cityNamesManager;
    public CompaniesManager companiesManager;
    public TornadoWorker tornadoWorker;
    public ReachManager reachManager;
    public CityDomainManager domainManager;
    public AiManager aiManager;
    public SandManager sandManager;
    public LawsManager lawsManager;
    public VotingManager votingManager;
    public NewsManager newsManager;
    public ExpensesManager expensesManager;
    public GoalsManager goalsManager;
    public SimplificationManager simplificationManager;
    public ScriptsManager scriptsManager;
    public AutoHousingManager autoHousingManager;
    public AmbientManager ambientManager;


    /**
     * Fields are assigned top to bottom, so a manager's constructor that reads a sibling field
     * through the layer sees null for every manager assigned below it; keep new managers after the
     * ones their constructors need.
     */
    public ObjectsLayer(GameController gameController) {
        this.gameController = gameController;

        finishManager = new FinishManager(this);
        progressDataStorage = new ProgressDataStorage();
        treesManager = new TreesManager(this);
        cacheManager = new SimulationCacheManager(this);
        riversManager = new RiversManager(this);
        naturalObstaclesManager = new NaturalObstaclesManager(this);
        mountainsManager = new MountainsManager(this);
        buildingsManager = new BuildingsManager(this);
        roadsManager = new RoadsManager(this);
        cityGroundManager = new CityGroundManager(this);
        outerBoundsManager = new OuterBoundsManager(this);
        crowdsManager = new CrowdsManager(this);
        factionsManager = new FactionsManager(this);
        particlesManager = new ParticlesManager(this);
        wastelandsManager = new WastelandsManager(this);
        reactionsManager = new CityReactionsManager(this);
        mineralsManager = new MineralsManager(this);
        naturalResourcesManager = new NaturalResourcesManager(this);
        alignManager = new AlignManager(this);
        autoPathManager = new AutoPathManager(this);
        // Unlike its neighbours, this manager gets no back-reference to the layer.
        recipesManager = new RecipesManager();
        priceManager = new PriceManager(this);
        shoutsManager = new ShoutsManager(this);
        logisticsViewManager = new LogisticsViewManager(this);
        chatBubblesManager = new ChatBubblesManager(this);
        contractsManager = new ContractsManager(this);
        // Set explicitly so the seconds counter starts from zero for each new layer.
        timeSinceMatchStarted = 0;
        generationData = new GenerationData();
        demandManager = new DemandManager(this);
        populationManager = new PopulationManager(this);
        statisticsManager = new StatisticsManager(this);
        chatManager = new ChatManager(this);
        cityNamesManager = new CityNamesManager(this);
        companiesManager = new CompaniesManager(this);
        tornadoWorker = new TornadoWorker(this);
        reachManager = new ReachManager(this);
        domainManager = new CityDomainManager(this);
        aiManager = new AiManager(this);
        sandManager = new SandManager(this);
        lawsManager = new LawsManager(this);
        votingManager = new VotingManager(this);
        newsManager = new NewsManager(this);
        expensesManager = new ExpensesManager(this);
        goalsManager = new GoalsManager(this);
        simplificationManager = new SimplificationManager(this);
        scriptsManager = new ScriptsManager(this);
        autoHousingManager = new AutoHousingManager(this);
        ambientManager = new AmbientManager(this);

        // Runs last, after every manager exists, because the repeat action calls onSecondPassed,
        // which uses newsManager and expensesManager.
        initRepeats();
    }


    private void initRepeats() {
        // The parent is this layer and 60 is passed as the repeat argument; performAction goes
        // through parent because the anonymous subclass stores the layer there.
        repeatCountTime = new RepeatYio<ObjectsLayer>(this, 60) {
            @Override
            public void performAction() {
                parent.onSecondPassed();
            }
        };
    }


    /**
     * Simulation step for one tick. The position of repeatCountTime.move matters: any per-second
     * work runs after the companies step and before the reach, AI, laws, news and goals steps of
     * the same tick. Several managers (trees, rivers, mountains, obstacles, natural resources,
     * align, expenses, tornado, cache, domain, simplification, scripts) get no step here;
     * expensesManager advances only through onSecondPassed.
     */
    public void moveActually() {
        finishManager.moveActually();
        factionsManager.moveActually();
        buildingsManager.moveActually();
        roadsManager.moveActually();
        cityGroundManager.moveActually();
        crowdsManager.moveActually();
        particlesManager.moveActually();
        wastelandsManager.moveActually();
        reactionsManager.moveActually();
        mineralsManager.moveActually();
        autoPathManager.moveActually();
        shoutsManager.moveActually();
        logisticsViewManager.moveActually();
        chatBubblesManager.moveActually();
        contractsManager.moveActually();
        populationManager.moveActually();
        statisticsManager.moveActually();
        chatManager.moveActually();
        cityNamesManager.moveActually();
        companiesManager.moveActually();
        // Advances the repeat counter; when it fires, onSecondPassed runs inside this same tick.
        repeatCountTime.move();
        reachManager.moveActually();
        aiManager.moveActually();
        sandManager.moveActually();
        lawsManager.moveActually();
        votingManager.moveActually();
        newsManager.moveActually();
        goalsManager.moveActually();
        demandManager.moveActually();
        autoHousingManager.moveActually();
        ambientManager.moveActually();
    }


    /**
     * Presentation step, separate from the simulation step. scriptsManager is stepped only here,
     * while finishManager, demandManager, autoHousingManager and ambientManager get no visual
     * step.
     */
    public void moveVisually() {
        buildingsManager.moveVisually();
        factionsManager.moveVisually();
        roadsManager.moveVisually();
        cityGroundManager.moveVisually();
        crowdsManager.moveVisually();
        particlesManager.moveVisually();
        wastelandsManager.moveVisually();
        reactionsManager.moveVisually();
        mineralsManager.moveVisually();
        autoPathManager.moveVisually();
        shoutsManager.moveVisually();
        logisticsViewManager.moveVisually();
        chatBubblesManager.moveVisually();
        contractsManager.moveVisually();
        populationManager.moveVisually();
        statisticsManager.moveVisually();
        companiesManager.moveVisually();
        cityNamesManager.moveVisually();
        chatManager.moveVisually();
        reachManager.moveVisually();
        aiManager.moveVisually();
        sandManager.moveVisually();
        lawsManager.moveVisually();
        votingManager.moveVisually();
        newsManager.moveVisually();
        goalsManager.moveVisually();
        scriptsManager.moveVisually();
    }


    /**
     * The layer never handles touches itself; returning false reports the event as unhandled, and
     * the same holds for drag and up below.
     */
    @Override
    public boolean onTouchDown(PointYio touchPoint) {
        return false;
    }


    @Override
    public boolean onTouchDrag(PointYio touchPoint) {
        return false;
    }


    @Override
    public boolean onTouchUp(PointYio touchPoint) {
        return false;
    }


    public void onClick() {

    }


    /**
     * Called once each time repeatCountTime fires. It bumps the seconds counter, optionally shows
     * a debug clock, then gives news and expenses their per-second update.
     */
    void onSecondPassed() {
        timeSinceMatchStarted++;

        if (DebugFlags.showTimeNotifications) {
            // Shows the debug clock only on every 120th call; e.g. at 240 it passes 240000 ms to
            // the frame conversion and shows the formatted result.
            if (timeSinceMatchStarted % 120 == 0) {
                String timeString = Yio.convertTimeToUnderstandableString(Yio.convertMillisIntoFrames(timeSinceMatchStarted * 1000L));
                Scenes.notification.show("Time: " + timeString);
            }
        }

        newsManager.onSecondPassed();

        expensesManager.onSecondPassed();
    }


    /**
     * First creation hook: clears the ultra-speed debug flag so it does not carry into this match,
     * centers the camera on the level, then notifies a subset of managers, two menu scenes and the
     * statistics singleton.
     */
    public void onBasicStuffCreated() {
        DebugFlags.ultraSpeed = false;

        // Needs sizeManager.levelBounds to be set already, since the camera target is taken from
        // it.
        forceCamera();

        finishManager.onBasicStuffCreated();
        alignManager.onBasicStuffCreated();
        demandManager.onBasicStuffCreated();
        Scenes.economicsMenu.onBasicStuffCreated();
        reachManager.onBasicStuffCreated();
        domainManager.onBasicStuffCreated();
        aiManager.onBasicStuffCreated();
        Scenes.simulationOverlay.onBasicStuffCreated();
        GeneralStatisticsWorker.getInstance().onBasicStuffCreated();
        goalsManager.onBasicStuffCreated();
    }


    /**
     * Second creation hook, forwarded to most managers and to the newspaper scene.
     * outerBoundsManager reads sizeManager.levelBounds here, so level size must already be
     * initialized. The newspaper scene is notified after newsManager.
     */
    public void onAdvancedStuffCreated() {
        factionsManager.onAdvancedStuffCreated();
        finishManager.onAdvancedStuffCreated();
        buildingsManager.onAdvancedStuffCreated();
        roadsManager.onAdvancedStuffCreated();
        cityGroundManager.onAdvancedStuffCreated();
        riversManager.onAdvancedStuffCreated();
        outerBoundsManager.onAdvancedStuffCreated();
        crowdsManager.onAdvancedStuffCreated();
        particlesManager.onAdvancedStuffCreated();
        wastelandsManager.onAdvancedStuffCreated();
        reactionsManager.onAdvancedStuffCreated();
        mineralsManager.onAdvancedStuffCreated();
        naturalResourcesManager.onAdvancedStuffCreated();
        alignManager.onAdvancedStuffCreated();
        autoPathManager.onAdvancedStuffCreated();
        shoutsManager.onAdvancedStuffCreated();
        logisticsViewManager.onAdvancedStuffCreated();
        chatBubblesManager.onAdvancedStuffCreated();
        contractsManager.onAdvancedStuffCreated();
        demandManager.onAdvancedStuffCreated();
        populationManager.onAdvancedStuffCreated();
        statisticsManager.onAdvancedStuffCreated();
        chatManager.onAdvancedStuffCreated();
        cityNamesManager.onAdvancedStuffCreated();
        companiesManager.onAdvancedStuffCreated();
        reachManager.onAdvancedStuffCreated();
        domainManager.onAdvancedStuffCreated();
        aiManager.onAdvancedStuffCreated();
        cacheManager.onAdvancedStuffCreated();
        sandManager.onAdvancedStuffCreated();
        lawsManager.onAdvancedStuffCreated();
        votingManager.onAdvancedStuffCreated();
        newsManager.onAdvancedStuffCreated();
        Scenes.newspaper.onAdvancedStuffCreated();
        expensesManager.onAdvancedStuffCreated();
        goalsManager.onAdvancedStuffCreated();
        simplificationManager.onAdvancedStuffCreated();
        autoHousingManager.onAdvancedStuffCreated();
        ambientManager.onAdvancedStuffCreated();
    }


    /**
     * Hands this layer to the global pool first, then disposes the managers that have a dispose
     * step; the rest are not called.
     */
    public void dispose() {
        GlobalPool.getInstance().onDispose(this);

        factionsManager.dispose();
        buildingsManager.dispose();
        roadsManager.dispose();
        cityGroundManager.dispose();
        riversManager.dispose();
        crowdsManager.dispose();
        particlesManager.dispose();
        wastelandsManager.dispose();
        reactionsManager.dispose();
        naturalResourcesManager.dispose();
        alignManager.dispose();
        autoPathManager.dispose();
        shoutsManager.dispose();
        logisticsViewManager.dispose();
        chatBubblesManager.dispose();
        demandManager.dispose();
        statisticsManager.dispose();
        sandManager.dispose();
        newsManager.dispose();
        expensesManager.dispose();
        treesManager.dispose();
        aiManager.dispose();
        cacheManager.dispose();
    }


    /**
     * Final creation hook for particles, finish and factions, plus the static sound manager.
     */
    public void onEndCreation() {
        particlesManager.onEndCreation();
        finishManager.onEndCreation();
        factionsManager.onEndCreation();
        SoundManager.onEndCreation();
    }


    /**
     * Destroying the layer does exactly what dispose does.
     */
    public void onDestroy() {
        dispose();
    }


    /**
     * Centers the camera on the middle of the level bounds; e.g. bounds at (0, 0) sized 1000 by
     * 1500 give the point (500, 750), and 0.8 is passed along as focusImmediately's second
     * argument.
     */
    private void forceCamera() {
        CameraController cameraController = gameController.cameraController;
        RectangleYio levelBounds = gameController.sizeManager.levelBounds;
        PointYio center = new PointYio();
        center.set(levelBounds.x + levelBounds.width / 2, levelBounds.y + levelBounds.height / 2);
        cameraController.focusImmediately(center, 0.8);
    }


    /**
     * Parameters the current match was launched with, read straight from the game's loading
     * manager on every call.
     */
    public LoadingParameters getLoadingParameters() {
        return gameController.yioGdxGame.loadingManager.launchParameters;
    }


    /**
     * Reads the flag from the shared default touch mode, not from this layer.
     */
    public boolean isTouchedCurrently() {
        return TouchMode.tmDefault.touchedCurrently;
    }


    /**
     * Taken from the launch parameters, so it reflects the settings the match was loaded with.
     */
    public Difficulty getDifficulty() {
        LoadingParameters lp = getLoadingParameters();
        return lp.difficulty;
    }


    public LevelSize getLevelSize() {
        return gameController.sizeManager.levelSize;
    }
}
