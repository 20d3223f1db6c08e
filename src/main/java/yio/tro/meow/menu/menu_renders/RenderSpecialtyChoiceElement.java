/*
 * Draws a specialty choice popup in layers: a darkening overlay, a rounded white background, a
 * faded hint, recipe buttons with icons, then a title strip. loadTextures must run before render
 * so the icon map and textures exist. render stores the cast element in scElement, and every
 * helper reads it from there, so the helpers only work after render has set it.
 */
package yio.tro.meow.menu.menu_renders;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

import java.util.HashMap;

import yio.tro.meow.game.general.city.MineralType;
import yio.tro.meow.menu.elements.BackgroundYio;
import yio.tro.meow.menu.elements.InterfaceElement;
import yio.tro.meow.menu.elements.gameplay.RbIcon;
import yio.tro.meow.menu.elements.gameplay.RecipeButton;
import yio.tro.meow.menu.elements.gameplay.SpecialtyChoiceElement;
import yio.tro.meow.stuff.GraphicsYio;
import yio.tro.meow.stuff.RenderableTextYio;

public class RenderSpecialtyChoiceElement extends RenderInterfaceElement {

    private TextureRegion whitePixel;
    HashMap<MineralType, TextureRegion> mapIcons;
    private TextureRegion arrowTexture;
    public SpecialtyChoiceElement scElement;


    @Override
    public void loadTextures() {
        whitePixel = GraphicsYio.loadTextureRegion("pixels/white.png", false);
        mapIcons = new HashMap<>();
        for (MineralType mineralType : MineralType.values()) {
            // Atlas names come from the enum's string form, so a type printing as X loads m_X.png.
            mapIcons.put(mineralType, getTextureFromAtlas("m_" + mineralType + ".png"));
        }
        arrowTexture = GraphicsYio.loadTextureRegion("game/etc/right_arrow.png", true);
    }


    @Override
    public void render(InterfaceElement element) {
        scElement = (SpecialtyChoiceElement) element;
        renderDarken();
        renderBackground();
        renderHint();
        renderButtons();
        renderTitle();
    }


    private void renderHint() {
        for (RenderableTextYio renderableText : scElement.hint.viewList) {
            // Hint lines whose bounds are not fully inside the element's view are skipped, so no
            // text spills past the panel.
            if (!scElement.getViewPosition().contains(renderableText.bounds)) continue;
            GraphicsYio.renderText(batch, renderableText, alpha * 0.4f);
        }
    }


    private void renderButtons() {
        for (RecipeButton recipeButton : scElement.buttons) {
            // Alpha is reset for each button because the previous button's selection overlay may
            // have lowered it.
            GraphicsYio.setBatchAlpha(batch, alpha);
            MenuRenders.renderRoundShape.renderRoundShape(recipeButton.bounds, BackgroundYio.gray);
            for (RbIcon rbIcon : recipeButton.icons) {
                GraphicsYio.drawByCircle(batch, getIconTexture(rbIcon), rbIcon.position);
            }
            if (recipeButton.selectionEngineYio.isSelected()) {
                // The dark overlay fades with the selection engine's alpha, scaled by the element
                // alpha.
                GraphicsYio.setBatchAlpha(batch, alpha * recipeButton.selectionEngineYio.getAlpha());
                MenuRenders.renderRoundShape.renderRoundShape(recipeButton.bounds, BackgroundYio.black);
            }
        }
    }


    TextureRegion getIconTexture(RbIcon rbIcon) {
        // An icon with no mineral type is drawn as the arrow.
        if (rbIcon.mineralType == null) {
            return arrowTexture;
        }
        return mapIcons.get(rbIcon.mineralType);
    }


    private void renderTitle() {
        // The title is dropped when wider than the panel minus both corner radii; e.g. width 500
        // and radius 20 leave 460.
        if (scElement.title.width > scElement.getViewPosition().width - 2 * scElement.cornerRadius) return;
        // Squaring alpha makes the strip fade faster: at alpha 0.5 it gets 0.25 * 0.25 = 0.0625.
        GraphicsYio.setBatchAlpha(batch, 0.25 * alpha * alpha);
        GraphicsYio.drawByRectangle(batch, blackPixel, scElement.titleBounds);
        GraphicsYio.setBatchAlpha(batch, 1.0);
        renderWhiteText(scElement.title, whitePixel, alpha * alpha);
    }


    private void renderBackground() {
        GraphicsYio.setBatchAlpha(batch, 0.96 * scElement.getAlpha());
        MenuRenders.renderRoundShape.renderRoundShape(scElement.getViewPosition(), BackgroundYio.full_white, scElement.cornerRadius);
    }


    private void renderDarken() {
        GraphicsYio.setBatchAlpha(batch, 0.15 * scElement.darkenFactor.getValue());
        GraphicsYio.drawByRectangle(batch, blackPixel, scElement.darkenPosition);
    }
}
