/*
 * One rectangle of the newspaper, holding a wrapped title, filler article text, an optional
 * picture and an NbButton. Block, line and picture positions are kept as deltas, and
 * update(ourPosition) converts them to absolute coordinates. In update, position comes first
 * because content, article and picture depend on it. initArticle reads the title's minimum height,
 * so it depends on a title set earlier. It fills the content area with justified lines of
 * generated words, bends them around the picture, and then shortens the last line.
 */
package yio.tro.meow.menu.elements.gameplay.newspaper;

import java.util.ArrayList;

import yio.tro.meow.Fonts;
import yio.tro.meow.Yio;
import yio.tro.meow.YioGdxGame;
import yio.tro.meow.menu.LanguagesManager;
import yio.tro.meow.stuff.GraphicsYio;
import yio.tro.meow.stuff.PointYio;
import yio.tro.meow.stuff.RectangleYio;
import yio.tro.meow.stuff.RenderableTextYio;
import yio.tro.meow.stuff.VisualTextContainer;

public class NewsBlock {

    NewspaperElement newspaperElement;
    public RectangleYio position;
    PointYio delta;
    /**
     * Vertical gap between the title and the content area, equal to 0.5% of UI height.
     */
    float offset;
    /**
     * Horizontal gap between text and picture, and the base of the vertical collision margin.
     */
    float collisionOffset;
    public ArrayList<RenderableTextYio> article;
    /**
     * Scratch list of space positions, reused by addSpacesToFitWidth.
     */
    ArrayList<Integer> tempIndexes;
    public RectangleYio contentPosition;
    public VisualTextContainer title;
    public boolean hasPicture;
    public RectangleYio picturePosition;
    PointYio pictureDelta;
    public NbButton button;
    public ArticleType articleType;


    public NewsBlock(NewspaperElement newspaperElement) {
        this.newspaperElement = newspaperElement;
        position = new RectangleYio();
        delta = new PointYio();
        offset = Yio.uiFrame.height * 0.005f;
        collisionOffset = Yio.uiFrame.width * 0.02f;
        article = new ArrayList<>();
        tempIndexes = new ArrayList<>();
        contentPosition = new RectangleYio();
        title = new VisualTextContainer();
        title.setLineHeightRatio(1.5f);
        hasPicture = false;
        picturePosition = new RectangleYio();
        pictureDelta = new PointYio();
        button = new NbButton(this);
        articleType = null;
    }


    /**
     * Line deltas start at the content height and step down by getLineHeight(). The loop ends once
     * the remaining y is under 40% of a line's height, and the line built on that pass is
     * discarded.
     */
    void initArticle() {
        article.clear();
        updateContentPosition();
        randomizePicture();
        float y = contentPosition.height;
        boolean firstLine = true;
        while (true) {
            RenderableTextYio line = new RenderableTextYio();
            line.setFont(Fonts.newsFont);
            line.setString(generateTextLine(position.width));
            if (firstLine) {
                line.setString(Yio.getCapitalizedString(line.string));
            }
            line.updateMetrics();
            if (y < line.height * 0.4f) {
                collideTextWithPicture();
                cutLastArticleLine();
                return;
            }
            line.delta.x = 0;
            line.delta.y = y;
            article.add(line);
            y -= getLineHeight();
            firstLine = false;
        }
    }


    /**
     * Lines are packed at 90% of the font line height.
     */
    private float getLineHeight() {
        return Fonts.newsFont.getLineHeight() * 0.9f;
    }


    /**
     * Picture and article positions are refreshed first because the collision test compares
     * absolute coordinates.
     */
    private void collideTextWithPicture() {
        if (!hasPicture) return;
        updatePicturePosition();
        updateArticlePosition();
        for (RenderableTextYio line : article) {
            if (!isInCollisionWithPicture(line)) continue;
            // colliding here
            if (isWide()) {
                // Wide blocks keep text beside the picture by regenerating the line narrower by
                // the picture width plus the gap.
                line.setString(generateTextLine(position.width - picturePosition.width - collisionOffset));
                line.updateMetrics();
                // When pictureDelta.x is under the border thickness, the line is also shifted
                // right past the picture.
                if (pictureDelta.x < GraphicsYio.borderThickness) {
                    line.delta.x = picturePosition.width + collisionOffset;
                }
            } else {
                // Narrow blocks blank colliding lines to a single space.
                line.setString(" ");
            }
        }
    }


    /**
     * The line spans from position.y - height up to position.y. It collides unless that span
     * clears the picture vertically by 1.5 × collisionOffset.
     */
    boolean isInCollisionWithPicture(RenderableTextYio textLine) {
        float k = 1.5f;
        float mOffset = collisionOffset * k;
        if (textLine.position.y - textLine.height > picturePosition.y + picturePosition.height + mOffset) return false;
        if (textLine.position.y < picturePosition.y - mOffset) return false;
        return true;
    }


    /**
     * Wide blocks get a picture 66% of the time, filling the content height at about square
     * proportions scaled by getRTSV. 30% of those are moved to the right edge. Narrow blocks use
     * content width × 1.01 for height and keep the picture only if it is under half the block
     * height.
     */
    private void randomizePicture() {
        picturePosition.reset();
        pictureDelta.reset();
        if (!canHavePicture()) return;
        if (isWide()) {
            hasPicture = YioGdxGame.random.nextDouble() < 0.66;
            picturePosition.height = contentPosition.height;
            picturePosition.width = (1 + 0.05f * Yio.getRTSV()) * picturePosition.height;
            pictureDelta.x = contentPosition.x;
            pictureDelta.y = contentPosition.y;
            if (YioGdxGame.random.nextDouble() < 0.3) {
                pictureDelta.x = contentPosition.x + contentPosition.width - picturePosition.width;
            }
        } else {
            picturePosition.width = contentPosition.width;
            picturePosition.height = picturePosition.width * 1.01f;
            hasPicture = picturePosition.height < position.height * 0.5f;
            pictureDelta.x = contentPosition.x;
            pictureDelta.y = contentPosition.y;
        }
    }


    /**
     * At most three pictures per newspaper.
     */
    boolean canHavePicture() {
        return newspaperElement.countPictures() < 3;
    }


    /**
     * For example, 300×140 counts as wide but 300×160 does not.
     */
    boolean isWide() {
        return position.width > position.height * 2;
    }


    private void cutLastArticleLine() {
        RenderableTextYio lastLine = article.get(article.size() - 1);
        // Keeps 20% to 90% of the characters; a 50-char line with fraction 0.5 keeps 25.
        double fraction = 0.2 + YioGdxGame.random.nextDouble() * 0.7;
        lastLine.setString(lastLine.string.substring(0, (int) (fraction * lastLine.string.length())));
        lastLine.updateMetrics();
    }


    /**
     * Generated words are appended until the measured width exceeds the limit. The last string
     * that still fit is kept, its trailing space is dropped, and the line is then justified.
     */
    String generateTextLine(float width) {
        String lastLine;
        StringBuilder stringBuilder = new StringBuilder();
        while (true) {
            lastLine = stringBuilder.toString();
            stringBuilder.append(newspaperElement.nameGenerator.generate());
            stringBuilder.append(" ");
            if (GraphicsYio.getTextWidth(Fonts.newsFont, stringBuilder.toString()) > width) break;
        }
        lastLine = lastLine.substring(0, lastLine.length() - 1);
        return addSpacesToFitWidth(lastLine, width);
    }


    String addSpacesToFitWidth(String text, float width) {
        String resultLine = text;
        // k is how many single spaces could still be appended without exceeding width.
        int k = countSpacesQuantityToFitWidth(text, width);
        while (k > 0) {
            updateTempIndexes(resultLine);
            // a single word has no gaps to widen
            if (tempIndexes.size() == 0) break;
            // Each pass adds at most one space per gap, spread from the right with step
            // gaps/(spaces+1). For example, 4 gaps and k=2 give step 1, so spaces go at gaps 3 and
            // 2. Working right to left leaves the remaining recorded indexes valid after each
            // insertion.
            int spacesToAddLeft = Math.min(k, tempIndexes.size());
            int indexStep = tempIndexes.size() / (spacesToAddLeft + 1);
            indexStep = Math.max(indexStep, 1);
            int i = tempIndexes.size() - indexStep;
            for (int j = 0; j < spacesToAddLeft; j++) {
                resultLine =
                        resultLine.substring(0, tempIndexes.get(i)) + " " +
                                resultLine.substring(tempIndexes.get(i));
                k--;
                i -= indexStep;
            }
        }
        return resultLine;
    }


    void updateTempIndexes(String text) {
        tempIndexes.clear();
        for (int i = 0; i < text.length(); i++) {
            if (text.charAt(i) != ' ') continue;
            tempIndexes.add(i);
        }
    }


    /**
     * Returns 0 when even one extra space would overflow.
     */
    int countSpacesQuantityToFitWidth(String text, float width) {
        int counter = 0;
        StringBuilder stringBuilder = new StringBuilder(text);
        while (true) {
            stringBuilder.append(" ");
            if (GraphicsYio.getTextWidth(Fonts.newsFont, stringBuilder.toString()) > width) return counter;
            counter++;
        }
    }


    void setTitle(String key) {
        // The container is 2% of UI width narrower than the block and two border thicknesses
        // taller.
        title.setSize(position.width - Yio.uiFrame.width * 0.02f, position.height + 2 * GraphicsYio.borderThickness);
        title.applyManyTextLines(Fonts.shoutFont, LanguagesManager.getInstance().getString(key));
    }


    void update(RectangleYio ourPosition) {
        updatePosition(ourPosition);
        updateTitlePosition();
        updateContentPosition();
        updateArticlePosition();
        updatePicturePosition();
    }


    void move() {
        button.move();
    }


    private void updatePicturePosition() {
        if (!hasPicture) return;
        picturePosition.x = position.x + pictureDelta.x;
        picturePosition.y = position.y + pictureDelta.y;
    }


    private void updateContentPosition() {
        contentPosition.setBy(position);
        // Content keeps the block's origin and width but loses the title's minimum height and the
        // offset gap.
        contentPosition.height = position.height - title.getMinAcceptableHeight() - offset;
    }


    private void updateArticlePosition() {
        for (RenderableTextYio textLine : article) {
            textLine.position.x = position.x + textLine.delta.x;
            textLine.position.y = position.y + textLine.delta.y;
            textLine.updateBounds();
        }
    }


    private void updateTitlePosition() {
        title.move(position);
        // After the container moves, each title line is centred horizontally on the block.
        for (RenderableTextYio title : title.viewList) {
            title.centerHorizontal(position);
            title.updateBounds();
        }
    }


    private void updatePosition(RectangleYio ourPosition) {
        position.x = ourPosition.x + delta.x;
        position.y = ourPosition.y + delta.y;
    }


    public void setArticleType(ArticleType articleType) {
        this.articleType = articleType;
        // The enum name doubles as the language key for the title.
        setTitle(articleType + "");
    }
}
