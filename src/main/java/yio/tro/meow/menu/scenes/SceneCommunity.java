/*
 * Modal with a text panel and two sky-coloured buttons inside it, one for Reddit and one for
 * Discord. Each button copies its link to the clipboard, shows a notification and then opens the
 * link. initialize builds, in order, the darkening layer, the hidden close button, the panel, then
 * the Reddit and Discord buttons.
 */
package yio.tro.meow.menu.scenes;

import com.badlogic.gdx.Gdx;

import yio.tro.meow.menu.elements.AnimationYio;
import yio.tro.meow.menu.elements.AnnounceViewElement;
import yio.tro.meow.menu.elements.BackgroundYio;
import yio.tro.meow.menu.reactions.Reaction;
import yio.tro.meow.stuff.UrlOpener;

public class SceneCommunity extends ModalSceneYio{

    /**
     * Kept so both buttons can be parented to the panel.
     */
    private AnnounceViewElement announceViewElement;


    @Override
    protected void initialize() {
        createDarken();
        createCloseButton();
        createAnnounceView();

        createRedditButton();
        // The Discord button is placed with alignAbove(previousElement), so changing this creation
        // order changes where it lands.
        createDiscordButton();
    }


    private void createDiscordButton() {
        Reaction reaction = getDiscordReaction();
        uiFactory.getButton()
                .setParent(announceViewElement)
                .setSize(0.66, 0.06)
                .centerHorizontal()
                .alignAbove(previousElement, 0.01)
                .setTouchOffset(0.03)
                .setBackground(BackgroundYio.sky)
                .applyText("Go to Discord")
                .setReaction(reaction);
    }


    /**
     * Same sequence as the Reddit reaction: copy the link, notify, then open it.
     */
    private Reaction getDiscordReaction() {
        return new Reaction() {
            @Override
            protected void apply() {
                String link = getDiscordLink();
                Gdx.app.getClipboard().setContents(link);
                Scenes.notification.show("link_copied_to_clipboard");
                UrlOpener.getInstance().openURL(link);
            }
        };
    }


    private void createRedditButton() {
        Reaction reaction = getRedditReaction();
        // Sits 0.03 above the panel's bottom edge and forms the lower of the two buttons.
        uiFactory.getButton()
                .setParent(announceViewElement)
                .setSize(0.66, 0.06)
                .centerHorizontal()
                .alignBottom(0.03)
                .setTouchOffset(0.03)
                .setBackground(BackgroundYio.sky)
                .applyText("Go to Reddit")
                .setReaction(reaction);
    }


    private Reaction getRedditReaction() {
        return new Reaction() {
            @Override
            protected void apply() {
                String redditLink = getRedditLink();
                Gdx.app.getClipboard().setContents(redditLink);
                Scenes.notification.show("link_copied_to_clipboard");
                UrlOpener.getInstance().openURL(redditLink);
            }
        };
    }


    private String getRedditLink() {
        return "https://forum.example/games/";
    }


    private String getDiscordLink() {
        return "https://chat.example/invite";
    }


    /**
     * The panel is 0.95 by 0.4 with its bottom at 0.25. The title is the literal "Community", and
     * the body is the translated "about_community" text with a fixed suffix appended.
     */
    private void createAnnounceView() {
        String text = languagesManager.getString("about_community");
        announceViewElement = uiFactory.getAnnounceViewElement()
                .setSize(0.95, 0.4)
                .centerHorizontal()
                .alignBottom(0.25)
                .setAnimation(AnimationYio.down_then_shrink)
                .setTitle("Community")
                .setText(text + "# # # # # ");
    }
}
