/*
 * Renders the calendar panel in layers, each drawn over the one before. First come a shadow and a
 * white rounded base. Next are the visible tabs, clipped by a stencil mask to the panel's rounded
 * rectangle. A faint convex overlay and a round border finish it. Each render call caches the
 * element and its alpha in fields that every helper reads, so the helpers depend on render having
 * set them first. Tabs show an accent strip, a title and, unless completed, their day buttons,
 * whose look depends on each button's state.
 */
package yio.tro.meow.menu.menu_renders;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import java.util.HashMap;

import yio.tro.meow.menu.elements.BackgroundYio;
import yio.tro.meow.menu.elements.InterfaceElement;
import yio.tro.meow.menu.elements.calendar.CalendarViewElement;
import yio.tro.meow.menu.elements.calendar.CveDayButton;
import yio.tro.meow.menu.elements.calendar.CveTab;
import yio.tro.meow.stuff.ColorYio;
import yio.tro.meow.stuff.GraphicsYio;
import yio.tro.meow.stuff.Masking;

public class RenderCalendarViewElement extends RenderInterfaceElement {


    private CalendarViewElement cvElement;
    private float alpha;
    private TextureRegion completedTexture;
    private TextureRegion lockedTexture;
    private TextureRegion darkTexture;
    private TextureRegion lightTexture;
    /**
     * Holds one texture per ColorYio value, loaded from a file named after that value.
     */
    private HashMap<ColorYio, TextureRegion> mapAccentColors;
    TextureRegion whitePixel;


    @Override
    public void loadTextures() {
        completedTexture = GraphicsYio.loadTextureRegion("menu/calendar/completed.png", true);
        lockedTexture = GraphicsYio.loadTextureRegion("menu/calendar/calendar_locked.png", true);
        darkTexture = GraphicsYio.loadTextureRegion("menu/calendar/dark.png", false);
        lightTexture = GraphicsYio.loadTextureRegion("menu/calendar/light.png", false);
        mapAccentColors = new HashMap<>();
        whitePixel = GraphicsYio.loadTextureRegion("pixels/white.png", false);
        for (ColorYio color : ColorYio.values()) {
            mapAccentColors.put(color, GraphicsYio.loadTextureRegion("menu/calendar/" + color + ".png", false));
        }
    }


    @Override
    public void render(InterfaceElement element) {
        cvElement = (CalendarViewElement) element;

        // Opacity for the whole calendar comes from the element's own alpha and is stored in a
        // local field; the inherited alpha is not used here.
        alpha = (float) cvElement.getAlpha();

        renderBase();
        renderWithMasking();
        renderConvex();
        renderBorder();

        GraphicsYio.setBatchAlpha(batch, 1);
    }


    private void renderConvex() {
        // The convex overlay is kept subtle at 12% of the element alpha.
        GraphicsYio.setBatchAlpha(batch, alpha * 0.12f);
        MenuRenders.renderConvex.renderConvex(cvElement.getViewPosition());
    }


    private void renderBorder() {
        GraphicsYio.setBatchAlpha(batch, alpha);
        // The radius is reduced by the border thickness so the border follows the inner edge of
        // the rounded shape.
        MenuRenders.renderRoundBorder.renderRoundBorder(cvElement.getViewPosition(), GraphicsYio.defCornerRadius - GraphicsYio.borderThickness);
    }


    private void renderBase() {
        // Squaring makes the shadow fade faster than the panel: at alpha 0.5 the shadow draws at
        // 0.25.
        GraphicsYio.setBatchAlpha(batch, alpha * alpha);
        MenuRenders.renderShadow.renderShadow(cvElement.getViewPosition());

        GraphicsYio.setBatchAlpha(batch, alpha);
        MenuRenders.renderRoundShape.renderRoundShape(cvElement.getViewPosition(), BackgroundYio.full_white);
    }


    private void renderWithMasking() {
        // The batch has to end before the shape renderer draws the mask shape. It is then
        // restarted, and masking is resumed after batch.begin, so the tabs are clipped to the
        // rounded rectangle. Changing this order would draw the mask or the tabs outside the
        // masking phases.
        batch.end();

        Masking.begin();

        prepareShapeRenderer();
        drawRoundRectShape(cvElement.getViewPosition(), GraphicsYio.defCornerRadius);
        shapeRenderer.end();
        batch.begin();
        Masking.continueAfterBatchBegin();

        renderTabs();

        Masking.end(batch);
    }


    private void renderTabs() {
        for (CveTab cveTab : cvElement.tabsList) {
            if (!cveTab.isCurrentlyVisible())
                continue;
            renderTab(cveTab);
        }
    }


    private void renderTab(CveTab cveTab) {
        // Accent background opacity follows the element's slow factor as well as its alpha.
        GraphicsYio.setBatchAlpha(batch, alpha * cvElement.slowFactor.getValue());
        GraphicsYio.drawByRectangle(batch, getTabAccentTexture(cveTab.darken), cveTab.topArea);

        // The dark accent strip uses the secondary alpha at 70%, independent of the main alpha.
        GraphicsYio.setBatchAlpha(batch, cvElement.getSecondaryAlpha() * 0.7);
        GraphicsYio.drawByRectangle(batch, blackPixel, cveTab.accentPosition);

        renderWhiteText(cveTab.title, whitePixel, cvElement.getSecondaryAlpha());
        cveTab.title.font.setColor(Color.BLACK);

        // Day buttons are drawn only for tabs that are not completed.
        if (!cveTab.completed) {
            for (CveDayButton dayButton : cveTab.dayButtons) {
                renderSingleDayButton(dayButton);
            }
        }

        float darkenValue = cveTab.getDarkenValue();
        // The darkening overlay scales with the tab's darken value; for example, a value of 0.5
        // gives a black layer at 0.1 opacity.
        if (darkenValue > 0) {
            GraphicsYio.setBatchAlpha(batch, darkenValue * 0.2f);
            GraphicsYio.drawByRectangle(batch, blackPixel, cveTab.position);
        }
    }


    private TextureRegion getTabAccentTexture(boolean darken) {
        if (darken) {
            return darkTexture;
        }
        return lightTexture;
    }


    private void renderSingleDayButton(CveDayButton dayButton) {
        switch (dayButton.state) {
            default:
                // Any state not listed below only logs a message and draws nothing for the button
                // itself.
                System.out.println("RenderCalendarViewElement.renderSingleDayButton");
                break;
            case locked:
                GraphicsYio.setBatchAlpha(batch, alpha);
                GraphicsYio.drawByCircle(batch, lockedTexture, dayButton.position);
                break;
            case unlocked:
                // Unlocked days show their title only once the element's appear factor has passed
                // a quarter of its progress.
                if (cvElement.getFactor().getProgress() > 0.25) {
                    GraphicsYio.renderTextOptimized(batch, blackPixel, dayButton.title, alpha);
                }
                break;
            case completed:
                GraphicsYio.setBatchAlpha(batch, alpha);
                GraphicsYio.drawByCircle(batch, completedTexture, dayButton.position);
                break;
        }

        // The selection highlight is drawn on top of whatever the state drew, using only the
        // selection engine's alpha.
        if (dayButton.selectionEngineYio.isSelected()) {
            GraphicsYio.setBatchAlpha(batch, dayButton.selectionEngineYio.getAlpha());
            GraphicsYio.drawByCircle(batch, blackPixel, dayButton.position);
        }
    }
}
