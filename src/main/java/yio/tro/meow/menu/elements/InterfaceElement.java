/*
 * Shared state and life cycle of a menu element. appear and destroy start the appearFactor
 * animation. Each frame, move advances it, derives viewPosition from position by the chosen
 * AnimationYio, and then lets the subclass lay itself out in onMove. Touch events arrive through
 * onTouchDown, onTouchDrag and onTouchUp, which keep touchDownPoint, lastTouch and currentTouch
 * before calling the subclass handler. The setters return the subclass type T through getThis, so
 * layout calls chain. The size must be set before any call that centres or aligns by the element's
 * own width or height.
 */
package yio.tro.meow.menu.elements;

import yio.tro.meow.Yio;
import yio.tro.meow.game.general.GameController;
import yio.tro.meow.game.general.ObjectsLayer;
import yio.tro.meow.menu.MenuControllerYio;
import yio.tro.meow.menu.MenuParams;
import yio.tro.meow.menu.menu_renders.RenderInterfaceElement;
import yio.tro.meow.menu.scenes.SceneYio;
import yio.tro.meow.stuff.GraphicsYio;
import yio.tro.meow.stuff.PointYio;
import yio.tro.meow.stuff.RectangleYio;
import yio.tro.meow.stuff.factor_yio.FactorYio;
import yio.tro.meow.stuff.factor_yio.MovementType;

/**
 * Base of every menu element. Sizes and offsets given to the setters are fractions of the ui
 * frame (widths of its width, heights of its height) and are measured inside the parent, or
 * inside the ui frame when there is no parent. position is the resting place in screen pixels
 * (y up), viewPosition is where the element is drawn and touched this frame.
 */
public abstract class InterfaceElement<T> {

    public MenuControllerYio menuControllerYio;
    public RectangleYio position;
    public RectangleYio viewPosition;
    public FactorYio appearFactor;
    public PointYio currentTouch;
    public PointYio lastTouch;
    /**
     * Where the current touch began; isClicked measures from here.
     */
    public PointYio touchDownPoint;
    /**
     * Centre of the from_touch scale animation, taken from the controller's touch point in appear.
     */
    public PointYio animationPoint;
    public SceneYio sceneOwner;
    /**
     * When set, this element skips its own animation and moves by its parent's displacement.
     */
    protected InterfaceElement parent;
    protected AnimationYio animation;
    MovementType appearType;
    double appearSpeed;
    MovementType destroyType;
    double destroySpeed;
    /**
     * When set and false at appear, the element is destroyed instead of shown.
     */
    ConditionYio allowedToAppear;
    int hotkeyKeycode;
    String key;
    String debugName;
    boolean touchable;
    boolean onTopOfGameView;
    /**
     * isReadyToBeRemoved can return true only when this is set.
     */
    boolean fakeDyingStatusEnabled;
    boolean captureTouch;


    public InterfaceElement(MenuControllerYio menuControllerYio) {
        this.menuControllerYio = menuControllerYio;
        position = new RectangleYio();
        viewPosition = new RectangleYio();
        appearFactor = new FactorYio();
        currentTouch = new PointYio();
        lastTouch = new PointYio();
        touchDownPoint = new PointYio();
        animationPoint = new PointYio();
        sceneOwner = null;
        parent = null;
        animation = AnimationYio.def;
        appearType = MenuParams.APPEAR_MOVEMENT;
        appearSpeed = MenuParams.APPEAR_SPEED;
        destroyType = MenuParams.DESTROY_MOVEMENT;
        destroySpeed = MenuParams.DESTROY_SPEED;
        allowedToAppear = null;
        hotkeyKeycode = -1;
        key = null;
        debugName = null;
        touchable = true;
        onTopOfGameView = false;
        fakeDyingStatusEnabled = false;
        captureTouch = true;
    }


    /**
     * Lets the base setters return the concrete subclass, so a chain keeps access to the
     * subclass's own setters.
     */
    protected abstract T getThis();


    public abstract void onMove();


    public abstract void onAppear();


    public abstract void onDestroy();


    public abstract boolean checkToPerformAction();


    public abstract boolean touchDown();


    public abstract boolean touchDrag();


    public abstract boolean touchUp();


    public abstract RenderInterfaceElement getRenderSystem();


    public void move() {
        // The factor moves first and the view position is derived before onMove, so subclasses lay
        // out against this frame's animation state.
        appearFactor.move();
        updateViewPosition();
        onMove();
    }


    protected void updateViewPosition() {
        if (parent != null) {
            // Children travel with their parent's animation and keep their own offset inside it.
            viewPosition.setBy(position);
            // A child's view moves by exactly the parent's current displacement: a parent drawn
            // 300 px above its resting place draws each child 300 px up, whatever the child's own
            // animation.
            viewPosition.x += parent.viewPosition.x - parent.position.x;
            viewPosition.y += parent.viewPosition.y - parent.position.y;
            return;
        }

        float f = appearFactor.getValue();
        viewPosition.setBy(position);
        switch (animation) {
            default:
                break;
            case up:
                // At f = 0 the view's bottom sits at the top of the screen; at f = 1 it is at its
                // resting place. Halfway, a panel resting at y = 200 on a 1000 px screen is drawn
                // at y = 600.
                viewPosition.y += (1 - f) * (GraphicsYio.height - position.y);
                break;
            case down:
                // At f = 0 the view's top edge is at y = 0, so the whole element is just below the
                // screen.
                viewPosition.y -= (1 - f) * (position.y + position.height);
                break;
            case right:
                // right and left slide in the same way, from beyond the right and left screen
                // edges.
                viewPosition.x += (1 - f) * (GraphicsYio.width - position.x);
                break;
            case left:
                viewPosition.x -= (1 - f) * (position.x + position.width);
                break;
            case center:
                // Scales about the element's centre: with f = 0.5, a 200 px wide element at x =
                // 100 is drawn 100 px wide at x = 150.
                applyScale(f, position.x + position.width / 2, position.y + position.height / 2);
                break;
            case up_then_fade:
                // While leaving, it stays in place and getAlpha fades it instead.
                if (appearFactor.isInDestroyState()) break;
                viewPosition.y += (1 - f) * (GraphicsYio.height - position.y);
                break;
            case down_then_shrink:
                // Slides up from below while appearing, but shrinks toward its centre while
                // leaving.
                if (appearFactor.isInDestroyState()) {
                    applyScale(f, position.x + position.width / 2, position.y + position.height / 2);
                    break;
                }
                viewPosition.y -= (1 - f) * (position.y + position.height);
                break;
            case from_touch:
                applyScale(f, animationPoint.x, animationPoint.y);
                break;
        }
    }


    /**
     * A linear scale of position about (cx, cy): f = 1 gives position itself and f = 0 collapses
     * it to that point.
     */
    private void applyScale(float f, float cx, float cy) {
        viewPosition.x = cx + f * (position.x - cx);
        viewPosition.y = cy + f * (position.y - cy);
        viewPosition.width = f * position.width;
        viewPosition.height = f * position.height;
    }


    public void appear() {
        // A refused element goes through destroy, which does nothing unless the element is
        // appearing, so one that was never shown stays hidden.
        if (allowedToAppear != null && !allowedToAppear.get()) {
            destroy();
            return;
        }
        if (animation == AnimationYio.from_touch) {
            animationPoint.setBy(menuControllerYio.currentTouchPoint);
        }
        appearFactor.appear(appearType, appearSpeed);
        onAppear();
        // viewPosition is refreshed at once, so it already matches the new factor before the next
        // move.
        updateViewPosition();
    }


    public void destroy() {
        // Repeated destroy calls do not restart the factor or call onDestroy again.
        if (!appearFactor.isInAppearState()) return;
        appearFactor.destroy(destroyType, destroySpeed);
        onDestroy();
    }


    public boolean isVisible() {
        return appearFactor.getValue() > 0;
    }


    public boolean isReadyToBeRemoved() {
        if (!fakeDyingStatusEnabled) return false;
        // Both conditions are needed, so a fully faded element that has just been told to appear
        // again is not removed.
        return !isVisible() && !appearFactor.isInAppearState();
    }


    public boolean onTouchDown(PointYio touchPoint) {
        // All three points start equal, so the first drag step is measured from here and a tap
        // with no movement counts as a click.
        currentTouch.setBy(touchPoint);
        lastTouch.setBy(touchPoint);
        touchDownPoint.setBy(touchPoint);
        return touchDown();
    }


    public boolean onTouchDrag(PointYio touchPoint) {
        // currentTouch becomes lastTouch before the new point is stored, so currentTouch minus
        // lastTouch is the latest step.
        lastTouch.setBy(currentTouch);
        currentTouch.setBy(touchPoint);
        return touchDrag();
    }


    public boolean onTouchUp(PointYio touchPoint) {
        lastTouch.setBy(currentTouch);
        currentTouch.setBy(touchPoint);
        return touchUp();
    }


    public boolean isClicked() {
        // Movement under 4% of the ui frame width still counts as a tap; on a frame 1080 px wide
        // that is under 43.2 px.
        return touchDownPoint.distanceTo(currentTouch) < 0.04f * Yio.uiFrame.width;
    }


    public boolean isTouchedBy(PointYio pointYio) {
        return viewPosition.isPointInside(pointYio);
    }


    public boolean onMouseWheelScrolled(int amount) {
        return false;
    }


    public boolean acceptsKeycode(int keycode) {
        return hotkeyKeycode == keycode;
    }


    /**
     * A hotkey works as a tap in the middle of the element.
     */
    public void pressArtificially(int keycode) {
        // Down and up at the same point give a distance of zero, so isClicked holds. A button then
        // reacts as to a real tap, provided its touchDown accepts the centre of its view.
        PointYio center = new PointYio();
        center.set(viewPosition.x + viewPosition.width / 2, viewPosition.y + viewPosition.height / 2);
        onTouchDown(center);
        onTouchUp(center);
    }


    public float getAlpha() {
        // The sliding animations stay fully opaque. The two mixed ones are opaque while appearing
        // and fade with the factor while leaving. Every other animation fades in and out with the
        // factor.
        switch (animation) {
            case up:
            case down:
            case left:
            case right:
                return 1;
            case up_then_fade:
            case down_then_shrink:
                if (appearFactor.isInAppearState()) return 1;
                return appearFactor.getValue();
            default:
                return appearFactor.getValue();
        }
    }


    public float getShadowAlpha() {
        return getAlpha() * appearFactor.getProgress();
    }


    public FactorYio getFactor() {
        return appearFactor;
    }


    public RectangleYio getPosition() {
        return position;
    }


    public RectangleYio getViewPosition() {
        return viewPosition;
    }


    public GameController getGameController() {
        return menuControllerYio.yioGdxGame.gameController;
    }


    public ObjectsLayer getObjectsLayer() {
        return getGameController().objectsLayer;
    }


    private RectangleYio getParentPosition() {
        // Layout is relative to the parent's resting position, not its viewPosition, so children
        // are placed as if the parent were at rest.
        if (parent == null) return Yio.uiFrame;
        return parent.position;
    }


    public T setParent(InterfaceElement parent) {
        this.parent = parent;
        return getThis();
    }


    public InterfaceElement getParent() {
        return parent;
    }


    public T setSize(double width, double height) {
        // Fractions become pixels: width 0.5 on a frame 1080 px wide is 540 px, and height 0.1 on
        // a frame 1920 px high is 192 px.
        position.width = (float) (width * Yio.uiFrame.width);
        position.height = (float) (height * Yio.uiFrame.height);
        return getThis();
    }


    /**
     * A square: the height is the same length as the width.
     */
    public T setSize(double size) {
        return setSize(size, GraphicsYio.convertToHeight(size));
    }


    public T setPosition(double x, double y) {
        RectangleYio p = getParentPosition();
        // Offsets are from the parent's bottom-left corner: x = 0.1 on a 1000 px frame, under a
        // parent at x = 100, gives 200 px.
        position.x = (float) (p.x + x * Yio.uiFrame.width);
        position.y = (float) (p.y + y * Yio.uiFrame.height);
        return getThis();
    }


    public T setPosition(double x, double y, double width, double height) {
        setSize(width, height);
        return setPosition(x, y);
    }


    /**
     * Uses the element's own width, so setSize must come before it; the same holds for
     * centerVertical, alignRight and alignTop.
     */
    public T centerHorizontal() {
        RectangleYio p = getParentPosition();
        position.x = p.x + (p.width - position.width) / 2;
        return getThis();
    }


    public T centerVertical() {
        RectangleYio p = getParentPosition();
        position.y = p.y + (p.height - position.height) / 2;
        return getThis();
    }


    public T alignLeft(double offset) {
        position.x = (float) (getParentPosition().x + offset * Yio.uiFrame.width);
        return getThis();
    }


    public T alignRight(double offset) {
        RectangleYio p = getParentPosition();
        // The offset is the gap between the parent's right edge and this element's right edge.
        position.x = (float) (p.x + p.width - position.width - offset * Yio.uiFrame.width);
        return getThis();
    }


    public T alignTop(double offset) {
        RectangleYio p = getParentPosition();
        position.y = (float) (p.y + p.height - position.height - offset * Yio.uiFrame.height);
        return getThis();
    }


    public T alignBottom(double offset) {
        position.y = (float) (getParentPosition().y + offset * Yio.uiFrame.height);
        return getThis();
    }


    public T alignUnder(InterfaceElement element, double offset) {
        // Placed relative to the other element's resting position, whatever the parents; this
        // element's own height must already be set.
        position.y = (float) (element.position.y - position.height - offset * Yio.uiFrame.height);
        return getThis();
    }


    public T alignAbove(InterfaceElement element, double offset) {
        position.y = (float) (element.position.y + element.position.height + offset * Yio.uiFrame.height);
        return getThis();
    }


    /**
     * Places this element to the right of the given one.
     */
    public T alignRight(InterfaceElement element, double offset) {
        position.x = (float) (element.position.x + element.position.width + offset * Yio.uiFrame.width);
        return getThis();
    }


    /**
     * Copies parent, size, place and animation from the other element, but not its hotkey.
     * Subclasses add their own settings.
     */
    public T clone(InterfaceElement source) {
        // Copies the parent reference and the pixel position already worked out, so the clone
        // lands on the source's place without a new layout.
        parent = source.parent;
        position.setBy(source.position);
        animation = source.animation;
        appearType = source.appearType;
        appearSpeed = source.appearSpeed;
        destroyType = source.destroyType;
        destroySpeed = source.destroySpeed;
        allowedToAppear = source.allowedToAppear;
        touchable = source.touchable;
        onTopOfGameView = source.onTopOfGameView;
        captureTouch = source.captureTouch;
        // key, debugName, the fake dying status and the scene owner stay as they were.
        return getThis();
    }


    public T setAnimation(AnimationYio animation) {
        this.animation = animation;
        return getThis();
    }


    public T setAppearParameters(MovementType movementType, double speed) {
        appearType = movementType;
        appearSpeed = speed;
        return getThis();
    }


    public T setDestroyParameters(MovementType movementType, double speed) {
        destroyType = movementType;
        destroySpeed = speed;
        return getThis();
    }


    public T setAllowedToAppear(ConditionYio allowedToAppear) {
        this.allowedToAppear = allowedToAppear;
        return getThis();
    }


    public T setHotkeyKeycode(int hotkeyKeycode) {
        this.hotkeyKeycode = hotkeyKeycode;
        return getThis();
    }


    public T setKey(String key) {
        this.key = key;
        return getThis();
    }


    public String getKey() {
        return key;
    }


    public T setDebugName(String debugName) {
        this.debugName = debugName;
        return getThis();
    }


    public T setTouchable(boolean touchable) {
        this.touchable = touchable;
        return getThis();
    }


    public boolean isTouchable() {
        return touchable;
    }


    public T setCaptureTouch(boolean captureTouch) {
        this.captureTouch = captureTouch;
        return getThis();
    }


    /**
     * When false, a touch that this element handled still goes on to the elements below it and to
     * the game.
     */
    public boolean isCaptureTouch() {
        return captureTouch;
    }


    public T setOnTopOfGameView(boolean onTopOfGameView) {
        this.onTopOfGameView = onTopOfGameView;
        return getThis();
    }


    public boolean isOnTopOfGameView() {
        return onTopOfGameView;
    }


    /**
     * An element with this status leaves the controller's list once it has disappeared, and its
     * scene puts it back on top the next time it is created.
     */
    public T setFakeDyingStatusEnabled(boolean fakeDyingStatusEnabled) {
        this.fakeDyingStatusEnabled = fakeDyingStatusEnabled;
        return getThis();
    }


    public void setSceneOwner(SceneYio sceneOwner) {
        this.sceneOwner = sceneOwner;
    }


    public boolean isResistantToAutoDestroy() {
        return false;
    }


    public boolean isHoverIgnored() {
        return false;
    }


    public boolean isActive() {
        return true;
    }


    @Override
    public String toString() {
        // A CheckButtonYio with key "sound" and no debug name prints as "CheckButtonYio [sound]".
        String name = debugName != null ? debugName : getClass().getSimpleName();
        if (key != null) name += " [" + key + "]";
        return name;
    }
}
