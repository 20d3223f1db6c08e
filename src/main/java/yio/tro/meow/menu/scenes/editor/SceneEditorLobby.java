package yio.tro.meow.menu.scenes.editor;

import com.badlogic.gdx.Gdx;

import yio.tro.meow.Yio;
import yio.tro.meow.game.save_system.SaveType;
import yio.tro.meow.game.save_system.SmItem;
import yio.tro.meow.menu.elements.AnimationYio;
import yio.tro.meow.menu.elements.BackgroundYio;
import yio.tro.meow.menu.elements.customizable_list.CustomizableListYio;
import yio.tro.meow.menu.elements.customizable_list.ScrollListItem;
import yio.tro.meow.menu.elements.customizable_list.SliReaction;
import yio.tro.meow.menu.elements.customizable_list.TitleListItem;
import yio.tro.meow.menu.reactions.Reaction;
import yio.tro.meow.menu.scenes.SceneYio;
import yio.tro.meow.menu.scenes.Scenes;
import yio.tro.meow.stuff.ColorYio;

/**
 * Start of the level editor: the editor's save slots, a new level, and a level code taken from
 * the clipboard.
 */
public class SceneEditorLobby extends SceneYio{

    private CustomizableListYio customizableListYio;


    @Override
    public BackgroundYio getBackgroundValue() {
        return BackgroundYio.magenta;
    }


    @Override
    protected void initialize() {
        spawnBackButton(getOpenSceneReaction(Scenes.secretScreen));
        createList();
        createNewLevelButton();
        createImportButton();
    }


    private void createList() {
        customizableListYio = uiFactory.getCustomizableListYio()
                .setSize(0.9, 0.7)
                .centerHorizontal()
                .alignBottom(0.13);
    }


    private void createNewLevelButton() {
        uiFactory.getButton()
                .setSize(0.43, 0.06)
                .alignLeft(0.05)
                .alignBottom(0.04)
                .setAnimation(AnimationYio.down)
                .applyText("new_level")
                .setReaction(getOpenSceneReaction(Scenes.setupNewEditorLevel));
    }


    private void createImportButton() {
        uiFactory.getButton()
                .setSize(0.43, 0.06)
                .alignRight(0.05)
                .alignBottom(0.04)
                .setAnimation(AnimationYio.down)
                .applyText("import")
                .setReaction(getImportReaction());
    }


    private Reaction getImportReaction() {
        return new Reaction() {
            @Override
            protected void apply() {
                performImportFromClipboard();
            }
        };
    }


    /**
     * Launches the level code that is in the clipboard. Anything that is not a level code is
     * refused with a toast.
     */
    public void performImportFromClipboard() {
        String levelCode = Gdx.app.getClipboard().getContents();
        if (levelCode == null || !levelCode.startsWith("meow_code")) {
            Scenes.toast.show("invalid_level_code");
            return;
        }
        Scenes.launchBuffer.setLevelCode(levelCode);
        Scenes.launchBuffer.create();
    }


    @Override
    protected void onAppear() {
        super.onAppear();
        loadValues();
    }


    /**
     * Rebuilds the rows from the saves manager, so a deleted slot disappears at once.
     */
    public void loadValues() {
        customizableListYio.clearItems();

        TitleListItem title = new TitleListItem();
        title.setTitle(languagesManager.getString("editor"));
        title.setAccentColor(ColorYio.purple);
        customizableListYio.addItem(title);

        boolean darken = true;
        for (SmItem smItem : getGameController().savesManager.getItems(SaveType.editor)) {
            ScrollListItem item = new ScrollListItem();
            item.setKey(smItem.key);
            item.setTitle(smItem.name);
            item.setHeight(Yio.uiFrame.height * 0.07f);
            item.setDarken(darken);
            darken = !darken;
            item.setClickReaction(getClickReaction());
            customizableListYio.addItem(item);
        }
    }


    private SliReaction getClickReaction() {
        return new SliReaction() {
            @Override
            public void apply(ScrollListItem item) {
                SmItem smItem = getGameController().savesManager.getItem(item.key);
                Scenes.slotContextMenu.create();
                Scenes.slotContextMenu.setItem(smItem, false);
            }
        };
    }

}
