/*
 * Shows a centered "loading" title with a progress bar and, when a debug flag is on, the seed, and
 * it starts the loading itself. onAppear sets a countdown of 4, which onMove lowers once per move,
 * but only after the appear animation is full. When checkToPerformAction sees the countdown at 1,
 * it starts loading through the LoadingManager. On a later check at 0 it forces the game view to
 * appear and leaves the countdown at -1. setParameters must supply the type and parameters before
 * then, because they are passed straight to startLoading.
 */
package yio.tro.meow.menu.elements;

import yio.tro.meow.Fonts;
import yio.tro.meow.Yio;
import yio.tro.meow.game.debug.DebugFlags;
import yio.tro.meow.game.loading.LoadingManager;
import yio.tro.meow.game.loading.LoadingParameters;
import yio.tro.meow.game.loading.LoadingType;
import yio.tro.meow.menu.LanguagesManager;
import yio.tro.meow.menu.MenuControllerYio;
import yio.tro.meow.menu.menu_renders.MenuRenders;
import yio.tro.meow.menu.menu_renders.RenderInterfaceElement;
import yio.tro.meow.stuff.GraphicsYio;
import yio.tro.meow.stuff.RectangleYio;
import yio.tro.meow.stuff.RenderableTextYio;

public class LoadingViewElement extends InterfaceElement<LoadingViewElement> {

    /**
     * Counts the moves left before loading starts: 1 starts the loading, 0 shows the game view,
     * and -1 means both have happened.
     */
    int countDown;
    public RectangleYio bounds;
    LoadingParameters loadingParameters;
    LoadingType loadingType;
    public RenderableTextYio title;
    public RenderableTextYio seedText;
    public RectangleYio progressBackgroundPosition;
    public RectangleYio progressForegroundPosition;


    public LoadingViewElement(MenuControllerYio menuControllerYio) {
        super(menuControllerYio);

        bounds = new RectangleYio();
        seedText = new RenderableTextYio();
        seedText.setFont(Fonts.microFont);
        progressBackgroundPosition = new RectangleYio();
        progressForegroundPosition = new RectangleYio();
        initTitle();
    }


    private void initTitle() {
        title = new RenderableTextYio();
        title.setFont(Fonts.gameFont);
        title.setString(LanguagesManager.getInstance().getString("loading"));
        title.updateMetrics();
    }


    @Override
    public void onMove() {
        moveCountDown();
        updateBounds();
        updateTitlePosition();
        updateSeedTextPosition();
    }


    /**
     * The bar is 40% of the frame width and 0.4% of its height. It is centered in bounds and sits
     * 3% of the frame height below the bottom of the title. The foreground copies the background
     * and is then cut to the progress fraction.
     */
    public void updateProgressBar() {
        progressBackgroundPosition.width = Yio.uiFrame.width * 0.4f;
        progressBackgroundPosition.height = Yio.uiFrame.height * 0.004f;
        progressBackgroundPosition.x = bounds.x + bounds.width / 2 - progressBackgroundPosition.width / 2;
        progressBackgroundPosition.y = title.position.y - title.height - Yio.uiFrame.height * 0.03f - progressBackgroundPosition.height;
        progressForegroundPosition.setBy(progressBackgroundPosition);
        progressForegroundPosition.width *= getProgressValue();
    }


    /**
     * Stays 0 until the countdown is spent, then maps currentStep over six steps, clamped to 0..1.
     * For example, step 3 gives 0.5, so the foreground is half as wide as the background.
     */
    float getProgressValue() {
        if (countDown > 0) return 0;
        return Math.min(1f, Math.max(0f, getLoadingManager().currentStep / 6f));
    }


    private LoadingManager getLoadingManager() {
        return getGameController().yioGdxGame.loadingManager;
    }


    private void updateSeedTextPosition() {
        if (!DebugFlags.showSeed) return;
        seedText.centerHorizontal(bounds);
        seedText.position.y = viewPosition.y + Yio.uiFrame.height * 0.015f + seedText.height;
        seedText.updateBounds();
    }


    /**
     * While the element is being destroyed, the bounds follow position rather than viewPosition.
     */
    private void updateBounds() {
        if (appearFactor.isInDestroyState()) {
            bounds.setBy(position);
        } else {
            bounds.setBy(viewPosition);
        }
        checkForLandscapeBounds();
    }


    /**
     * In landscape the bounds keep their center but widen to the full graphics width. For example,
     * a center of 300 and a width of 1280 give x = -340.
     */
    private void checkForLandscapeBounds() {
        if (!GraphicsYio.landscape) return;
        float centerX = bounds.x + bounds.width / 2;
        bounds.width = GraphicsYio.width;
        bounds.x = centerX - bounds.width / 2;
    }


    private void updateTitlePosition() {
        title.centerVertical(bounds);
        title.centerHorizontal(bounds);
        title.updateBounds();
    }


    /**
     * The title fades in over the second half of the appear value: 0.75 gives 0.5, and anything
     * below 0.5 gives 0. Once destruction has started, the title is hidden at once.
     */
    public float getTitleAlpha() {
        if (appearFactor.isInDestroyState() && appearFactor.getValue() < 1) return 0;
        return Math.max(0, appearFactor.getValue() * 2 - 1);
    }


    /**
     * Nothing counts down until the appear value reaches 1, so loading never starts during the
     * appear animation.
     */
    private void moveCountDown() {
        if (appearFactor.getValue() < 1) return;
        if (countDown == 0) return;
        countDown--;
    }


    @Override
    public void onAppear() {
        // Gives four moves after the full appear during which progress reads 0. The foreground is
        // reset so progress from an earlier run is not drawn.
        countDown = 4;
        updateBounds();
        progressForegroundPosition.reset();
    }


    @Override
    public void onDestroy() {

    }


    @Override
    public boolean touchDown() {
        return false;
    }


    @Override
    public boolean checkToPerformAction() {
        // countdown reaches 1: start loading, then 0: show the game view
        if (countDown == 1) {
            countDown = 0;
            getLoadingManager().startLoading(loadingType, loadingParameters);
            return true;
        }

        if (countDown == 0) {
            countDown = -1;
            menuControllerYio.yioGdxGame.gameView.forceAppearance();
            return true;
        }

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


    public void setParameters(LoadingType loadingType, LoadingParameters loadingParameters) {
        this.loadingType = loadingType;
        this.loadingParameters = loadingParameters;
        // Seed text is built only when the debug flag is on, which matches updateSeedTextPosition
        // skipping its layout otherwise.
        if (DebugFlags.showSeed) {
            seedText.setString("" + loadingParameters.seed);
            seedText.updateMetrics();
        }
    }


    @Override
    public RenderInterfaceElement getRenderSystem() {
        return MenuRenders.renderLoadingViewElement;
    }


    @Override
    protected LoadingViewElement getThis() {
        return this;
    }
}
