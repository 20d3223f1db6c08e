/*
 * A background bubble that scrolls down at a speed set by its random depth, wraps to the top once
 * it is two radii below the screen, and carries a push offset that shrinks by 7% each move.
 */
package yio.tro.meow.menu.elements.gameplay.mini_game;

import yio.tro.meow.Yio;
import yio.tro.meow.YioGdxGame;
import yio.tro.meow.stuff.CircleYio;
import yio.tro.meow.stuff.GraphicsYio;
import yio.tro.meow.stuff.PointYio;

public class MgBubble {

    MiniGameElement element;
    public CircleYio position;
    public float height; // 0 is the farthest, 1 is closest
    PointYio shift;


    public MgBubble(MiniGameElement element) {
        this.element = element;
        position = new CircleYio();
        shift = new PointYio();
    }


    void spawn() {
        position.radius = GraphicsYio.borderThickness * 1.5f;
        position.center.x = Yio.uiFrame.x + YioGdxGame.random.nextFloat() * Yio.uiFrame.width;
        position.center.y = YioGdxGame.random.nextFloat() * Yio.uiFrame.height;
        height = YioGdxGame.random.nextFloat();
    }


    void move() {
        updatePosition();
        position.center.add(shift);
        decreaseShift();
    }


    private void decreaseShift() {
        shift.x *= 0.93;
        shift.y *= 0.93;
    }


    private void updatePosition() {
        // Depth 1 moves at the full element speed and depth 0 at 30% of it, so far bubbles drift
        // slower.
        position.center.y -= (1 - (1 - height) * 0.7f) * element.speed;
        if (position.center.y < -2 * position.radius) {
            position.center.y = GraphicsYio.height + 2 * position.radius;
        }
    }


    public double getAlpha() {
        // Alpha ranges from 0.6 at depth 0 to 1 at depth 1.
        return 1 - (1 - height) * 0.4;
    }
}
