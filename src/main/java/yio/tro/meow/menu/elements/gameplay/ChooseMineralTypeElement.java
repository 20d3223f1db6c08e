/*
 * Shows a pop-up grid with one icon per MineralType and reports the chosen type to a listener.
 * onAppear lays the icons out in rows of four, sized from the element's size, and each move lets
 * the icons follow the element's view position and appear factor. A touch highlights the icon
 * under the finger, and a completed click stores that icon. checkToPerformAction later closes the
 * chooseMineralType scene and hands the mineral to the listener. A click outside the element
 * closes the scene with a back sound, and setListener must be called before a choice is performed.
 */
package yio.tro.meow.menu.elements.gameplay;

import java.util.ArrayList;

import yio.tro.meow.SoundManager;
import yio.tro.meow.SoundType;
import yio.tro.meow.game.general.city.MineralType;
import yio.tro.meow.menu.MenuControllerYio;
import yio.tro.meow.menu.elements.InterfaceElement;
import yio.tro.meow.menu.menu_renders.MenuRenders;
import yio.tro.meow.menu.menu_renders.RenderInterfaceElement;
import yio.tro.meow.menu.scenes.Scenes;
import yio.tro.meow.menu.scenes.gameplay.IMineralChoiceListener;
import yio.tro.meow.stuff.GraphicsYio;
import yio.tro.meow.stuff.PointYio;

public class ChooseMineralTypeElement extends InterfaceElement<ChooseMineralTypeElement> {


    IMineralChoiceListener listener;
    public ArrayList<CmtIcon> icons;
    CmtIcon clickedIcon;
    public float cornerRadius;
    /**
     * True while a finger is down; the icons pause their selection animation during that time.
     */
    boolean touchedCurrently;

    float iconRadius;


    public ChooseMineralTypeElement(MenuControllerYio menuControllerYio) {
        super(menuControllerYio);

        icons = new ArrayList<>();
        for (MineralType mineralType : MineralType.values()) {
            icons.add(new CmtIcon(this, mineralType));
        }

        cornerRadius = GraphicsYio.defCornerRadius / 2;
    }


    @Override
    public void onMove() {
        moveIcons();
    }


    private void moveIcons() {
        for (CmtIcon icon : icons) {
            icon.move();
        }
    }


    @Override
    public void onAppear() {
        touchedCurrently = false;

        updateIconDeltas();
    }


    private void updateIconDeltas() {
        int cols = 4;
        // Each icon radius is 40% of half a column: a width of 400 gives columns of 100 and a
        // radius of 20.
        iconRadius = position.width / cols / 2 * 0.4f;

        // The leftover width is split into five equal gaps around four icons: (400 - 160) / 5 =
        // 48.
        float xSpace = (position.width - 2 * iconRadius * cols) / (cols + 1);

        // The touch area reaches halfway into the neighbouring gaps, so adjacent areas just meet:
        // 20 + 24 = 44.
        float touchRadius = iconRadius + xSpace / 2;

        float x = iconRadius + xSpace;
        // The layout starts at the top-left, with the offsets measured from the view position's x
        // and y.
        float y = position.height - (iconRadius + xSpace);

        for (CmtIcon icon : icons) {
            icon.delta.set(x, y);
            icon.position.radius = iconRadius;
            icon.touchArea.radius = touchRadius;

            x += 2 * iconRadius;
            x += xSpace;

            // Wraps after the fourth icon: with the numbers above, x runs 68, 156, 244, 332, then
            // 420 exceeds 400 and the next row starts 88 lower.
            if (x > position.width) {
                x = iconRadius + xSpace;
                y -= 2 * iconRadius;
                y -= xSpace;
            }
        }
    }


    @Override
    public boolean checkToPerformAction() {
        if (clickedIcon == null) return false;

        // The scene is destroyed before the listener runs, and clickedIcon is cleared afterwards
        // so the choice fires only once.
        Scenes.chooseMineralType.destroy();
        listener.onMineralTypeChosen(clickedIcon.mineralType);
        clickedIcon = null;

        return true;
    }


    @Override
    public float getAlpha() {
        return appearFactor.getValue();
    }


    public CmtIcon getIconTouchedBy(PointYio point) {
        for (CmtIcon icon : icons) {
            if (!icon.isTouchedBy(point)) continue;

            return icon;
        }

        return null;
    }


    CmtIcon getCurrentlyTouchedIcon() {
        return getIconTouchedBy(currentTouch);
    }


    @Override
    public boolean touchDown() {
        touchedCurrently = true;

        CmtIcon currentlyTouchedIcon = getCurrentlyTouchedIcon();
        if (currentlyTouchedIcon != null) {
            // The highlight applies at once on touch down; it only starts to fade after touchUp,
            // because moveSelection is paused while touchedCurrently is true.
            currentlyTouchedIcon.selectionEngineYio.applySelection();
        }

        // Consumes every touch, including ones outside the panel, which onClick treats as a
        // dismissal.
        return true;
    }


    @Override
    public boolean touchDrag() {
        return true;
    }


    @Override
    public boolean touchUp() {
        touchedCurrently = false;
        if (isClicked()) {
            onClick();
        }

        return true;
    }


    private void onClick() {
        // A click outside the panel cancels the choice without calling the listener.
        if (!viewPosition.isPointInside(currentTouch)) {
            SoundManager.playSound(SoundType.back);
            Scenes.chooseMineralType.destroy();
            return;
        }

        // This is null when the click hits no icon's touch area; then no sound plays and
        // checkToPerformAction does nothing.
        clickedIcon = getCurrentlyTouchedIcon();

        if (clickedIcon != null) {
            SoundManager.playSound(SoundType.button);
        }
    }


    public void setListener(IMineralChoiceListener listener) {
        this.listener = listener;
    }


    @Override
    public void onDestroy() {

    }


    @Override
    public RenderInterfaceElement getRenderSystem() {
        return MenuRenders.renderChooseMineralTypeElement;
    }


    @Override
    protected ChooseMineralTypeElement getThis() {
        return this;
    }

}
