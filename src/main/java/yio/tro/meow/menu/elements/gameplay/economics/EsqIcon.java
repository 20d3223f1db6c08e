/*
 * Shows one mineral's warehouse count as an icon with a number under it, for the economics
 * statistics list. The owning EmStorageQuantitiesItem supplies the icon radius, the objects layer
 * and the rectangle that the icon follows. spawn must run before move or checkToUpdateValue,
 * because those read mineralType and the offset it sets. The count comes from the statistics of
 * faction 0.
 */
package yio.tro.meow.menu.elements.gameplay.economics;

import yio.tro.meow.Fonts;
import yio.tro.meow.Yio;
import yio.tro.meow.game.general.city.MineralType;
import yio.tro.meow.stuff.CircleYio;
import yio.tro.meow.stuff.PointYio;
import yio.tro.meow.stuff.RectangleYio;
import yio.tro.meow.stuff.RenderableTextYio;

public class EsqIcon {

    PointYio delta;
    public CircleYio iconPosition;
    public MineralType mineralType;
    public RenderableTextYio title;
    /**
     * Starts at -1, so the first read of any other quantity differs and builds the title text.
     */
    int currentValue;
    EmStorageQuantitiesItem owner;


    public EsqIcon(EmStorageQuantitiesItem owner) {
        this.owner = owner;
        iconPosition = new CircleYio();
        mineralType = null;
        currentValue = -1;
        title = new RenderableTextYio();
        title.setFont(Fonts.microFont);
        delta = new PointYio();
    }


    /**
     * The offset (dx, dy) is kept and added to the owner's rectangle on each move, so the icon
     * keeps its place inside the item as the item moves.
     */
    void spawn(MineralType mineralType, float dx, float dy) {
        this.mineralType = mineralType;
        delta.set(dx, dy);
        iconPosition.radius = owner.iconRadius;
        checkToUpdateValue();
    }


    /**
     * The text is rebuilt and measured again only when the quantity changes, so this is cheap to
     * call every frame.
     */
    void checkToUpdateValue() {
        int value = owner.getObjectsLayer().factionsManager.getStatistics(0).getStorageQuantity(mineralType);
        if (value == currentValue) return;
        currentValue = value;
        title.setString("" + value);
        title.updateMetrics();
    }


    void move(RectangleYio coords) {
        updateIconPosition(coords);
        updateTitlePosition();
    }


    private void updateTitlePosition() {
        title.position.x = iconPosition.center.x - title.width / 2;
        // Puts the title's position just below the circle: the bottom of the circle minus a gap of
        // 0.8% of the UI width.
        title.position.y = iconPosition.center.y - iconPosition.radius - 0.008f * Yio.uiFrame.width;
        title.updateBounds();
    }


    private void updateIconPosition(RectangleYio coords) {
        iconPosition.center.x = coords.x + delta.x;
        iconPosition.center.y = coords.y + delta.y;
    }

}
