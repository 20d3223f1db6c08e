/*
 * Shows one bid row of the voting card: the name of a law on the left and the bid price on the
 * right. A repeat timer calls sync, which compares this row with the voting manager's bid at the
 * same index. sync then updates the price, fades the row in, or fades it out. After a fade-out
 * ends, move clears votingBid, and the next sync can fill the row with the new bid. Every position
 * is taken again each frame from the card's rectangle plus a fixed offset.
 */
package yio.tro.meow.menu.elements.gameplay.economics;

import yio.tro.meow.Fonts;
import yio.tro.meow.Yio;
import yio.tro.meow.game.general.city.MoneySymbol;
import yio.tro.meow.game.general.laws.VotingBid;
import yio.tro.meow.stuff.GraphicsYio;
import yio.tro.meow.stuff.PointYio;
import yio.tro.meow.stuff.RectangleYio;
import yio.tro.meow.stuff.RenderableTextYio;
import yio.tro.meow.stuff.RepeatYio;
import yio.tro.meow.stuff.factor_yio.FactorYio;
import yio.tro.meow.stuff.factor_yio.MovementType;

public class EviBid {

    EmVotingItem emVotingItem;
    RepeatYio<EviBid> repeatSync;
    public RectangleYio position;
    PointYio delta;
    public VotingBid votingBid;
    public FactorYio appearFactor, highlightFactor;
    /**
     * index selects which bid this row shows. currentlyViewablePrice is the raw price that was
     * last drawn, and -1 means none has been drawn yet.
     */
    int index, currentlyViewablePrice;
    public RenderableTextYio price, name;


    public EviBid(EmVotingItem emVotingItem) {
        this.emVotingItem = emVotingItem;
        position = new RectangleYio();
        delta = new PointYio();
        votingBid = null;
        appearFactor = new FactorYio();
        index = -1;
        currentlyViewablePrice = -1;
        highlightFactor = new FactorYio();

        initName();
        initPrice();

        initRepeats();
    }


    private void initRepeats() {
        repeatSync = new RepeatYio<EviBid>(this, 6) {
            @Override
            public void performAction() {
                parent.sync();
            }
        };
    }


    private void initPrice() {
        price = new RenderableTextYio();
        price.setFont(Fonts.microFont);
        price.setString("-");
        price.updateMetrics();
    }


    private void initName() {
        name = new RenderableTextYio();
        name.setFont(Fonts.miniFont);
        name.setString("-");
        name.updateMetrics();
    }


    /**
     * updatePosition must run before the text placement, because the name and price are laid out
     * from position. checkToReset follows appearFactor.move so that it sees the fade value of this
     * frame.
     */
    void move() {
        updatePosition();
        appearFactor.move();
        repeatSync.move();
        updateNamePosition();
        updatePricePosition();
        checkToReset();
        highlightFactor.move();
    }


    /**
     * Drops the bid only after a kill, once the fade-out has reached zero. A row that never
     * appeared is not in the destroy state, so it is left alone.
     */
    private void checkToReset() {
        if (!appearFactor.isInDestroyState()) return;
        if (appearFactor.getValue() > 0) return;
        votingBid = null;
    }


    /**
     * The checks run in order: price refresh, create, destroy, replace. When the law at this index
     * changes, the row is only killed here. The new bid is set by a later sync, after checkToReset
     * has cleared the old one.
     */
    void sync() {
        VotingBid almostCurrentBid = emVotingItem.getObjectsLayer().votingManager.getBidByIndex(index);

        // sync bid price
        if (votingBid == almostCurrentBid && almostCurrentBid != null) {
            if (currentlyViewablePrice != almostCurrentBid.price) {
                updatePriceString();
            }
        }

        // create
        if (votingBid == null && almostCurrentBid != null) {
            setVotingBid(almostCurrentBid);
        }

        // destroy
        if (votingBid != null && almostCurrentBid == null) {
            kill();
        }

        // replace
        if (votingBid != null && almostCurrentBid != null) {
            if (votingBid.law != almostCurrentBid.law) {
                kill();
            }
        }
    }


    private void kill() {
        appearFactor.destroy(MovementType.lighty, 1);
        highlightFactor.destroy(MovementType.lighty, 1);
    }


    private void updatePricePosition() {
        price.position.x = position.x + position.width - price.width;
        price.centerVertical(position);
        price.updateBounds();
    }


    private void updateNamePosition() {
        name.position.x = position.x;
        name.centerVertical(position);
        name.updateBounds();
    }


    /**
     * Restarts the highlight and fades the row in, then fills both text fields from the new bid.
     * votingBid must be set first, because both updates read it.
     */
    public void setVotingBid(VotingBid votingBid) {
        this.votingBid = votingBid;
        highlightFactor.reset();
        appearFactor.appear(MovementType.approach, 0.7);
        updateNameString();
        updatePriceString();
    }


    void updateNameString() {
        String tempName = emVotingItem.getObjectsLayer().lawsManager.generateParameterizedName(votingBid.law);
        name.setString(ensureStringWidth(tempName));
        name.updateMetrics();
    }


    private void updatePriceString() {
        int quantity = votingBid.price;
        if (quantity > 999) quantity++;
        price.setString(MoneySymbol.getInstance().wrap(quantity));
        price.updateMetrics();
        // Stores the raw price, not the drawn number, because sync compares this value with the
        // bid's price.
        currentlyViewablePrice = votingBid.price;
    }


    /**
     * Drops the last character until the text fits in 68% of the UI width. If any characters were
     * dropped, one more goes and ".." is added. For example, a name 3 characters too wide loses 4
     * characters and ends in "..".
     */
    String ensureStringWidth(String string) {
        boolean cut = false;
        float maxWidth = Yio.uiFrame.width * 0.68f;
        while (GraphicsYio.getTextWidth(name.font, string) > maxWidth) {
            string = string.substring(0, string.length() - 1);
            cut = true;
        }
        if (cut) {
            string = string.substring(0, Math.max(1, string.length() - 1)) + "..";
        }
        return string;
    }


    private void updatePosition() {
        RectangleYio cardPosition = emVotingItem.cardPosition;
        position.x = cardPosition.x + delta.x;
        position.y = cardPosition.y + delta.y;
        // The row is as wide as the card minus the border offset on both sides.
        position.width = cardPosition.width - emVotingItem.borderOffset * 2;
    }

}
