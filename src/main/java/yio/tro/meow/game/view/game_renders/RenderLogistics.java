/*
 * Draws the logistics view. Each snake's links are drawn as thick red lines that grow from start
 * to finish while they appear. Then a mineral icon is drawn at each snake's head; it travels along
 * the head link and, while that link is being destroyed, slides toward the snake's target building
 * and fades. Everything is scaled by the manager's appear factor, which is read once per frame
 * into globalAlpha, and nothing is drawn while that value is zero. Mineral textures come from a
 * map filled at load time with one three-quality texture per type, chosen by the current zoom
 * quality.
 */
package yio.tro.meow.game.view.game_renders;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

import java.util.HashMap;

import yio.tro.meow.Yio;
import yio.tro.meow.game.general.city.LvmIcon;
import yio.tro.meow.game.general.city.LvmLink;
import yio.tro.meow.game.general.city.LvmSnake;
import yio.tro.meow.game.general.city.MineralType;
import yio.tro.meow.stuff.CircleYio;
import yio.tro.meow.stuff.GraphicsYio;
import yio.tro.meow.stuff.PointYio;
import yio.tro.meow.stuff.Storage3xTexture;

public class RenderLogistics extends GameRender{


    private TextureRegion redPixel;
    private float globalAlpha;
    PointYio tempPoint = new PointYio();
    HashMap<MineralType, Storage3xTexture> mapMinerals;
    CircleYio tempCircle = new CircleYio();


    @Override
    protected void loadTextures() {
        redPixel = GraphicsYio.loadTextureRegion("pixels/red.png", false);

        mapMinerals = new HashMap<>();

        // Texture names are built from each type's string form, so every mineral type needs a
        // matching "m_" image in the smooth atlas.
        for (MineralType type : MineralType.values()) {
            Storage3xTexture texture3x = new Storage3xTexture(smoothAtlas, "m_" + type + ".png");
            mapMinerals.put(type, texture3x);
        }
    }


    @Override
    public void render() {
        globalAlpha = getObjectsLayer().logisticsViewManager.appearFactor.getValue();
        // globalAlpha multiplies every later alpha, so a zero value would draw nothing visible.
        // Returning early here skips that work.
        if (globalAlpha == 0) return;

        renderSnakes();
        renderHeads();

        GraphicsYio.setBatchAlpha(batchMovable, 1);
    }


    private void renderHeads() {
        // The head radius is 2% of the UI frame width, not a map-based size.
        tempCircle.radius = 0.02f * Yio.uiFrame.width;

        for (LvmSnake snake : getObjectsLayer().logisticsViewManager.snakes) {
            LvmLink link = snake.getHead();
            if (link == null) continue;

            GraphicsYio.setBatchAlpha(batchMovable, globalAlpha);
            tempCircle.center.setBy(link.start);
            // The icon sits progress of the way from start to finish. For example, progress 0.5
            // puts it halfway along the link.
            tempCircle.center.x += link.appearFactor.getProgress() * (link.finish.x - tempCircle.center.x);
            tempCircle.center.y += link.appearFactor.getProgress() * (link.finish.y - tempCircle.center.y);

            // During destruction the icon fades with the factor's value and is pulled a further (1
            // - progress) of the remaining gap toward the target building's center. At progress 1
            // this adds nothing, and at progress 0 the icon lands on the target.
            if (link.appearFactor.isInDestroyState()) {
                GraphicsYio.setBatchAlpha(batchMovable, globalAlpha * link.appearFactor.getValue());
                PointYio finish = snake.targetBuilding.position.center;
                tempCircle.center.x += (1 - link.appearFactor.getProgress()) * (finish.x - tempCircle.center.x);
                tempCircle.center.y += (1 - link.appearFactor.getProgress()) * (finish.y - tempCircle.center.y);
            }

            GraphicsYio.drawByCircle(batchMovable, mapMinerals.get(snake.mineralType).getTexture(getCurrentZoomQuality()), tempCircle);
        }
    }


    private void renderSeparateIcons() {
        for (LvmIcon icon : getObjectsLayer().logisticsViewManager.icons) {
            if (icon.appearFactor.getValue() == 0) continue;

            GraphicsYio.setBatchAlpha(batchMovable, globalAlpha * icon.appearFactor.getValue());
            GraphicsYio.drawByCircle(batchMovable, mapMinerals.get(icon.mineralType).getTexture(getCurrentZoomQuality()), icon.position);
        }
    }


    private void renderSnakes() {
        for (LvmSnake snake : getObjectsLayer().logisticsViewManager.snakes) {
            for (LvmLink link : snake.links) {
                // Each link's own alpha is scaled by the global fade.
                GraphicsYio.setBatchAlpha(batchMovable, globalAlpha * link.getAlpha());
                // A link that is still appearing and not yet full is drawn only as far as progress
                // along its length, which produces the growing effect. Links in any other state
                // are drawn whole.
                if (link.appearFactor.isInAppearState() && link.appearFactor.getValue() < 1) {
                    tempPoint.setBy(link.start);
                    tempPoint.x += link.appearFactor.getProgress() * (link.finish.x - link.start.x);
                    tempPoint.y += link.appearFactor.getProgress() * (link.finish.y - link.start.y);
                    GraphicsYio.drawLine(batchMovable, redPixel, link.start, tempPoint, 4 * GraphicsYio.borderThickness);
                } else {
                    GraphicsYio.drawLine(batchMovable, redPixel, link.start, link.finish, 4 * GraphicsYio.borderThickness);
                }
            }
        }
    }


    @Override
    protected void disposeTextures() {

    }
}
