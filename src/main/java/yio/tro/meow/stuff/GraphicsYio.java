/*
 * Provides static helpers for drawing with a SpriteBatch: screen metrics, conversions of fractions
 * against the ui frame, texture loading, alpha changes, and drawing textures into rectangles,
 * circles, lines and borders, plus text. All line drawing goes through one private method, which
 * stretches the texture from the start point and rotates it around the middle of its left edge.
 * The alpha setters change the batch or font colour in place, so the text methods here save the
 * previous alpha and restore it afterwards. The metric fields are shared by all callers and hold
 * meaningful values only after updateScreenMetrics has run.
 */
package yio.tro.meow.stuff;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import yio.tro.meow.Yio;
import yio.tro.meow.stuff.combo_text.ComboTextLineYio;

public class GraphicsYio {

    public static float width;
    public static float height;
    /**
     * Height divided by width: 1920 by 1080 landscape gives 0.5625.
     */
    public static float screenRatio;
    public static boolean landscape;
    public static float borderThickness;
    public static float defCornerRadius;
    public static float shadowCornerRadius;
    public static RectangleYio screenPosition = new RectangleYio();
    /**
     * One layout is reused by every getTextWidth call to avoid allocating per call; its width is
     * read immediately after setText.
     */
    private static final GlyphLayout glyphLayout = new GlyphLayout();


    public static void updateScreenMetrics(int screenWidth, int screenHeight) {
        width = screenWidth;
        height = screenHeight;
        screenRatio = height / width;
        landscape = width > height;
        float minSide = Math.min(width, height);
        // Scales with the shorter side, 1080 px giving 3.24, but never thinner than 1 px, which
        // applies below about 334 px.
        borderThickness = Math.max(1, 0.003f * minSide);
        defCornerRadius = 0.03f * minSide;
        shadowCornerRadius = 0.04f * minSide;
        screenPosition.set(0, 0, width, height);
    }


    /**
     * Turns a size given as a fraction of the ui frame's width into the same length as a fraction
     * of its height.
     */
    public static double convertToHeight(double widthFraction) {
        // With a 1080 wide, 1920 tall frame, a width fraction of 0.1 becomes a height fraction of
        // 0.05625.
        return widthFraction * Yio.uiFrame.width / Yio.uiFrame.height;
    }


    public static double convertToWidth(double heightFraction) {
        // The inverse of convertToHeight: the same length, re-expressed as a fraction of the
        // frame's width.
        return heightFraction * Yio.uiFrame.height / Yio.uiFrame.width;
    }


    public static TextureRegion loadTextureRegion(String path, boolean antialias) {
        // A new Texture is created on every call, so repeated calls with one path load the file
        // again.
        Texture texture = new Texture(Gdx.files.internal(path));
        // Without antialias the texture keeps libGDX's default Nearest filter, which gives crisp,
        // blocky scaling.
        if (antialias) {
            texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        }
        return new TextureRegion(texture);
    }


    public static void setBatchAlpha(SpriteBatch batch, double alpha) {
        Color color = batch.getColor();
        // Only alpha is replaced; red, green and blue are kept as they were.
        batch.setColor(color.r, color.g, color.b, (float) alpha);
    }


    public static void setFontAlpha(BitmapFont font, double alpha) {
        Color color = font.getColor();
        font.setColor(color.r, color.g, color.b, (float) alpha);
    }


    public static float getTextWidth(BitmapFont font, String text) {
        // The measured width is for the font's current scale.
        glyphLayout.setText(font, text);
        return glyphLayout.width;
    }


    public static void drawByRectangle(SpriteBatch batch, TextureRegion textureRegion, RectangleYio rectangle) {
        batch.draw(textureRegion, rectangle.x, rectangle.y, rectangle.width, rectangle.height);
    }


    public static void drawByRectangleUpsideDown(SpriteBatch batch, TextureRegion textureRegion, RectangleYio rectangle) {
        // The negative height flips the image vertically, and the y shifted to the top makes it
        // cover the same rectangle as drawByRectangle.
        batch.draw(textureRegion, rectangle.x, rectangle.y + rectangle.height, rectangle.width, -rectangle.height);
    }


    /**
     * The texture is turned by the circle's angle around the circle's center.
     */
    public static void drawByCircle(SpriteBatch batch, TextureRegion textureRegion, CircleYio circle) {
        // The origin (r, r) is the middle of the 2r square, so the rotation turns the texture
        // around the circle's center; the angle goes in as degrees.
        float r = circle.radius;
        batch.draw(
                textureRegion,
                circle.center.x - r,
                circle.center.y - r,
                r,
                r,
                2 * r,
                2 * r,
                1,
                1,
                Yio.radianToDegree(circle.angle)
        );
    }


    /**
     * No rotation; the radius is half the square's side.
     */
    public static void drawFromCenter(SpriteBatch batch, TextureRegion textureRegion, double x, double y, double radius) {
        batch.draw(
                textureRegion,
                (float) (x - radius),
                (float) (y - radius),
                (float) (2 * radius),
                (float) (2 * radius)
        );
    }


    public static void drawLine(SpriteBatch batch, TextureRegion textureRegion, LineYio line) {
        drawLine(batch, textureRegion, line.start, line.finish, line.thickness);
    }


    public static void drawLine(SpriteBatch batch, TextureRegion textureRegion, PointYio start, PointYio finish, double thickness) {
        // Length and angle are computed on every call, unlike drawLineOptimized, which reads them
        // from the line.
        drawLine(batch, textureRegion, start.x, start.y, start.distanceTo(finish), start.angleTo(finish), thickness);
    }


    /**
     * Takes length and angle from the line as they are, so the line's updateMetrics must have
     * been called.
     */
    public static void drawLineOptimized(SpriteBatch batch, TextureRegion textureRegion, LineYio line, float thickness) {
        drawLine(batch, textureRegion, line.start.x, line.start.y, line.length, line.angle, thickness);
    }


    /**
     * The line is lengthened by amplify at both ends, so that lines meeting at a point leave no
     * gap.
     */
    public static void drawAmplifiedLine(SpriteBatch batch, TextureRegion textureRegion, PointYio start, PointYio finish, double thickness, double amplify) {
        // Start (0,0), finish (10,0) and amplify 1 draw from (-1,0) with length 12, reaching to
        // (11,0).
        double angle = start.angleTo(finish);
        float x = (float) (start.x - amplify * Math.cos(angle));
        float y = (float) (start.y - amplify * Math.sin(angle));
        drawLine(batch, textureRegion, x, y, start.distanceTo(finish) + 2 * amplify, angle, thickness);
    }


    private static void drawLine(SpriteBatch batch, TextureRegion textureRegion, float x, float y, double length, double angle, double thickness) {
        // Shifting y by t/2 and putting the origin at (0, t/2) centres the strip on the line's
        // axis and rotates it around the start point.
        float t = (float) thickness;
        batch.draw(
                textureRegion,
                x,
                y - t / 2,
                0,
                t / 2,
                (float) length,
                t,
                1,
                1,
                Yio.radianToDegree(angle)
        );
    }


    public static void renderBorder(SpriteBatch batch, TextureRegion textureRegion, RectangleYio rectangle) {
        // Uses the thickness set by updateScreenMetrics.
        renderBorder(batch, textureRegion, rectangle, borderThickness);
    }


    /**
     * The border lies inside the rectangle.
     */
    public static void renderBorder(SpriteBatch batch, TextureRegion textureRegion, RectangleYio rectangle, float thickness) {
        float x = rectangle.x;
        float y = rectangle.y;
        float w = rectangle.width;
        float h = rectangle.height;
        // Draws four strips in turn: bottom, top, left, then right; the side strips span the full
        // height and overlap the corners.
        batch.draw(textureRegion, x, y, w, thickness);
        batch.draw(textureRegion, x, y + h - thickness, w, thickness);
        batch.draw(textureRegion, x, y, thickness, h);
        batch.draw(textureRegion, x + w - thickness, y, thickness, h);
    }


    public static void renderText(SpriteBatch batch, RenderableTextYio renderableText) {
        renderableText.font.draw(batch, renderableText.string, renderableText.position.x, renderableText.position.y);
    }


    public static void renderText(SpriteBatch batch, BitmapFont font, String text, PointYio position) {
        font.draw(batch, text, position.x, position.y);
    }


    /**
     * A text that doesn't fit wholly inside the frame is not drawn, so it shows up only once the
     * frame has grown around it.
     */
    public static void renderText(SpriteBatch batch, RenderableTextYio renderableText, RectangleYio frame, double alpha) {
        // Containment is tested against the text's bounds, not just its position.
        if (!frame.contains(renderableText.bounds)) return;
        renderText(batch, renderableText, alpha);
    }


    public static void renderText(SpriteBatch batch, RenderableTextYio renderableText, double alpha) {
        BitmapFont font = renderableText.font;
        // The font's old alpha is saved and restored after drawing, so other users of the same
        // font keep their alpha.
        float previousAlpha = font.getColor().a;
        setFontAlpha(font, alpha);
        renderText(batch, renderableText);
        setFontAlpha(font, previousAlpha);
    }


    /**
     * While the text moves fast, a plain rectangle of the given texture stands in for the glyphs.
     */
    public static void renderTextOptimized(SpriteBatch batch, TextureRegion textureRegion, RenderableTextYio renderableText, double alpha) {
        // Text that is not moving fast is drawn normally with the given alpha.
        if (!renderableText.isMovingFast()) {
            renderText(batch, renderableText, alpha);
            return;
        }
        float previousAlpha = batch.getColor().a;
        // The placeholder is drawn at a quarter of the alpha: alpha 0.8 draws it at 0.2.
        setBatchAlpha(batch, 0.25 * alpha);
        drawByRectangle(batch, textureRegion, renderableText.bounds);
        setBatchAlpha(batch, previousAlpha);
    }


    public static void renderComboText(SpriteBatch batch, ComboTextLineYio comboTextLineYio) {
        // Texts come first, then icons on top, all icons using the line's single icon texture.
        for (RenderableTextYio renderableText : comboTextLineYio.texts) {
            renderText(batch, renderableText);
        }
        for (RectangleYio iconPosition : comboTextLineYio.iconPositions) {
            drawByRectangle(batch, comboTextLineYio.iconTexture, iconPosition);
        }
    }

}
