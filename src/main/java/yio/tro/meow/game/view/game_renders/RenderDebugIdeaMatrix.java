/*
 * Debug overlay for the AI ideas matrix, drawn only while its flag is on. render layers several
 * passes over the matrix cells: type colours, links to idea nodes, reach circles around faction
 * cores, construction availability marks, resource cells reachable by the first AI worker, and
 * potential housing marks. All passes share temporary point, circle and rectangle objects and the
 * movable batch alpha, which render resets to 1 at the end. The reach pass briefly ends the sprite
 * batch to draw outlines with a shape renderer, then restarts it, so it must run between the other
 * batch draws.
 */
package yio.tro.meow.game.view.game_renders;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;

import yio.tro.meow.game.debug.DebugFlags;
import yio.tro.meow.game.general.ai.AiCaType;
import yio.tro.meow.game.general.ai.AiFactionWorker;
import yio.tro.meow.game.general.ai.AiIdeasMatrix;
import yio.tro.meow.game.general.ai.AiPhType;
import yio.tro.meow.game.general.ai.AimCell;
import yio.tro.meow.game.general.ai.AimType;
import yio.tro.meow.game.general.city.Building;
import yio.tro.meow.stuff.CircleYio;
import yio.tro.meow.stuff.GraphicsYio;
import yio.tro.meow.stuff.PointYio;
import yio.tro.meow.stuff.RectangleYio;

public class RenderDebugIdeaMatrix extends GameRender {

    private TextureRegion forestTexture;
    private TextureRegion waterTexture;
    private TextureRegion rockTexture;
    private TextureRegion startTexture;
    private TextureRegion buildingTexture;
    private TextureRegion roadTexture;
    private TextureRegion separatorTexture;
    private TextureRegion xTexture;
    /**
     * Taken from the menu view each time the reach pass runs, not created here.
     */
    private ShapeRenderer shapeRenderer;
    PointYio tempPoint;
    CircleYio tempCircle;
    RectangleYio tempRectangle;
    private TextureRegion magentaTexture;
    private TextureRegion availableTexture;
    private TextureRegion forbiddenTexture;
    private TextureRegion potentialHousingTexture;


    public RenderDebugIdeaMatrix() {
        tempPoint = new PointYio();
        tempCircle = new CircleYio();
        tempRectangle = new RectangleYio();
    }


    /**
     * Several textures are loaded by colour name rather than role, so forest cells use aqua, water
     * cyan, rock purple, buildings blue and houses magenta.
     */
    @Override
    protected void loadTextures() {
        forestTexture = loadLocalTexture("aqua");
        waterTexture = loadLocalTexture("cyan");
        rockTexture = loadLocalTexture("purple");
        startTexture = loadLocalTexture("idea_start");
        buildingTexture = loadLocalTexture("blue");
        roadTexture = loadLocalTexture("road");
        magentaTexture = loadLocalTexture("magenta");
        separatorTexture = GraphicsYio.loadTextureRegion("menu/separator.png", false);

        xTexture = loadLocalTexture("x");
        availableTexture = GraphicsYio.loadTextureRegion("game/debug/debug_on.png", true);
        forbiddenTexture = GraphicsYio.loadTextureRegion("game/debug/debug_off.png", true);
        potentialHousingTexture = GraphicsYio.loadTextureRegion("game/debug/debug_purple_circle.png", true);
    }


    TextureRegion loadLocalTexture(String name) {
        return GraphicsYio.loadTextureRegion("game/debug/" + name + ".png", false);
    }


    @Override
    public void render() {
        if (!DebugFlags.showAiIdeaMatrix) return;

        // Order sets the stacking: type colours lie underneath and the housing marks are drawn
        // last, on top.
        renderColors();
        renderReferences();
        renderReach();
        renderConstructionAvailability();
        renderResourceLinks();
        renderPotentialHousing();

        GraphicsYio.setBatchAlpha(batchMovable, 1);
    }


    /**
     * Only cells marked available for housing are drawn, at 0.9 alpha.
     */
    private void renderPotentialHousing() {
        GraphicsYio.setBatchAlpha(batchMovable, 0.9);
        for (AimCell cell : getObjectsLayer().aiManager.ideasMatrix.list) {
            if (cell.potentialHousing != AiPhType.available) continue;
            GraphicsYio.drawByRectangle(batchMovable, potentialHousingTexture, cell.originalPosition);
        }
    }


    private void renderResourceLinks() {
        GraphicsYio.setBatchAlpha(batchMovable, 1);
        AiIdeasMatrix ideasMatrix = getObjectsLayer().aiManager.ideasMatrix;
        // Reads the worker stored under key 0, so only that worker's reachable cells are outlined.
        AiFactionWorker aiFactionWorker = getObjectsLayer().aiManager.mapWorkers.get(0);

        for (AimCell cell : ideasMatrix.list) {
            if (!cell.hasResource()) continue;
            if (cell.type != AimType.empty) continue;
            if (!aiFactionWorker.extractionWorker.reachableCells.contains(cell)) continue;

            tempRectangle.setBy(cell.originalPosition);
            // The rectangle is adjusted by a negative amount of 0.4 of its width before the border
            // is drawn, so the outline sits inside the cell rather than on its edge.
            tempRectangle.increase(-0.4f * tempRectangle.width);
            GraphicsYio.renderBorder(batchMovable, buildingTexture, tempRectangle, 2 * GraphicsYio.borderThickness);
        }
    }


    private void renderConstructionAvailability() {
        for (AimCell cell : getObjectsLayer().aiManager.ideasMatrix.list) {
            // Cells with no availability are skipped before the switch, so only available (0.9
            // alpha) and forbidden (0.15 alpha) cells reach the draw call.
            if (cell.constructionAvailability == AiCaType.none) continue;
            switch (cell.constructionAvailability) {
                case available:
                    GraphicsYio.setBatchAlpha(batchMovable, 0.9);
                    break;
                case none:
                    break;
                case forbidden:
                    GraphicsYio.setBatchAlpha(batchMovable, 0.15);
                    break;
            }
            GraphicsYio.drawByRectangle(batchMovable, getConstructionAvailabilityTexture(cell), cell.originalPosition);
        }
    }


    /**
     * Returns null for none; callers only ask for cells that already passed the none check.
     */
    TextureRegion getConstructionAvailabilityTexture(AimCell cell) {
        switch (cell.constructionAvailability) {
            default:
            case none:
                return null;
            case available:
                return availableTexture;
            case forbidden:
                return forbiddenTexture;
        }
    }


    private void renderReach() {
        float reachDistance = getObjectsLayer().reachManager.reachDistance;
        tempCircle.setRadius(reachDistance);

        // SpriteBatch and ShapeRenderer cannot both be drawing at once in libGDX, so the batch is
        // ended here and begun again after the shapes.
        batchMovable.end();

        shapeRenderer = gameController.yioGdxGame.menuViewYio.shapeRenderer;
        shapeRenderer.begin(ShapeRenderer.ShapeType.Line);
        // Using the game camera's combined matrix makes the circles line up in world coordinates
        // with the batch drawings.
        shapeRenderer.setProjectionMatrix(gameView.orthoCam.combined);
        // The line width is divided by the zoom level, so with border thickness 2 and zoom level 2
        // the width is 2 * 2.5 / 2 = 2.5.
        Gdx.gl.glLineWidth(GraphicsYio.borderThickness * 2.5f / gameController.cameraController.viewZoomLevel);

        // One circle of reach radius is drawn around the centre of each faction core building.
        for (Building cfyBuilding : getObjectsLayer().factionsManager.mapCores.values()) {
            tempCircle.center.setBy(cfyBuilding.position.center);
            shapeRenderer.circle(tempCircle.center.x, tempCircle.center.y, tempCircle.radius);
        }

        shapeRenderer.end();
        batchMovable.begin();
    }


    private void renderReferences() {
        // Needs its own flag on top of the matrix flag.
        if (!DebugFlags.showIdeas) return;

        GraphicsYio.setBatchAlpha(batchMovable, 0.5);
        AiIdeasMatrix ideasMatrix = getObjectsLayer().aiManager.ideasMatrix;
        float cellSize = ideasMatrix.cellSize;

        for (AimCell cell : ideasMatrix.list) {
            if (cell.ideaNode == null) continue;
            // Computes the cell centre from grid indices; with cellSize 10 and x 3 the centre x is
            // 5 + 30 = 35.
            tempPoint.x = cellSize / 2 + cell.x * cellSize;
            tempPoint.y = cellSize / 2 + cell.y * cellSize;
            GraphicsYio.drawLine(
                    batchMovable, getBlackPixel(),
                    tempPoint, cell.ideaNode.position,
                    1.5f * GraphicsYio.borderThickness
            );

            GraphicsYio.renderBorder(batchMovable, getBlackPixel(), cell.originalPosition);
        }
    }


    /**
     * Marks each cell whose algorithm flag is set with a faint cross.
     */
    private void renderFlags() {
        GraphicsYio.setBatchAlpha(batchMovable, 0.1);
        AiIdeasMatrix ideasMatrix = getObjectsLayer().aiManager.ideasMatrix;
        float cellSize = ideasMatrix.cellSize;

        for (AimCell cell : ideasMatrix.list) {
            if (!cell.algoFlag) continue;
            tempPoint.x = cellSize / 2 + cell.x * cellSize;
            tempPoint.y = cellSize / 2 + cell.y * cellSize;
            GraphicsYio.drawFromCenter(batchMovable, xTexture, tempPoint.x, tempPoint.y, cellSize / 2);
        }
    }


    /**
     * Draws a line from each cell to its parent cell, showing the tree stored in the parent links.
     */
    private void renderParentLinks() {
        for (AimCell cell : getObjectsLayer().aiManager.ideasMatrix.list) {
            if (cell.parent == null) continue;
            GraphicsYio.drawLine(
                    batchMovable, getBlackPixel(),
                    cell.center, cell.parent.center,
                    2 * GraphicsYio.borderThickness
            );
        }
    }


    private void renderColors() {
        float cellSize = getObjectsLayer().aiManager.ideasMatrix.cellSize;

        for (AimCell cell : getObjectsLayer().aiManager.ideasMatrix.list) {
            // Empty cells are skipped, so getCellTexture never receives them and its null default
            // is not drawn here.
            if (cell.type == AimType.empty) continue;
            GraphicsYio.setBatchAlpha(batchMovable, getCellAlpha(cell));
            tempPoint.x = cellSize / 2 + cell.x * cellSize;
            tempPoint.y = cellSize / 2 + cell.y * cellSize;
            GraphicsYio.drawFromCenter(batchMovable, getCellTexture(cell), tempPoint.x, tempPoint.y, cellSize / 2);
            // Start road cells get a second, semi-opaque overlay on top of their road colour.
            if (cell.start && cell.type == AimType.road) {
                GraphicsYio.setBatchAlpha(batchMovable, 0.6);
                GraphicsYio.drawFromCenter(batchMovable, startTexture, tempPoint.x, tempPoint.y, cellSize / 2);
            }
        }
    }


    /**
     * Houses and industrial cells are the most opaque at 0.7, roads 0.5, and every other type 0.3.
     */
    double getCellAlpha(AimCell cell) {
        switch (cell.type) {
            default:
                return 0.3;
            case road:
                return 0.5;
            case house:
            case industrial:
                return 0.7;
        }
    }


    /**
     * Returns null for any type not listed, including empty.
     */
    TextureRegion getCellTexture(AimCell cell) {
        switch (cell.type) {
            default:
                return null;
            case forest:
                return forestTexture;
            case road:
                return roadTexture;
            case house:
                return magentaTexture;
            case water:
                return waterTexture;
            case rock:
                return rockTexture;
            case industrial:
                return buildingTexture;
        }
    }


    @Override
    protected void disposeTextures() {

    }

}
