/*
 * Lets the player pick a mineral to declare bad: one icon per mineral type not yet declared bad is
 * laid out in a grid below a title, and a tap on an icon proposes a declare_resource_bad law for
 * that mineral. The icon list is rebuilt on every appearance, so icons stays null until onAppear
 * has run, and move and touch handling depend on that. onTouchDown remembers and highlights the
 * touched icon; onClicked builds the law from it, queues it in the voting manager and destroys the
 * chooseLaw scene.
 */
package yio.tro.meow.menu.elements.customizable_list;

import java.util.ArrayList;

import yio.tro.meow.Fonts;
import yio.tro.meow.Yio;
import yio.tro.meow.game.general.ObjectsLayer;
import yio.tro.meow.game.general.city.MineralType;
import yio.tro.meow.game.general.laws.Law;
import yio.tro.meow.game.general.laws.LawType;
import yio.tro.meow.game.general.laws.LawsManager;
import yio.tro.meow.menu.LanguagesManager;
import yio.tro.meow.menu.menu_renders.MenuRenders;
import yio.tro.meow.menu.menu_renders.render_custom_list.AbstractRenderCustomListItem;
import yio.tro.meow.menu.scenes.Scenes;
import yio.tro.meow.stuff.PointYio;
import yio.tro.meow.stuff.RenderableTextYio;

public class LawDeclareResourceBadItem extends AbstractCustomListItem{

    public RenderableTextYio title;
    public ArrayList<LfmIcon> icons;
    /**
     * Icon radius, 1.4% of the UI frame height, also added to the left inset of each grid row.
     */
    float iRadius;
    private LfmIcon tdIcon;
    public boolean darken;
    /**
     * Half the grid step, set in initIcons and also used to decide when a row is full.
     */
    float touchRadius;


    @Override
    protected void initialize() {
        title = new RenderableTextYio();
        title.setFont(Fonts.gameFont);
        title.setString(LanguagesManager.getInstance().getString(LawType.declare_resource_bad + ""));
        title.updateMetrics();
        iRadius = Yio.uiFrame.height * 0.014f;
    }


    @Override
    public void onAppear() {
        super.onAppear();

        initIcons();
    }


    /**
     * Grid width a is the list width minus 8% of the UI width, split into seven steps. With list
     * and UI width 1000 and iRadius 28, a is 920, the step about 131.4 and touchRadius about 65.7;
     * icons sit at x 68, 199.4 up to 725.1, and the next x of 856.6 exceeds 854.3, so the row
     * wraps after six icons and y drops by one step.
     */
    private void initIcons() {
        icons = new ArrayList<>();
        float a = (float) customizableListYio.getPosition().width;
        a -= Yio.uiFrame.width * 0.08f;
        float step = a / 7;
        touchRadius = step / 2;
        float x = Yio.uiFrame.width * 0.04f + iRadius;
        // The first row starts 9% of the UI height below the top of the item, under the title.
        float y = (float) (getHeight() - Yio.uiFrame.height * 0.09f);
        LawsManager lawsManager = customizableListYio.getObjectsLayer().lawsManager;
        for (MineralType mineralType : MineralType.values()) {
            // Minerals already declared bad get no icon, so the grid shrinks as more are declared.
            if (lawsManager.isDeclaredBad(mineralType)) continue;
            LfmIcon icon = new LfmIcon(this);
            icons.add(icon);
            icon.delta.x = x;
            icon.delta.y = y;
            icon.mineralType = mineralType;

            x += step;
            if (x > a - touchRadius) {
                x = Yio.uiFrame.width * 0.04f + iRadius;
                y -= step;
            }
        }
    }


    @Override
    protected void onLongTapped() {

    }


    @Override
    protected void move() {
        updateTitlePosition();
        moveIcons();
    }


    private void moveIcons() {
        for (LfmIcon icon : icons) {
            icon.move();
        }
    }


    private void updateTitlePosition() {
        title.position.x = viewPosition.x + Yio.uiFrame.width * 0.04f;
        title.position.y = viewPosition.y + viewPosition.height - Yio.uiFrame.height * 0.02f;
        title.updateBounds();
    }


    @Override
    protected void onPositionChanged() {

    }


    @Override
    protected double getWidth() {
        return getDefaultWidth();
    }


    @Override
    protected double getHeight() {
        // Fixed height of 19% of the UI frame height, independent of how many icons are listed.
        return Yio.uiFrame.height * 0.19f;
    }


    LfmIcon getTouchedIcon(PointYio touchPoint) {
        for (LfmIcon icon : icons) {
            if (icon.isTouchedBy(touchPoint)) return icon;
        }

        return null;
    }


    @Override
    public void onTouchDown(PointYio touchPoint) {
        tdIcon = getTouchedIcon(touchPoint);
        if (tdIcon == null) return;

        tdIcon.selectionEngineYio.applySelection();
    }


    @Override
    protected void onClicked() {
        // A click with no icon under the last touch down does nothing.
        if (tdIcon == null) return;

        ObjectsLayer objectsLayer = customizableListYio.getObjectsLayer();
        Law law = new Law();
        law.id = objectsLayer.lawsManager.getIdForNewLaw();
        law.type = LawType.declare_resource_bad;
        // The touched icon's mineral becomes the law's parameter.
        law.paramBadMineralType = tdIcon.mineralType;
        objectsLayer.votingManager.add(law, 0);
        Scenes.chooseLaw.destroy();
    }


    public void setDarken(boolean darken) {
        this.darken = darken;
    }


    @Override
    public AbstractRenderCustomListItem getRender() {
        return MenuRenders.renderLawDeclareResourceBadItem;
    }
}
