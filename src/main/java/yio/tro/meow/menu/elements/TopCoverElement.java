/*
 * Keeps a title centered in a strip at the top of a scrolling scene and brings a cover in or out
 * depending on whether a linked scroll engine has moved off its start. Each onMove advances
 * coverFactor, compares the slider's lower end with the lower scroll limit, then recenters the
 * title in the view position. coverFactor is reset whenever the element appears, so a reopened
 * scene starts uncovered until the next comparison.
 */
package yio.tro.meow.menu.elements;

import yio.tro.meow.Fonts;
import yio.tro.meow.menu.LanguagesManager;
import yio.tro.meow.menu.MenuControllerYio;
import yio.tro.meow.menu.menu_renders.MenuRenders;
import yio.tro.meow.menu.menu_renders.RenderInterfaceElement;
import yio.tro.meow.stuff.RenderableTextYio;
import yio.tro.meow.stuff.factor_yio.FactorYio;
import yio.tro.meow.stuff.factor_yio.MovementType;
import yio.tro.meow.stuff.scroll_engine.ScrollEngineYio;

/**
 * A strip at the top of a scrolling scene with the scene's title. Once the content is scrolled,
 * the strip is filled with the scene's background, so the content slides under it.
 */
public class TopCoverElement extends InterfaceElement<TopCoverElement> {

    public RenderableTextYio title;
    /**
     * Progress of the cover, advanced each frame in onMove and reset in onAppear.
     */
    public FactorYio coverFactor;
    /**
     * Optional; while it is null the cover is never started.
     */
    ScrollEngineYio targetScrollEngine;


    public TopCoverElement(MenuControllerYio menuControllerYio) {
        super(menuControllerYio);
        title = new RenderableTextYio();
        title.setFont(Fonts.gameFont);
        coverFactor = new FactorYio();
        targetScrollEngine = null;
    }


    @Override
    protected TopCoverElement getThis() {
        return this;
    }


    public TopCoverElement setTargetScrollEngine(ScrollEngineYio targetScrollEngine) {
        this.targetScrollEngine = targetScrollEngine;
        return this;
    }


    public TopCoverElement setTitle(String key) {
        title.setString(LanguagesManager.getInstance().getString(key));
        title.updateMetrics();
        return this;
    }


    public BackgroundYio getBackground() {
        // With no owner scene, or an owner that has no background, white is used.
        if (sceneOwner == null) return BackgroundYio.white;
        BackgroundYio backgroundValue = sceneOwner.getBackgroundValue();
        if (backgroundValue == null) return BackgroundYio.white;
        return backgroundValue;
    }


    @Override
    public void onMove() {
        coverFactor.move();
        // Runs after coverFactor.move, so a change started here begins moving on the next frame.
        checkToUpdateCover();
        title.centerHorizontal(viewPosition);
        title.centerVertical(viewPosition);
        title.updateBounds();
    }


    private void checkToUpdateCover() {
        if (targetScrollEngine == null) return;
        // At slider.a equal to the lower limit the content is at its start; anything above means
        // the user has scrolled.
        boolean scrolled = targetScrollEngine.getSlider().a > targetScrollEngine.getLimits().a;
        // Each branch also tests the current state, so appear or destroy is started only on a
        // change and not restarted every frame.
        if (scrolled && !coverFactor.isInAppearState()) {
            coverFactor.appear(MovementType.approach, 3);
        }
        if (!scrolled && coverFactor.isInAppearState()) {
            coverFactor.destroy(MovementType.approach, 3);
        }
    }


    @Override
    public void onAppear() {
        // The cover starts hidden on each appearance, whatever scroll state was left from before.
        coverFactor.reset();
    }


    @Override
    public void onDestroy() {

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


    @Override
    public boolean checkToPerformAction() {
        return false;
    }


    @Override
    public RenderInterfaceElement getRenderSystem() {
        return MenuRenders.renderTopCoverElement;
    }

}
