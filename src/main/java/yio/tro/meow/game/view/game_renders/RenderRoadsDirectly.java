/*
 * Draws roads, bridges and an optional debug overlay directly through the movable batch, skipping
 * links flagged as cached and links outside the camera frame. Ordinary links draw their end nodes
 * and then a textured line; links in plan mode draw only the part given by their plan progress.
 * Bridges are drawn in two passes: a wider dark base, then the road surface with gate strokes at
 * the bridge ends. Several helpers change batch alpha and node radii, so the loops reset alpha to
 * 1 afterwards.
 */
package yio.tro.meow.game.view.game_renders;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

import java.util.ArrayList;

import yio.tro.meow.Fonts;
import yio.tro.meow.Yio;
import yio.tro.meow.game.debug.DebugFlags;
import yio.tro.meow.game.general.city.RmLink;
import yio.tro.meow.game.general.city.RoadCell;
import yio.tro.meow.game.general.city.RoadMatrix;
import yio.tro.meow.game.general.city.RoadNode;
import yio.tro.meow.game.general.city.RoadType;
import yio.tro.meow.game.general.city.RoadsManager;
import yio.tro.meow.stuff.GraphicsYio;
import yio.tro.meow.stuff.LineYio;
import yio.tro.meow.stuff.PointYio;
import yio.tro.meow.stuff.RectangleYio;
import yio.tro.meow.stuff.RenderableTextYio;

public class RenderRoadsDirectly extends GameRender {


    private TextureRegion roadTexture;
    private RenderableTextYio renderableTextYio;
    private TextureRegion roadNodeTexture;
    private TextureRegion bridgePixel;
    private TextureRegion redPixel;
    private TextureRegion tmNodeTexture;
    /**
     * Scratch rectangle used for the padded background behind each debug label.
     */
    RectangleYio incBounds;

    /**
     * Scratch line and point reused for gates and partial plan-mode lines; they carry nothing
     * between calls.
     */
    LineYio tempLine;
    PointYio tempPoint;


    public RenderRoadsDirectly() {
        renderableTextYio = new RenderableTextYio();
        incBounds = new RectangleYio();
        tempLine = new LineYio();
        tempPoint = new PointYio();
    }


    @Override
    protected void loadTextures() {
        roadTexture = loadRoughTexture("road.png");
        roadNodeTexture = loadRoughTexture("road_node.png");
        bridgePixel = loadRoughTexture("black.png");
        redPixel = GraphicsYio.loadTextureRegion("pixels/red.png", false);
        tmNodeTexture = GraphicsYio.loadTextureRegion("game/etc/tm_road_node.png", true);
    }


    @Override
    public void render() {
        // The call order sets the stacking: bridges cover main roads, and the debug overlay sits
        // on top of both.
        renderMainRoads();
        renderBridges();
        renderDebug();
    }


    private void renderDebug() {
        if (!DebugFlags.showRoadsInDebugMode) return;
        renderMatrix();
        GraphicsYio.setBatchAlpha(batchMovable, 0.5);
        ArrayList<RoadNode> nodes = getObjectsLayer().roadsManager.nodes;
        // Debug node circles get a radius of 1.5 times half the normal road thickness, and links
        // are drawn at that half thickness.
        float thickness = RoadsManager.getThickness(RoadType.normal) / 2;
        for (RoadNode node : nodes) {
            node.position.radius = 1.5f * thickness;
            GraphicsYio.drawByCircle(batchMovable, redPixel, node.position);
            for (RoadNode adjacentNode : node.adjacentNodes) {
                // Each adjacent pair is drawn only from the node with the larger id, so every link
                // shows once.
                if (node.id < adjacentNode.id) continue;
                GraphicsYio.drawLine(
                        batchMovable,
                        redPixel,
                        node.position.center,
                        adjacentNode.position.center,
                        thickness
                );
            }
        }

        renderableTextYio.setFont(Fonts.newsFont);
        GraphicsYio.setBatchAlpha(batchMovable, 0.8);
        for (RoadNode node : nodes) {
            // Each label shows the node's neighbour count, centred on the node.
            renderableTextYio.setString("" + node.adjacentNodes.size());
            renderableTextYio.updateMetrics();
            renderableTextYio.position.x = node.position.center.x - renderableTextYio.width / 2;
            renderableTextYio.position.y = node.position.center.y + renderableTextYio.height / 2;
            renderableTextYio.updateBounds();
            incBounds.setBy(renderableTextYio.bounds);
            // Pads the label box by 0.3% of UI width; bridge nodes are padded a second time, which
            // gives them a visibly larger box.
            incBounds.increase(Yio.uiFrame.width * 0.003f);
            if (node.roadType == RoadType.bridge) {
                incBounds.increase(Yio.uiFrame.width * 0.003f);
            }
            GraphicsYio.drawByRectangle(batchMovable, getWhitePixel(), incBounds);
            GraphicsYio.renderText(batchMovable, renderableTextYio);
        }

        for (RmLink link : getObjectsLayer().roadsManager.bridges) {
            GraphicsYio.drawLine(
                    batchMovable,
                    redPixel,
                    link.one.position.center,
                    link.two.position.center,
                    GraphicsYio.borderThickness * 6
            );
        }
        GraphicsYio.setBatchAlpha(batchMovable, 1);
    }


    private void renderMatrix() {
        GraphicsYio.setBatchAlpha(batchMovable, 0.4);
        RoadMatrix matrix = getObjectsLayer().roadsManager.matrix;
        for (int i = 0; i < matrix.width; i++) {
            for (int j = 0; j < matrix.height; j++) {
                RoadCell cell = matrix.array[i][j];
                // Only cells that have linked nodes are tinted.
                if (cell.hasLinkedNodes()) {
                    GraphicsYio.drawByRectangle(batchMovable, redPixel, cell.position);
                }
            }
        }
        GraphicsYio.setBatchAlpha(batchMovable, 1);
    }


    public void renderMainRoads() {
        RectangleYio cameraFrame = gameController.cameraController.frame;
        RmLink link;
        ArrayList<RmLink> links = getObjectsLayer().roadsManager.links;
        for (int i = 0; i < links.size(); i++) {
            link = links.get(i);
            // Four kinds of link are skipped here: cached ones, off-camera ones, bridges (drawn by
            // renderBridges) and plan-mode links, which checkToRenderInPlanMode draws itself
            // before returning true.
            if (link.cached) continue; // link is cached
            if (!link.isCurrentlyVisible(cameraFrame)) continue;
            if (link.roadType == RoadType.bridge) continue; // bridge
            if (checkToRenderInPlanMode(link)) continue; // link in plan mode
            float thickness = link.thickness;
            // Nodes are drawn first so that the road texture lies over their circles.
            renderNode(thickness, link.one);
            renderNode(thickness, link.two);
            GraphicsYio.drawLineOptimized(batchMovable, roadTexture, link.viewLine, thickness);
        }
        // renderNode changes batch alpha, so it is reset here for later renders.
        GraphicsYio.setBatchAlpha(batchMovable, 1);
    }


    /**
     * Returns true for every plan-mode link, telling the caller to skip normal drawing. A false
     * result means the link is drawn the normal way.
     */
    private boolean checkToRenderInPlanMode(RmLink link) {
        if (!link.isInPlanMode()) return false;
        float thickness = link.thickness;
        renderNode(thickness, link.one);
        renderNode(thickness, link.two);

        // With zero progress, only the end nodes are shown.
        if (link.getPlanProgress() == 0) return true;
        tempPoint.setBy(link.one.position.center);
        // The partial line runs from node one along the link's angle for progress times length;
        // for example, progress 0.25 on an 80-unit link draws 20 units.
        tempPoint.relocateRadial(link.getPlanProgress() * link.viewLine.length, link.viewLine.angle);
        GraphicsYio.drawAmplifiedLine(batchMovable, roadTexture, link.one.position.center, tempPoint, thickness, RmLink.amplifyValue * thickness);
        return true;
    }


    private void renderBridges() {
        GraphicsYio.setBatchAlpha(batchMovable, 1);
        RectangleYio cameraFrame = gameController.cameraController.frame;
        RmLink link;
        // The base is 1.5 times the bridge thickness and its amplification is 2% of that: a bridge
        // thickness of 10 gives a base of 15 and an amplification of 0.3.
        float bridgeBase = RoadsManager.getThickness(RoadType.bridge) * 1.5f;
        float amplify = 0.02f * bridgeBase;
        ArrayList<RmLink> bridges = getObjectsLayer().roadsManager.bridges;
        // The first pass draws every visible base, so no base can cover a road surface drawn in
        // the second pass.
        for (int i = 0; i < bridges.size(); i++) {
            link = bridges.get(i);
            if (link.cached) continue; // link is cached
            if (!link.isCurrentlyVisible(cameraFrame)) continue;
            // Frozen bridges are drawn by neither pass.
            if (link.isFrozen()) continue;
            if (checkToRenderBridgeBaseInPlanMode(link)) continue; // bridge is in plan mode
            GraphicsYio.drawAmplifiedLine(batchMovable, bridgePixel, link.one.position.center, link.two.position.center, bridgeBase, amplify);
        }
        float thickness = RoadsManager.getThickness(RoadType.bridge);
        GraphicsYio.setBatchAlpha(batchMovable, 1);
        for (int i = 0; i < bridges.size(); i++) {
            link = bridges.get(i);
            if (link.cached) continue; // link is cached
            if (!link.isCurrentlyVisible(cameraFrame)) continue;
            if (link.isFrozen()) continue;
            if (checkToRenderBridgeRoadInPlanMode(link)) continue; // bridge is in plan mode
            GraphicsYio.drawAmplifiedLine(batchMovable, roadTexture, link.one.position.center, link.two.position.center, thickness, amplify);
            // Gates are drawn after the surface so they sit on top of it.
            checkToRenderBridgeGates(link.one, thickness, bridgeBase);
            checkToRenderBridgeGates(link.two, thickness, bridgeBase);
        }
        GraphicsYio.setBatchAlpha(batchMovable, 1);
    }


    /**
     * Mirrors the second bridge pass for plan-mode links, and returning true makes the caller skip
     * the link. At zero progress neither the surface nor the gates are drawn.
     */
    boolean checkToRenderBridgeRoadInPlanMode(RmLink link) {
        if (!link.isInPlanMode()) return false;
        float bridgeBase = RoadsManager.getThickness(RoadType.bridge) * 1.5f;
        float thickness = RoadsManager.getThickness(RoadType.bridge);
        float amplify = 0.02f * bridgeBase;
        if (link.getPlanProgress() == 0) return true;
        tempPoint.setBy(link.one.position.center);
        tempPoint.relocateRadial(link.getPlanProgress() * link.viewLine.length, link.viewLine.angle);
        GraphicsYio.drawAmplifiedLine(batchMovable, roadTexture, link.one.position.center, tempPoint, thickness, amplify);
        checkToRenderBridgeGates(link.one, thickness, bridgeBase);
        checkToRenderBridgeGates(link.two, thickness, bridgeBase);
        return true;
    }


    /**
     * Mirrors the first bridge pass for plan-mode links, drawing a partial dark base to match the
     * plan progress.
     */
    boolean checkToRenderBridgeBaseInPlanMode(RmLink link) {
        if (!link.isInPlanMode()) return false;
        float baseThickness = RoadsManager.getThickness(RoadType.bridge) * 1.5f;
        float amplify = 0.02f * baseThickness;
        if (link.getPlanProgress() == 0) return true;
        tempPoint.setBy(link.one.position.center);
        tempPoint.relocateRadial(link.getPlanProgress() * link.viewLine.length, link.viewLine.angle);
        GraphicsYio.drawAmplifiedLine(batchMovable, bridgePixel, link.one.position.center, tempPoint, baseThickness, amplify);
        return true;
    }


    /**
     * Draws two mirrored strokes at a node that ends a bridge. limitAngle points from the adjacent
     * bridge node towards this node, away from the bridge. Each gate starts at a fixed turn from
     * that angle and runs towards limitAngle plus or minus planFactor times a quarter of pi, which
     * is 45 degrees at planFactor 1.
     */
    private void checkToRenderBridgeGates(RoadNode node, float baseThickness, float amplifyThickness) {
        if (!node.isOnEdgeOfBridge()) return;
        RoadNode adjacentBridgeNode = (RoadNode) node.getAdjacentBridgeNode();
        double limitAngle = adjacentBridgeNode.position.center.angleTo(node.position.center);
        double maxAngleOffset = node.planFactor.getValue() * 0.25 * Math.PI;
        // gates start slightly beyond a right angle to the bridge direction
        renderSingleGate(node, limitAngle + 1.6022122533307945, limitAngle + maxAngleOffset, baseThickness, amplifyThickness);
        renderSingleGate(node, limitAngle - 1.6022122533307945, limitAngle - maxAngleOffset, baseThickness, amplifyThickness);
    }


    /**
     * Callers pass bridge thickness t as baseThickness and 1.5t as amplifyThickness. The stroke is
     * then 0.25t thick and starts 0.5t + 0.175t = 0.675t from the node centre along smallAngle. It
     * runs 1% of UI width along bigAngle.
     */
    private void renderSingleGate(RoadNode node, double smallAngle, double bigAngle, float baseThickness, float amplifyThickness) {
        float thickness = (amplifyThickness - baseThickness) / 2; // gate thickness
        tempLine.thickness = thickness;
        tempLine.start.setBy(node.position.center);
        float langth = baseThickness / 2 + thickness * 0.7f;
        tempLine.start.relocateRadial(langth, smallAngle);
        tempLine.finish.setBy(tempLine.start);
        float gateLength = Yio.uiFrame.width * 0.01f;
        tempLine.finish.relocateRadial(gateLength, bigAngle);
        GraphicsYio.drawLine(batchMovable, bridgePixel, tempLine);
    }


    private void renderNode(float thickness, RoadNode node) {
        // Frozen nodes always draw a small marker at full alpha, sized by UI width, regardless of
        // needsToBeShown.
        if (node.isFrozen()) {
            node.position.radius = Yio.uiFrame.width * 0.004f;
            GraphicsYio.setBatchAlpha(batchMovable, 1);
            GraphicsYio.drawByCircle(batchMovable, tmNodeTexture, node.position);
            return;
        }
        if (!node.needsToBeShown) return;
        // The radius is written onto the node's own circle, so the value persists after this call.
        node.position.radius = thickness / 2;
        // Alpha is planFactor squared, so a node at planFactor 0.5 draws at alpha 0.25 and fades
        // in slowly at first.
        GraphicsYio.setBatchAlpha(batchMovable, node.planFactor.getValue() * node.planFactor.getValue());
        GraphicsYio.drawByCircle(batchMovable, roadNodeTexture, node.position);
    }


    @Override
    protected void disposeTextures() {

    }
}
