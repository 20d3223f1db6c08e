/*
 * Adds blank space of a caller-chosen height to the list; position height is set at construction.
 */
package yio.tro.meow.menu.elements.gameplay.economics;

public class EmEmptyItem extends AbstractEmListItem{

    float height;

    public EmEmptyItem(EmListView emListView, float height) {
        super(emListView);
        this.height = height;
        position.height = getHeight();
    }


    @Override
    protected float getHeight() {
        return height;
    }
}
