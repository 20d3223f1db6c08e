package yio.tro.meow.menu.scenes;

import com.badlogic.gdx.Gdx;

import yio.tro.meow.menu.elements.AnimationYio;
import yio.tro.meow.menu.elements.AnnounceViewElement;
import yio.tro.meow.menu.elements.BackgroundYio;
import yio.tro.meow.menu.reactions.Reaction;
import yio.tro.meow.stuff.UrlOpener;
import yio.tro.meow.stuff.factor_yio.MovementType;

/**
 * Modal that announces the maker's newly released game, with a button that copies its store link
 * and opens it.
 */
public class SceneAttraction extends ModalSceneYio{

    private AnnounceViewElement announceViewElement;


    @Override
    protected void initialize() {
        createDarken();
        createCloseButton();
        createAnnounceView();
        createButton();
    }


    private void createButton() {
        uiFactory.getButton()
                .setParent(announceViewElement)
                .setSize(0.66, 0.06)
                .centerHorizontal()
                .alignBottom(0.03)
                .setTouchOffset(0.03)
                .setBackground(BackgroundYio.gray)
                .applyText("store_page")
                .setReaction(getStorePageReaction());
    }


    private Reaction getStorePageReaction() {
        return new Reaction() {
            @Override
            protected void apply() {
                String link = getStorePageLink();
                Gdx.app.getClipboard().setContents(link);
                Scenes.notification.show("link_copied_to_clipboard");
                UrlOpener.getInstance().openURL(link);
            }
        };
    }


    private String getStorePageLink() {
        return "https://store.example/app/new_game/";
    }


    private void createAnnounceView() {
        String text = languagesManager.getString("about_new_game");
        announceViewElement = uiFactory.getAnnounceViewElement()
                .setSize(0.95, 0.4)
                .centerHorizontal()
                .alignBottom(0.25)
                .setAnimation(AnimationYio.down)
                .setAppearParameters(MovementType.inertia, 1.98)
                .setTitle("new_game_released")
                .setText(text + "# # # ");
    }
}
