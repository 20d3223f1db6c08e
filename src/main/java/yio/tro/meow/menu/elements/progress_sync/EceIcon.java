/*
 * Places an icon on the element's dial and can pull it toward an EceDisplay. Each move puts the
 * icon at the dial's edge, at its own angle plus the hook's angle, then advances magnetFactor and
 * blends the position toward the display by that factor. setDisplay starts the pull, and goBack
 * fades it out while the display reference stays set.
 */
package yio.tro.meow.menu.elements.progress_sync;

import yio.tro.meow.stuff.CircleYio;
import yio.tro.meow.stuff.factor_yio.FactorYio;
import yio.tro.meow.stuff.factor_yio.MovementType;

public class EceIcon {


    EnterCodeElement enterCodeElement;
    public CircleYio viewPosition;
    public PceType type;
    double angle;
    EceDisplay display;
    FactorYio magnetFactor;


    public EceIcon(EnterCodeElement enterCodeElement) {
        this.enterCodeElement = enterCodeElement;
        viewPosition = new CircleYio();
        type = null;
        magnetFactor = new FactorYio();
        display = null;
    }


    void move() {
        placeOnDial();

        magnetFactor.move();

        applyMagnet();
    }


    public void setDisplay(EceDisplay display) {
        this.display = display;
        magnetFactor.appear(MovementType.inertia, 2);
    }


    public void goBack() {
        magnetFactor.destroy(MovementType.inertia, 3);
    }


    private void applyMagnet() {
        if (display == null) return;
        if (magnetFactor.getValue() == 0) return;

        // At a magnet value of 0.5, the icon sits halfway between its dial spot and the display
        // center.
        viewPosition.center.x += magnetFactor.getValue() * (display.viewPosition.center.x - viewPosition.center.x);
        viewPosition.center.y += magnetFactor.getValue() * (display.viewPosition.center.y - viewPosition.center.y);
    }


    private void placeOnDial() {
        viewPosition.center.setBy(enterCodeElement.hook.center);
        // Subtracting the icon's radius keeps the whole icon inside the dial's rim.
        viewPosition.center.relocateRadial(enterCodeElement.targetDial.radius - viewPosition.radius, getRelocationAngle());
    }


    double getRelocationAngle() {
        return angle + enterCodeElement.hook.angle;
    }

}
