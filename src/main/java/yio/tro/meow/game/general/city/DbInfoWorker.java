/*
 * Lays out the small info widget under a building's icon: an inventory text of current over
 * capacity for storage and core buildings, or a progress bar for production buildings. Each visual
 * frame, moveVisually refreshes the text on a timer and wraps bounds around it, or sizes bounds
 * and then fits the bar inside them, and advances a cross-fade that restarts whenever production
 * progress drops back. Which fields exist depends on building.type; the update steps are gated by
 * canStoreMinerals or isProgressVisible, which need to agree with the types that got those
 * objects.
 */
package yio.tro.meow.game.general.city;

import yio.tro.meow.Fonts;
import yio.tro.meow.Yio;
import yio.tro.meow.game.view.game_renders.GameRendersList;
import yio.tro.meow.stuff.RectangleYio;
import yio.tro.meow.stuff.RenderableTextYio;
import yio.tro.meow.stuff.RepeatYio;
import yio.tro.meow.stuff.factor_yio.FactorYio;
import yio.tro.meow.stuff.factor_yio.MovementType;

public class DbInfoWorker {

    Building building;
    public RectangleYio bounds;
    RepeatYio<DbInfoWorker> repeatUpdateText;
    public RenderableTextYio inventoryText;
    public float scale; // scale of text
    public RectangleYio progressBackground;
    public RectangleYio progressForeground;
    public FactorYio crossFadeFactor;
    float previousProgressValue;


    public DbInfoWorker(Building building) {
        this.building = building;
        scale = 0.65f;
        initTypeSpecificObjects();
        initRepeats();
    }


    private void initTypeSpecificObjects() {
        // Types not listed leave bounds, text and progress objects null.
        switch (building.type) {
            case storage:
            case core:
                inventoryText = new RenderableTextYio();
                inventoryText.setFont(Fonts.shoutFont);
                // Runs before bounds exists; updateInventoryString only touches inventoryText.
                updateInventoryString();
                bounds = new RectangleYio();
                break;
            case fisherman_hut:
            case quarry:
            case sawmill:
            case farm:
            case factory:
                bounds = new RectangleYio();
                progressBackground = new RectangleYio();
                progressForeground = new RectangleYio();
                crossFadeFactor = new FactorYio();
                break;
        }
    }


    private void initRepeats() {
        repeatUpdateText = new RepeatYio<DbInfoWorker>(this, 60) {
            @Override
            public void performAction() {
                parent.updateInventoryString();
            }
        };
    }


    void updateInventoryString() {
        if (!building.canStoreMinerals()) return;

        String str = generateInventoryString();
        // An unchanged string skips the font re-measuring below.
        if (inventoryText.string.equals(str)) return;

        inventoryText.setString(str);
        // Text is measured at the widget's scale on the shared font, then the font goes back to
        // scale 1 so other text drawn with it is unaffected.
        inventoryText.font.getData().setScale(scale);
        inventoryText.updateMetrics(); // to set text bounds correctly
        inventoryText.font.getData().setScale(1);
    }


    String generateInventoryString() {
        // e.g. 12 minerals in a building of capacity 50 gives "12 / 50".
        return building.getCurrentMineralsQuantity() + " / " + building.inventoryComponent.capacity;
    }


    void moveVisually() {
        // Text position must be set before bounds are copied from it, and bounds before the bar is
        // placed inside them.
        repeatUpdateText.move();
        updateTextPosition();
        updateBoundsByText();

        updateBoundsByProgress();
        updateProgressPosition();
        moveCrossFadeFactor();
    }


    private void moveCrossFadeFactor() {
        if (!isProgressVisible()) return;
        crossFadeFactor.move();
    }


    private void updateProgressPosition() {
        if (!isProgressVisible()) return;

        progressBackground.height = Yio.uiFrame.width * 0.006f;
        // Horizontal margin equals the vertical one: bounds 0.017 by 0.0459 frame widths and bar
        // height 0.006 leave 0.011, so the bar is 0.0349 wide.
        progressBackground.width = bounds.width - (bounds.height - progressBackground.height);
        progressBackground.x = bounds.x + bounds.width / 2 - progressBackground.width / 2;
        progressBackground.y = bounds.y + bounds.height / 2 - progressBackground.height / 2;
        progressForeground.setBy(progressBackground);
        float progress = building.processFactor.getValue();
        // Fill follows processFactor's value, so 0.5 fills half the bar.
        progressForeground.width *= progress;

        // A drop in progress means a cycle ended and restarted, so the cross-fade replays from
        // zero.
        if (progress < previousProgressValue) {
            crossFadeFactor.reset();
            crossFadeFactor.appear(MovementType.inertia, 1.5);
        }

        previousProgressValue = progress;
    }


    private void updateBoundsByProgress() {
        if (!isProgressVisible()) return;

        float iconRadius = GameRendersList.getInstance().renderBuildingsDirectly.getIconRadius(building);

        // Frame is 2.7 times as wide as tall, centred on the building and placed below the icon
        // with a 0.005-frame-width gap.
        bounds.height = Yio.uiFrame.width * 0.017f;
        bounds.width = bounds.height * 2.7f;
        bounds.x = building.position.center.x - bounds.width / 2;
        bounds.y = building.position.center.y - iconRadius - Yio.uiFrame.width * 0.005f - bounds.height;
    }


    public boolean isProgressVisible() {
        return building.isExtractor() || building.type == BType.factory;
    }


    private void updateBoundsByText() {
        if (!building.canStoreMinerals()) return;

        bounds.setBy(inventoryText.bounds);
        // Adds a margin of 0.0085 frame widths around the text.
        bounds.increase(Yio.uiFrame.width * 0.0085f);
    }


    private void updateTextPosition() {
        if (!building.canStoreMinerals()) return;

        float iconRadius = GameRendersList.getInstance().renderBuildingsDirectly.getIconRadius(building);

        inventoryText.position.x = building.position.center.x - inventoryText.width / 2;
        inventoryText.position.y = building.position.center.y - iconRadius - Yio.uiFrame.width * 0.01f;
        // Refreshes inventoryText.bounds, which updateBoundsByText copies next.
        inventoryText.updateBounds();
    }


    void moveActually() {

    }

}
