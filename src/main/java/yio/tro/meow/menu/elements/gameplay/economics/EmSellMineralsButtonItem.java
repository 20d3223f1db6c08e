/*
 * A button row offering to sell half of the most-stored mineral, read from the statistics at index
 * 0, showing the quantity, the resulting price and a mineral icon. update recomputes the mineral,
 * quantity, price and label. It runs once at construction and then periodically through
 * repeatUpdate, which move advances. Layout order matters: the icon's x depends on the title
 * width, the title's x depends on the icon, and incBounds is built from the title bounds. A click
 * here only plays the coin sound.
 */
package yio.tro.meow.menu.elements.gameplay.economics;

import yio.tro.meow.Fonts;
import yio.tro.meow.SoundManager;
import yio.tro.meow.SoundType;
import yio.tro.meow.Yio;
import yio.tro.meow.game.general.city.CityStatistics;
import yio.tro.meow.game.general.city.MineralType;
import yio.tro.meow.game.general.city.MoneySymbol;
import yio.tro.meow.game.general.city.PriceManager;
import yio.tro.meow.stuff.CircleYio;
import yio.tro.meow.stuff.Direction;
import yio.tro.meow.stuff.RectangleYio;
import yio.tro.meow.stuff.RenderableTextYio;
import yio.tro.meow.stuff.RepeatYio;
import yio.tro.meow.stuff.SelectionEngineYio;

public class EmSellMineralsButtonItem extends AbstractEmListItem{


    public SelectionEngineYio selectionEngineYio;
    public CircleYio iconPosition;
    public RenderableTextYio title;
    public MineralType mineralType;
    public RectangleYio incBounds;
    /**
     * Total money for the offered half of the stock, not a unit price.
     */
    int price;
    float innerDelta;
    RepeatYio<EmSellMineralsButtonItem> repeatUpdate;


    public EmSellMineralsButtonItem(EmListView emListView) {
        super(emListView);

        title = new RenderableTextYio();
        title.setFont(Fonts.microFont);

        incBounds = new RectangleYio();
        selectionEngineYio = new SelectionEngineYio();
        iconPosition = new CircleYio();
        iconPosition.radius = 0.01f * Yio.uiFrame.height;
        innerDelta = 0.005f * Yio.uiFrame.width;

        update();
        initRepeats();
    }


    @Override
    protected float getHeight() {
        return 0.15f * Yio.uiFrame.width;
    }


    private void initRepeats() {
        // Refreshes the offer on the RepeatYio schedule, so the label follows changes in storage
        // and prices.
        repeatUpdate = new RepeatYio<EmSellMineralsButtonItem>(this, 30) {
            @Override
            public void performAction() {
                parent.update();
            }
        };
    }


    @Override
    void move() {
        super.move();

        repeatUpdate.move();
        updateIconPosition();
        updateTitlePosition();
        updateIncBounds();
        moveSelection();
    }


    private void updateIconPosition() {
        // delta is the width of the icon, gap and title together, and the group is centred on the
        // row. With x 0, width 100, radius 2, gap 1 and title width 20, delta is 25 and the icon
        // centre is at 39.5. The title then spans 42.5 to 62.5, which centres the whole group at
        // 50.
        float delta = iconPosition.radius * 2 + innerDelta + title.width;
        iconPosition.center.x = position.x + position.width / 2 - delta / 2 + iconPosition.radius;
        iconPosition.center.y = position.y + position.height / 2;
    }


    void update() {
        CityStatistics cityStatistics = getObjectsLayer().factionsManager.getStatistics(0);
        mineralType = cityStatistics.getMaxStoredMineralType();
        // Integer division halves the stock and rounds down, so 7 stored offers 3, and 1 stored
        // offers 0 for a price of 0.
        int storageQuantity = cityStatistics.getStorageQuantity(mineralType) / 2;
        price = PriceManager.getSellPrice(mineralType) * storageQuantity;
        title.setString(storageQuantity + "  ->  " + MoneySymbol.getInstance().wrap(price));
        title.updateMetrics();
    }


    private void moveSelection() {
        if (emListView.page.element.touchedCurrently) return;
        selectionEngineYio.move();
    }


    private void updateIncBounds() {
        // Widens the box around the title to take in the icon and gap on the left. It then grows
        // by 3% of UI width all round and by another 4% on each side.
        incBounds.setBy(title.bounds);
        incBounds.increase(innerDelta + iconPosition.radius * 2, Direction.left);
        incBounds.increase(0.03f * Yio.uiFrame.width);
        incBounds.increase(0.04f * Yio.uiFrame.width, Direction.right);
        incBounds.increase(0.04f * Yio.uiFrame.width, Direction.left);
    }


    private void updateTitlePosition() {
        title.position.x = iconPosition.center.x + iconPosition.radius + innerDelta;
        title.centerVertical(position);
        title.updateBounds();
    }


    @Override
    protected void onClicked() {
        // Only plays the coin sound.
        SoundManager.playSoundDirectly(SoundType.coin);
    }
}
