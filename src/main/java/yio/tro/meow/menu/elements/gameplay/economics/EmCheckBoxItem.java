/*
 * List row with a localized label on the left and a check square near its right edge; clicking
 * toggles the checked state and runs an optional reaction. Each move recomputes the square and
 * text from the row position, while activeFactor animates the check mark in or out and
 * selectionFactor flashes a highlight on touch down that starts decaying only after release.
 */
package yio.tro.meow.menu.elements.gameplay.economics;

import yio.tro.meow.Fonts;
import yio.tro.meow.SoundManager;
import yio.tro.meow.SoundType;
import yio.tro.meow.Yio;
import yio.tro.meow.menu.LanguagesManager;
import yio.tro.meow.menu.reactions.Reaction;
import yio.tro.meow.stuff.RectangleYio;
import yio.tro.meow.stuff.RenderableTextYio;
import yio.tro.meow.stuff.factor_yio.FactorYio;
import yio.tro.meow.stuff.factor_yio.MovementType;

public class EmCheckBoxItem extends AbstractEmListItem {

    RectangleYio activeSquare;
    public FactorYio activeFactor;
    public FactorYio selectionFactor;
    public RenderableTextYio renderableText;
    public RectangleYio squareView;
    private float targetSvSize;
    /**
     * Vertical margin above and below the active square, 30% of the row height.
     */
    float internalOffset;
    float horOffset;
    Reaction reaction;
    boolean touchedCurrently;
    boolean checked;


    public EmCheckBoxItem(EmListView emListView) {
        super(emListView);
        activeSquare = new RectangleYio();
        activeFactor = new FactorYio();
        selectionFactor = new FactorYio();
        renderableText = new RenderableTextYio();
        renderableText.setFont(Fonts.microFont);
        squareView = new RectangleYio();
        targetSvSize = 0.022f * Yio.uiFrame.height;
        internalOffset = 0.3f * position.height;
        horOffset = 0.06f * Yio.uiFrame.width;
        reaction = null;
        setChecked(false);
        setName("Check button");
    }


    private void moveSelection() {
        // Holds the highlight at full strength while the finger stays down.
        if (touchedCurrently) return;
        selectionFactor.move();
    }


    @Override
    void onAppear() {
        super.onAppear();
        selectionFactor.reset();
    }


    @Override
    void move() {
        super.move();
        activeFactor.move();
        moveSelection();
        updateActiveSquare();
        updateSquareView();
        updateTextPosition();
    }


    private void updateActiveSquare() {
        activeSquare.height = position.height - 2 * internalOffset;
        activeSquare.width = activeSquare.height;
        // Right-aligned with a horOffset margin; for a row of height H the square side is H - 0.6H
        // = 0.4H.
        activeSquare.x = position.x + position.width - horOffset - activeSquare.width;
        activeSquare.y = position.y + internalOffset;
    }


    private void updateSquareView() {
        squareView.setBy(activeSquare);
        // The drawn square takes its height from targetSvSize, a fraction of screen height,
        // instead of the row height.
        squareView.increase(0.5 * (targetSvSize - squareView.height));
    }


    private void updateTextPosition() {
        renderableText.position.x = position.x + horOffset;
        renderableText.centerVertical(position);
        renderableText.updateBounds();
    }


    void onTouchDown() {
        touchedCurrently = true;
        applySelection();
    }


    void onTouchUp() {
        touchedCurrently = false;
    }


    private void applySelection() {
        // Jumps to full highlight, then fades out through the destroy animation.
        selectionFactor.setValues(1, 0);
        selectionFactor.destroy(MovementType.lighty, 4);
    }


    @Override
    protected void onClicked() {
        SoundManager.playSound(SoundType.bling);
        // Toggled before the reaction runs, so the reaction sees the new state.
        setChecked(!checked);
        if (reaction != null) {
            reaction.perform(getObjectsLayer().gameController.yioGdxGame.menuControllerYio);
        }
    }


    public boolean isChecked() {
        return checked;
    }


    public void setName(String string) {
        string = LanguagesManager.getInstance().getString(string);
        string = Yio.getCapitalizedString(string);
        updateActiveSquare();
        // Room left for the label after both margins and twice the square's width.
        float width = position.width - 2 * horOffset - 2 * activeSquare.width;
        renderableText.setString(string);
        renderableText.updateMetrics();
        // shorten the text until it fits next to the check square
        while (string.length() > 5) {
            renderableText.setString(string);
            renderableText.updateMetrics();
            if (renderableText.width < width) break;
            string = string.substring(0, string.length() - 1);
        }
    }


    public void setChecked(boolean checked) {
        // Setting the same value is a no-op, so no animation restarts on repeated calls.
        if (this.checked == checked) return;
        this.checked = checked;
        if (!checked) {
            activeFactor.setValues(1, 0);
            activeFactor.destroy(MovementType.inertia, 2.3);
        } else {
            // Starts from zero so the mark always grows in from nothing.
            activeFactor.setValues(0, 0);
            activeFactor.appear(MovementType.inertia, 2.3);
        }
    }


    public void setReaction(Reaction reaction) {
        this.reaction = reaction;
    }


    @Override
    protected float getHeight() {
        // Row height is 7% of the screen height regardless of label length.
        return 0.07f * Yio.uiFrame.height;
    }

}
