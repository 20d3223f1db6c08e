/*
 * Panel for one extractor building. It combines a darkening backdrop, a title holding the
 * localized building name, a "strike" label, a progress bar driven by the extractor's
 * processFactor, and pooled icons. setExtractor must be called before the first onMove, because
 * the progress is read through the extractor field. Each onMove rebuilds the layout from
 * viewPosition and compares progress with the previous frame. A drop in progress counts as a
 * restart: the cross-fade fires, the old icons fade out and a fresh icon is spawned.
 */
package yio.tro.meow.menu.elements.gameplay;

import java.util.ArrayList;

import yio.tro.meow.Fonts;
import yio.tro.meow.Yio;
import yio.tro.meow.game.general.city.BTraits;
import yio.tro.meow.game.general.city.Building;
import yio.tro.meow.game.general.city.MineralType;
import yio.tro.meow.menu.LanguagesManager;
import yio.tro.meow.menu.MenuControllerYio;
import yio.tro.meow.menu.elements.InterfaceElement;
import yio.tro.meow.menu.menu_renders.MenuRenders;
import yio.tro.meow.menu.menu_renders.RenderInterfaceElement;
import yio.tro.meow.stuff.GraphicsYio;
import yio.tro.meow.stuff.RectangleYio;
import yio.tro.meow.stuff.RenderableTextYio;
import yio.tro.meow.stuff.factor_yio.FactorYio;
import yio.tro.meow.stuff.factor_yio.MovementType;
import yio.tro.meow.stuff.object_pool.ObjectPoolYio;

public class ExtractorUiElement extends InterfaceElement<ExtractorUiElement> {

    public RectangleYio darkenPosition;
    public FactorYio darkenFactor;
    public RectangleYio titleBounds;
    public RenderableTextYio title;
    /**
     * Null until setExtractor; getCurrentProgressValue dereferences it on every move.
     */
    public Building extractor = null;
    public float cornerRadius;
    private float incDelta;
    public RectangleYio progressBackgroundPosition;
    public RectangleYio progressForegroundPosition;
    public FactorYio crossFadeFactor;
    public ArrayList<EuIcon> icons;
    ObjectPoolYio<EuIcon> poolIcons;
    /**
     * Progress from the previous frame; it is zeroed on appear so the first frame is not taken as
     * a restart.
     */
    float previousProgressValue;
    public RectangleYio strikeBounds;
    public RenderableTextYio strikeText;
    public MineralType mineralType;


    public ExtractorUiElement(MenuControllerYio menuControllerYio) {
        super(menuControllerYio);
        cornerRadius = 1.5f * GraphicsYio.defCornerRadius;
        darkenPosition = new RectangleYio();
        darkenPosition.set(0, 0, GraphicsYio.width, GraphicsYio.height);
        darkenFactor = new FactorYio();
        titleBounds = new RectangleYio();
        incDelta = Yio.uiFrame.width * 0.012f;
        progressBackgroundPosition = new RectangleYio();
        progressForegroundPosition = new RectangleYio();
        crossFadeFactor = new FactorYio();
        icons = new ArrayList<>();
        strikeBounds = new RectangleYio();

        initStrikeText();
        initPools();
        initTitle();
    }


    private void initStrikeText() {
        strikeText = new RenderableTextYio();
        strikeText.setFont(Fonts.miniFont);
        strikeText.setString(LanguagesManager.getInstance().getString("strike"));
        strikeText.updateMetrics();
    }


    private void initPools() {
        // The pool is built on the icons list, which moveIcons walks each frame.
        poolIcons = new ObjectPoolYio<EuIcon>(icons) {
            @Override
            public EuIcon createObject() {
                return new EuIcon(ExtractorUiElement.this);
            }
        };
    }


    private void initTitle() {
        title = new RenderableTextYio();
        title.setFont(Fonts.miniFont);
        title.setString("-");
        title.updateMetrics();
    }


    @Override
    public void onMove() {
        updateTitlePosition();
        darkenFactor.move();
        updateProgressBackgroundPosition();
        updateProgressForegroundPosition();
        crossFadeFactor.move();
        poolIcons.move();
        moveIcons();
        updateStrikePosition();
    }


    private void updateStrikePosition() {
        // Right-aligned above the panel: the x is the panel's right edge minus the corner radius,
        // the padding and the text width. The y is the panel top plus 1% of the frame height, the
        // padding and the text height, mirroring the title on the left.
        strikeText.position.x = viewPosition.x + viewPosition.width - cornerRadius - incDelta - strikeText.width;
        strikeText.position.y = viewPosition.y + viewPosition.height + Yio.uiFrame.height * 0.01f + incDelta + strikeText.height;
        strikeText.updateBounds();

        strikeBounds.setBy(strikeText.bounds);
        strikeBounds.increase(incDelta);
    }


    private void moveIcons() {
        for (EuIcon icon : icons) {
            icon.move();
        }
    }


    /**
     * The foreground is the background scaled by progress; for example, a bar 200 wide at progress
     * 0.3 becomes 60 wide.
     */
    private void updateProgressForegroundPosition() {
        progressForegroundPosition.setBy(progressBackgroundPosition);
        float current = getCurrentProgressValue();
        progressForegroundPosition.width *= current;

        // For example, a fall from 0.98 to 0.02 is taken as a new production cycle beginning.
        if (current < previousProgressValue) onProgressRestarted();

        previousProgressValue = current;
    }


    float getCurrentProgressValue() {
        return extractor.processFactor.getValue();
    }


    private void onProgressRestarted() {
        // The cross-fade is forced to 1 and then faded out with a 0.7 parameter, so each restart
        // shows a flash that fades.
        crossFadeFactor.reset();
        crossFadeFactor.setValue(1);
        crossFadeFactor.destroy(MovementType.simple, 0.7);

        for (EuIcon icon : icons) {
            icon.destroy();
        }

        // Every current icon starts fading out while one new icon appears at full visibility.
        poolIcons.getFreshObject().spawn();
    }


    private void updateProgressBackgroundPosition() {
        // The bar is 80% of the panel width and 5% of the UI frame width tall, centered in the
        // panel.
        progressBackgroundPosition.width = viewPosition.width * 0.8f;
        progressBackgroundPosition.height = Yio.uiFrame.width * 0.05f;
        progressBackgroundPosition.x = viewPosition.x + viewPosition.width / 2 - progressBackgroundPosition.width / 2;
        progressBackgroundPosition.y = viewPosition.y + viewPosition.height / 2 - progressBackgroundPosition.height / 2;
    }


    private void updateTitlePosition() {
        title.position.x = viewPosition.x + cornerRadius + incDelta;
        title.position.y = viewPosition.y + viewPosition.height + Yio.uiFrame.height * 0.01f + incDelta + title.height;
        title.updateBounds();

        titleBounds.setBy(title.bounds);
        titleBounds.increase(incDelta);
    }


    @Override
    public void onDestroy() {
        darkenFactor.destroy(MovementType.approach, 2.7);
    }


    @Override
    public void onAppear() {
        darkenFactor.reset();
        darkenFactor.appear(MovementType.approach, 1.08);
        previousProgressValue = 0;

        // Drops icons left from an earlier showing before one fresh icon is spawned.
        poolIcons.clearExternalList();
        poolIcons.getFreshObject().spawn();
    }


    public void setExtractor(Building extractor) {
        this.extractor = extractor;
        updateTitleString();
        loadValues();

        // animationPoint is set to the building's center converted into screen coordinates.
        animationPoint.setBy(extractor.position.center);
        getGameController().cameraController.convertToScreenCoordinates(animationPoint);

        updateMineralType();
    }


    private void updateMineralType() {
        mineralType = BTraits.getExtractedMineralType(extractor.type);
    }


    private void updateTitleString() {
        LanguagesManager languagesManager = LanguagesManager.getInstance();
        // The localization key is the building type's string form.
        String string = languagesManager.getString(extractor.type + "");
        title.setString(string);
        title.updateMetrics();
    }


    @Override
    public RenderInterfaceElement getRenderSystem() {
        return MenuRenders.renderExtractorUiElement;
    }


    private void loadValues() {

    }


    @Override
    public boolean checkToPerformAction() {
        return false;
    }


    @Override
    protected ExtractorUiElement getThis() {
        return this;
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
}
