/*
 * Modal list of all factions by city name, rebuilt every time the scene appears so it follows the
 * current faction count. Clicking an item closes the scene and passes that faction's index to the
 * listener. The listener must be set before any click.
 */
package yio.tro.meow.menu.scenes.gameplay;

import yio.tro.meow.Yio;
import yio.tro.meow.menu.elements.AnimationYio;
import yio.tro.meow.menu.elements.customizable_list.CustomizableListYio;
import yio.tro.meow.menu.elements.customizable_list.ScrollListItem;
import yio.tro.meow.menu.elements.customizable_list.SliReaction;
import yio.tro.meow.menu.scenes.ModalSceneYio;

public class SceneChooseFaction extends ModalSceneYio {

    private CustomizableListYio customizableListYio;
    IFactionChoiceListener listener;


    @Override
    protected void initialize() {
        createDarken();
        createCloseButton();
        createInternals();
    }


    private void createInternals() {
        customizableListYio = (CustomizableListYio) uiFactory.getCustomizableListYio()
                .setSize(0.5, 0.21)
                .centerHorizontal().alignBottom(0.09)
                .setBorderEnabled(false)
                .setConvexEnabled(false)
                .setAnimation(AnimationYio.from_touch);
    }


    @Override
    protected void onAppear() {
        super.onAppear();

        loadValues();
    }


    private void loadValues() {
        // Clearing first keeps rows from piling up across appearances.
        customizableListYio.clearItems();
        // Rows alternate between darkened and plain, starting darkened at faction 0.
        boolean darken = true;
        ScrollListItem item;
        for (int i = 0; i < getObjectsLayer().factionsManager.factionsQuantity; i++) {
            item = new ScrollListItem();
            item.setHeight(Yio.uiFrame.height * 0.06f);
            // The key stores the faction index as text, and onItemClicked parses it back, so key
            // "2" gives faction 2.
            item.setKey("" + i);
            item.setTitle(getObjectsLayer().factionsManager.getCityData(i).name);
            item.setDarken(darken);
            item.setCentered(true);
            item.setClickReaction(getClickReaction());
            darken = !darken;
            customizableListYio.addItem(item);
        }
    }


    private SliReaction getClickReaction() {
        return new SliReaction() {
            @Override
            public void apply(ScrollListItem item) {
                onItemClicked(item);
            }
        };
    }


    void onItemClicked(ScrollListItem item) {
        int index = Integer.valueOf(item.key);
        // The scene is destroyed before the listener runs, so whatever the listener does happens
        // after this scene has closed.
        destroy();
        listener.onFactionChosen(index);
    }

    public void setListener(IFactionChoiceListener listener) {
        this.listener = listener;
    }
}
