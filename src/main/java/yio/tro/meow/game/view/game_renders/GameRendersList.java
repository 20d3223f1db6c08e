/*
 * Holds the single set of game renders. getInstance builds it lazily, constructing every render
 * once, and each render's constructor adds itself to gameRenders. The public fields let other code
 * reach a particular render, while gameRenders is what updateGameRenders and
 * GameRender.disposeAllTextures iterate. initialize drops the instance, so the next getInstance
 * call builds a fresh set of renders. That set then needs updateGameRenders with a GameView before
 * it has textures to draw with.
 */
package yio.tro.meow.game.view.game_renders;

import java.util.ArrayList;

import yio.tro.meow.game.view.GameView;
import yio.tro.meow.game.view.game_renders.tm_renders.RenderTmBuildRoads;
import yio.tro.meow.game.view.game_renders.tm_renders.RenderTmDefault;
import yio.tro.meow.game.view.game_renders.tm_renders.RenderTmLogistics;
import yio.tro.meow.game.view.game_renders.tm_renders.RenderTmPlaceBuildings;
import yio.tro.meow.game.view.game_renders.tm_renders.RenderTmTestIdeaAngleDetection;
import yio.tro.meow.game.view.game_renders.tm_renders.RenderTmTestPathFind;

public class GameRendersList {

    private static GameRendersList instance;
    public RenderDebugRivers renderDebugRivers;
    public RenderTmDefault renderTmDefault;

    public RenderBackground renderBackground;
    public RenderTreesToCache renderTreesToCache;
    public RenderOuterBounds renderOuterBounds;
    public RenderSimulationCache renderSimulationCache;
    public RenderRiversToCache renderRiversToCache;
    public RenderDebugNatureData renderDebugNatureData;
    public RenderDebugMountains renderDebugMountains;
    public RenderMountainsToCache renderMountainsToCache;
    public RenderBuildingsDirectly renderBuildingsDirectly;
    public RenderBuildingsToCache renderBuildingsToCache;
    public RenderCityGroundDirectly renderCityGroundDirectly;
    public RenderCityGroundToCache renderCityGroundToCache;
    public RenderCrowds renderCrowds;
    public RenderParticles renderParticles;
    public RenderDebugBmGraph renderDebugBmGraph;
    public RenderTmTestPathFind renderTmTestPathFind;
    public RenderTmPlaceBuildings renderTmPlaceBuildings;
    public RenderDebugWastelands renderDebugWastelands;
    public RenderCrSelections renderCrSelections;
    public RenderDebugAutoPathData renderDebugAutoPathData;
    public RenderShouts renderShouts;
    public RenderTmBuildRoads renderTmBuildRoads;
    public RenderRoadsToCache renderRoadsToCache;
    public RenderRoadsDirectly renderRoadsDirectly;
    public RenderLogistics renderLogistics;
    public RenderChatBubbles renderChatBubbles;
    public RenderCityNames renderCityNames;
    public RenderReach renderReach;
    public RenderDebugDomain renderDebugDomain;
    public RenderDebugIdeaMatrix renderDebugIdeaMatrix;
    public RenderDebugIdeasGraph renderDebugIdeasGraph;
    public RenderTmTestIdeaAngleDetection renderTmTestIdeaAngleDetection;
    public RenderDebugSand renderDebugSand;
    public RenderSandToCache renderSandToCache;
    public RenderTmLogistics renderTmLogistics;
    /**
     * Filled only from the GameRender constructor, which inserts at index 0, so iteration runs in
     * reverse of the order in createAllRenders.
     */
    ArrayList<GameRender> gameRenders = new ArrayList<>();


    public static GameRendersList getInstance() {
        if (instance == null) {
            // The instance is stored before createAllRenders runs because every render constructor
            // calls getInstance to register itself. If the assignment came after, each constructor
            // would see null and start building another list, recursing without end.
            instance = new GameRendersList();
            instance.createAllRenders();
        }

        return instance;
    }


    public static void initialize() {
        // Clearing the reference is all this does; the next getInstance call creates a new list
        // and new render objects.
        instance = null;
    }


    /**
     * Must be called after getInstance has built the renders. Each update also reloads that
     * render's textures from the view's atlases, so calling it again with a new view refreshes
     * every render.
     */
    public void updateGameRenders(GameView gameView) {
        for (GameRender gameRender : gameRenders) {
            gameRender.update(gameView);
        }
    }


    /**
     * A render created here with new is registered through its constructor. A field assignment is
     * only needed for code that reaches that render by name.
     */
    private void createAllRenders() {
        renderTmDefault = new RenderTmDefault();
        renderBackground = new RenderBackground();
        renderTreesToCache = new RenderTreesToCache();
        renderSimulationCache = new RenderSimulationCache();
        renderOuterBounds = new RenderOuterBounds();
        renderDebugRivers = new RenderDebugRivers();
        renderRiversToCache = new RenderRiversToCache();
        renderDebugNatureData = new RenderDebugNatureData();
        renderDebugMountains = new RenderDebugMountains();
        renderMountainsToCache = new RenderMountainsToCache();
        renderBuildingsDirectly = new RenderBuildingsDirectly();
        renderDebugBmGraph = new RenderDebugBmGraph();
        renderBuildingsToCache = new RenderBuildingsToCache();
        renderTmBuildRoads = new RenderTmBuildRoads();
        renderRoadsDirectly = new RenderRoadsDirectly();
        renderRoadsToCache = new RenderRoadsToCache();
        renderCityGroundDirectly = new RenderCityGroundDirectly();
        renderCityGroundToCache = new RenderCityGroundToCache();
        renderCrowds = new RenderCrowds();
        renderTmTestPathFind = new RenderTmTestPathFind();
        renderParticles = new RenderParticles();
        renderTmPlaceBuildings = new RenderTmPlaceBuildings();
        renderDebugWastelands = new RenderDebugWastelands();
        renderCrSelections = new RenderCrSelections();
        renderDebugAutoPathData = new RenderDebugAutoPathData();
        renderShouts = new RenderShouts();
        renderLogistics = new RenderLogistics();
        renderChatBubbles = new RenderChatBubbles();
        renderCityNames = new RenderCityNames();
        renderReach = new RenderReach();
        renderDebugDomain = new RenderDebugDomain();
        renderDebugIdeaMatrix = new RenderDebugIdeaMatrix();
        renderDebugIdeasGraph = new RenderDebugIdeasGraph();
        renderTmTestIdeaAngleDetection = new RenderTmTestIdeaAngleDetection();
        renderDebugSand = new RenderDebugSand();
        renderSandToCache = new RenderSandToCache();
        renderTmLogistics = new RenderTmLogistics();
    }
}
