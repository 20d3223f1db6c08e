/*
 * Draws a focus-mode frame. Two screen-wide bands take 15% of the frame height each, one at the
 * bottom and one at the top, and four corner markers sit near the UI frame corners. Each frame,
 * onMove places the bands and markers from appearFactor. At 0, the bands sit just off screen and
 * the markers are pushed away from their targets. At 1, the bands are fully in view and the
 * markers rest on their targets. The element never handles touches or performs actions.
 */
package yio.tro.meow.menu.elements.gameplay;

import yio.tro.meow.SettingsManager;
import yio.tro.meow.Yio;
import yio.tro.meow.menu.MenuControllerYio;
import yio.tro.meow.menu.elements.InterfaceElement;
import yio.tro.meow.menu.menu_renders.MenuRenders;
import yio.tro.meow.menu.menu_renders.RenderInterfaceElement;
import yio.tro.meow.stuff.CircleYio;
import yio.tro.meow.stuff.Direction;
import yio.tro.meow.stuff.DirectionWorker;
import yio.tro.meow.stuff.GraphicsYio;
import yio.tro.meow.stuff.PointYio;
import yio.tro.meow.stuff.RectangleYio;

public class FocusModeElement extends InterfaceElement<FocusModeElement>{

    public RectangleYio bottomPosition;
    public RectangleYio topPosition;
    public CircleYio[] cornerPositions;
    private PointYio[] cornerTargets;
    /**
     * Inset of the corner markers from the UI frame edges, 3% of its width. It also sets the scale
     * of the slide-in distance.
     */
    float cornerOffset;
    float cornerRadius;


    public FocusModeElement(MenuControllerYio menuControllerYio) {
        super(menuControllerYio);
        bottomPosition = new RectangleYio();
        topPosition = new RectangleYio();
        cornerOffset = Yio.uiFrame.width * 0.03f;
        cornerRadius = Yio.uiFrame.width * 0.015f;
        initCornerTargets();
        cornerPositions = new CircleYio[4];
        for (int i = 0; i < cornerPositions.length; i++) {
            cornerPositions[i] = new CircleYio();
        }
    }


    private void initCornerTargets() {
        cornerTargets = new PointYio[4];
        for (int i = 0; i < cornerTargets.length; i++) {
            cornerTargets[i] = new PointYio();
        }
        // Each target sits offset + radius in from both edges. Index 0 is top-right, 1
        // bottom-right, 2 bottom-left and 3 top-left.
        float delta = cornerOffset + cornerRadius;
        RectangleYio fuf = Yio.uiFrame;
        cornerTargets[0].set(fuf.x + fuf.width - delta, fuf.y + fuf.height - delta);
        cornerTargets[1].set(fuf.x + fuf.width - delta, fuf.y + delta);
        cornerTargets[2].set(fuf.x + delta, fuf.y + delta);
        cornerTargets[3].set(fuf.x + delta, fuf.y + fuf.height - delta);
        // With thin bezels, the two bottom markers are raised by 3% of the frame height.
        if (SettingsManager.getInstance().thinBezels) {
            cornerTargets[1].y += fuf.height * 0.03f;
            cornerTargets[2].y += fuf.height * 0.03f;
        }
    }


    @Override
    protected FocusModeElement getThis() {
        return this;
    }


    @Override
    public boolean checkToPerformAction() {
        return false;
    }


    @Override
    public void onAppear() {

    }


    @Override
    public void onDestroy() {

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
    public void onMove() {
        updateGradientPositions();
        updateCornerPositions();
    }


    private void updateCornerPositions() {
        // The slide distance is 3 × cornerOffset × (1 − appear). At appear 0.5, a marker sits 1.5
        // offsets from its target, and at appear 1 it is on the target.
        float v = cornerOffset * 3 * (1 - appearFactor.getValue());
        for (int i = 0; i < cornerPositions.length; i++) {
            cornerPositions[i].center.setBy(cornerTargets[i]);
            // Marker i takes its angle from Direction.values()[i], so the enum needs at least four
            // values. The offset uses that angle minus π/4, and the drawn angle is that angle
            // minus π/2.
            double angle = DirectionWorker.getAngle(Direction.values()[i]);
            cornerPositions[i].center.relocateRadial(v, angle - Math.PI / 4);
            cornerPositions[i].radius = cornerRadius;
            cornerPositions[i].angle = angle - Math.PI / 2;
        }
    }


    private void updateGradientPositions() {
        bottomPosition.height = Yio.uiFrame.height * 0.15f;
        bottomPosition.width = GraphicsYio.width;
        bottomPosition.x = 0;
        // At appear 0 the bottom band lies fully below y = 0, and at appear 1 it rests on it. The
        // top band mirrors this at the screen top.
        bottomPosition.y = -(1 - appearFactor.getValue()) * bottomPosition.height;
        topPosition.setBy(bottomPosition);
        topPosition.y = GraphicsYio.height - appearFactor.getValue() * topPosition.height;
    }


    @Override
    public RenderInterfaceElement getRenderSystem() {
        return MenuRenders.renderFocusModeElement;
    }
}
