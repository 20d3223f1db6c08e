/*
 * Holds, for each faction, the radius around its core within which positions count as in reach.
 * The radius starts at the larger of 60% of the UI frame width and a third of the level width. It
 * then grows every gameplay tick by a speed chosen so that it heads toward half the level
 * diagonal. onBasicStuffCreated needs the level bounds to be known, and decode afterwards
 * overrides both values with saved ones. appearFactor is only an animation value, advanced in
 * moveVisually and started by appear and destroy.
 */
package yio.tro.meow.game.general.city;

import yio.tro.meow.RefreshRateDetector;
import yio.tro.meow.Yio;
import yio.tro.meow.game.general.AbstractGameplayManager;
import yio.tro.meow.game.general.ObjectsLayer;
import yio.tro.meow.stuff.PointYio;
import yio.tro.meow.stuff.RectangleYio;
import yio.tro.meow.stuff.factor_yio.FactorYio;
import yio.tro.meow.stuff.factor_yio.MovementType;

public class ReachManager extends AbstractGameplayManager {

    /**
     * reachDistance is the radius measured from a faction core; reachGrowSpeed is added to it once
     * per moveActually, scaled by the refresh multiplier.
     */
    public float reachDistance, reachGrowSpeed;
    public FactorYio appearFactor;
    PointYio tempPoint;


    public ReachManager(ObjectsLayer objectsLayer) {
        super(objectsLayer);
        reachDistance = 0;
        appearFactor = new FactorYio();
        tempPoint = new PointYio();
    }


    @Override
    public void onAdvancedStuffCreated() {

    }


    public void onBasicStuffCreated() {
        initReachDistance();
        initGrowSpeed();
    }


    private void initReachDistance() {
        float width = objectsLayer.gameController.sizeManager.levelBounds.width;
        // For example, frame width 1 and level width 3 give max(0.6, 1) = 1.
        reachDistance = Math.max(Yio.uiFrame.width * 0.6f, width / 3);
    }


    /**
     * Spreads the gap to half the diagonal over 28800 ticks at multiplier 1: diagonal 10 and reach
     * 1 give (5 - 1) / 28800, about 0.000139 per tick. The max keeps the speed at zero when the
     * reach already exceeds half the diagonal.
     */
    private void initGrowSpeed() {
        // grows towards half of the level diagonal
        reachGrowSpeed = Math.max(0.0f, (calculateMaxDistance() * 0.5f - reachDistance) / 28800);
    }


    public boolean isOutOfReach(int faction, PointYio position) {
        return isOutOfReach(faction, position, 0);
    }


    /**
     * A faction without a core has no limit, so nothing is out of reach. extraRange widens the
     * radius for this check only. For a human faction, an out-of-reach answer also shows a chat
     * bubble at the position, so this query has a visible side effect.
     */
    public boolean isOutOfReach(int buildingFaction, PointYio position, float extraRange) {
        Building core = objectsLayer.factionsManager.getCore(buildingFaction);
        if (core == null) return false;
        boolean result = (core.position.center.distanceTo(position) > reachDistance + extraRange);
        if (result && objectsLayer.factionsManager.isHuman(buildingFaction)) {
            notifyPlayerAboutOutOfReach(position);
        }
        return result;
    }


    private void notifyPlayerAboutOutOfReach(PointYio position) {
        ChatBubblesManager chatBubblesManager = objectsLayer.chatBubblesManager;
        chatBubblesManager.doShowBubble(position, CbmMessageType.beyond_influence);
        chatBubblesManager.forbid(CbmMessageType.beyond_influence);
    }


    @Override
    public void moveActually() {
        // No cap is applied here; only the initial speed calculation aims at half the diagonal.
        reachDistance += reachGrowSpeed * RefreshRateDetector.getInstance().multiplier;
    }


    @Override
    public void moveVisually() {
        appearFactor.move();
    }


    public void appear() {
        // No animation is started once the radius exceeds the whole level diagonal.
        if (reachDistance > calculateMaxDistance()) return;
        appearFactor.appear(MovementType.approach, 2);
    }


    private float calculateMaxDistance() {
        RectangleYio levelBounds = objectsLayer.gameController.sizeManager.levelBounds;
        // Treated as a vector from the origin, its length is the level diagonal; for example, 3 by
        // 4 gives 5.
        tempPoint.set(levelBounds.width, levelBounds.height);
        return tempPoint.getDistance();
    }


    @Override
    public void dispose() {

    }


    public void destroy() {
        appearFactor.destroy(MovementType.approach, 3);
    }


    /**
     * Expects the two space-separated floats written by encode, distance first. Null, strings
     * under three characters and strings with fewer than two tokens leave both values unchanged. A
     * non-numeric token makes Float.valueOf throw NumberFormatException.
     */
    public void decode(String encoded) {
        if (encoded == null) return;
        if (encoded.length() < 3) return;

        String[] split = encoded.split(" ");
        if (split.length < 2) return;

        reachDistance = Float.valueOf(split[0]);
        reachGrowSpeed = Float.valueOf(split[1]);
    }


    @Override
    public String encode() {
        return "" + reachDistance + " " + reachGrowSpeed;
    }
}
