/*
 * Shows one company as a row of the economics list: its name, icons for its favorite minerals, and
 * buy and sell buttons the human uses to trade its stock. The list drives move() each frame, which
 * rebuilds the layout from the row's position in a fixed order, since each box is derived from the
 * one before, and lets a repeat refresh the button labels. Touch down only highlights a button,
 * while a click performs the trade and then notifies every button through onReactionApplied. Both
 * touch paths do nothing while factionsManager reports aiOnly.
 */
package yio.tro.meow.menu.elements.gameplay.economics;

import java.util.ArrayList;

import yio.tro.meow.Fonts;
import yio.tro.meow.SoundManager;
import yio.tro.meow.SoundType;
import yio.tro.meow.Yio;
import yio.tro.meow.game.general.city.CityData;
import yio.tro.meow.game.general.city.Company;
import yio.tro.meow.game.general.city.MineralType;
import yio.tro.meow.game.general.city.MoneySymbol;
import yio.tro.meow.menu.LanguagesManager;
import yio.tro.meow.menu.elements.gameplay.SreData;
import yio.tro.meow.menu.scenes.Scenes;
import yio.tro.meow.stuff.Direction;
import yio.tro.meow.stuff.GraphicsYio;
import yio.tro.meow.stuff.PointYio;
import yio.tro.meow.stuff.RectangleYio;
import yio.tro.meow.stuff.RenderableTextYio;
import yio.tro.meow.stuff.RepeatYio;

public class EmCompanyItem extends AbstractEmListItem{

    /**
     * Row position shrunk on each side; the name text is placed inside this box.
     */
    public RectangleYio internalPosition;
    /**
     * Name text bounds grown by boundsIncDelta on every side, recomputed each move after the text
     * is placed.
     */
    public RectangleYio nameBounds;
    public Company company;
    public RenderableTextYio nameText;
    public ArrayList<EciButton> buttons;
    public float cornerRadius;
    RepeatYio<EmCompanyItem> repeatUpdate;
    public ArrayList<EciIcon> favoriteIcons;
    private final float horOffset;
    private final float verOffset;
    /**
     * Favorite icons are spaced in multiples of this radius, see initFavorites.
     */
    float iconRadius;
    private float boundsIncDelta;
    PointYio tempPoint;


    public EmCompanyItem(EmListView emListView, Company company) {
        super(emListView);
        this.company = company;
        internalPosition = new RectangleYio();
        cornerRadius = GraphicsYio.defCornerRadius * 0.7f;
        nameBounds = new RectangleYio();
        horOffset = Yio.uiFrame.width * 0.03f;
        verOffset = Yio.uiFrame.height * 0.02f;
        iconRadius = Yio.uiFrame.height * 0.01f;
        boundsIncDelta = Yio.uiFrame.width * 0.01f;
        tempPoint = new PointYio();
        // Buttons, favorites and name text need company and the offsets above, so they are built
        // after those are set.
        initButtons();
        initFavorites();
        initNameText();
        initRepeats();
    }


    private void initRepeats() {
        // Button labels are refreshed through this repeat with interval 60 as move() drives it,
        // not directly by move() itself.
        repeatUpdate = new RepeatYio<EmCompanyItem>(this, 60) {
            @Override
            public void performAction() {
                for (EciButton button : buttons) {
                    button.updateString();
                }
            }
        };
    }


    private void initButtons() {
        buttons = new ArrayList<>();
        buttons.add(new EciButton(this, EciButtonType.buy));
        buttons.add(new EciButton(this, EciButtonType.sell));
    }


    private void initFavorites() {
        favoriteIcons = new ArrayList<>();
        // Icons start half a radius past horOffset and step 2.5 radii, so with radius r the first
        // three get dx of horOffset + 0.5r, horOffset + 3r and horOffset + 5.5r.
        float x = horOffset + 0.5f * iconRadius;
        for (MineralType favorite : company.favorites) {
            EciIcon icon = new EciIcon(this, favorite);
            icon.dx = x;
            x += 2.5f * iconRadius;
            favoriteIcons.add(icon);
        }
    }


    private void initNameText() {
        nameText = new RenderableTextYio();
        nameText.setFont(Fonts.microFont);
        nameText.setString(company.name);
        nameText.updateMetrics();
    }


    @Override
    void move() {
        super.move();
        // Order matters: the name text is placed from internalPosition, and the name bounds are
        // copied from the text bounds that updateNameTextPosition refreshes.
        updateInternalPosition();
        updateNameTextPosition();
        updateNameBounds();
        moveFavorites();
        repeatUpdate.move();
        moveButtons();
    }


    private void moveButtons() {
        for (EciButton button : buttons) {
            button.move();
        }
    }


    private void moveFavorites() {
        for (EciIcon favoriteIcon : favoriteIcons) {
            favoriteIcon.move();
        }
    }


    /**
     * Returns the first button in list order whose area holds the point, or null when none does.
     */
    public EciButton getButtonTouchedBy(PointYio touchPoint) {
        for (EciButton button : buttons) {
            if (button.isTouchedBy(touchPoint)) return button;
        }
        return null;
    }


    public void onTouchDown(PointYio touchPoint) {
        if (getObjectsLayer().factionsManager.aiOnly) return;
        EciButton button = getButtonTouchedBy(touchPoint);
        if (button == null) return;
        // Only the highlight is applied here; the trade happens on click.
        button.selectionEngineYio.applySelection();
    }


    public void onClick(PointYio touchPoint) {
        if (getObjectsLayer().factionsManager.aiOnly) return;
        EciButton button = getButtonTouchedBy(touchPoint);
        if (button == null) return;
        SoundManager.playSound(SoundType.button);
        applyReaction(button.type);
    }


    /**
     * The human's city data is read on each call, and faction index 0 is passed as the trader.
     * onReactionApplied runs after every branch, including a buy or sell that was skipped.
     */
    void applyReaction(EciButtonType type) {
        CityData humanCityData = getObjectsLayer().factionsManager.getHumanCityData();
        switch (type) {
            case buy:
                int money = humanCityData.money;
                // The budget is a tenth of the cash in integer division: with 1000 money the
                // company is asked how many shares 100 buys, and the buy is dropped if that
                // quantity at the purchase price costs more than all the money.
                int quantity = company.calculateQuantityToSpendCertainAmount(money / 10);
                if (money < company.getPurchasePrice() * quantity) break;
                getObjectsLayer().companiesManager.onFactionRequestedToBuyStock(0, company, quantity);
                shoutAboutPurchase();
                break;
            case sell:
                // Nothing to sell when the human holds no shares of this company.
                if (company.getHumanActionsQuantity() == 0) break;
                // The report is built before the sell request, from the stock and expenses
                // recorded at that moment.
                generateSaleReport();
                getObjectsLayer().companiesManager.onFactionRequestedToSellStock(0, company);
                break;
            default:
                System.out.println("EmCompanyItem.applyReaction");
                break;
        }
        onReactionApplied();
    }


    private void generateSaleReport() {
        CityData humanCityData = getObjectsLayer().factionsManager.getHumanCityData();
        SreData sreData = new SreData();
        sreData.companyId = company.id;
        sreData.quantity = humanCityData.getStock(company.id);
        sreData.expenses = humanCityData.getExpenses(company.id);
        // Income is the current sale price times the held quantity, e.g. 5 shares at 12 give 60.
        sreData.income = company.getSalePrice() * sreData.quantity;
        Scenes.stockReport.create();
        Scenes.stockReport.setData(sreData);
    }


    void onReactionApplied() {
        for (EciButton button : buttons) {
            button.onReactionApplied();
        }
    }


    private void shoutAboutPurchase() {
        // The shout appears 0.06 of the screen height above the point where the current touch
        // began; tempPoint is a shared scratch point.
        tempPoint.setBy(emListView.page.element.initialTouch);
        tempPoint.y += Yio.uiFrame.height * 0.06f;
        emListView.page.element.poolShouts.getFreshObject().spawn(
                tempPoint,
                "share_purchased",
                ""
        );
    }


    private void shoutAboutSale(int quantity, int profit) {
        String moneyString;
        String str = LanguagesManager.getInstance().getString("share_sold");
        // The localized text carries a [quantity] placeholder that is filled in here.
        str = str.replace("[quantity]", "" + quantity);
        // Zero and positive profit get a leading plus; a negative one is shown exactly as wrap
        // returns it.
        if (profit >= 0) {
            moneyString = "+" + MoneySymbol.getInstance().wrap(profit);
        } else {
            moneyString = MoneySymbol.getInstance().wrap(profit);
        }
        tempPoint.setBy(emListView.page.element.initialTouch);
        tempPoint.y += Yio.uiFrame.height * 0.06f;
        emListView.page.element.poolShouts.getFreshObject().spawn(tempPoint, str + " " + moneyString, "");
    }


    private void updateNameBounds() {
        nameBounds.setBy(nameText.bounds);
        nameBounds.increase(boundsIncDelta);
    }


    private void updateNameTextPosition() {
        nameText.position.x = internalPosition.x + horOffset;
        // The text sits horOffset in from the left and verOffset below the top of the inner box.
        nameText.position.y = internalPosition.y + internalPosition.height - verOffset;
        nameText.updateBounds();
    }


    private void updateInternalPosition() {
        // Starts from the row position and shrinks it: each horizontal side moves in by 0.15 of
        // the screen width minus cornerRadius and each vertical side by 0.015 of the screen
        // height, so the width loses 2 × (0.15w − cornerRadius).
        internalPosition.setBy(position);
        internalPosition.increase(-(Yio.uiFrame.width * 0.15f - cornerRadius), Direction.left);
        internalPosition.increase(-(Yio.uiFrame.width * 0.15f - cornerRadius), Direction.right);
        internalPosition.increase(Yio.uiFrame.height * (-0.015f), Direction.up);
        internalPosition.increase(Yio.uiFrame.height * (-0.015f), Direction.down);
    }


    @Override
    protected float getHeight() {
        return 0.16f * Yio.uiFrame.height;
    }
}
