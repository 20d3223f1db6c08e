/*
 * Shows a reference list with one MineralListItem per MineralType, in enum order, under a back
 * button to the help scene.
 */
package yio.tro.meow.menu.scenes.info;

import yio.tro.meow.game.general.city.MineralType;
import yio.tro.meow.menu.elements.BackgroundYio;
import yio.tro.meow.menu.elements.customizable_list.CustomizableListYio;
import yio.tro.meow.menu.elements.customizable_list.MineralListItem;
import yio.tro.meow.menu.scenes.SceneYio;
import yio.tro.meow.menu.scenes.Scenes;

public class SceneMinerals extends SceneYio{

    private CustomizableListYio customizableListYio;


    @Override
    public BackgroundYio getBackgroundValue() {
        return BackgroundYio.cyan;
    }


    @Override
    protected void initialize() {
        spawnBackButton(getOpenSceneReaction(Scenes.help));
        createList();
        loadValues();
    }


    private void loadValues() {
        customizableListYio.clearItems();

        MineralType[] values = MineralType.values();
        MineralListItem listItem;
        // Shading starts false here, so the first mineral is not darkened, the second is, and so
        // on in alternation. Each item's darken flag is set after the item is added.
        boolean darken = false;

        for (MineralType mineralType : values) {
            listItem = new MineralListItem(mineralType);
            customizableListYio.addItem(listItem);
            listItem.setDarken(darken);
            darken = !darken;
        }
    }


    private void createList() {
        // The list is 0.8 wide and 0.7 tall, with its bottom near 0.1, so its top is near 0.8.
        customizableListYio = uiFactory.getCustomizableListYio()
                .setSize(0.8, 0.7)
                .centerHorizontal()
                .alignBottom(0.10000000000000003);
    }

}
