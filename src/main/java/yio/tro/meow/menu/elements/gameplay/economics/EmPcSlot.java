/*
 * Displays one contract inside a contracts page and keeps it in step with the contracts manager.
 * move() runs each frame: it rebuilds the slot rectangle from the owning item's position plus
 * delta, enlarges it by the highlight, and then lays out the mineral icon, texts, progress bar,
 * shadow and AI overlay inside it. sync() looks up the contract under id, populating, resetting or
 * switching it, and then refreshes the texts. setContract either resets all animations or starts
 * the appear animation and loads the texts. The cached image is redrawn only after a contract
 * change and only while the slot is not highlighted.
 */
package yio.tro.meow.menu.elements.gameplay.economics;

import yio.tro.meow.Fonts;
import yio.tro.meow.RefreshRateDetector;
import yio.tro.meow.Yio;
import yio.tro.meow.game.general.ObjectsLayer;
import yio.tro.meow.game.general.city.CityColor;
import yio.tro.meow.game.general.city.MoneySymbol;
import yio.tro.meow.game.general.economics.Contract;
import yio.tro.meow.menu.LanguagesManager;
import yio.tro.meow.stuff.CircleYio;
import yio.tro.meow.stuff.GraphicsYio;
import yio.tro.meow.stuff.PointYio;
import yio.tro.meow.stuff.RectangleYio;
import yio.tro.meow.stuff.RenderableTextYio;
import yio.tro.meow.stuff.SelectionEngineYio;
import yio.tro.meow.stuff.factor_yio.FactorYio;
import yio.tro.meow.stuff.factor_yio.MovementType;

public class EmPcSlot {

    /**
     * Key passed to contractsManager.getContract by checkToPopulate and checkToSwitch; it starts
     * at -1 and is assigned outside this class.
     */
    public int id;
    public RectangleYio position;
    public RectangleYio touchArea;
    public CircleYio mineralPosition;
    /**
     * Drives the appear animation; the shadow size and shadow alpha are derived from it.
     */
    public FactorYio appearFactor;

    // shadow
    public RectangleYio shadowPosition;

    public RenderableTextYio requirementText;
    public RenderableTextYio awardText;

    public CircleYio reputationIconPosition;
    public RenderableTextYio reputationText;

    public RenderableTextYio lifeTimeText;

    public RenderableTextYio countDownText;

    public RectangleYio progressBackgroundPosition;
    public RectangleYio progressForegroundPosition;

    // active contract
    public Contract contract;

    // ai viewer
    public FactorYio aiFactor;
    public CityColor aiColor;
    public RenderableTextYio aiViewText;
    public RectangleYio aiTextBounds;

    // other
    public EmSlotRenderer renderer;
    EmContractsItem emContractsItem;
    public SelectionEngineYio selectionEngineYio;
    /**
     * Grows the slot and rearranges texts of a taken contract; while it is above zero the cache is
     * not redrawn.
     */
    public FactorYio highlightFactor;
    public float cornerRadius;
    RectangleYio tempRectangle;
    /**
     * Set when the contract changes; updateCache clears it after one successful redraw, so the
     * cache is rendered once per contract.
     */
    boolean readyToUpdateCache;
    /**
     * Offset of this slot from the owning item's position; together with width and height it
     * defines the unhighlighted rectangle.
     */
    PointYio delta;
    float width;
    float height;
    /**
     * Smoothed delivery fraction shown by the progress bar, eased toward delivered/quantity.
     */
    float progressValue;


    public EmPcSlot(EmContractsItem emContractsItem) {
        id = -1;
        this.emContractsItem = emContractsItem;
        position = new RectangleYio();
        delta = new PointYio();
        mineralPosition = new CircleYio();
        mineralPosition.radius = 0.028f * Yio.uiFrame.width;
        appearFactor = new FactorYio();
        this.contract = null;
        requirementText = new RenderableTextYio();
        requirementText.setFont(Fonts.microFont);
        awardText = new RenderableTextYio();
        awardText.setFont(Fonts.microFont);
        lifeTimeText = new RenderableTextYio();
        lifeTimeText.setFont(Fonts.microFont);
        shadowPosition = new RectangleYio();
        reputationIconPosition = new CircleYio();
        reputationIconPosition.radius = Yio.uiFrame.height * 0.008f;
        reputationText = new RenderableTextYio();
        reputationText.setFont(Fonts.microFont);
        touchArea = new RectangleYio();
        selectionEngineYio = new SelectionEngineYio();
        highlightFactor = new FactorYio();
        countDownText = new RenderableTextYio();
        countDownText.setFont(Fonts.microFont);
        progressBackgroundPosition = new RectangleYio();
        progressForegroundPosition = new RectangleYio();
        progressValue = 0;
        cornerRadius = GraphicsYio.defCornerRadius * 0.7f;
        aiFactor = new FactorYio();
        aiTextBounds = new RectangleYio();
        aiViewText = new RenderableTextYio();
        aiViewText.setFont(Fonts.microFont);
        aiColor = null;
        renderer = new EmSlotRenderer(this);
        tempRectangle = new RectangleYio();
        readyToUpdateCache = true;
    }


    /**
     * The order matters. updatePosition restores the base size, so the cache position and touch
     * area use the unhighlighted rectangle. Internal elements are laid out after
     * increaseOnHighlight, so they follow the enlarged one. The progress background must be placed
     * before the foreground copies it.
     */
    void move() {
        appearFactor.move();
        highlightFactor.move();
        updatePosition();
        updateCachePosition();
        updateTouchArea();
        increaseOnHighlight();
        updateInternalPositions();
        moveSelection();
        updateLifeTimeTextPosition();
        updateCountDownTextPosition();
        updateProgressBackgroundPosition();
        moveProgressValue();
        updateProgressForegroundPosition();
        moveAiStuff();
    }


    private void updateCachePosition() {
        renderer.cacheViewPosition.setBy(position);
        renderer.cacheViewPosition.increase(renderer.incOffset);
    }


    /**
     * Renders at the origin with the base width and height plus the renderer's padding. If the
     * slot is highlighted the flag stays set, so a later sync redraws once the highlight has fully
     * faded.
     */
    void updateCache() {
        if (!readyToUpdateCache) return;
        if (highlightFactor.getValue() > 0) return;
        tempRectangle.set(0, 0, width, height);
        tempRectangle.increase(renderer.incOffset);
        renderer.cacheEngine.update(tempRectangle);
        readyToUpdateCache = false;
    }


    void updateInternalPositions() {
        updateMineralPosition();
        updateRequirementTextPosition();
        updateAwardTextPosition();
        updateShadowPosition();
        updateReputationPosition();
    }


    /**
     * Runs only while the overlay is visible. It centers the label over the mineral's lower edge
     * and pads its bounds by 1.5% of UI width for a backdrop.
     */
    private void moveAiStuff() {
        aiFactor.move();
        if (aiFactor.getValue() == 0) return;
        aiViewText.centerHorizontal(position);
        aiViewText.position.y = mineralPosition.center.y - mineralPosition.radius + aiViewText.height / 2;
        aiViewText.updateBounds();
        aiTextBounds.setBy(aiViewText.bounds);
        aiTextBounds.increase(0.015f * Yio.uiFrame.width);
    }


    /**
     * Eases toward the target at a rate scaled by the refresh-rate multiplier. Example: 5 of 20
     * delivered gives a target of 0.25; from 0 with multiplier 1 the bar reaches 0.05, then 0.09,
     * and so on.
     */
    private void moveProgressValue() {
        if (contract == null) return;
        if (!contract.taken) return;
        float target = contract.deliveredMinerals / (float) contract.quantity;
        progressValue += RefreshRateDetector.getInstance().multiplier * 0.2f * (target - progressValue);
    }


    /**
     * Copies the background and scales its width by progressValue; at 0.5 the bar covers half the
     * track.
     */
    private void updateProgressForegroundPosition() {
        if (contract == null) return;
        if (!contract.taken) return;
        progressForegroundPosition.setBy(progressBackgroundPosition);
        progressForegroundPosition.width *= progressValue;
    }


    /**
     * Only for taken contracts: a track 60% of the slot width, centered, sitting 1.5% of UI height
     * below the mineral icon.
     */
    private void updateProgressBackgroundPosition() {
        if (contract == null) return;
        if (!contract.taken) return;
        progressBackgroundPosition.width = position.width * 0.6f;
        progressBackgroundPosition.height = Yio.uiFrame.width * 0.01f;
        progressBackgroundPosition.x = position.x + position.width / 2 - progressBackgroundPosition.width / 2;
        progressBackgroundPosition.y = mineralPosition.center.y - mineralPosition.radius - Yio.uiFrame.height * 0.015f - progressBackgroundPosition.height;
    }


    private void updateCountDownTextPosition() {
        countDownText.centerHorizontal(position);
        countDownText.position.y = position.y + position.height - Yio.uiFrame.height * 0.01f;
        countDownText.updateBounds();
    }


    /**
     * Enlarges the rectangle by highlight times getHighlightDelta. Example: a base width of 100 at
     * full highlight passes 7 to increase.
     */
    private void increaseOnHighlight() {
        if (highlightFactor.getValue() == 0) return;
        position.increase(highlightFactor.getValue() * getHighlightDelta());
    }


    public float getHighlightDelta() {
        return width * 0.07f;
    }


    /**
     * Padded by half the item's offset, so touches in the margin between slots still count.
     */
    private void updateTouchArea() {
        touchArea.setBy(position);
        touchArea.increase(emContractsItem.offset / 2);
    }


    public boolean isTouchedBy(PointYio point) {
        return touchArea.isPointInside(point);
    }


    /**
     * The selection animation is frozen while the page element is being touched.
     */
    private void moveSelection() {
        if (emContractsItem.pageContracts.element.touchedCurrently) return;
        selectionEngineYio.move();
    }


    /**
     * The icon sits near the left edge, and its center is placed half a text height below the
     * reputation text's y.
     */
    private void updateReputationPosition() {
        reputationIconPosition.center.x = position.x + Yio.uiFrame.width * 0.01f + reputationIconPosition.radius;
        reputationText.position.x = reputationIconPosition.center.x + reputationIconPosition.radius + Yio.uiFrame.width * 0.005f;
        reputationText.position.y = position.y + position.height - Yio.uiFrame.height * 0.01f;
        reputationText.updateBounds();
        reputationIconPosition.center.y = reputationText.position.y - reputationText.height / 2;
    }


    /**
     * The shadow shrinks while the slot is still appearing. Example: appear value 0.5 and width
     * 100 give increase(-5); at 1 it matches the slot.
     */
    private void updateShadowPosition() {
        shadowPosition.setBy(position);
        if (appearFactor.getValue() == 1) return;
        shadowPosition.increase(-0.1f * shadowPosition.width * (1 - appearFactor.getValue()));
    }


    /**
     * Right-aligned with a 2% UI width margin, using the width measured by the last updateMetrics.
     */
    private void updateLifeTimeTextPosition() {
        lifeTimeText.position.x = position.x + position.width - Yio.uiFrame.width * 0.02f - lifeTimeText.width;
        lifeTimeText.position.y = position.y + position.height - Yio.uiFrame.height * 0.01f;
        lifeTimeText.updateBounds();
    }


    /**
     * For taken contracts the award slides toward the slot bottom as the highlight grows, reaching
     * rawY at full highlight.
     */
    private void updateAwardTextPosition() {
        awardText.centerHorizontal(position);
        awardText.position.y = requirementText.position.y - requirementText.height - Yio.uiFrame.height * 0.01f;
        if (contract != null && contract.taken) {
            float rawY = position.y + Yio.uiFrame.height * 0.01f + awardText.height;
            awardText.position.y += highlightFactor.getValue() * (rawY - awardText.position.y);
        }
        awardText.updateBounds();
    }


    /**
     * For taken contracts, the text drops by up to 3% of UI height under full highlight.
     */
    private void updateRequirementTextPosition() {
        requirementText.centerHorizontal(position);
        requirementText.position.y = mineralPosition.center.y - mineralPosition.radius - Yio.uiFrame.height * 0.01f;
        if (contract != null && contract.taken) {
            requirementText.position.y -= highlightFactor.getValue() * 0.03f * Yio.uiFrame.height;
        }
        requirementText.updateBounds();
    }


    /**
     * aiFactor is destroyed on every change, so an overlay left from the previous contract fades
     * out.
     */
    public void setContract(Contract contract) {
        this.contract = contract;
        aiFactor.destroy(MovementType.approach, 1);
        if (contract == null) {
            onReset();
        } else {
            onContractSet();
        }
    }


    /**
     * Appearing: 0 until progress 0.5, then 2*(p-0.5), so p=0.8 gives 0.6. Destroying: 0 until
     * 0.9, then 10*(p-0.9), so p=0.95 gives 0.5. Both ramps end at 1 when p is 1.
     */
    public float getShadowAlpha() {
        float t, k;
        if (appearFactor.isInDestroyState()) {
            if (appearFactor.getProgress() < 0.9f) return 0;
            t = appearFactor.getProgress() - 0.9f;
            k = 10;
        } else {
            if (appearFactor.getProgress() < 0.5f) return 0;
            t = appearFactor.getProgress() - 0.5f;
            k = 2;
        }
        return t * k;
    }


    private void onContractSet() {
        readyToUpdateCache = true;
        appearFactor.appear(MovementType.approach, 0.6);
        loadValues();
    }


    /**
     * The final updateCache succeeds because onContractSet has just set readyToUpdateCache.
     */
    private void loadValues() {
        requirementText.setString(generateRequirementString());
        requirementText.updateMetrics();
        loadAwardTextValue();
        reputationText.setString("" + contract.reputationRequirement);
        reputationText.updateMetrics();
        updateCache();
    }


    /**
     * Skips re-measuring when the formatted award has not changed, since sync calls this every
     * time.
     */
    private void loadAwardTextValue() {
        String rawAward = MoneySymbol.getInstance().wrap(contract.award);
        if (awardText.string.equals(rawAward)) return;
        awardText.setString(rawAward);
        awardText.updateMetrics();
    }


    /**
     * True when the slot rectangle overlaps the page's visible area.
     */
    public boolean isCurrentlyVisible() {
        return position.intersects(emContractsItem.pageContracts.element.pageArea);
    }


    /**
     * First reconciles the contract, then updates the AI overlay, then the texts: a countdown for
     * taken contracts, remaining lifetime otherwise.
     */
    void sync() {
        checkToPopulate();
        checkToReset();
        checkToSwitch();
        checkForAi();
        if (contract == null) return;
        loadAwardTextValue();
        if (contract.taken) {
            checkToForcefullyHighlight();
            countDownText.setString(generateCountDownString());
            countDownText.updateMetrics();
            updateCountDownTextPosition();
        } else {
            lifeTimeText.setString(generateLifeTimeString());
            lifeTimeText.updateMetrics();
        }
        updateCache();
    }


    /**
     * With autoTake enabled, taken contracts are highlighted automatically unless the AI overlay
     * is showing or a highlight is already appearing.
     */
    private void checkToForcefullyHighlight() {
        if (!getObjectsLayer().contractsManager.autoTake) return;
        if (!contract.taken) return;
        if (aiFactor.isInAppearState()) return;
        if (highlightFactor.isInAppearState()) return;
        doHighlight();
    }


    /**
     * A taken contract missing from the human city's list was taken by another faction, so the
     * overlay is shown in that contractor's color.
     */
    void checkForAi() {
        if (contract == null) return;
        if (!contract.taken) return;
        if (highlightFactor.isInAppearState()) return;
        if (aiFactor.isInAppearState()) return;
        if (getObjectsLayer().factionsManager.getHumanCityData().containsContract(contract.id)) return;
        aiFactor.appear(MovementType.approach, 3);
        aiViewText.setString(LanguagesManager.getInstance().getString("contract_taken_by_ai"));
        aiViewText.updateMetrics();
        aiColor = getObjectsLayer().contractsManager.getContractor(contract).color;
    }


    /**
     * The manager holds a different object under this id, so the slot adopts it and replays the
     * appear animation.
     */
    private void checkToSwitch() {
        if (contract == null) return;
        Contract actualContract = getObjectsLayer().contractsManager.getContract(id);
        if (actualContract == null) return;
        if (actualContract == contract) return;
        setContract(actualContract);
    }


    private ObjectsLayer getObjectsLayer() {
        return emContractsItem.getObjectsLayer();
    }


    /**
     * A contract that is no longer alive is dropped, which resets the slot's animations.
     */
    private void checkToReset() {
        if (contract == null) return;
        if (contract.isAlive()) return;
        setContract(null);
    }


    /**
     * Only an empty slot adopts a living contract found under its id.
     */
    private void checkToPopulate() {
        if (contract != null) return;
        Contract candidate = getObjectsLayer().contractsManager.getContract(id);
        if (candidate == null) return;
        if (!candidate.isAlive()) return;
        setContract(candidate);
    }


    /**
     * The value is treated as seconds: multiplied by 1000 into milliseconds, then converted to
     * frames and formatted.
     */
    String generateCountDownString() {
        return Yio.convertTime(Yio.convertMillisIntoFrames(contract.countDownTime * 1000L));
    }


    String generateLifeTimeString() {
        return Yio.convertTime(Yio.convertMillisIntoFrames(contract.lifeTimeLeft * 1000L));
    }


    /**
     * Example: quantity 12 and fulfillmentTime 30 give "x12 / 30s".
     */
    String generateRequirementString() {
        return "x" + contract.quantity + " / " + contract.fulfillmentTime + "s";
    }


    /**
     * Sets the cache flag so the next contract is redrawn, and clears progress so the bar does not
     * start from the old value.
     */
    private void onReset() {
        readyToUpdateCache = true;
        appearFactor.reset();
        highlightFactor.reset();
        aiFactor.reset();
        progressValue = 0;
    }


    /**
     * The mineral is centered horizontally, at 55% of the height above the rectangle's y.
     */
    private void updateMineralPosition() {
        mineralPosition.center.x = position.x + position.width / 2;
        mineralPosition.center.y = position.y + position.height * 0.55f;
    }


    public void doHighlight() {
        highlightFactor.appear(MovementType.inertia, 1);
    }


    /**
     * Rewrites the width and height every frame, so the highlight enlargement never accumulates.
     */
    private void updatePosition() {
        position.x = emContractsItem.position.x + delta.x;
        position.y = emContractsItem.position.y + delta.y;
        position.width = width;
        position.height = height;
    }
}
