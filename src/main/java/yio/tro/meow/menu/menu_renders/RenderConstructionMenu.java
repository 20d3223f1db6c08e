/*
 * Renders the construction menu. A gradient strip is drawn first. Each button is then drawn either
 * as a "hidden" placeholder, or as price text, a background disc, a type icon and a selection
 * highlight. On the Steam platform the drawing changes: there is no gradient, a dark box sits
 * behind the price text, and an extra disc is drawn under each button background. loadTextures has
 * to run before render, since render reads the icon map and the 3x textures it loads. Drawing ends
 * with the batch alpha reset to 1.
 */
package yio.tro.meow.menu.menu_renders;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

import java.util.HashMap;

import yio.tro.meow.PlatformType;
import yio.tro.meow.Yio;
import yio.tro.meow.YioGdxGame;
import yio.tro.meow.menu.elements.InterfaceElement;
import yio.tro.meow.menu.elements.gameplay.CmButton;
import yio.tro.meow.menu.elements.gameplay.CmbType;
import yio.tro.meow.menu.elements.gameplay.ConstructionMenuElement;
import yio.tro.meow.stuff.CircleYio;
import yio.tro.meow.stuff.GraphicsYio;
import yio.tro.meow.stuff.RectangleYio;
import yio.tro.meow.stuff.Storage3xTexture;

public class RenderConstructionMenu extends RenderInterfaceElement{

    Storage3xTexture background3xTexture;
    private ConstructionMenuElement cmElement;
    /**
     * Holds one entry per CmbType whose "bi_" region loaded; a type whose load failed has no
     * entry.
     */
    HashMap<CmbType, Storage3xTexture> mapIconTextures;
    private Storage3xTexture selection3xTexture;
    private TextureRegion whitePixel;
    /**
     * tempRectangle and tempCircle are reused scratch shapes, so drawing a frame creates no new
     * objects.
     */
    RectangleYio tempRectangle;
    CircleYio tempCircle;
    private TextureRegion gradientTexture;
    /**
     * This is the peak gradient alpha, set by initGradAlpha and scaled by the element's appearance
     * factor.
     */
    private float gradAlpha;
    private Storage3xTexture hidden3xTexture;


    public RenderConstructionMenu() {
        super();

        tempRectangle = new RectangleYio();
        tempCircle = new CircleYio();
    }


    @Override
    public void loadTextures() {
        mapIconTextures = new HashMap<>();
        for (CmbType type : CmbType.values()) {
            String path = "bi_" + type + ".png";
            try {
                mapIconTextures.put(type, new Storage3xTexture(menuViewYio.gameplayAtlas, path));
            } catch (Exception e) {
                System.out.println("RenderConstructionMenu.loadTextures: can't load '" + path + "'");
            }
        }
        background3xTexture = new Storage3xTexture(menuViewYio.gameplayAtlas, "cm_background.png");
        selection3xTexture = new Storage3xTexture(menuViewYio.gameplayAtlas, "cm_selection.png");
        whitePixel = GraphicsYio.loadTextureRegion("pixels/white.png", false);
        gradientTexture = GraphicsYio.loadTextureRegion("menu/cm_gradient.png", true);
        hidden3xTexture = new Storage3xTexture(menuViewYio.gameplayAtlas, "cm_hidden.png");
        initGradAlpha();
    }


    private void initGradAlpha() {
        gradAlpha = 0.6f;
        // In landscape the gradient is lighter: 0.4 instead of 0.6.
        if (GraphicsYio.landscape) gradAlpha = 0.4f;
    }


    @Override
    public void render(InterfaceElement element) {
        cmElement = (ConstructionMenuElement) element;
        renderGradient();
        for (CmButton cmButton : cmElement.buttons) {
            // A hidden button gets only the placeholder; price, icon and selection are skipped.
            if (cmButton.hidden) {
                renderHidden(cmButton);
                continue;
            }
            // renderPrice sets its own alpha, so the element alpha is set after it for background,
            // icon and selection.
            renderPrice(cmButton);
            GraphicsYio.setBatchAlpha(batch, cmElement.getAlpha());
            renderBackground(cmButton);
            renderIcon(cmButton);
            renderSelection(cmButton);
        }
        GraphicsYio.setBatchAlpha(batch, 1);
    }


    private void renderHidden(CmButton cmButton) {
        GraphicsYio.drawByCircle(batch, hidden3xTexture.getNormal(), cmButton.viewPosition);
    }


    private void renderGradient() {
        if (YioGdxGame.platformType == PlatformType.steam) return;
        // The gradient fades in with the element: a factor of 0.5 gives 0.6 × 0.5 = 0.3 in
        // portrait.
        GraphicsYio.setBatchAlpha(batch, gradAlpha * cmElement.getFactor().getValue());
        GraphicsYio.drawByRectangle(batch, gradientTexture, cmElement.gradientPosition);
    }


    private void renderPrice(CmButton cmButton) {
        // A price factor of exactly zero means the price is fully faded out, so nothing is drawn.
        if (cmButton.priceFactor.getValue() == 0) return;
        if (YioGdxGame.platformType == PlatformType.steam) {
            tempRectangle.setBy(cmButton.priceText.bounds);
            // The dark box grows past the text bounds by 0.7% of the UI frame width, giving the
            // text a margin.
            tempRectangle.increase(Yio.uiFrame.width * 0.007f);
            GraphicsYio.setBatchAlpha(batch, 0.33 * alpha);
            GraphicsYio.drawByRectangle(batch, blackPixel, tempRectangle);
        }
        // With element alpha 1 and price factor 0.5 the text is drawn at 0.45.
        float fi = 0.9f * cmElement.getAlpha() * cmButton.priceFactor.getValue();
        renderWhiteText(cmButton.priceText, whitePixel, fi);
    }


    private void renderSelection(CmButton cmButton) {
        if (!cmButton.selectionEngineYio.isSelected()) return;
        // The 1.6 multiplier strengthens the highlight: element alpha 1 and selection alpha 0.5
        // give 0.8.
        float fi = 1.6f * cmElement.getAlpha() * cmButton.selectionEngineYio.getAlpha();
        GraphicsYio.setBatchAlpha(batch, fi);
        GraphicsYio.drawByCircle(batch, selection3xTexture.getNormal(), cmButton.touchPosition);
    }


    private void renderIcon(CmButton cmButton) {
        GraphicsYio.drawByCircle(batch, mapIconTextures.get(cmButton.type).getNormal(), cmButton.iconPosition);
    }


    private void renderBackground(CmButton cmButton) {
        // On Steam the selection texture is drawn first as an underlay at 0.6 × alpha. Its radius
        // is reduced by the border thickness, so it sits just inside the button's disc. The
        // element alpha is then restored for the main background.
        if (YioGdxGame.platformType == PlatformType.steam) {
            tempCircle.setBy(cmButton.viewPosition);
            tempCircle.radius -= GraphicsYio.borderThickness;
            GraphicsYio.setBatchAlpha(batch, 0.6 * alpha);
            GraphicsYio.drawByCircle(batch, selection3xTexture.getNormal(), tempCircle);
            GraphicsYio.setBatchAlpha(batch, cmElement.getAlpha());
        }
        GraphicsYio.drawByCircle(batch, background3xTexture.getNormal(), cmButton.viewPosition);
    }

}
