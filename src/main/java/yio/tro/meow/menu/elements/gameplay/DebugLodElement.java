/*
 * Draws a small, non-interactive text label at the top-left of its view. The label holds the game
 * view's current zoom quality and the camera zoom level after Yio.roundUp. onMove advances a
 * RepeatYio built with 15, whose action regenerates the string. The same call then re-anchors the
 * text and its padded bounds. Every touch handler returns false, so input always passes through.
 */
package yio.tro.meow.menu.elements.gameplay;

import yio.tro.meow.Fonts;
import yio.tro.meow.Yio;
import yio.tro.meow.menu.MenuControllerYio;
import yio.tro.meow.menu.elements.InterfaceElement;
import yio.tro.meow.menu.menu_renders.MenuRenders;
import yio.tro.meow.menu.menu_renders.RenderInterfaceElement;
import yio.tro.meow.stuff.RectangleYio;
import yio.tro.meow.stuff.RenderableTextYio;
import yio.tro.meow.stuff.RepeatYio;

public class DebugLodElement extends InterfaceElement<DebugLodElement> {

    public RectangleYio incBounds;
    public RenderableTextYio title;
    /**
     * Built with 15 in initRepeats and moved once per onMove; its action calls updateString.
     */
    RepeatYio<DebugLodElement> repeatUpdate;


    public DebugLodElement(MenuControllerYio menuControllerYio) {
        super(menuControllerYio);
        title = new RenderableTextYio();
        title.setFont(Fonts.microFont);
        // Placeholder shown until the repeat first regenerates the string.
        setString("-");
        incBounds = new RectangleYio();
        initRepeats();
    }


    private void initRepeats() {
        repeatUpdate = new RepeatYio<DebugLodElement>(this, 15) {
            @Override
            public void performAction() {
                parent.updateString();
            }
        };
    }


    /**
     * Metrics are updated right after the string changes, so the width and height used by
     * updateBounds match the new text.
     */
    void setString(String string) {
        title.setString(string);
        title.updateMetrics();
    }


    @Override
    public void onMove() {
        repeatUpdate.move();
        updateTitlePosition();
        updateIncBounds();
    }


    void updateString() {
        setString(generateString());
    }


    String generateString() {
        float z = getObjectsLayer().gameController.cameraController.viewZoomLevel;
        // Produces the quality value, then " / ", then the rounded zoom level.
        String lod = getObjectsLayer().gameController.yioGdxGame.gameView.currentZoomQuality + " / " + Yio.roundUp(z);
        return lod;
    }


    /**
     * Padded rectangle around the text, grown by 1% of the UI frame width.
     */
    private void updateIncBounds() {
        incBounds.setBy(title.bounds);
        incBounds.increase(Yio.uiFrame.width * 0.01f);
    }


    private void updateTitlePosition() {
        // The inset p is 2% of the UI frame width; the text sits p from the left edge and p below
        // the top edge of viewPosition.
        float p = Yio.uiFrame.width * 0.02f;
        title.position.x = viewPosition.x + p;
        title.position.y = viewPosition.y + viewPosition.height - p;
        title.updateBounds();
    }


    @Override
    public RenderInterfaceElement getRenderSystem() {
        return MenuRenders.renderDebugLodElement;
    }


    @Override
    public void onAppear() {

    }


    @Override
    public void onDestroy() {

    }


    @Override
    public boolean checkToPerformAction() {
        return false;
    }


    @Override
    protected DebugLodElement getThis() {
        return this;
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
