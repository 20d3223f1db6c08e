/*
 * Shows a reference list of laws, one item per LawType in enum order, with a back button to the
 * help scene. generateLaws builds sample Law objects, and loadValues wraps each one in a
 * LawListItem.
 */
package yio.tro.meow.menu.scenes.info;

import java.util.ArrayList;

import yio.tro.meow.game.general.city.MineralType;
import yio.tro.meow.game.general.laws.Law;
import yio.tro.meow.game.general.laws.LawType;
import yio.tro.meow.menu.elements.BackgroundYio;
import yio.tro.meow.menu.elements.customizable_list.CustomizableListYio;
import yio.tro.meow.menu.elements.customizable_list.LawListItem;
import yio.tro.meow.menu.scenes.SceneYio;
import yio.tro.meow.menu.scenes.Scenes;

public class SceneLaws extends SceneYio{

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

        ArrayList<Law> laws = generateLaws();
        LawListItem lawListItem;
        for (Law law : laws) {
            lawListItem = new LawListItem(law);
            customizableListYio.addItem(lawListItem);
            // initName is called only after the item has been added to the list.
            lawListItem.initName();
        }
    }


    ArrayList<Law> generateLaws() {
        ArrayList<Law> result = new ArrayList<>();
        Law law;

        for (LawType lawType : LawType.values()) {
            // The default branch is written first, but Java still matches the named cases.
            // cancel_previous_law and rename_city are left out, and declare_resource_bad gets fish
            // as its sample parameter. Every other type becomes a plain Law with only its type
            // set.
            switch (lawType) {
                default:
                    law = new Law();
                    law.type = lawType;
                    result.add(law);
                    break;
                case cancel_previous_law:
                case rename_city:
                    break;
                case declare_resource_bad:
                    law = new Law();
                    law.type = lawType;
                    law.paramBadMineralType = MineralType.fish;
                    result.add(law);
                    break;
            }
        }

        return result;
    }


    private void createList() {
        // The list is 0.9 by 0.7 with its bottom at about 0.1, so its top sits near 0.8.
        customizableListYio = uiFactory.getCustomizableListYio()
                .setSize(0.9, 0.7)
                .centerHorizontal()
                .alignBottom(0.10000000000000003);
    }

}
