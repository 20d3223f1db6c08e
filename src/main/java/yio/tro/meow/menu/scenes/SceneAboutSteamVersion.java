/*
 * Builds, in order, a darkening layer, the hidden close button, a text panel and a gray button
 * inside the panel near its bottom edge. The panel body is looked up through the language manager
 * from getTextKey. The title and button keys are passed to the elements as they are. Pressing the
 * button copies the link to the clipboard, shows a notification and then opens the link.
 */
package yio.tro.meow.menu.scenes;

import com.badlogic.gdx.Gdx;

import yio.tro.meow.menu.elements.AnimationYio;
import yio.tro.meow.menu.elements.AnnounceViewElement;
import yio.tro.meow.menu.elements.BackgroundYio;
import yio.tro.meow.menu.reactions.Reaction;
import yio.tro.meow.stuff.UrlOpener;
import yio.tro.meow.stuff.factor_yio.MovementType;

/**
 * Modal with a text panel and a button that copies the store link and opens it. Subclasses may
 * give other texts and another link.
 */
public class SceneAboutSteamVersion extends ModalSceneYio{

    /**
     * Kept so the button can be parented to the panel.
     */
    private AnnounceViewElement announceViewElement;


    @Override
    protected void initialize() {
        createDarken();
        createCloseButton();
        createAnnounceView();

        // Must follow createAnnounceView, because the button uses announceViewElement as its
        // parent.
        createButton();
    }


    private void createButton() {
        Reaction reaction = getSteamPageReaction();
        uiFactory.getButton()
                .setParent(announceViewElement)
                .setSize(0.66, 0.06)
                .centerHorizontal()
                .alignBottom(0.03)
                .setTouchOffset(0.03)
                .setBackground(BackgroundYio.gray)
                .applyText(getButtonKey())
                .setReaction(reaction);
    }


    /**
     * The link is fetched once and used for both the clipboard copy and the URL open, so an
     * overridden getSteamPageLink applies to both.
     */
    private Reaction getSteamPageReaction() {
        return new Reaction() {
            @Override
            protected void apply() {
                String link = getSteamPageLink();
                Gdx.app.getClipboard().setContents(link);
                Scenes.notification.show("link_copied_to_clipboard");
                UrlOpener.getInstance().openURL(link);
            }
        };
    }


    protected String getSteamPageLink() {
        return "https://store.example/app/game/";
    }


    protected String getButtonKey() {
        return "Steam page";
    }


    protected String getTextKey() {
        return "about_steam_version";
    }


    protected String getTitleKey() {
        return "Steam";
    }


    /**
     * The panel is 0.95 by 0.4 with its bottom at 0.25; the child button sits 0.03 above the
     * panel's bottom. A fixed suffix is appended to the translated text.
     */
    private void createAnnounceView() {
        String text = languagesManager.getString(getTextKey());
        announceViewElement = uiFactory.getAnnounceViewElement()
                .setSize(0.95, 0.4)
                .centerHorizontal()
                .alignBottom(0.25)
                .setAnimation(AnimationYio.down)
                .setAppearParameters(MovementType.inertia, 1.9800000000000002)
                .setTitle(getTitleKey())
                .setText(text + "# # # ");
    }
}
