/*
 * A menu element that, each time it appears, rebuilds a random set of large translucent icons
 * scattered over an area around the UI frame, for MenuRenders.renderAppIconBackgroundElement to
 * draw. onAppear calls randomize, which replaces the icons list. The touch handlers and
 * checkToPerformAction all return false, and onMove and onDestroy do nothing.
 */
package yio.tro.meow.menu.elements;

import java.util.ArrayList;

import yio.tro.meow.Yio;
import yio.tro.meow.YioGdxGame;
import yio.tro.meow.menu.MenuControllerYio;
import yio.tro.meow.menu.menu_renders.MenuRenders;
import yio.tro.meow.menu.menu_renders.RenderInterfaceElement;
import yio.tro.meow.stuff.RectangleYio;

public class AppIconBackgroundElement extends InterfaceElement<AppIconBackgroundElement> {

    public ArrayList<AibIcon> icons;


    public AppIconBackgroundElement(MenuControllerYio menuControllerYio) {
        super(menuControllerYio);
        icons = new ArrayList<>();
    }


    @Override
    protected AppIconBackgroundElement getThis() {
        return this;
    }


    @Override
    public void onAppear() {
        randomize();
    }


    public void randomize() {
        // Clearing first stops icons from piling up across repeated appearances.
        icons.clear();
        // Gives 10 to 14 icons, since nextInt(5) yields 0 to 4.
        int counter = 10 + YioGdxGame.random.nextInt(5);
        float baseRadius = Yio.uiFrame.width * 0.5f;
        float radiusFactor = Yio.uiFrame.width * 0.2f;
        RectangleYio backgroundPosition = new RectangleYio();
        // Centers are drawn uniformly from this rectangle: the UI frame with increase applied
        // using baseRadius.
        backgroundPosition.set(0, 0, Yio.uiFrame.width, Yio.uiFrame.height);
        backgroundPosition.increase(baseRadius);
        AibIcon aibIcon;
        for (int i = 0; i < counter; i++) {
            aibIcon = new AibIcon();
            icons.add(aibIcon);
            aibIcon.position.center.x = backgroundPosition.x + YioGdxGame.random.nextFloat() * backgroundPosition.width;
            aibIcon.position.center.y = backgroundPosition.y + YioGdxGame.random.nextFloat() * backgroundPosition.height;
            // For a frame width of 1000, the radius is 500 plus getRTSV() times 200.
            aibIcon.position.radius = baseRadius + Yio.getRTSV() * radiusFactor;
            // nextFloat lies in [0, 1), so opacity falls in [0.05, 0.30).
            aibIcon.alpha = 0.05 + 0.25 * YioGdxGame.random.nextFloat();
            // Roughly 40% of icons get side set to true.
            aibIcon.side = YioGdxGame.random.nextFloat() < 0.4f;
        }
    }


    @Override
    public void onMove() {

    }


    @Override
    public void onDestroy() {

    }


    @Override
    public RenderInterfaceElement getRenderSystem() {
        return MenuRenders.renderAppIconBackgroundElement;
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
}
