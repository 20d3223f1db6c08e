/*
 * apply lays the line out once. It splits the string on '#', makes a RenderableTextYio for each
 * non-empty piece and an icon rectangle between pieces, and stores each one's offset from the
 * line's top-left corner. The centering methods set that corner from the width and height computed
 * by apply. updateBounds then moves every text and icon to the corner plus its offset. apply
 * therefore has to come before centering, and updateBounds has to follow any change of position.
 */
package yio.tro.meow.stuff.combo_text;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import java.util.ArrayList;

import yio.tro.meow.stuff.GraphicsYio;
import yio.tro.meow.stuff.PointYio;
import yio.tro.meow.stuff.RectangleYio;
import yio.tro.meow.stuff.RenderableTextYio;

/**
 * One line of text with icons inside it: each '#' in the string is replaced by the icon. Like
 * RenderableTextYio, the position is the line's top left corner.
 */
public class ComboTextLineYio {

    public PointYio position;
    public float width;
    public float height;
    public ArrayList<RenderableTextYio> texts;
    public ArrayList<RectangleYio> iconPositions;
    /**
     * Offsets from position, matched to iconPositions by index.
     */
    private ArrayList<PointYio> iconDeltas;
    public TextureRegion iconTexture;


    public ComboTextLineYio() {
        position = new PointYio();
        width = 0;
        height = 0;
        texts = new ArrayList<>();
        iconPositions = new ArrayList<>();
        iconDeltas = new ArrayList<>();
        iconTexture = null;
    }


    /**
     * The icon is a square as tall as the text, with a space's width on each side.
     */
    public void apply(BitmapFont font, String string, String iconPath) {
        texts.clear();
        iconPositions.clear();
        iconDeltas.clear();
        iconTexture = GraphicsYio.loadTextureRegion(iconPath, true);
        // Centering uses the cap height, not the glyph-layout heights the text pieces measure for
        // themselves.
        height = font.getCapHeight();
        float gap = GraphicsYio.getTextWidth(font, " ");
        float x = 0;
        // Limit -1 keeps empty pieces, so leading, trailing and adjacent '#' still get icons:
        // "#a#" splits into "", "a", "" and gives two icons.
        String[] parts = string.split("#", -1);
        for (int i = 0; i < parts.length; i++) {
            if (i > 0) {
                x += gap;
                iconPositions.add(new RectangleYio(0, 0, height, height));
                PointYio iconDelta = new PointYio();
                // The offset's y is -height because the icon rectangle's y is its bottom while
                // position is the top.
                iconDelta.set(x, -height);
                iconDeltas.add(iconDelta);
                // Example: cap height 10, space width 4, "a#b" with "a" 6 wide puts "a" at 0, the
                // icon at 10 and "b" at 24.
                x += height + gap;
            }
            if (parts[i].length() == 0) continue;
            RenderableTextYio renderableText = new RenderableTextYio();
            renderableText.setFont(font);
            renderableText.setString(parts[i]);
            renderableText.updateMetrics();
            renderableText.delta.set(x, 0);
            texts.add(renderableText);
            x += renderableText.width;
        }
        // The width includes the gap on each side of every icon.
        width = x;
    }


    public void centerHorizontal(RectangleYio rectangleYio) {
        position.x = rectangleYio.x + rectangleYio.width / 2 - width / 2;
    }


    public void centerVertical(RectangleYio rectangleYio) {
        position.y = rectangleYio.y + rectangleYio.height / 2 + height / 2;
    }


    public void updateBounds() {
        for (RenderableTextYio renderableText : texts) {
            // A text's delta.y is always 0, so every piece shares the line's top.
            renderableText.position.x = position.x + renderableText.delta.x;
            renderableText.position.y = position.y + renderableText.delta.y;
            renderableText.updateBounds();
        }
        for (int i = 0; i < iconPositions.size(); i++) {
            RectangleYio iconPosition = iconPositions.get(i);
            PointYio iconDelta = iconDeltas.get(i);
            iconPosition.x = position.x + iconDelta.x;
            iconPosition.y = position.y + iconDelta.y;
        }
    }

}
