/*
 * Holds process-wide debug and testing switches as public static booleans, all starting false. Any
 * code can read or assign them directly. Because they are static, each value is shared by every
 * game instance for the life of the process. Nothing in this class saves, loads or resets them.
 */
package yio.tro.meow.game.debug;

public class DebugFlags {

    /**
     * With every field false, no switch is on. A flag only takes effect where other code checks
     * it, and changing an initializer here changes the default for every run.
     */
    public static boolean disableLaws = false;
    public static boolean forceHumanOnLoad = false;
    public static boolean showAiProblemBlock = false;
    public static boolean showAllTransfers = false;
    public static boolean fastForwardByDefault = false;
    public static boolean showLod = false;
    public static boolean ultraSpeed = false;
    public static boolean debugVoting = false;
    public static boolean consecutiveCampaign = false;
    public static boolean renderTreesDirectly = false;
    public static boolean allowCloserLook = false;
    public static boolean superUserEnabled = false;
    public static boolean showTimeNotifications = false;
    public static boolean showSeed = false;
    public static boolean showNatureData = false;
    public static boolean showBackgroundGradients = false;
    public static boolean uiParticlesDisabled = false;
    public static boolean showMountainsInDebugMode = false;
    public static boolean showRiversInDebugMode = false;
    public static boolean showSandInDebugMode = false;
    public static boolean disableCityGround = false;
    public static boolean renderDebugStuff = false;
    public static boolean showDomain = false;
    public static boolean showCacheBlocks = false;
    public static boolean neverLose = false;
    public static boolean convexDisabled = false;
    public static boolean showEntryNodes = false;
    public static boolean showAiIdeaMatrix = false;
    public static boolean detectAiStutters = false;
    public static boolean showAutoPathData = false;
    public static boolean showWastelands = false;
    public static boolean forceDollar = false;
    public static boolean showRoadsInDebugMode = false;
    public static boolean slowMo = false;
    public static boolean showLoadingStep = false;
    public static boolean showFps = false;
    public static boolean debugCacheInEconomicsMenu = false;
    public static boolean showIdeas = false;
    public static boolean unlockLevels = false;
    public static boolean testingModeEnabled = false;
    public static boolean showBmGraph = false;

}
