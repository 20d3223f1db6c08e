/*
 * A text button tied to an EnterCodeElement. Each move call first centers the title on the
 * element's hook, then builds an enlarged touch rectangle around the title, then advances the
 * selection engine. setType must be called before move, because type starts as null and a switch
 * on a null enum throws a NullPointerException.
 */
package yio.tro.meow.menu.elements.progress_sync;

import yio.tro.meow.Fonts;
import yio.tro.meow.Yio;
import yio.tro.meow.stuff.PointYio;
import yio.tro.meow.stuff.RectangleYio;
import yio.tro.meow.stuff.RenderableTextYio;
import yio.tro.meow.stuff.SelectionEngineYio;

public class EceButton {

    EnterCodeElement enterCodeElement;
    public RenderableTextYio title;
    public RectangleYio incBounds;
    public EcbType type;
    public SelectionEngineYio selectionEngineYio;


    public EceButton(EnterCodeElement enterCodeElement) {
        this.enterCodeElement = enterCodeElement;
        title = new RenderableTextYio();
        title.setFont(Fonts.gameFont);
        incBounds = new RectangleYio();
        selectionEngineYio = new SelectionEngineYio();
        type = null;
    }


    /**
     * The order matters: incBounds is copied from title.bounds, so the title must be placed first.
     */
    void move() {
        updateTitlePosition();
        updateIncBounds();
        moveSelection();
    }


    public void setType(EcbType type) {
        this.type = type;
    }


    private void moveSelection() {
        // The selection engine is not advanced while the element is being touched.
        if (enterCodeElement.touchedCurrently) return;
        selectionEngineYio.move();
    }


    boolean isTouchedBy(PointYio touchPoint) {
        // The hit test adds a further 3% of UI height of tolerance on top of the 2.5% padding
        // already in incBounds.
        return incBounds.isPointInside(touchPoint, Yio.uiFrame.height * 0.03f);
    }


    private void updateIncBounds() {
        incBounds.setBy(title.bounds);
        incBounds.increase(Yio.uiFrame.height * 0.025f);
    }


    void setTitle(String string) {
        title.setString(string);
        // Recomputes the width and height that updateTitlePosition uses for centering.
        title.updateMetrics();
    }


    private void updateTitlePosition() {
        switch (type) {
            default:
                System.out.println("EceButton.updateTitlePosition: not specified");
                break;
            case reset:
                title.position.x = enterCodeElement.hook.center.x - title.width / 2;
                title.position.y = enterCodeElement.hook.center.y + title.height / 2;
                title.updateBounds();
                break;
        }
    }
}
