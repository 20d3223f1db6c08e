/*
 * applyManyTextLines splits the text into fitted lines and measures each as a RenderableTextYio.
 * updateHeightToMatchText can then size the container to those lines, and move places every line
 * relative to a parent rectangle on each call. The line height is 0 while font is null, so heights
 * mean nothing until applyManyTextLines has run. offset is a margin kept at both the top and the
 * bottom.
 */
package yio.tro.meow.stuff;

import com.badlogic.gdx.graphics.g2d.BitmapFont;

import java.util.ArrayList;

import yio.tro.meow.Yio;
import yio.tro.meow.menu.TextFitParser;

/**
 * A block of text wrapped to the container's width. Lines go down from the top of the container,
 * each in a slot of lineHeightRatio times the font's cap height.
 */
public class VisualTextContainer {

    public RectangleYio position;
    public ArrayList<RenderableTextYio> viewList;
    private BitmapFont font;
    private float lineHeightRatio;
    private float offset;


    public VisualTextContainer() {
        position = new RectangleYio();
        viewList = new ArrayList<>();
        font = null;
        // Each line slot is 1.6 times the font's cap height unless it is set otherwise.
        lineHeightRatio = 1.6f;
        offset = 0;
    }


    public void setSize(double width, double height) {
        position.width = (float) width;
        position.height = (float) height;
    }


    public void setLineHeightRatio(float lineHeightRatio) {
        this.lineHeightRatio = lineHeightRatio;
    }


    /**
     * '#' in the text starts a new line; longer lines are wrapped to the container's width.
     */
    public void applyManyTextLines(BitmapFont font, String text) {
        this.font = font;
        // Earlier lines are dropped, so calling this again replaces the text rather than appending
        // to it.
        viewList.clear();
        ArrayList<String> lines = TextFitParser.getInstance().parseText(
                Yio.createArrayListFromString(text),
                font,
                position.width,
                false
        );
        for (String line : lines) {
            RenderableTextYio renderableText = new RenderableTextYio();
            renderableText.setFont(font);
            renderableText.setString(line);
            renderableText.updateMetrics();
            viewList.add(renderableText);
        }
    }


    public void updateHeightToMatchText(double offset) {
        this.offset = (float) offset;
        position.height = getMinAcceptableHeight();
    }


    public float getMinAcceptableHeight() {
        // Example: 3 lines, cap height 10, ratio 1.6 and offset 5 give 3 * 16 + 2 * 5 = 58.
        return viewList.size() * getLineHeight() + 2 * offset;
    }


    private float getLineHeight() {
        if (font == null) return 0;
        return lineHeightRatio * font.getCapHeight();
    }


    /**
     * Only the corner is copied from the parent; this container's own width and height stay as
     * they are.
     */
    public void move(RectangleYio parentPosition) {
        position.x = parentPosition.x;
        position.y = parentPosition.y;
        float lineHeight = getLineHeight();
        // Lines start below the top margin. If position.height is less than the text needs, the
        // lower lines fall below position.y.
        float top = position.y + position.height - offset;
        for (int i = 0; i < viewList.size(); i++) {
            RenderableTextYio renderableText = viewList.get(i);
            renderableText.position.x = position.x;
            renderableText.position.y = top - i * lineHeight - (lineHeight - renderableText.height) / 2;
            renderableText.updateBounds();
        }
    }

}
