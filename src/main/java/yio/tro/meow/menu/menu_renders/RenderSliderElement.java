/*
 * render draws in a fixed order, so later parts cover earlier ones: the two texts, the whole track
 * at 15% alpha, the filled part in the accent texture, then the knob on top. loadTextures maps
 * every ColorYio value to a texture from the switch folder, and getAccentTexture looks it up
 * through the slider's accentColor.
 */
package yio.tro.meow.menu.menu_renders;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

import java.util.HashMap;

import yio.tro.meow.menu.elements.InterfaceElement;
import yio.tro.meow.menu.elements.SliderElement;
import yio.tro.meow.stuff.ColorYio;
import yio.tro.meow.stuff.GraphicsYio;

/**
 * Draws a slider: title and value, a grey track whose part left of the knob takes the accent
 * colour, and the round knob.
 */
public class RenderSliderElement extends RenderInterfaceElement {

    private SliderElement slider;
    private TextureRegion knobTexture;
    /**
     * Package-private; holds one texture per ColorYio value.
     */
    HashMap<ColorYio, TextureRegion> mapColors;


    @Override
    public void loadTextures() {
        knobTexture = GraphicsYio.loadTextureRegion("menu/progress_transfer/big_black_circle.png", true);
        mapColors = new HashMap<>();
        for (ColorYio colorYio : ColorYio.values()) {
            mapColors.put(colorYio, GraphicsYio.loadTextureRegion("menu/switch/" + colorYio + ".png", false));
        }
    }


    @Override
    public void render(InterfaceElement element) {
        slider = (SliderElement) element;
        GraphicsYio.renderText(batch, slider.title, alpha);
        GraphicsYio.renderText(batch, slider.valueText, alpha);

        GraphicsYio.setBatchAlpha(batch, alpha * 0.15);
        GraphicsYio.drawByRectangle(batch, blackPixel, slider.trackPosition);
        GraphicsYio.setBatchAlpha(batch, alpha);
        // The filled part and the knob use the full element alpha.
        GraphicsYio.drawByRectangle(batch, getAccentTexture(), slider.filledPosition);
        GraphicsYio.drawByCircle(batch, knobTexture, slider.knobPosition);
        GraphicsYio.setBatchAlpha(batch, 1);
    }


    private TextureRegion getAccentTexture() {
        // With no accent colour set, the filled part is drawn with the black pixel.
        if (slider.accentColor == null) return blackPixel;
        return mapColors.get(slider.accentColor);
    }

}
