/*
 * Draws the progress code element as circular icons at half the element's alpha. loadTextures
 * loads one texture for each PceType from "menu/progress_transfer/atlas/mineral_" plus the type's
 * string form. render draws each icon at its view position with the texture for its type.
 */
package yio.tro.meow.menu.menu_renders;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

import java.util.HashMap;

import yio.tro.meow.menu.elements.InterfaceElement;
import yio.tro.meow.menu.elements.progress_sync.PceIcon;
import yio.tro.meow.menu.elements.progress_sync.PceType;
import yio.tro.meow.menu.elements.progress_sync.ProgressCodeElement;
import yio.tro.meow.stuff.GraphicsYio;

public class RenderProgressCodeElement extends RenderInterfaceElement{

    private ProgressCodeElement pcElement;
    HashMap<PceType, TextureRegion> mapTextures;


    @Override
    public void loadTextures() {
        mapTextures = new HashMap<>();
        for (PceType pceType : PceType.values()) {
            String textureName = "menu/progress_transfer/atlas/mineral_" + pceType + ".png";
            mapTextures.put(pceType, GraphicsYio.loadTextureRegion(textureName, true));
        }
    }


    @Override
    public void render(InterfaceElement element) {
        pcElement = (ProgressCodeElement) element;
        GraphicsYio.setBatchAlpha(batch, 0.5 * alpha);
        for (PceIcon icon : pcElement.icons) {
            GraphicsYio.drawByCircle(batch, mapTextures.get(icon.type), icon.viewPosition);
        }
        // Batch alpha is reset to 1 so that later renders do not inherit the halved value.
        GraphicsYio.setBatchAlpha(batch, 1.0f);
    }
}
