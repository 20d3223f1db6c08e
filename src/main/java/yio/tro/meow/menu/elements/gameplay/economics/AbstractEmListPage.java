/*
 * Page whose content is a scrolling EmListView. Touch, drag, click, wheel and appear events are
 * passed from the page to the view. The view reports back through two reactions, which hand its
 * current target item to the subclass's onClickedOnItem and onTouchDown(item). List movement is
 * skipped while the page is outside the element's view horizontally.
 */
package yio.tro.meow.menu.elements.gameplay.economics;

import yio.tro.meow.menu.reactions.Reaction;
import yio.tro.meow.stuff.PointYio;

public abstract class AbstractEmListPage extends AbstractEmPage {

    public EmListView emListView;


    public AbstractEmListPage(EconomicsMenuElement element) {
        super(element);

        emListView = new EmListView(this);
        // Both reactions read getTargetItem only when they fire, so the view has to set its target
        // before applying them.
        emListView.setClickReaction(new Reaction() {
            @Override
            protected void apply() {
                onClickedOnItem(emListView.getTargetItem());
            }
        });
        emListView.setTdReaction(new Reaction() {
            @Override
            protected void apply() {
                onTouchDown(emListView.getTargetItem());
            }
        });
    }


    @Override
    void onAppear() {
        super.onAppear();

        emListView.onAppear();
    }


    @Override
    public abstract PageType getType();


    @Override
    void onMove() {
        // While the page is off-screen its items are not moved, so their positions stay as they
        // were until the page scrolls back into view.
        if (!isCurrentlyVisible()) return;

        emListView.move();
    }


    public void moveGraphs() {
        // Only production and stock graph items receive applySpeeds. Items of any other type are
        // passed over.
        for (int i = 0; i < emListView.items.size(); i++) {
            AbstractEmListItem emListItem = emListView.items.get(i);
            if (emListItem instanceof EmProductionGraphItem) {
                ((EmProductionGraphItem) emListItem).applySpeeds();
            }

            if (emListItem instanceof EmStockGraphItem) {
                ((EmStockGraphItem) emListItem).applySpeeds();
            }
        }
    }


    @Override
    void onSwitchedToPage() {
        super.onSwitchedToPage();

        // Page switching is forwarded to every item, including items that are not currently
        // visible.
        for (AbstractEmListItem item : emListView.items) {
            item.onSwitchedToPage();
        }
    }


    @Override
    void onTouchDown(PointYio touchPoint) {
        emListView.onTouchDown(touchPoint);
    }


    @Override
    void onTouchDrag(PointYio touchPoint) {
        emListView.onTouchDrag(touchPoint);
    }


    @Override
    void onTouchUp(PointYio touchPoint) {
        emListView.onTouchUp(touchPoint);
    }


    @Override
    public boolean onMouseWheelScrolled(int amount) {
        return emListView.onMouseWheelScrolled(amount);
    }


    @Override
    void onClick(PointYio clickPoint) {
        emListView.onClick(clickPoint);
    }


    abstract void onClickedOnItem(AbstractEmListItem item);


    abstract void onTouchDown(AbstractEmListItem item);

}
