/*
 * A clickable label inside a news block that fades in after a delay set by its type. spawn(type)
 * stores the type, sets the label text and requested flag, and starts waitFactor as a timer;
 * updateTitleString and updateRequestedState both read that type. Each frame move() advances
 * appearFactor, starts the appearance once the timer completes, then rebuilds the layout from the
 * owning block's content area, picture and first article line. The label's bounds feed incBounds,
 * and incBounds feeds the corner radius, which sets the order of those steps.
 */
package yio.tro.meow.menu.elements.gameplay.newspaper;

import yio.tro.meow.Fonts;
import yio.tro.meow.Yio;
import yio.tro.meow.game.general.ObjectsLayer;
import yio.tro.meow.menu.LanguagesManager;
import yio.tro.meow.stuff.Direction;
import yio.tro.meow.stuff.GraphicsYio;
import yio.tro.meow.stuff.PointYio;
import yio.tro.meow.stuff.RectangleYio;
import yio.tro.meow.stuff.RenderableTextYio;
import yio.tro.meow.stuff.SelectionEngineYio;
import yio.tro.meow.stuff.factor_yio.FactorYio;
import yio.tro.meow.stuff.factor_yio.MovementType;

public class NbButton {

    NewsBlock block;
    public RenderableTextYio title;
    public RectangleYio incBounds;
    public RectangleYio touchArea;
    public SelectionEngineYio selectionEngineYio;
    /**
     * Set to true by spawn.
     */
    public boolean active;
    public FactorYio appearFactor;
    public FactorYio waitFactor;
    public NbType type;
    /**
     * Mirrors newsManager.isRequested(type) and is refreshed by spawn and updateRequestedState.
     */
    public boolean requested;
    public float cornerRadius;


    public NbButton(NewsBlock newsBlock) {
        block = newsBlock;
        title = new RenderableTextYio();
        title.setFont(Fonts.shoutFont);
        title.setString("Button");
        title.updateMetrics();
        incBounds = new RectangleYio();
        touchArea = new RectangleYio();
        selectionEngineYio = new SelectionEngineYio();
        active = false;
        appearFactor = new FactorYio();
        waitFactor = new FactorYio();
        type = null;
        requested = false;
    }


    /**
     * Title position must come before incBounds, and incBounds before the corner radius, because
     * each is derived from the previous result.
     */
    void move() {
        appearFactor.move();
        checkToAppear();
        updateTitlePosition();
        updateIncBounds();
        updateCornerRadius();
        updateTouchArea();
        moveSelection();
    }


    /**
     * waitFactor acts as a timer; only when its progress reaches 1 does appearFactor start, and
     * the early return keeps that from being retriggered once appearing.
     */
    private void checkToAppear() {
        if (appearFactor.isInAppearState()) return;
        waitFactor.move();
        if (!waitFactor.isInAppearState()) return;
        if (waitFactor.getProgress() < 1) return;
        appearFactor.appear(MovementType.simple, 0.5);
    }


    void spawn(NbType type) {
        this.type = type;
        active = true;
        updateTitleString();
        appearFactor.reset();
        waitFactor.reset();
        // Staggers buttons by type: espionage waits 400 ms, ad 460, praise 520, dirt 580 and law
        // 640.
        long appearDelay = 400 + type.ordinal() * 60;
        waitFactor.appear(MovementType.simple, FactorYio.convertMillisToSpeed(appearDelay));
        updateRequestedState();
    }


    void updateTitleString() {
        title.setString(generateTitleString());
        title.updateMetrics();
    }


    private String generateTitleString() {
        switch (type) {
            default:
                // The enum constant name is the language key, for example "ad".
                return LanguagesManager.getInstance().getString(type + "");
            case espionage:
                // Espionage switches to the "report" text whenever exposedFaction is not -1.
                if (getObjectsLayer().newsManager.exposedFaction != -1)
                    return LanguagesManager.getInstance().getString("report");
                return LanguagesManager.getInstance().getString(type + "");
        }
    }


    void updateRequestedState() {
        requested = getObjectsLayer().newsManager.isRequested(type);
    }


    private ObjectsLayer getObjectsLayer() {
        return block.newspaperElement.getObjectsLayer();
    }


    private void moveSelection() {
        // Selection animation is frozen while the newspaper element is being touched.
        if (block.newspaperElement.touchedCurrently) return;
        selectionEngineYio.move();
    }


    public boolean isTouchedBy(PointYio touchPoint) {
        return touchArea.isPointInside(touchPoint);
    }


    /**
     * Touches register on the whole block, inflated by half the element offset, not just on the
     * label box.
     */
    private void updateTouchArea() {
        touchArea.setBy(block.position);
        touchArea.increase(block.newspaperElement.offset / 2);
    }


    private void updateCornerRadius() {
        // Half the box height minus the border makes the box ends fully round inside the border.
        cornerRadius = incBounds.height / 2 - GraphicsYio.borderThickness;
    }


    /**
     * Padding is 1.2% of UI width on every side plus 2.3% more left and right, so 3.5%
     * horizontally.
     */
    void updateIncBounds() {
        incBounds.setBy(title.bounds);
        incBounds.increase(Yio.uiFrame.width * 0.012f);
        incBounds.increase(Yio.uiFrame.width * 0.023f, Direction.right);
        incBounds.increase(Yio.uiFrame.width * 0.023f, Direction.left);
    }


    /**
     * The label is centred in the content area. In a wide block with a picture, it is re-centred
     * on the first article line, which therefore must exist. In a narrow block with a picture, it
     * is raised by half the picture height.
     */
    void updateTitlePosition() {
        RectangleYio contentPosition = block.contentPosition;
        title.centerHorizontal(contentPosition);
        title.centerVertical(contentPosition);
        if (block.hasPicture) {
            if (block.isWide()) {
                RenderableTextYio lineYio = block.article.get(0);
                title.position.x = lineYio.position.x + lineYio.width / 2 - title.width / 2;
            } else {
                title.position.y += block.picturePosition.height / 2;
            }
        }
        title.updateBounds();
    }
}
