/*
 * Shows a modal card asking the player to confirm a newspaper service purchase. The card has a
 * darkened backdrop, a close button, an announce panel with a title and article text, and a
 * confirm button inside that panel. Callers must call setService after the scene is built, because
 * it fills the panel and stores the npService that the confirm reaction later reads. Confirming
 * closes the scene first, then passes 0 and the stored service to the news manager's request
 * method.
 */
package yio.tro.meow.menu.scenes.gameplay;

import yio.tro.meow.game.general.city.CityData;
import yio.tro.meow.game.general.city.MoneySymbol;
import yio.tro.meow.game.general.news.NpService;
import yio.tro.meow.menu.LanguagesManager;
import yio.tro.meow.menu.elements.AnimationYio;
import yio.tro.meow.menu.elements.AnnounceViewElement;
import yio.tro.meow.menu.elements.BackgroundYio;
import yio.tro.meow.menu.elements.button.ButtonYio;
import yio.tro.meow.menu.reactions.Reaction;
import yio.tro.meow.menu.scenes.ModalSceneYio;
import yio.tro.meow.stuff.GraphicsYio;

public class SceneConfirmNewspaperService extends ModalSceneYio {

    public NpService npService;
    private AnnounceViewElement announceViewElement;


    @Override
    protected void initialize() {
        createDarken();
        createCloseButton();
        // The announce view must exist before the confirm button is built, because the button uses
        // it as its parent.
        createAnnounceView();
        createConfirmButton();
    }


    private void createConfirmButton() {
        ButtonYio confirmButton = (ButtonYio) uiFactory.getButton()
                .setParent(announceViewElement)
                .setSize(0.4, 0.05)
                .alignRight(GraphicsYio.convertToWidth(0.02))
                .alignBottom(0.02)
                .setTouchOffset(0.03)
                .setBackground(BackgroundYio.sky)
                .setCornerRadius(GraphicsYio.defCornerRadius * 0.6f)
                .setAlphaEnabled(true);
        confirmButton.applyText("confirm");
        confirmButton.setReaction(getConfirmReaction());
    }


    private Reaction getConfirmReaction() {
        return new Reaction() {
            @Override
            protected void apply() {
                // The scene is destroyed before the request is sent, so the card is already
                // closing when the news manager handles the service.
                SceneConfirmNewspaperService.this.destroy();
                SceneConfirmNewspaperService.this.getObjectsLayer().newsManager.request(0, npService);
            }
        };
    }


    private void createAnnounceView() {
        announceViewElement = ((AnnounceViewElement) ((AnnounceViewElement) uiFactory.getAnnounceViewElement()
                .setSize(0.8, 0.5)
                .centerHorizontal()
                .alignBottom(0.04999999999999999)
                .setAnimation(AnimationYio.down_then_shrink))
                .setAlphaEnabled(false))
                .setBorderEnabled(false)
                .setConvexEnabled(false);
    }


    public void setService(NpService npService) {
        this.npService = npService;
        // The title key is the service type turned into a string, so each type needs its own entry
        // in the language files.
        announceViewElement.setTitle(languagesManager.getString("" + npService.type));
        announceViewElement.setText(generateArticle() + "# # # ");
        // The cache is refreshed only after both title and text are set, so the panel shows the
        // new content in one update.
        announceViewElement.updateCache();
    }


    String generateArticle() {
        // Each type's text is looked up under "desc_" plus the type, and may contain placeholders
        // that the switch below replaces.
        String description = LanguagesManager.getInstance().getString("desc_" + npService.type);

        // For dirt and espionage, [name] becomes the target faction's city name. For ad, [value]
        // becomes the localized mineral name in lower case. Any other type keeps its description
        // unchanged.
        switch (npService.type) {
            case dirt:
                CityData cityData = getObjectsLayer().factionsManager.getCityData(npService.targetFaction);
                description = description.replace("[name]", cityData.name);
                break;
            case ad:
                description = description.replace("[value]", LanguagesManager.getInstance().getString(npService.mineralType + "").toLowerCase());
                break;
            case espionage:
                cityData = getObjectsLayer().factionsManager.getCityData(npService.targetFaction);
                description = description.replace("[name]", cityData.name);
                break;
        }

        // The price comes from the price manager for this service type and is shown after the
        // description, wrapped with the money symbol.
        int price = getObjectsLayer().priceManager.getNewspaperServicePrice(npService.type);
        String priceString = languagesManager.getString("price") + ": " + MoneySymbol.getInstance().wrap(price);

        return description + "# #" + priceString;
    }

}
