/*
 * Draws road links and bridges into the cache block that the cache manager is currently filling.
 * Each link is skipped if it is already cached, lies outside the current block, is in plan mode or
 * must be drawn directly because of a cgm circle. Every link that gets drawn is stamped with the
 * cache manager's operationId. Bridges come from a separate list and are drawn in two passes:
 * first a wide dark underlay for every bridge, then the road surface and the gates at the bridge
 * ends. This order keeps the underlay of one bridge from covering the surface of another.
 */
package yio.tro.meow.game.view.game_renders;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

import java.util.ArrayList;

import yio.tro.meow.Yio;
import yio.tro.meow.game.general.city.RmLink;
import yio.tro.meow.game.general.city.RoadNode;
import yio.tro.meow.game.general.city.RoadType;
import yio.tro.meow.game.general.city.RoadsManager;
import yio.tro.meow.stuff.GraphicsYio;
import yio.tro.meow.stuff.LineYio;
import yio.tro.meow.stuff.PointYio;

public class RenderRoadsToCache extends GameRender{

    /**
     * bridgePixel is the rough black texture, used for the bridge underlay and for the gate
     * strokes.
     */
    private TextureRegion bridgePixel, redPixel, tmNodeTexture, roadTexture, roadNodeTexture;
    /**
     * Scratch objects reused on every call, so this renderer must not be called from more than one
     * place at a time.
     */
    PointYio tempPoint = new PointYio();
    LineYio tempLine = new LineYio();


    @Override
    protected void loadTextures() {
        roadTexture = loadRoughTexture("road.png");
        roadNodeTexture = loadRoughTexture("road_node.png");
        bridgePixel = loadRoughTexture("black.png");
        redPixel = GraphicsYio.loadTextureRegion("pixels/red.png", false);
        tmNodeTexture = GraphicsYio.loadTextureRegion("game/etc/tm_road_node.png", true);
    }


    @Override
    protected void disposeTextures() {

    }


    @Override
    public void render() {
        GraphicsYio.setBatchAlpha(batchMovable, 1);
        renderMainRoads();
        renderBridges();
    }


    public void renderMainRoads() {
        ArrayList<RmLink> list = getObjectsLayer().roadsManager.links;
        for (int i = 0; i < list.size(); i++) {
            RmLink rmLink = list.get(i);
            if (rmLink.cached) continue;
            // Bridges are drawn by renderBridges with their own underlay, so this pass leaves them
            // out.
            if (rmLink.roadType == RoadType.bridge) continue;
            if (rmLink.shouldBeRenderedDirectlyBecauseOfCgmCircle()) continue;
            if (rmLink.isInPlanMode()) continue;
            if (!rmLink.isCurrentlyVisible(getObjectsLayer().cacheManager.currentBlock.position))
                continue;
            float thickness = rmLink.thickness;
            // The node circles are drawn before the line, so the line lies on top of them.
            // renderNode leaves the batch alpha at the plan factor of the last node it drew, so
            // the line is drawn with that alpha too.
            renderNode(thickness, rmLink.one);
            renderNode(thickness, rmLink.two);
            GraphicsYio.drawLineOptimized(batchMovable, roadTexture, rmLink.viewLine, thickness);
            rmLink.operationId = getObjectsLayer().cacheManager.operationId;
        }
        // Puts the alpha back to 1 after the per-node alpha changes above.
        GraphicsYio.setBatchAlpha(batchMovable, 1);
    }


    private void renderBridges() {
        GraphicsYio.setBatchAlpha(batchMovable, 1);
        // With a bridge thickness t = 10, the underlay is 15 wide and the stroke is 0.3.
        float thicknessMin = RoadsManager.getThickness(RoadType.bridge);
        float bridgeThicknessMax = thicknessMin * 1.5f;
        float bridgeStrokeThickness = 0.02f * bridgeThicknessMax;
        for (RmLink rmLink : getObjectsLayer().roadsManager.bridges) {
            if (rmLink.cached) continue;
            if (rmLink.shouldBeRenderedDirectlyBecauseOfCgmCircle()) continue;
            if (rmLink.isInPlanMode()) continue;
            if (!rmLink.isCurrentlyVisible(getObjectsLayer().cacheManager.currentBlock.position))
                continue;
            RoadNode n1 = (RoadNode) rmLink.one;
            RoadNode n2 = (RoadNode) rmLink.two;
            GraphicsYio.drawAmplifiedLine(batchMovable, bridgePixel, n1.position.center, n2.position.center, bridgeThicknessMax, bridgeStrokeThickness);
        }
        // This is the same value as thicknessMin, so the surface is narrower than the underlay and
        // leaves a border of 2.5 on each side.
        float thickness = RoadsManager.getThickness(RoadType.bridge);
        GraphicsYio.setBatchAlpha(batchMovable, 1);
        for (RmLink rmLink : getObjectsLayer().roadsManager.bridges) {
            if (rmLink.cached) continue;
            if (rmLink.shouldBeRenderedDirectlyBecauseOfCgmCircle()) continue;
            if (rmLink.isInPlanMode()) continue;
            if (!rmLink.isCurrentlyVisible(getObjectsLayer().cacheManager.currentBlock.position))
                continue;
            RoadNode n1 = (RoadNode) rmLink.one;
            RoadNode n2 = (RoadNode) rmLink.two;
            GraphicsYio.drawAmplifiedLine(batchMovable, roadTexture, n1.position.center, n2.position.center, thickness, bridgeStrokeThickness);
            checkToRenderBridgeGates(rmLink.one, thickness, bridgeThicknessMax);
            checkToRenderBridgeGates(rmLink.two, thickness, bridgeThicknessMax);
            rmLink.operationId = getObjectsLayer().cacheManager.operationId;
        }
        GraphicsYio.setBatchAlpha(batchMovable, 1);
    }


    private void checkToRenderBridgeGates(RoadNode roadNode, float thicknessMin, float thicknessMax) {
        // Only nodes where a bridge meets ordinary road get gates.
        if (!roadNode.isOnEdgeOfBridge()) return;

        RoadNode adjacentBridgeNode = roadNode.getAdjacentBridgeNode();
        // This is the angle from the neighbouring node on the bridge to this end node, so it
        // points away from the bridge along its axis.
        double angleTo = adjacentBridgeNode.position.center.angleTo(roadNode.position.center);
        double gatesAngle = 1.6022122533307945;
        double angle1 = angleTo + gatesAngle;
        double angle2 = angleTo - gatesAngle;

        double angleAmplifier = 0.25;
        // The gate's direction spreads from angleTo as the plan factor grows. A factor of 1 gives
        // ±π/4, and a factor of 0 leaves the gate along the bridge axis.
        double factor = angleAmplifier * roadNode.planFactor.getValue();
        double angle3 = angleTo + factor * Math.PI;
        double angle4 = angleTo - factor * Math.PI;

        // The two gates are mirror images on opposite sides of the road.
        renderSingleGate(roadNode, angle1, angle3, thicknessMin, thicknessMax);
        renderSingleGate(roadNode, angle2, angle4, thicknessMin, thicknessMax);
    }


    private void renderSingleGate(RoadNode roadNode, double angle1, double angle2, float thicknessMin, float thicknessMax) {
        // With min = 10 and max = 15, this stroke is 5, the gate thickness is 2.5 and the start
        // point lies 5 + 0.7 × 2.5 = 6.75 from the node centre, just past the road edge.
        float bridgeStrokeThickness = thicknessMax - thicknessMin;

        tempLine.thickness = bridgeStrokeThickness / 2;
        tempLine.start.setBy(roadNode.position.center);
        float k = 0.7f;
        float distance = thicknessMin / 2 + k * tempLine.thickness;
        tempLine.start.relocateRadial(distance, angle1);
        tempLine.finish.setBy(tempLine.start);
        // The gate length scales with the screen width, not with the road thickness.
        float length = 0.01f * Yio.uiFrame.width;
        tempLine.finish.relocateRadial(length, angle2);
        GraphicsYio.drawLine(batchMovable, bridgePixel, tempLine);
    }


    private void renderNode(float thickness, RoadNode roadNode) {
        // Frozen nodes get a fixed small radius, a separate texture and full alpha, and they
        // bypass needsToBeShown.
        if (roadNode.isFrozen()) {
            roadNode.position.radius = 0.004f * Yio.uiFrame.width;
            GraphicsYio.setBatchAlpha(batchMovable, 1);
            GraphicsYio.drawByCircle(batchMovable, tmNodeTexture, roadNode.position);
            return;
        }
        if (!roadNode.needsToBeShown) return;
        // This writes the node's own radius, so the circle's diameter matches the road width.
        roadNode.position.radius = thickness / 2;
        // The plan factor is squared, so a factor of 0.5 gives an alpha of 0.25.
        double q = roadNode.planFactor.getValue() * roadNode.planFactor.getValue();
        GraphicsYio.setBatchAlpha(batchMovable, q);
        GraphicsYio.drawByCircle(batchMovable, roadNodeTexture, roadNode.position);
    }


}
