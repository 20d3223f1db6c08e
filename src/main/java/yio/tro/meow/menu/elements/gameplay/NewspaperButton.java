/*
 * Button that opens the newspaper scene. touchDown claims touches inside viewPosition padded by
 * touchOffset and starts the selection highlight. touchUp plays a sound and, on a click while the
 * button is active, sets ready. checkToPerformAction then consumes ready to create the newspaper
 * scene and load its values. The button is inactive while the newspaper is banned or the current
 * edition is empty.
 */
package yio.tro.meow.menu.elements.gameplay;

import yio.tro.meow.SoundManager;
import yio.tro.meow.SoundType;
import yio.tro.meow.Yio;
import yio.tro.meow.game.general.laws.LawsManager;
import yio.tro.meow.menu.MenuControllerYio;
import yio.tro.meow.menu.elements.InterfaceElement;
import yio.tro.meow.menu.menu_renders.MenuRenders;
import yio.tro.meow.menu.menu_renders.RenderInterfaceElement;
import yio.tro.meow.menu.scenes.Scenes;
import yio.tro.meow.stuff.CircleYio;
import yio.tro.meow.stuff.PointYio;
import yio.tro.meow.stuff.RectangleYio;
import yio.tro.meow.stuff.SelectionEngineYio;

public class NewspaperButton extends InterfaceElement<NewspaperButton> {

    /**
     * Set by onClick and cleared once consumed or when the element appears, so each click opens
     * the scene at most once.
     */
    boolean ready;
    /**
     * Extra touch and highlight margin in pixels; it is 0 unless setTouchOffset is called.
     */
    float touchOffset;
    /**
     * True while a press that began on the button is held; it freezes the selection animation and
     * decides whether drag and up events are claimed.
     */
    boolean touchedCurrently;
    public SelectionEngineYio selectionEngineYio;
    public RectangleYio selectionPosition;
    public CircleYio attentionPosition;

    public NewspaperButton(MenuControllerYio menuControllerYio) {
        super(menuControllerYio);
        touchOffset = 0;
        selectionEngineYio = new SelectionEngineYio();
        selectionPosition = new RectangleYio();
        attentionPosition = new CircleYio();
    }


    @Override
    public void onMove() {
        moveSelection();
        updateSelectionPosition();
        updateAttentionPosition();
    }


    /**
     * Small dot placed at 70% of the button's width and height from its lower-left corner.
     */
    private void updateAttentionPosition() {
        attentionPosition.radius = 0.007f * Yio.uiFrame.width;
        attentionPosition.center.x = viewPosition.x + 0.7f * viewPosition.width;
        attentionPosition.center.y = viewPosition.y + 0.7f * viewPosition.height;
    }


    private void updateSelectionPosition() {
        selectionPosition.setBy(viewPosition);
        selectionPosition.increase(touchOffset);

        // The animated growth is added only while the selection factor is above zero; it is
        // measured as a fraction of the already padded width.
        if (selectionEngineYio.factorYio.getValue() > 0) {
            selectionPosition.increase(selectionEngineYio.getIncreaseValue() * selectionPosition.width);
        }
    }


    private void moveSelection() {
        // Holding the animation keeps the highlight at full strength until the finger is lifted.
        if (touchedCurrently) return;
        selectionEngineYio.move();
    }


    @Override
    public void onAppear() {
        touchedCurrently = false;
        ready = false;
    }


    @Override
    public RenderInterfaceElement getRenderSystem() {
        return MenuRenders.renderNewspaperButton;
    }


    @Override
    public void onDestroy() {

    }


    @Override
    public boolean checkToPerformAction() {
        if (ready) {
            ready = false;
            Scenes.newspaper.create();
            // Values are loaded only after create, so the newspaper element already exists when
            // they are read.
            Scenes.newspaper.newspaperElement.loadValues();
            return true;
        }
        return false;
    }


    @Override
    public boolean isActive() {
        if (LawsManager.newspaperBanned) return false;
        // Active only while the current edition has at least one entry.
        return getObjectsLayer().newsManager.currentEdition.size() > 0;
    }


    @Override
    protected NewspaperButton getThis() {
        return this;
    }


    @Override
    public boolean isTouchedBy(PointYio pointYio) {
        return viewPosition.isPointInside(pointYio, touchOffset);
    }


    @Override
    public boolean touchDown() {
        touchedCurrently = isTouchedBy(currentTouch);

        if (!touchedCurrently) return false;

        selectionEngineYio.applySelection();

        return true;
    }


    @Override
    public boolean touchDrag() {
        if (!touchedCurrently) return false;

        return true;
    }


    @Override
    public boolean touchUp() {
        if (!touchedCurrently) return false;

        touchedCurrently = false;

        if (isClicked()) onClick();

        return true;
    }


    private void onClick() {
        SoundManager.playSoundDirectly(SoundType.newspaper);

        // The sound plays on every click, but the scene opens only if the button is still active.
        if (isActive()) ready = true;
    }


    /**
     * Converts a fraction of UI width to pixels, for example 0.05 at width 1000 gives 50; it
     * returns this for chaining.
     */
    public NewspaperButton setTouchOffset(double value) {
        touchOffset = (float) (value * Yio.uiFrame.width);
        return this;
    }


}
