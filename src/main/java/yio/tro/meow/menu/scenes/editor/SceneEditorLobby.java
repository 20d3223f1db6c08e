/*
 * Builds the editor's entry screen on top of the slot-loading scene. initialize is replaced so the
 * list gets a different size and two buttons are added at the bottom, while the save type, title
 * key and accent color are overridden so the inherited loadValues, run on each appear, lists the
 * editor's slots under the editor's title. Import takes the clipboard's text and, if it starts
 * with the level code prefix, passes it to the launch buffer scene and opens that scene.
 */
package yio.tro.meow.menu.scenes.editor;

import com.badlogic.gdx.Gdx;

import yio.tro.meow.game.save_system.SaveType;
import yio.tro.meow.menu.elements.AnimationYio;
import yio.tro.meow.menu.elements.BackgroundYio;
import yio.tro.meow.menu.reactions.Reaction;
import yio.tro.meow.menu.scenes.Scenes;
import yio.tro.meow.menu.scenes.saves.SceneLoadFromSlot;
import yio.tro.meow.stuff.ColorYio;

/**
 * Start of the level editor: the editor's save slots, a new level, and a level code taken from
 * the clipboard.
 */
public class SceneEditorLobby extends SceneLoadFromSlot {

    @Override
    public BackgroundYio getBackgroundValue() {
        return BackgroundYio.magenta;
    }


    @Override
    protected void initialize() {
        spawnBackButton(getOpenSceneReaction(Scenes.secretScreen));
        // The list goes into the inherited customizableListYio field, which loadValues fills on
        // each appear.
        createList();
        // Both bottom buttons are 0.43 wide with a 0.05 margin from each side, so they share the
        // width and leave a gap between them.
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
        // The clipboard content may be null; only text that starts with the prefix is accepted,
        // and anything else gets a toast without opening another scene.
        if (levelCode == null || !levelCode.startsWith("meow_code")) {
            Scenes.toast.show("invalid_level_code");
            return;
        }
        // The code is given to the buffer before its create, so the buffer already has it when it
        // appears.
        Scenes.launchBuffer.setLevelCode(levelCode);
        Scenes.launchBuffer.create();
    }


    @Override
    protected SaveType getSaveType() {
        // Along with the title key and accent color below, this is what makes the inherited list
        // show editor slots instead of normal ones.
        return SaveType.editor;
    }


    @Override
    protected String getTitleKey() {
        return "editor";
    }


    @Override
    protected ColorYio getAccentColor() {
        return ColorYio.purple;
    }
}
