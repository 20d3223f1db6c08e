/*
 * Animates circles that spawn at the screen center and keep growing and spinning. Two RepeatYio
 * timers, driven by onMove with periods of 60 and 120, add a circle once the element is fully
 * appeared and prune the two oldest circles. moveCircles grows and rotates every circle on each
 * move, scaled by the refresh-rate multiplier. The element takes no input and performs no action.
 */
package yio.tro.meow.menu.elements;

import java.util.ArrayList;

import yio.tro.meow.RefreshRateDetector;
import yio.tro.meow.Yio;
import yio.tro.meow.menu.MenuControllerYio;
import yio.tro.meow.menu.menu_renders.MenuRenders;
import yio.tro.meow.menu.menu_renders.RenderInterfaceElement;
import yio.tro.meow.stuff.CircleYio;
import yio.tro.meow.stuff.GraphicsYio;
import yio.tro.meow.stuff.RepeatYio;

public class SurpriseViewElement extends InterfaceElement<SurpriseViewElement> {

    public ArrayList<CircleYio> circles;
    RepeatYio<SurpriseViewElement> repeatSpawn;
    RepeatYio<SurpriseViewElement> repeatRemove;


    public SurpriseViewElement(MenuControllerYio menuControllerYio) {
        super(menuControllerYio);

        circles = new ArrayList<>();
        initRepeats();
    }


    private void initRepeats() {
        repeatSpawn = new RepeatYio<SurpriseViewElement>(this, 60) {
            @Override
            public void performAction() {
                parent.spawn();
            }
        };

        repeatRemove = new RepeatYio<SurpriseViewElement>(this, 120) {
            @Override
            public void performAction() {
                parent.removeCircles();
            }
        };
    }


    void removeCircles() {
        // Circles stay in spawn order, so indexes 0 and 1 are the oldest and largest. They are
        // removed only when at least four circles exist and the second one already reaches 60% of
        // the frame height, so neither removed circle is still small.
        if (circles.size() < 4) return;
        if (circles.get(1).radius < Yio.uiFrame.height * 0.6f) return;
        circles.remove(0);
        circles.remove(0);
    }


    void spawn() {
        if (appearFactor.getValue() < 1) return;
        CircleYio circleYio = new CircleYio();
        circleYio.center.x = GraphicsYio.width / 2f;
        circleYio.center.y = GraphicsYio.height / 2f;
        circles.add(circleYio);
    }


    @Override
    public void onMove() {
        repeatSpawn.move();
        repeatRemove.move();
        moveCircles();
    }


    private void moveCircles() {
        for (CircleYio circleYio : circles) {
            // With a multiplier of 1, the radius grows by 0.2% of the frame width per move (2 px
            // on a 1000-wide frame), and the angle turns by 0.003 per move.
            circleYio.radius += RefreshRateDetector.getInstance().multiplier * 0.002f * Yio.uiFrame.width;
            circleYio.angle -= RefreshRateDetector.getInstance().multiplier * 0.003f;
        }
    }


    @Override
    public RenderInterfaceElement getRenderSystem() {
        return MenuRenders.renderSurpriseViewElement;
    }


    @Override
    protected SurpriseViewElement getThis() {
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
}
