/*
 * Draws the mineral-type chooser popup in layers: a faint darkening over the whole screen, then a
 * shadow and a white rounded panel at the element's view position, then one mineral icon per
 * CmtIcon with a black overlay on selected ones. loadTextures must run before render, because it
 * fills the per-mineral texture map that renderIcons reads. render keeps the element in a field
 * that the private helpers share, and it ends by putting the batch alpha back to 1.
 */
package yio.tro.meow.menu.menu_renders;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

import java.util.HashMap;

import yio.tro.meow.game.general.city.MineralType;
import yio.tro.meow.menu.elements.BackgroundYio;
import yio.tro.meow.menu.elements.InterfaceElement;
import yio.tro.meow.menu.elements.gameplay.ChooseMineralTypeElement;
import yio.tro.meow.menu.elements.gameplay.CmtIcon;
import yio.tro.meow.stuff.GraphicsYio;

public class RenderChooseMineralTypeElement extends RenderInterfaceElement{

    private ChooseMineralTypeElement cmtElement;
    private TextureRegion xTexture;
    /**
     * Holds one atlas region per MineralType value. The region name is "m_" plus the enum's string
     * form plus ".png".
     */
    HashMap<MineralType, TextureRegion> mapMineralTextures;

    @Override
    public void loadTextures() {
        mapMineralTextures = new HashMap<>();
        for (MineralType type : MineralType.values()) {
            mapMineralTextures.put(type, getTextureFromAtlas("m_" + type + ".png"));
        }
        xTexture = GraphicsYio.loadTextureRegion("game/debug/x.png", false);
    }


    @Override
    public void render(InterfaceElement element) {
        cmtElement = (ChooseMineralTypeElement) element;
        renderDarken();
        renderShadow();
        renderBackground();
        renderIcons();

        // Resets the alpha so that renders drawn after this element do not inherit the last faded
        // value.
        GraphicsYio.setBatchAlpha(batch, 1);
    }


    private void renderIcons() {
        for (CmtIcon icon : cmtElement.icons) {
            GraphicsYio.setBatchAlpha(batch, alpha);
            GraphicsYio.drawByCircle(batch, mapMineralTextures.get(icon.mineralType), icon.position);
            // The overlay fades with the selection: at element alpha 0.5 and selection alpha 0.4,
            // the black disc over the touch area is drawn at 0.2.
            if (icon.selectionEngineYio.isSelected()) {
                GraphicsYio.setBatchAlpha(batch, alpha * icon.selectionEngineYio.getAlpha());
                GraphicsYio.drawByCircle(batch, blackPixel, icon.touchArea);
            }
        }
    }


    private void renderBackground() {
        GraphicsYio.setBatchAlpha(batch, alpha);
        MenuRenders.renderRoundShape.renderRoundShape(cmtElement.getViewPosition(), BackgroundYio.white, cmtElement.cornerRadius);
    }


    private void renderShadow() {
        GraphicsYio.setBatchAlpha(batch, cmtElement.getShadowAlpha());
        MenuRenders.renderShadow.renderShadow(cmtElement.getViewPosition());
    }


    private void renderDarken() {
        // Scales with the element's alpha, so a fully shown popup dims the screen by 6% black and
        // a half-faded one (alpha 0.5) dims it by 3%.
        GraphicsYio.setBatchAlpha(batch, 0.06 * alpha);
        GraphicsYio.drawByRectangle(batch, blackPixel, GraphicsYio.screenPosition);
    }

}
