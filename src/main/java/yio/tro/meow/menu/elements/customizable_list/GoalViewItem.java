/*
 * Shows one goal as a single-row list entry: its localized name on the left, a progress string on
 * the right, and a line that strikes through both once the goal is completed. setGoal fills both
 * texts and trims the name so it does not run into the status. Each move refreshes the status
 * through repeatUpdate, re-aligns both texts to viewPosition, advances strikeOutFactor and
 * rebuilds the line from the new positions. Progress strings are built per goal type from the
 * objects layer, and a tap shows the goal's description as a toast.
 */
package yio.tro.meow.menu.elements.customizable_list;

import yio.tro.meow.Fonts;
import yio.tro.meow.Yio;
import yio.tro.meow.game.general.ObjectsLayer;
import yio.tro.meow.game.general.city.MoneySymbol;
import yio.tro.meow.game.general.goals.Goal;
import yio.tro.meow.game.general.goals.GoalsManager;
import yio.tro.meow.game.general.laws.LawType;
import yio.tro.meow.menu.LanguagesManager;
import yio.tro.meow.menu.menu_renders.MenuRenders;
import yio.tro.meow.menu.menu_renders.render_custom_list.AbstractRenderCustomListItem;
import yio.tro.meow.menu.scenes.Scenes;
import yio.tro.meow.stuff.GraphicsYio;
import yio.tro.meow.stuff.LineYio;
import yio.tro.meow.stuff.RenderableTextYio;
import yio.tro.meow.stuff.RepeatYio;
import yio.tro.meow.stuff.factor_yio.FactorYio;
import yio.tro.meow.stuff.factor_yio.MovementType;

public class GoalViewItem extends AbstractCustomListItem{

    /**
     * Item height as a fraction of the UI frame height, read by getHeight; 0.05 of a 2000-pixel
     * frame gives 100.
     */
    public static final double h = 0.05;
    public Goal goal;
    public RenderableTextYio title;
    public RenderableTextYio status;
    /**
     * Drives the strike-out line across title and status; update() starts it once the goal is
     * completed, and nothing in this class makes it disappear again.
     */
    public FactorYio strikeOutFactor;
    public LineYio line;
    public boolean darken;
    /**
     * Side margin of 3% of the UI frame width, used for both text positions and for the width
     * limit on the title.
     */
    private float horOffset;
    RepeatYio<GoalViewItem> repeatUpdate;


    @Override
    protected void initialize() {
        title = new RenderableTextYio();
        title.setFont(Fonts.microFont);
        status = new RenderableTextYio();
        status.setFont(Fonts.microFont);
        goal = null;
        darken = false;
        horOffset = Yio.uiFrame.width * 0.03f;
        strikeOutFactor = new FactorYio();
        line = new LineYio();
        line.setThickness(GraphicsYio.borderThickness * 2.5f);

        initRepeats();
    }


    private void initRepeats() {
        // move() drives repeatUpdate every frame and its action calls update(), so the status text
        // is refreshed on the repeat's schedule instead of on every frame.
        repeatUpdate = new RepeatYio<GoalViewItem>(this, 30) {
            @Override
            public void performAction() {
                parent.update();
            }
        };
    }


    /**
     * Regenerates the status text and re-measures it only when it changed, so an unchanged value
     * costs just a string comparison. Needs setGoal to have run first, because goal starts null
     * and is dereferenced here.
     */
    void update() {
        String newString = generateStatus();
        if (!newString.equals(status.string)) {
            status.setString(newString);
            status.updateMetrics();
        }

        // The isInAppearState check keeps appear() from restarting the animation on every refresh
        // after the goal is completed.
        if (goal.completed && !strikeOutFactor.isInAppearState()) {
            strikeOutFactor.appear(MovementType.inertia, 0.8);
        }
    }


    @Override
    protected void onLongTapped() {

    }


    @Override
    protected void move() {
        // Text positions are set before updateLine, which reads their bounds, and strikeOutFactor
        // moves first so the line uses this frame's value.
        repeatUpdate.move();
        updateTitlePosition();
        updateStatusPosition();
        strikeOutFactor.move();
        updateLine();
    }


    private void updateLine() {
        // Until the strike-out starts there is nothing to draw, so the line is left unchanged.
        if (strikeOutFactor.getProgress() == 0) return;

        line.start.y = title.position.y - title.height * 0.6f;
        line.start.x = title.position.x - Yio.uiFrame.width * 0.01f;
        line.finish.y = line.start.y;
        line.finish.x = status.position.x + status.width + Yio.uiFrame.width * 0.01f;
        // add pulls finish.x back toward start.x by the unfilled fraction: start 100, finish 500
        // and value 0.5 give add = -200, so finish.x becomes 300; at value 1 the line spans its
        // full length.
        float add = (line.start.x - line.finish.x) * (1 - strikeOutFactor.getValue());
        line.finish.x += add;
    }


    private void updateStatusPosition() {
        status.centerVertical(viewPosition);
        // Right-aligned: the status ends horOffset short of the item's right edge.
        status.position.x = viewPosition.x + viewPosition.width - horOffset - status.width;
        status.updateBounds();
    }


    private void updateTitlePosition() {
        title.centerVertical(viewPosition);
        title.position.x = viewPosition.x + horOffset;
        title.updateBounds();
    }


    @Override
    protected void onPositionChanged() {

    }


    @Override
    protected double getWidth() {
        return getDefaultWidth();
    }


    @Override
    protected double getHeight() {
        return Yio.uiFrame.height * h;
    }


    @Override
    protected void onClicked() {
        // Tapping shows the goal's description, looked up by the key "desc_" plus the goal type.
        Scenes.toast.show("desc_" + goal.type, 4000);
    }


    public void setDarken(boolean darken) {
        this.darken = darken;
    }


    /**
     * The status must be set and measured before checkToCutName, which subtracts its width from
     * the room left for the title.
     */
    public void setGoal(Goal goal) {
        this.goal = goal;

        title.setString(generateName(goal));
        title.updateMetrics();

        status.setString(generateStatus());
        status.updateMetrics();

        checkToCutName();
    }


    private void checkToCutName() {
        // Room for the title is the item width minus three margins and the status width: width
        // 900, horOffset 30 and status 100 leave 710.
        float maxWidth = (float) getWidth() - 3 * horOffset - (float) status.width;

        // Drops one trailing character per pass and re-measures until the title fits.
        while (title.width > maxWidth) {
            String newString = title.string.substring(0, title.string.length() - 1);
            title.setString(newString);
            title.updateMetrics();
        }
    }


    String generateStatus() {
        ObjectsLayer objectsLayer = customizableListYio.getObjectsLayer();
        GoalsManager goalsManager = objectsLayer.goalsManager;
        String divider;
        // A tight divider is used when the money symbol is "$", and a spaced one for any other
        // symbol.
        if (MoneySymbol.getInstance().value.equals("$")) {
            divider = "/";
        } else {
            divider = " / ";
        }
        switch (goal.type) {
            // Goal types without a case are logged and show an empty status.
            default:
                System.out.println("GoalViewItem.generateStatus: not specified for " + goal.type);
                return "";
            case accumulate_money:
                // Money goals read the human city's current money rather than goal.currentValue.
                int money = objectsLayer.factionsManager.getHumanCityData().money;
                return MoneySymbol.getInstance().wrap(money) + divider + MoneySymbol.getInstance().wrap(goal.target);
            case stock:
                return MoneySymbol.getInstance().wrap(goal.currentValue) + divider
                        + MoneySymbol.getInstance().wrap(goal.target);
            case accumulate_minerals:
            case extract_minerals:
            case produce_minerals:
            case reach_population:
            case fail_contracts:
            case build_all_extractors:
            case pass_laws:
                return Yio.getCompactValueString(goal.currentValue) + "/" + Yio.getCompactValueString(goal.target);
            case bankrupt_opponents:
                // One faction is subtracted from the total: with four factions the status reads
                // like "1/3".
                int opponentsQuantity = objectsLayer.factionsManager.factionsQuantity - 1;
                return (goalsManager.countDeadOpponents() + "/" + opponentsQuantity);
            case survive:
                // Remaining amount is target minus time since the match started, clamped at zero
                // so a passed deadline never shows a negative value.
                return (Yio.convertSecondsToUnderstandableString(Math.max(0, goal.target - objectsLayer.timeSinceMatchStarted)));
            case raise_engagement:
                // Engagement is truncated to an int, so 45.9 shows as 45 before the "%/" divider.
                return ((int) objectsLayer.populationManager.politicalEngagement + "%/" + goal.target + "%");
            // These goal types show no progress text.
            case scout_favorite_food:
            case get_into_debt:
            case get_out_of_debt:
            case learn_city_names:
            case pass_certain_law:
            case demand:
                return "";
            case build_roads:
                // Both currentValue and target are divided by 1000 before rounding up and are
                // labelled km.
                return (Yio.roundUp(goal.currentValue / 1000.0) + "km/" + Yio.roundUp(goal.target / 1000.0) + "km");
            case fill_area:
                return (Yio.roundUp(goal.currentValue / 2367.0) + "skm/" + Yio.roundUp(goal.target / 2367.0) + "skm");
        }
    }


    /**
     * Looks up the localized pattern under "name_" plus the goal type; only the three
     * mineral-based types substitute the lowercased mineral name for "[mineral]", and
     * pass_certain_law ignores the pattern entirely.
     */
    public static String generateName(Goal goal) {
        String pattern = LanguagesManager.getInstance().getString("name_" + goal.type);
        String mineralName = LanguagesManager.getInstance().getString("" + goal.mineralType).toLowerCase();

        switch (goal.type) {
            default:
                System.out.println("GoalViewItem.generateName: not specified for " + goal.type);
                return pattern;
            case accumulate_money:
            case reach_population:
            case survive:
            case stock:
            case accumulate_minerals:
            case raise_engagement:
            case bankrupt_opponents:
            case fail_contracts:
            case build_all_extractors:
            case pass_laws:
            case get_into_debt:
            case get_out_of_debt:
            case scout_favorite_food:
            case learn_city_names:
            case build_roads:
            case fill_area:
                return pattern;
            case extract_minerals:
            case produce_minerals:
            case demand:
                return pattern.replace("[mineral]", mineralName);
            case pass_certain_law:
                // goal.target serves as the ordinal of the required LawType, and the name shown is
                // that law's localized string.
                LawType lawType = LawType.values()[goal.target];
                return LanguagesManager.getInstance().getString("" + lawType);
        }
    }


    @Override
    public AbstractRenderCustomListItem getRender() {
        return MenuRenders.renderGoalViewItem;
    }
}
