/*
 * Base for rows of an economics list view. Each item keeps a vertical offset deltaY inside its
 * owning EmListView, and each move recomputes its rectangle from the view's rectangle, that offset
 * and the view's hook. Touch and visibility checks use the rectangle from the last move.
 * Subclasses supply the height and override the empty hooks for appear, page switch, click and
 * content changes.
 */
package yio.tro.meow.menu.elements.gameplay.economics;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import yio.tro.meow.YioGdxGame;
import yio.tro.meow.game.general.ObjectsLayer;
import yio.tro.meow.menu.elements.BackgroundYio;
import yio.tro.meow.menu.menu_renders.MenuRenders;
import yio.tro.meow.stuff.GraphicsYio;
import yio.tro.meow.stuff.PointYio;
import yio.tro.meow.stuff.RectangleYio;
import yio.tro.meow.stuff.Storage3xTexture;

public abstract class AbstractEmListItem {

    EmListView emListView;
    float deltaY;
    public RectangleYio position;
    public String key; // optional
    RectangleYio tempRectangle;


    public AbstractEmListItem(EmListView emListView) {
        this.emListView = emListView;

        deltaY = 0;
        position = new RectangleYio();
        // getHeight is called from this constructor, so a subclass override runs before the
        // subclass's own fields are initialized and must not depend on them.
        position.height = getHeight();
        // Width is taken from the element here, but every move replaces it with the list view's
        // width.
        position.width = emListView.page.element.getPosition().width;

        key = "";

        tempRectangle = new RectangleYio();
    }


    void onSwitchedToPage() {

    }


    void move() {
        updatePosition();
    }


    public boolean isTouchedBy(PointYio touchPoint) {
        return position.isPointInside(touchPoint);
    }


    private void updatePosition() {
        RectangleYio targetPosition = emListView.position;
        position.width = targetPosition.width;
        position.x = targetPosition.x;
        // The row is anchored to the top of the view, shifted down by deltaY and by the hook.
        // Example: view y 100, height 500, deltaY 120, hook 30 gives y = 100 + 500 - 120 + 30 =
        // 510.
        position.y = targetPosition.y + targetPosition.height - deltaY + emListView.hook;
    }


    void onAppear() {

    }


    protected void onClicked() {

    }


    public void setDeltaY(float deltaY) {
        this.deltaY = deltaY;
    }


    public void setKey(String key) {
        this.key = key;
    }


    void onListContentsChangedDynamically() {

    }


    protected abstract float getHeight();


    public boolean isCurrentlyVisible() {
        // Uses the position from the last move, so an item counts as visible only once it has
        // moved into the view's rectangle.
        return position.intersects(emListView.position);
    }


    ObjectsLayer getObjectsLayer() {
        return emListView.page.element.getObjectsLayer();
    }


    protected void renderBackground(SpriteBatch batch, RectangleYio position) {
        // The caller's rectangle is copied, so growing the background by 1.0 never changes the
        // item's own bounds.
        tempRectangle.setBy(position);
        tempRectangle.increase(1.0);

        GraphicsYio.drawByRectangle(batch, MenuRenders.renderRoundShape.getBackgroundTexture(BackgroundYio.white), tempRectangle);
    }


    protected TextureRegion getTextureFromAtlas(String key) {
        YioGdxGame yioGdxGame = emListView.page.element.menuControllerYio.yioGdxGame;
        // A new Storage3xTexture is built on every call and only its normal region is returned, so
        // callers should keep the result rather than call this per frame.
        Storage3xTexture storage3xTexture = new Storage3xTexture(yioGdxGame.menuViewYio.gameplayAtlas, key);
        return storage3xTexture.getNormal();
    }


    @Override
    public String toString() {
        return "[" + this.getClass().getSimpleName() + "]";
    }

}
