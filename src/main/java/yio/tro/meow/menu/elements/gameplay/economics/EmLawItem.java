/*
 * Shows one law as a list entry: a title from the laws manager's parameterized name, and a wrapped
 * description looked up as "desc_" plus the law type. Both are drawn into a cache engine image.
 * The item's height comes from the description's wrapped height, so the text container has to
 * exist before position.height is set and before the cache is first updated. Separately,
 * applyShift lets the item be shown offset vertically, easing back to its list spot.
 * renderPosition holds that offset box and widens the visibility test. appearFactor starts
 * appearing on creation.
 */
package yio.tro.meow.menu.elements.gameplay.economics;

import yio.tro.meow.Fonts;
import yio.tro.meow.Yio;
import yio.tro.meow.game.general.laws.Law;
import yio.tro.meow.menu.LanguagesManager;
import yio.tro.meow.stuff.GraphicsYio;
import yio.tro.meow.stuff.RectangleYio;
import yio.tro.meow.stuff.RenderableTextYio;
import yio.tro.meow.stuff.SceFactory;
import yio.tro.meow.stuff.VisualTextContainer;
import yio.tro.meow.stuff.cache_engine.SceRenderWorker;
import yio.tro.meow.stuff.cache_engine.SimpleCacheEngine;
import yio.tro.meow.stuff.factor_yio.FactorYio;
import yio.tro.meow.stuff.factor_yio.MovementType;

public class EmLawItem extends AbstractEmListItem {

    Law law;
    public RenderableTextYio name;
    VisualTextContainer visualTextContainer;
    public SimpleCacheEngine cacheEngine;
    public FactorYio shiftFactor;
    public RectangleYio renderPosition;
    float shiftDelta;
    public FactorYio appearFactor;
    RectangleYio tempRectangle;
    float horOffset;
    float nameAreaHeight;


    public EmLawItem(EmListView emListView, Law law) {
        super(emListView);
        this.law = law;
        // The title strip is 5% of the UI height; all text is indented 6% of the UI width.
        nameAreaHeight = 0.05f * Yio.uiFrame.height;
        horOffset = 0.06f * Yio.uiFrame.width;
        tempRectangle = new RectangleYio();
        initName();
        initTextContainer();
        // getHeight returns 0 while the text container is null, so initName and initTextContainer
        // must run before this line.
        position.height = getHeight();
        initCacheEngine();
        cacheEngine.update(position);
        shiftFactor = new FactorYio();
        renderPosition = new RectangleYio();
        shiftDelta = 0;
        appearFactor = new FactorYio();
        appearFactor.appear(MovementType.simple, 0.5);
    }


    private void initCacheEngine() {
        cacheEngine = SceFactory.getInstance().getNext();
        cacheEngine.setRenderWorker(new SceRenderWorker() {
            @Override
            public void prepareInternalPositions() {
                // The title is indented by horOffset plus the border thickness, and its y is
                // placed name.height above the bottom of the top title strip.
                name.position.x = position.x + horOffset + GraphicsYio.borderThickness;
                name.position.y = position.y + position.height - nameAreaHeight + name.height;

                // The container is moved into a copy shifted right by horOffset, so the item's own
                // position rectangle stays unchanged.
                tempRectangle.setBy(position);
                tempRectangle.x += horOffset;
                visualTextContainer.move(tempRectangle);
            }


            @Override
            public void renderInternals() {
                renderBackground(batch, position);
                GraphicsYio.renderText(batch, name);
                for (RenderableTextYio textItem : visualTextContainer.viewList) {
                    GraphicsYio.renderText(batch, textItem);
                }
            }
        });
        cacheEngine.tagAsDisposable();
    }


    private void initTextContainer() {
        visualTextContainer = new VisualTextContainer();
        // Width is fixed at 82% of the UI width, and height starts at 0 until
        // updateHeightToMatchText grows it to fit the wrapped lines.
        visualTextContainer.setSize(Yio.uiFrame.width * 0.82f, 0);
        String descString = LanguagesManager.getInstance().getString("desc_" + law.type);
        visualTextContainer.applyManyTextLines(Fonts.microFont, descString);
        visualTextContainer.updateHeightToMatchText(Yio.uiFrame.height * 0.02f);
    }


    private void initName() {
        name = new RenderableTextYio();
        name.setFont(Fonts.miniFont);
        name.setString(getObjectsLayer().lawsManager.generateParameterizedName(law));
        name.updateMetrics();
    }


    /**
     * The factor jumps to 1 and then decays with inertia, so the drawn offset starts at the full
     * shiftDelta and shrinks to 0. With a delta of 30, y is raised by 30 at first and by 15 when
     * the factor reaches 0.5.
     */
    public void applyShift(float shiftDelta) {
        this.shiftDelta = shiftDelta;
        shiftFactor.setValue(1);
        shiftFactor.destroy(MovementType.inertia, 1);
    }


    @Override
    void move() {
        super.move();
        shiftFactor.move();
        updateRenderPosition();
        appearFactor.move();
    }


    private void updateRenderPosition() {
        renderPosition.setBy(position);
        if (shiftFactor.getValue() > 0) {
            renderPosition.y += shiftFactor.getValue() * shiftDelta;
        }
    }


    @Override
    public boolean isCurrentlyVisible() {
        // A shifted item can sit on screen while its list slot does not, so the displaced box is
        // checked first.
        if (renderPosition.intersects(emListView.position)) return true;
        return super.isCurrentlyVisible();
    }


    @Override
    protected float getHeight() {
        // Example: with a UI height of 1000 and a 120-pixel description, the height is 50 + 120 +
        // 10 = 180.
        if (visualTextContainer == null) return 0;
        return nameAreaHeight + visualTextContainer.position.height + Yio.uiFrame.height * 0.01f;
    }
}
