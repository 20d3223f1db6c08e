/*
 * A banner that shows the hint of the first scripts step while that step is an unfinished
 * SmCondition with a hint key and no message dialog is open; it ignores hover and touch.
 * repeatSync periodically calls sync. That call fades the banner out when it should no longer
 * show; when the banner is mostly hidden and should show, it fades it in and loads the hint text
 * and icon. Each onMove then places the title and optional icon at 88% of the UI frame height and
 * pads their bounds into incBounds. It then derives maskPosition, whose width follows lifeFactor,
 * so the banner opens and closes from the horizontal center.
 */
package yio.tro.meow.menu.elements.gameplay;

import yio.tro.meow.Fonts;
import yio.tro.meow.Yio;
import yio.tro.meow.game.general.scripts.ScriptsManager;
import yio.tro.meow.game.general.scripts.SmCondition;
import yio.tro.meow.game.general.scripts.SmStep;
import yio.tro.meow.menu.LanguagesManager;
import yio.tro.meow.menu.MenuControllerYio;
import yio.tro.meow.menu.elements.InterfaceElement;
import yio.tro.meow.menu.menu_renders.MenuRenders;
import yio.tro.meow.menu.menu_renders.RenderInterfaceElement;
import yio.tro.meow.menu.scenes.Scenes;
import yio.tro.meow.stuff.CircleYio;
import yio.tro.meow.stuff.GraphicsYio;
import yio.tro.meow.stuff.RectangleYio;
import yio.tro.meow.stuff.RenderableTextYio;
import yio.tro.meow.stuff.RepeatYio;
import yio.tro.meow.stuff.factor_yio.FactorYio;
import yio.tro.meow.stuff.factor_yio.MovementType;

public class HintViewElement extends InterfaceElement<HintViewElement> {

    public FactorYio lifeFactor;
    public RenderableTextYio title;
    public HveIconType iconType;
    public RectangleYio incBounds;
    RepeatYio<HintViewElement> repeatSync;
    public RectangleYio maskPosition;
    public CircleYio iconPosition;
    /**
     * Padding around the title, 2% of the UI frame width; half of it separates title and icon.
     */
    private float incOffset;


    public HintViewElement(MenuControllerYio menuControllerYio) {
        super(menuControllerYio);

        lifeFactor = new FactorYio();
        incBounds = new RectangleYio();
        maskPosition = new RectangleYio();
        iconPosition = new CircleYio();
        incOffset = 0.02f * Yio.uiFrame.width;

        initRepeats();
        initTitle();
    }


    private void initRepeats() {
        repeatSync = new RepeatYio<HintViewElement>(this, 5) {
            @Override
            public void performAction() {
                parent.sync();
            }
        };
    }


    private void initTitle() {
        title = new RenderableTextYio();
        title.setFont(Fonts.gameFont);
        title.setString("");
        title.updateMetrics();
    }


    @Override
    protected HintViewElement getThis() {
        return this;
    }


    @Override
    public boolean isHoverIgnored() {
        return true;
    }


    @Override
    public void onAppear() {

    }


    @Override
    public void onDestroy() {

    }


    @Override
    public RenderInterfaceElement getRenderSystem() {
        return MenuRenders.renderHintViewElement;
    }


    @Override
    public void onMove() {
        repeatSync.move();
        lifeFactor.move();

        updateIconAndTitlePositions();
        updateIncBounds();
        updateMaskPosition();
    }


    public void onSmConditionSatisfied() {
        // Starts the fade-out at once instead of waiting for the next sync.
        lifeFactor.destroy(MovementType.lighty, 3);
    }


    void sync() {
        if (lifeFactor.isInAppearState() && !shouldBeAlive()) {
            lifeFactor.destroy(MovementType.lighty, 3);
            return;
        }

        if (!lifeFactor.isInAppearState() && lifeFactor.getProgress() < 0.1 && shouldBeAlive()) {
            lifeFactor.appear(MovementType.approach, 3);
            // The cast holds because shouldBeAlive has just checked that step 0 exists and is an
            // SmCondition.
            SmCondition condition = (SmCondition) getObjectsLayer().scriptsManager.steps.get(0);
            title.setString(generateTitleString(condition));
            title.updateMetrics();
            iconType = condition.iconType;
            updateIconRadius();
        }
    }


    private String generateTitleString(SmCondition condition) {
        // Every exclamation mark is removed from the translated hint.
        return LanguagesManager.getInstance().getString(condition.hintKey).replace("!", "");
    }


    /**
     * Icon radius is 1.4% of the UI frame height, or 0 when the condition has no icon.
     */
    private void updateIconRadius() {
        iconPosition.radius = 0;
        if (iconType == null) return;

        iconPosition.radius = Yio.uiFrame.height * 0.014f;
    }


    @Override
    public boolean checkToPerformAction() {
        return false;
    }


    @Override
    public boolean touchDown() {
        return false;
    }


    @Override
    public boolean touchDrag() {
        return false;
    }


    @Override
    public boolean touchUp() {
        return false;
    }


    boolean shouldBeAlive() {
        if (Scenes.messageDialog.isCurrentlyVisible()) return false;

        ScriptsManager scriptsManager = getObjectsLayer().scriptsManager;
        if (scriptsManager.steps.size() == 0) return false;

        SmStep step = scriptsManager.steps.get(0);
        if (!(step instanceof SmCondition)) return false;

        SmCondition smCondition = (SmCondition) step;
        if (smCondition.isReady()) return false;
        if (smCondition.hintKey.length() <= 0) return false;

        return true;
    }


    private void updateMaskPosition() {
        maskPosition.setBy(incBounds);
        maskPosition.width *= lifeFactor.getValue();
        // Centering the scaled width makes the mask grow from the screen's horizontal middle. At
        // lifeFactor 0.5, a 400-wide bound gives a 200-wide mask starting 100 left of center.
        maskPosition.x = GraphicsYio.width / 2 - maskPosition.width / 2;
    }


    private void updateIncBounds() {
        incBounds.setBy(title.bounds);
        incBounds.increase(incOffset);

        if (iconType == null) return;

        // With an icon, the padded box widens by the icon's diameter.
        incBounds.width += iconPosition.radius * 2;
    }


    private void updateIconAndTitlePositions() {
        title.position.y = Yio.uiFrame.height * 0.88f;

        if (iconType == null) {
            title.centerHorizontal(position);
            title.updateBounds();
            return;
        }

        float middleMargin = incOffset / 2;

        // E.g. title width 300, icon radius 20 and margin 10 give 350. On a 1000-wide screen the
        // title starts at 325, and the icon center sits at 325+300+10+20 = 655.
        float totalWidth = title.width + 2 * iconPosition.radius + middleMargin;
        title.position.x = GraphicsYio.width / 2 - totalWidth / 2;
        title.updateBounds();

        iconPosition.center.x = title.position.x + title.width + middleMargin + iconPosition.radius;
        iconPosition.center.y = title.position.y - title.height / 2;
    }

}
