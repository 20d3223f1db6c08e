/*
 * Pans the game view while the pointer hovers near a screen edge, by switching directions on and
 * off in the game controller's steamSpecificsManager. Each onMove first switches every direction
 * off, unless a navigation key is held. It then switches on the direction of each edge strip that
 * contains the hover position. Strip i is paired with Direction.values()[i], so the order of the
 * areas array must follow the order in which Direction declares its values.
 */
package yio.tro.meow.menu.elements.gameplay;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;

import yio.tro.meow.Yio;
import yio.tro.meow.game.touch_modes.TouchMode;
import yio.tro.meow.menu.MenuControllerYio;
import yio.tro.meow.menu.elements.InterfaceElement;
import yio.tro.meow.menu.menu_renders.MenuRenders;
import yio.tro.meow.menu.menu_renders.RenderInterfaceElement;
import yio.tro.meow.stuff.Direction;
import yio.tro.meow.stuff.GraphicsYio;
import yio.tro.meow.stuff.PointYio;
import yio.tro.meow.stuff.RectangleYio;

public class EdgeScrollingElement extends InterfaceElement<EdgeScrollingElement> {

    public RectangleYio[] areas;
    /**
     * Thickness of each edge strip: 1% of the UI frame height, for example 10 when the height is
     * 1000.
     */
    float offset;
    int[] navigationKeys;


    public EdgeScrollingElement(MenuControllerYio menuControllerYio) {
        super(menuControllerYio);

        offset = 0.01f * Yio.uiFrame.height;

        initAreas();
        initNavigationKeys();
    }


    /**
     * These keys are never acted on here. They only decide whether deactivateAllDirections returns
     * early, so while any of them is held no direction is switched off by this element.
     */
    private void initNavigationKeys() {
        navigationKeys = new int[8];
        navigationKeys[0] = Input.Keys.UP;
        navigationKeys[1] = Input.Keys.RIGHT;
        navigationKeys[2] = Input.Keys.DOWN;
        navigationKeys[3] = Input.Keys.LEFT;
        navigationKeys[4] = Input.Keys.W;
        navigationKeys[5] = Input.Keys.D;
        navigationKeys[6] = Input.Keys.S;
        navigationKeys[7] = Input.Keys.A;
    }


    private void initAreas() {
        areas = new RectangleYio[4];
        for (int i = 0; i < areas.length; i++) {
            areas[i] = new RectangleYio();
        }

        // The strips run top, right, bottom, left. At a corner the pointer lies in two strips, so,
        // for example, the top-right corner switches on the directions for indices 0 and 1
        // together.
        areas[0].set(0, GraphicsYio.height - offset, GraphicsYio.width, offset);
        areas[1].set(GraphicsYio.width - offset, 0, offset, GraphicsYio.height);
        areas[2].set(0, 0, GraphicsYio.width, offset);
        areas[3].set(0, 0, offset, GraphicsYio.height);
    }


    @Override
    public void onMove() {
        deactivateAllDirections();
        activateHoveredDirections();
    }


    private void activateHoveredDirections() {
        // Hover panning is skipped while building roads, but deactivateAllDirections has already
        // run this frame, so no direction stays on.
        if (getGameController().touchMode == TouchMode.tmBuildRoads) return;

        // Reads the menu controller's hover position directly; isHoverIgnored returns true for
        // this element.
        PointYio point = menuControllerYio.hoverPosition;
        for (int i = 0; i < areas.length; i++) {
            if (areas[i].isPointInside(point)) {
                applyReaction(Direction.values()[i]);
            }
        }
    }


    private void deactivateAllDirections() {
        if (isNavigationalKeyPressed()) return;

        for (Direction direction : Direction.values()) {
            getGameController().steamSpecificsManager.deactivate(direction);
        }
    }


    private boolean isNavigationalKeyPressed() {
        for (int i = 0; i < navigationKeys.length; i++) {
            if (Gdx.input.isKeyPressed(navigationKeys[i])) return true;
        }
        return false;
    }


    private void applyReaction(Direction direction) {
        getGameController().steamSpecificsManager.activate(direction);
    }


    @Override
    public RenderInterfaceElement getRenderSystem() {
        return MenuRenders.renderEdgeScrollingElement;
    }


    @Override
    public void onAppear() {

    }


    @Override
    public void onDestroy() {

    }


    @Override
    public boolean isHoverIgnored() {
        return true;
    }


    @Override
    public boolean touchDown() {
        return false;
    }


    @Override
    public boolean touchDrag() {
        return false;
    }


    @Override
    public boolean touchUp() {
        return false;
    }


    @Override
    public boolean checkToPerformAction() {
        return false;
    }


    @Override
    protected EdgeScrollingElement getThis() {
        return this;
    }
}
