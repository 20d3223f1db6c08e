/*
 * Draws one voting card in the economics list: a title, a countdown timer, three bid rows, a
 * "propose a law" label inside the third row, a "next vote in" label and celebration particles.
 * Each move() first rebuilds the card rectangle from the item position, then lays out every other
 * piece from that rectangle or from the bid rows. The timer and next-vote strings are rebuilt
 * through two RepeatYio counters instead of on every frame. The VotingManager on the objects layer
 * decides what is shown: its active flag selects between the timer and the next-vote label. A
 * click during a vote either raises faction 0's bid with particles and a sound, or opens the
 * law-choice scene.
 */
package yio.tro.meow.menu.elements.gameplay.economics;

import java.util.ArrayList;

import yio.tro.meow.Fonts;
import yio.tro.meow.SoundManager;
import yio.tro.meow.SoundType;
import yio.tro.meow.Yio;
import yio.tro.meow.YioGdxGame;
import yio.tro.meow.game.general.laws.VotingBid;
import yio.tro.meow.game.general.laws.VotingManager;
import yio.tro.meow.menu.LanguagesManager;
import yio.tro.meow.menu.scenes.Scenes;
import yio.tro.meow.stuff.GraphicsYio;
import yio.tro.meow.stuff.LineYio;
import yio.tro.meow.stuff.PointYio;
import yio.tro.meow.stuff.RectangleYio;
import yio.tro.meow.stuff.RenderableTextYio;
import yio.tro.meow.stuff.RepeatYio;
import yio.tro.meow.stuff.SelectionEngineYio;
import yio.tro.meow.stuff.factor_yio.MovementType;
import yio.tro.meow.stuff.object_pool.ObjectPoolYio;

public class EmVotingItem extends AbstractEmListItem{

    /**
     * The visible card: 10% of the UI width narrower than the item, centred in it, and shrunk a
     * little while selected; recomputed on every move.
     */
    public RectangleYio cardPosition;
    public float cornerRadius;
    /**
     * Margin between the card edge and the title, the timer and the bid rows.
     */
    float borderOffset;
    public SelectionEngineYio selectionEngineYio;
    public RenderableTextYio title;
    public RenderableTextYio timer;
    /**
     * Always three rows, created in initBids; the third row's rectangle also anchors the propose
     * label.
     */
    public EviBid[] bids;
    public LineYio topLine;
    /**
     * Gap from the card top to the separator line; the bid rows are stacked below it.
     */
    private float topOffset;
    public RenderableTextYio propose;
    public RenderableTextYio nextVote;
    RepeatYio<EmVotingItem> repeatSyncTimer;
    RepeatYio<EmVotingItem> repeatUpdateNextVote;
    /**
     * Filled and pruned by poolParticles, which is built around this same list.
     */
    public ArrayList<EviParticle> particles;
    ObjectPoolYio<EviParticle> poolParticles;
    PointYio tempPoint;
    PointYio center;


    public EmVotingItem(EmListView emListView) {
        super(emListView);
        cardPosition = new RectangleYio();
        cornerRadius = GraphicsYio.defCornerRadius * 0.7f;
        borderOffset = Yio.uiFrame.height * 0.015f;
        selectionEngineYio = new SelectionEngineYio();
        topOffset = Yio.uiFrame.height * 0.045f;
        topLine = new LineYio();
        topLine.setThickness(GraphicsYio.borderThickness * 2);
        particles = new ArrayList<>();
        tempPoint = new PointYio();
        center = new PointYio();

        initPools();
        initBids();
        initTimer();
        initTitle();
        initPropose();
        initNextVote();
        initRepeats();
    }


    private void initNextVote() {
        nextVote = new RenderableTextYio();
        nextVote.setFont(Fonts.microFont);
        nextVote.setString("-");
        nextVote.updateMetrics();
    }


    private void initPools() {
        poolParticles = new ObjectPoolYio<EviParticle>(particles) {
            @Override
            public EviParticle createObject() {
                return new EviParticle(EmVotingItem.this);
            }
        };
    }


    private void initPropose() {
        propose = new RenderableTextYio();
        propose.setFont(Fonts.miniFont);
        propose.setString("[" + LanguagesManager.getInstance().getString("propose_a_law") + "]");
        propose.updateMetrics();
    }


    /**
     * Scans the rows for a bid of faction 0, which onClick treats as the player's own; rows with
     * no bid are skipped, so an empty card returns false.
     */
    public boolean isHumanLawProposed() {
        for (int i = 0; i < bids.length; i++) {
            VotingBid votingBid = bids[i].votingBid;
            if (votingBid != null && votingBid.faction == 0) return true;
        }
        return false;
    }


    private void initBids() {
        bids = new EviBid[3];
        for (int i = 0; i < bids.length; i++) {
            bids[i] = new EviBid(this);
            bids[i].index = i;
        }
    }


    private void initRepeats() {
        // Both repeats call back into this item through parent, so syncTimer and
        // updateNextVoteString run only when their counters fire from move().
        repeatSyncTimer = new RepeatYio<EmVotingItem>(this, 15) {
            @Override
            public void performAction() {
                parent.syncTimer();
            }
        };
        repeatUpdateNextVote = new RepeatYio<EmVotingItem>(this, 15) {
            @Override
            public void performAction() {
                parent.updateNextVoteString();
            }
        };
    }


    private void initTimer() {
        timer = new RenderableTextYio();
        timer.setFont(Fonts.microFont);
        timer.setString("-");
        timer.updateMetrics();
    }


    private void initTitle() {
        title = new RenderableTextYio();
        title.setFont(Fonts.microFont);
        title.setString(LanguagesManager.getInstance().getString("voting"));
        title.updateMetrics();
    }


    /**
     * Re-lays out the rows for the current size, syncs each one, and resets any row caught in its
     * destroy state so that it shows again.
     */
    @Override
    void onAppear() {
        super.onAppear();

        updateBidMetrics();

        for (EviBid eviBid : bids) {
            eviBid.sync();
            if (eviBid.appearFactor.isInDestroyState()) eviBid.appearFactor.reset();
        }
    }


    /**
     * Rows go downward from below the separator. With a UI height of 1000 and an item height of
     * 230: the first row is at 230 - 45 - 50 - 20 = 115, then 65, then 15. Each row is the card
     * width minus both margins.
     */
    private void updateBidMetrics() {
        float height = 0.05f * Yio.uiFrame.height;
        float currentY = position.height - topOffset - height - Yio.uiFrame.height * 0.02f;
        for (int i = 0; i < bids.length; i++) {
            bids[i].position.width = cardPosition.width - 2 * borderOffset;
            bids[i].position.height = height;
            bids[i].delta.x = borderOffset;
            bids[i].delta.y = currentY;
            currentY -= height;
        }
    }


    /**
     * The card rectangle must come first because every later step reads it; propose and the top
     * line are placed after moveBids so they use this frame's row rectangles.
     */
    @Override
    void move() {
        super.move();

        updateCardPosition();
        updateTitlePosition();
        repeatSyncTimer.move();
        updateTimerPosition();
        moveBids();
        updatePropose();
        moveSelection();
        updateTopLinePosition();
        poolParticles.move();
        moveParticles();
        repeatUpdateNextVote.move();
        updateNextVotePosition();
    }


    void updateNextVoteString() {
        nextVote.setString(generateNextVoteString());
        nextVote.updateMetrics();
    }


    /**
     * While a vote runs the label is a dash; otherwise it is the localized template with "[value]"
     * replaced by the raw timeLeft number.
     */
    String generateNextVoteString() {
        if (getVotingManager().active) return "-";
        return LanguagesManager.getInstance().getString("next_vote_in").replace("[value]", "" + getVotingManager().timeLeft);
    }


    /**
     * Hidden during a vote, and also while any row highlight is still appearing or above 0.1, so
     * the label waits until the result highlight has faded.
     */
    public boolean isNextVoteVisible() {
        if (getVotingManager().active) return false;
        for (EviBid eviBid : bids) {
            if (eviBid.highlightFactor.isInAppearState()) return false;
            if (eviBid.highlightFactor.getValue() > 0.1) return false;
        }
        return true;
    }


    private void updateNextVotePosition() {
        if (getVotingManager().active) return;
        nextVote.centerHorizontal(cardPosition);
        // Centred horizontally on the card, with its y at 40% of the card height plus half the
        // text height.
        nextVote.position.y = cardPosition.y + 0.4f * cardPosition.height + nextVote.height / 2;
        nextVote.updateBounds();
    }


    private void moveParticles() {
        for (EviParticle particle : particles) {
            particle.move();
        }
    }


    /**
     * Places 50 particles on the card border. A coin flip picks either the top or bottom edge with
     * a random x, or the left or right edge with a random y. Each particle receives the angle from
     * the card centre to its start point.
     */
    void spawnCelebration() {
        updateCenter();
        for (int i = 0; i < 50; i++) {

            if (YioGdxGame.random.nextBoolean()) {
                tempPoint.x = cardPosition.x + YioGdxGame.random.nextFloat() * cardPosition.width;
                if (YioGdxGame.random.nextBoolean()) {
                    tempPoint.y = cardPosition.y;
                } else {
                    tempPoint.y = cardPosition.y + cardPosition.height;
                }
            } else {
                if (YioGdxGame.random.nextBoolean()) {
                    tempPoint.x = cardPosition.x;
                } else {
                    tempPoint.x = cardPosition.x + cardPosition.width;
                }
                tempPoint.y = cardPosition.y + YioGdxGame.random.nextFloat() * cardPosition.height;
            }

            double angle = center.angleTo(tempPoint);
            poolParticles.getFreshObject().spawn(
                    tempPoint,
                    angle
            );
        }
    }


    private void updateCenter() {
        center.set(
                cardPosition.x + cardPosition.width / 2,
                cardPosition.y + cardPosition.height / 2
        );
    }


    /**
     * The separator spans the first row's width, topOffset below the card top.
     */
    private void updateTopLinePosition() {
        RectangleYio bidPosition = bids[0].position;
        topLine.start.x = bidPosition.x;
        topLine.start.y = cardPosition.y + cardPosition.height - topOffset;
        topLine.finish.x = bidPosition.x + bidPosition.width;
        topLine.finish.y = topLine.start.y;
    }


    /**
     * Selection is frozen while the page element is being touched, so the highlight holds under
     * the finger.
     */
    private void moveSelection() {
        if (emListView.page.element.touchedCurrently) return;
        selectionEngineYio.move();
    }


    private void updatePropose() {
        RectangleYio bidPosition = bids[2].position;
        propose.centerHorizontal(bidPosition);
        propose.centerVertical(bidPosition);
        propose.updateBounds();
    }


    private void moveBids() {
        for (int i = 0; i < bids.length; i++) {
            bids[i].move();
        }
    }


    /**
     * Bids that no row holds are ignored; a matching row refreshes its name and starts its
     * highlight.
     */
    public void onVotingFinished(VotingBid votingBid) {
        EviBid eviBid = getEviBid(votingBid);
        if (eviBid == null) return;

        eviBid.updateNameString();
        eviBid.highlightFactor.appear(MovementType.approach, 0.8);
    }


    /**
     * Matches by reference, not by equals.
     */
    EviBid getEviBid(VotingBid votingBid) {
        for (EviBid eviBid : bids) {
            if (eviBid.votingBid == votingBid) return eviBid;
        }
        return null;
    }


    /**
     * Skips setString and the metrics update when the text has not changed.
     */
    void syncTimer() {
        String string = generateTimerString();
        if (string.equals(timer.string)) return;

        timer.setString(string);
        timer.updateMetrics();
    }


    /**
     * timeLeft is taken as seconds: 75 becomes 75000 ms, is converted to frames, and is then
     * formatted by Yio.convertTime.
     */
    String generateTimerString() {
        if (!getVotingManager().active) return "-";
        return Yio.convertTime(
                Yio.convertMillisIntoFrames(
                        1000L * getVotingManager().timeLeft
                )
        );
    }


    private VotingManager getVotingManager() {
        return getObjectsLayer().votingManager;
    }


    private void updateTimerPosition() {
        timer.position.x = cardPosition.x + cardPosition.width - borderOffset - timer.width;
        timer.position.y = cardPosition.y + cardPosition.height - borderOffset;
        timer.updateBounds();
    }


    private void updateTitlePosition() {
        title.position.x = cardPosition.x + borderOffset;
        title.position.y = cardPosition.y + cardPosition.height - borderOffset;
        title.updateBounds();
    }


    /**
     * Centres the card in the item, then shrinks it by 0.006 of the UI width times the selection
     * factor; at factor 0 no shrink is applied.
     */
    private void updateCardPosition() {
        cardPosition.width = position.width - 0.1f * Yio.uiFrame.width;
        cardPosition.height = position.height;
        cardPosition.x = position.x + position.width / 2 - cardPosition.width / 2;
        cardPosition.y = position.y + position.height / 2 - cardPosition.height / 2;
        cardPosition.increase(- 0.006f * selectionEngineYio.factorYio.getValue() * Yio.uiFrame.width);
    }


    /**
     * Touches give no selection feedback when factionsManager.aiOnly is set.
     */
    void onTouchDown() {
        if (getObjectsLayer().factionsManager.aiOnly) return;
        selectionEngineYio.applySelection();
    }


    /**
     * Empties the particle list through the pool when the page is left.
     */
    void onSwitchedFromPage() {
        poolParticles.clearExternalList();
    }


    /**
     * Does nothing outside an active vote or when aiOnly is set.
     */
    void onClick() {
        if (!getObjectsLayer().votingManager.active) return;
        if (getObjectsLayer().factionsManager.aiOnly) return;

        if (isHumanLawProposed()) {
            getObjectsLayer().votingManager.raise(0);
            spawnCelebration();
            SoundManager.playSoundDirectly(SoundType.magnet);
        } else {
            Scenes.chooseLaw.create();
            SoundManager.playSoundDirectly(SoundType.button);
        }
    }


    @Override
    protected float getHeight() {
        return 0.23f * Yio.uiFrame.height;
    }
}
