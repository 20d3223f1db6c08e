/*
 * Draws a touchable rectangle with text, an optional icon and a highlight, and turns touches into
 * a click reaction and an optional long-tap reaction. touchDown claims the touch only when it
 * lands inside the view position widened by touchOffset; later touchDrag and touchUp calls act
 * only on a claimed touch. A click sets the ready flag, which checkToPerformAction consumes, while
 * a long tap runs its reaction at once. onMove recomputes text, icon and highlight rectangles from
 * the current view position each frame. applyText builds one centered single line,
 * applyManyTextLines one left-aligned block wrapped to the width.
 */
package yio.tro.meow.menu.elements.button;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import java.util.ArrayList;

import yio.tro.meow.Fonts;
import yio.tro.meow.SoundManager;
import yio.tro.meow.SoundType;
import yio.tro.meow.Yio;
import yio.tro.meow.menu.LanguagesManager;
import yio.tro.meow.menu.MenuControllerYio;
import yio.tro.meow.menu.TextFitParser;
import yio.tro.meow.menu.elements.BackgroundYio;
import yio.tro.meow.menu.elements.InterfaceElement;
import yio.tro.meow.menu.menu_renders.MenuRenders;
import yio.tro.meow.menu.menu_renders.RenderInterfaceElement;
import yio.tro.meow.menu.reactions.Reaction;
import yio.tro.meow.stuff.GraphicsYio;
import yio.tro.meow.stuff.LongTapDetector;
import yio.tro.meow.stuff.PointYio;
import yio.tro.meow.stuff.RectangleYio;
import yio.tro.meow.stuff.RenderableTextYio;
import yio.tro.meow.stuff.SelectionEngineYio;

/**
 * Rectangular button: a round-cornered background (or a custom texture), an optional icon and
 * lines of text. A click plays a sound and marks it ready; the reaction runs from
 * checkToPerformAction.
 */
public class ButtonYio extends InterfaceElement<ButtonYio> {

    public ArrayList<ButtonTextContainer> textContainers;
    public BitmapFont font;
    public BackgroundYio background;
    public float cornerRadius;
    /**
     * secret, silent and hidden each block the highlight on touch; secret and silent also mute the
     * click sound.
     */
    public boolean secret;
    public boolean silent;
    boolean hidden;
    public boolean shadow;
    public boolean convex;
    public boolean borderEnabled;
    public TextureRegion customTexture;
    public TextureRegion selectionTexture;
    public TextureRegion iconTexture;
    public RectangleYio iconPosition;
    public SelectionEngineYio selectionEngineYio;
    public RectangleYio selectionPosition;
    boolean increaseSelectionOnTouch;
    /**
     * Extra margin in pixels around the view position that still counts as a touch; setTouchOffset
     * converts it from a fraction of the UI frame width.
     */
    float touchOffset;
    /**
     * Run by checkToPerformAction after a click; while null a click is still consumed but nothing
     * runs.
     */
    Reaction reaction;
    Reaction longTapReaction;
    SoundType clickSound;
    boolean ignoreResumePause;
    /**
     * When false, getAlpha always returns 1.
     */
    boolean alphaEnabled;
    /**
     * When set, centered lines take their start x from this text's width instead of their own, so
     * buttons sharing a reference start their text at the same x.
     */
    RenderableTextYio textAlignmentReference;
    /**
     * True from a touchDown inside the button until the next touchUp or onDestroy.
     */
    boolean touchedCurrently;
    /**
     * Set by a click in touchUp and cleared by checkToPerformAction.
     */
    boolean ready;
    /**
     * Set when the long tap fires and cleared by the next touchDown or onAppear.
     */
    boolean longTapDone;
    /**
     * Created only by setLongTapReaction; while null no long taps are detected.
     */
    LongTapDetector longTapDetector;


    public ButtonYio(MenuControllerYio menuControllerYio) {
        super(menuControllerYio);
        textContainers = new ArrayList<>();
        font = Fonts.buttonFont;
        background = null;
        cornerRadius = GraphicsYio.defCornerRadius;
        secret = false;
        silent = false;
        hidden = false;
        shadow = true;
        convex = true;
        borderEnabled = false;
        customTexture = null;
        selectionTexture = null;
        iconTexture = null;
        iconPosition = new RectangleYio();
        selectionEngineYio = new SelectionEngineYio();
        selectionPosition = new RectangleYio();
        increaseSelectionOnTouch = true;
        touchOffset = 0;
        reaction = null;
        longTapReaction = null;
        clickSound = SoundType.button;
        ignoreResumePause = false;
        alphaEnabled = true;
        textAlignmentReference = null;
        longTapDetector = null;
    }


    @Override
    protected ButtonYio getThis() {
        return this;
    }


    @Override
    public ButtonYio clone(InterfaceElement srcElement) {
        // Base fields are copied from any source, button fields only from another ButtonYio; text,
        // icon, reactions, textures and sound are not copied.
        super.clone(srcElement);
        if (!(srcElement instanceof ButtonYio)) return this;
        ButtonYio src = (ButtonYio) srcElement;
        font = src.font;
        background = src.background;
        cornerRadius = src.cornerRadius;
        shadow = src.shadow;
        convex = src.convex;
        borderEnabled = src.borderEnabled;
        touchOffset = src.touchOffset;
        silent = src.silent;
        return this;
    }


    @Override
    public void onMove() {
        // Text goes first because the icon position is derived from the text start.
        updateTextPositions();
        updateIconPosition();
        updateSelectionPosition();
        moveSelection();
        if (longTapDetector != null) {
            longTapDetector.move();
        }
    }


    private void moveSelection() {
        // The highlight stays full while the finger is down and fades only after release.
        if (touchedCurrently) return;
        selectionEngineYio.move();
    }


    private void updateSelectionPosition() {
        selectionPosition.setBy(viewPosition);
        if (!increaseSelectionOnTouch) return;
        // The highlight grows by up to 10% of the button height: with an increase value of 1 and a
        // height of 100, increase receives 10.
        selectionPosition.increase(selectionEngineYio.getIncreaseValue() * 0.1f * viewPosition.height);
    }


    private void updateIconPosition() {
        if (iconTexture == null) return;
        float size = getIconSize();
        iconPosition.height = size;
        iconPosition.width = size;
        // The icon is square, half the button height, vertically centered, and ends a gap of 0.4
        // of its size before the text start.
        iconPosition.y = viewPosition.y + viewPosition.height / 2 - size / 2;
        iconPosition.x = getSingleLineTextX() - size - getIconGap();
    }


    private float getIconSize() {
        return 0.5f * viewPosition.height;
    }


    private float getIconGap() {
        return 0.4f * getIconSize();
    }


    private void updateTextPositions() {
        for (ButtonTextContainer container : textContainers) {
            if (container.centered) {
                updateCenteredLines(container);
            } else {
                updateManyLines(container);
            }
        }
    }


    private void updateCenteredLines(ButtonTextContainer container) {
        for (RenderableTextYio textLine : container.textList) {
            // An alignment reference or an icon switches to the computed start x; otherwise each
            // line centers on its own width.
            if (textAlignmentReference != null || iconTexture != null) {
                textLine.position.x = getSingleLineTextX();
            } else {
                textLine.centerHorizontal(viewPosition);
            }
            textLine.centerVertical(viewPosition);
            textLine.updateBounds();
        }
    }


    /**
     * Lines aligned to a reference start where the reference would start if it were centered. An
     * icon takes its share of the width, so icon and text are centered together.
     */
    private float getSingleLineTextX() {
        float textWidth = getFirstLineWidth();
        if (textAlignmentReference != null) {
            textWidth = textAlignmentReference.width;
        }
        float fullWidth = textWidth;
        if (iconTexture != null) {
            fullWidth += getIconSize() + getIconGap();
        }
        // With view x 0 and width 200, text width 60 and an icon of 20 with gap 8, fullWidth is 88
        // and the text starts at 100 - 44 + 28 = 84, so the icon spans 56 to 76 and icon plus text
        // span 56 to 144, centered on 100.
        return viewPosition.x + viewPosition.width / 2 - fullWidth / 2 + (fullWidth - textWidth);
    }


    private float getFirstLineWidth() {
        // A button with no text gives width 0, so an icon alone is centered.
        if (textContainers.size() == 0) return 0;
        ButtonTextContainer container = textContainers.get(0);
        if (container.textList.size() == 0) return 0;
        return container.textList.get(0).width;
    }


    private void updateManyLines(ButtonTextContainer container) {
        float lineHeight = getLineHeight();
        float x = viewPosition.x + getHorizontalTextOffset(viewPosition);
        // The first slot's center is half a line below the top; lines then step down by one slot
        // each.
        float y = viewPosition.y + viewPosition.height - lineHeight / 2;
        for (RenderableTextYio textLine : container.textList) {
            textLine.position.x = x;
            // Each line is lowered by half the spare space in its slot: with a slot of 26 and a
            // text height of 20 the first line sits at top - 13 - 3 = top - 16.
            textLine.position.y = y - (lineHeight - textLine.height) / 2;
            textLine.updateBounds();
            y -= lineHeight;
        }
    }


    private float getHorizontalTextOffset(RectangleYio rectangleYio) {
        // 4.5% of the width on the left; applyManyTextLines keeps the same margin on both sides
        // when wrapping.
        return 0.045f * rectangleYio.width;
    }


    private float getLineHeight() {
        // Slots are 30% taller than the font's own line height.
        return 1.3f * font.getLineHeight();
    }


    @Override
    public void onAppear() {
        // Clears touch, click and long-tap state so nothing carries over from an earlier
        // appearance.
        touchedCurrently = false;
        ready = false;
        longTapDone = false;
        selectionEngineYio.reset();
    }


    @Override
    public void onDestroy() {
        // With the flag cleared, a touchUp that arrives after destruction is ignored.
        touchedCurrently = false;
    }


    @Override
    public boolean isTouchedBy(PointYio point) {
        return viewPosition.isPointInside(point, touchOffset);
    }


    @Override
    public boolean touchDown() {
        // Assigned even on a miss, so a press elsewhere leaves the button untouched and later
        // drags and releases pass through.
        touchedCurrently = isTouchedBy(currentTouch);
        if (!touchedCurrently) return false;

        longTapDone = false;
        if (isSelectionAllowed()) {
            selectionEngineYio.applySelection();
        }
        if (longTapDetector != null) {
            // The detector starts watching only for presses that hit the button.
            longTapDetector.onTouchDown(currentTouch);
        }
        return true;
    }


    private boolean isSelectionAllowed() {
        if (hidden) return false;
        if (silent) return false;
        if (secret) return false;
        return true;
    }


    @Override
    public boolean touchDrag() {
        // Drags belong to the button only if the press started on it.
        if (!touchedCurrently) return false;
        if (longTapDetector != null) {
            longTapDetector.onTouchDrag(currentTouch);
        }
        return true;
    }


    @Override
    public boolean touchUp() {
        // Releases of presses that started elsewhere are not handled here.
        if (!touchedCurrently) return false;

        touchedCurrently = false;
        if (longTapDetector != null) {
            longTapDetector.onTouchUp(currentTouch);
        }
        // A long tap already ran its own reaction, so the release does not count as a click.
        if (longTapDone) return true;
        // isClicked decides whether the release was a click; a press that became a drag does not
        // set ready.
        if (isClicked()) {
            onClick();
        }
        return true;
    }


    private void onClick() {
        // The click still counts when the sound is muted.
        if (!silent && !secret) {
            SoundManager.playSound(clickSound);
        }
        ready = true;
    }


    private void onLongTap() {
        // Unlike a click, which waits for checkToPerformAction, the long reaction runs right away
        // inside the detector callback.
        longTapDone = true;
        SoundManager.playSound(SoundType.long_tap);
        longTapReaction.perform(menuControllerYio);
    }


    @Override
    public boolean checkToPerformAction() {
        if (!ready) return false;
        // Cleared first, so one click runs the reaction only once.
        ready = false;
        if (reaction != null) {
            reaction.perform(menuControllerYio);
        }
        return true;
    }


    public ButtonYio applyText(String key) {
        // Replaces any earlier text, single-line or wrapped.
        textContainers.clear();
        ButtonTextContainer container = new ButtonTextContainer();
        container.centered = true;
        addTextLine(container, LanguagesManager.getInstance().getString(key));
        textContainers.add(container);
        return this;
    }


    public ButtonYio applyManyTextLines(String key) {
        // The localized string is split into lines by createArrayListFromString and then wrapped
        // by the overload below.
        return applyManyTextLines(Yio.createArrayListFromString(LanguagesManager.getInstance().getString(key)));
    }


    /**
     * The lines are wrapped to the button's width, so a long line takes several.
     */
    public ButtonYio applyManyTextLines(ArrayList<String> lines) {
        textContainers.clear();
        ButtonTextContainer container = new ButtonTextContainer();
        container.centered = false;
        // Measured from position rather than viewPosition, with the 4.5% margin on both sides; the
        // parser may split one line into several to fit.
        float maxWidth = position.width - 2 * getHorizontalTextOffset(position);
        for (String line : TextFitParser.getInstance().parseText(lines, font, maxWidth, false)) {
            addTextLine(container, line);
        }
        textContainers.add(container);
        return this;
    }


    /**
     * The font is read at call time, so setFont must come before applyText for the text to use it;
     * lines already built keep their font.
     */
    private void addTextLine(ButtonTextContainer container, String string) {
        RenderableTextYio renderableTextYio = new RenderableTextYio();
        renderableTextYio.setFont(font);
        renderableTextYio.setString(string);
        renderableTextYio.updateMetrics();
        container.textList.add(renderableTextYio);
    }


    public BackgroundYio getBackground() {
        if (background != null) return background;
        // The button's own background wins, then the owner scene's button background, then white.
        if (sceneOwner != null) return sceneOwner.getButtonBackground();
        return BackgroundYio.white;
    }


    public boolean isHidden() {
        return hidden;
    }


    public ButtonYio setHidden(boolean hidden) {
        this.hidden = hidden;
        return this;
    }


    public ButtonYio setReaction(Reaction reaction) {
        this.reaction = reaction;
        return this;
    }


    public ButtonYio setLongTapReaction(Reaction longTapReaction) {
        this.longTapReaction = longTapReaction;
        // Each call replaces the detector, which calls onLongTap when it detects a long tap during
        // a touch.
        longTapDetector = new LongTapDetector() {
            @Override
            public void onLongTapDetected() {
                onLongTap();
            }
        };
        return this;
    }


    public ButtonYio setTouchOffset(double touchOffset) {
        // Converted once at call time: 0.05 with a frame width of 400 gives 20 pixels.
        this.touchOffset = (float) (touchOffset * Yio.uiFrame.width);
        return this;
    }


    public ButtonYio setIconTexture(String iconName) {
        // The name is resolved under menu/icons with a .png extension.
        iconTexture = GraphicsYio.loadTextureRegion("menu/icons/" + iconName + ".png", true);
        return this;
    }


    public ButtonYio setBackground(BackgroundYio background) {
        this.background = background;
        return this;
    }


    public ButtonYio setFont(BitmapFont font) {
        this.font = font;
        return this;
    }


    public ButtonYio loadCustomTexture(String path) {
        return setCustomTexture(GraphicsYio.loadTextureRegion(path, true));
    }


    public ButtonYio setCustomTexture(TextureRegion customTexture) {
        this.customTexture = customTexture;
        return this;
    }


    public ButtonYio setSelectionTexture(TextureRegion selectionTexture) {
        this.selectionTexture = selectionTexture;
        return this;
    }


    public ButtonYio setIncreaseSelectionOnTouch(boolean increaseSelectionOnTouch) {
        this.increaseSelectionOnTouch = increaseSelectionOnTouch;
        return this;
    }


    public ButtonYio setSecret(boolean secret) {
        this.secret = secret;
        return this;
    }


    public ButtonYio setSilent(boolean silent) {
        this.silent = silent;
        return this;
    }


    public ButtonYio setShadow(boolean shadow) {
        this.shadow = shadow;
        return this;
    }


    public ButtonYio setConvex(boolean convex) {
        this.convex = convex;
        return this;
    }


    public ButtonYio setBorderEnabled(boolean borderEnabled) {
        this.borderEnabled = borderEnabled;
        return this;
    }


    public ButtonYio setCornerRadius(double cornerRadius) {
        this.cornerRadius = (float) cornerRadius;
        return this;
    }


    public ButtonYio setClickSound(SoundType clickSound) {
        this.clickSound = clickSound;
        return this;
    }


    public ButtonYio setAlphaEnabled(boolean alphaEnabled) {
        this.alphaEnabled = alphaEnabled;
        return this;
    }


    /**
     * Without alpha the button stays opaque while it moves in and out.
     */
    @Override
    public float getAlpha() {
        if (!alphaEnabled) return 1;
        return super.getAlpha();
    }


    public ButtonYio setIgnoreResumePause(boolean ignoreResumePause) {
        this.ignoreResumePause = ignoreResumePause;
        return this;
    }


    public ButtonYio setTextAlignmentReference(RenderableTextYio textAlignmentReference) {
        this.textAlignmentReference = textAlignmentReference;
        return this;
    }


    @Override
    public RenderInterfaceElement getRenderSystem() {
        return MenuRenders.renderButton;
    }

}
