/*
 * Shows four lines of statistics for the human city in a list item: population, political
 * engagement, annoyance and housing dynamics. update() rebuilds the strings and re-renders them,
 * together with the background, into a cached image; it runs at construction and on a repeat with
 * period 60. move() keeps the text positions tied to the item's rectangle. Switching to the page
 * shortens the wait before the next refresh to a few frames.
 */
package yio.tro.meow.menu.elements.gameplay.economics;

import yio.tro.meow.Fonts;
import yio.tro.meow.RefreshRateDetector;
import yio.tro.meow.Yio;
import yio.tro.meow.YioGdxGame;
import yio.tro.meow.game.general.city.CityData;
import yio.tro.meow.menu.LanguagesManager;
import yio.tro.meow.stuff.GraphicsYio;
import yio.tro.meow.stuff.RectangleYio;
import yio.tro.meow.stuff.RenderableTextYio;
import yio.tro.meow.stuff.RepeatYio;
import yio.tro.meow.stuff.SceFactory;
import yio.tro.meow.stuff.cache_engine.SceRenderWorker;
import yio.tro.meow.stuff.cache_engine.SimpleCacheEngine;

public class EmPopulationItem extends AbstractEmListItem{

    public RenderableTextYio[] textArray;
    RepeatYio<EmPopulationItem> repeatUpdate;
    /**
     * Holds the pre-rendered background and text; update() re-renders it.
     */
    public SimpleCacheEngine cacheEngine;


    public EmPopulationItem(EmListView parent) {
        super(parent);
        textArray = new RenderableTextYio[4];
        for (int i = 0; i < textArray.length; i++) {
            textArray[i] = new RenderableTextYio();
            textArray[i].setFont(Fonts.microFont);
        }
        update();
        initRepeats();
        cacheEngine = null;
        initCacheEngine();
    }


    /**
     * Does nothing once an engine is assigned. update() calls it too, so the engine exists before
     * cacheEngine.update is called.
     */
    private void initCacheEngine() {
        if (cacheEngine != null) return;

        cacheEngine = SceFactory.getInstance().getNext();
        cacheEngine.setRenderWorker(new SceRenderWorker() {
            @Override
            public void prepareInternalPositions() {
                // Lays out the texts inside the rectangle being cached before drawing.
                updateTextPositions(position);
            }


            @Override
            public void renderInternals() {
                renderBackground(batch, position);
                for (RenderableTextYio rt : textArray) {
                    GraphicsYio.renderText(batch, rt);
                }
            }
        });
        cacheEngine.tagAsDisposable();
    }


    private void initRepeats() {
        // With period 60, performAction triggers parent.update(), so the statistics refresh
        // periodically rather than every frame.
        repeatUpdate = new RepeatYio<EmPopulationItem>(this, 60) {
            @Override
            public void performAction() {
                parent.update();
            }
        };
    }


    @Override
    void move() {
        super.move();
        repeatUpdate.move();
        updateTextPositions(position);
    }


    /**
     * Lines run downward from 1% of UI height below the top, indented 5% of UI width, 1.1 line
     * heights apart. The first text's font is used for all lines, since every line uses microFont.
     */
    private void updateTextPositions(RectangleYio pos) {
        float y = pos.y + pos.height - Yio.uiFrame.height * 0.01f;
        float x = pos.x + Yio.uiFrame.width * 0.05f;
        for (int i = 0; i < textArray.length; i++) {
            textArray[i].position.set(x, y);
            textArray[i].updateBounds();
            y -= textArray[0].font.getData().lineHeight * 1.1f;
        }
    }


    void update() {
        textArray[0].setString(generatePopulationString());
        textArray[0].updateMetrics();

        textArray[1].setString(generatePoliticalEngagementString());
        textArray[1].updateMetrics();

        textArray[2].setString(generateAnnoyanceString());
        textArray[2].updateMetrics();

        textArray[3].setString(generateDynamicsString());
        textArray[3].updateMetrics();

        initCacheEngine();
        cacheEngine.update(position);
    }


    private String generatePoliticalEngagementString() {
        // The percentage is truncated by the int cast, so 42.9 shows as 42%.
        return LanguagesManager.getInstance().getString("political_engagement")
                + ": " + (int) getObjectsLayer().populationManager.politicalEngagement + "%";
    }


    /**
     * The delta is rounded to two decimals. A positive value gets a "+" and the need_more_houses
     * text. Zero or negative values get enough_houses plus the houses-to-demand ratio, which is
     * skipped when demand is 0 to avoid dividing by zero. Example: -0.3 with 40 houses and demand
     * 50 gives "-0.3%, enough houses (80%)".
     */
    private String generateDynamicsString() {
        String name = LanguagesManager.getInstance().getString("dynamics");
        CityData hD = getObjectsLayer().factionsManager.getHumanCityData();
        double value = Yio.roundUp(hD.frustrationDelta, 2);
        boolean positive = value > 0;
        String positiveString = positive ? "+" : "";
        String keyW = positive ? "need_more_houses" : "enough_houses";
        String housesString = LanguagesManager.getInstance().getString(keyW).toLowerCase();
        if (!positive && hD.housingDemand > 0) {
            float rawK = hD.currentHousesQuantity / (float) hD.housingDemand;
            housesString += " (" + (int)(100 * rawK) + "%)";
        }
        return name + ": " + positiveString + value + "%, " + housesString;
    }


    private String generateAnnoyanceString() {
        return LanguagesManager.getInstance().getString("annoyance")
                + ": " + (int) getObjectsLayer().factionsManager.getHumanCityData().annoyance + "%";
    }


    private String generatePopulationString() {
        return LanguagesManager.getInstance().getString("population")
                + ": " + Yio.getCompactValueString(getObjectsLayer().factionsManager.getHumanCityData().population);
    }


    @Override
    void onSwitchedToPage() {
        super.onSwitchedToPage();
        // nextInt(4)+2 gives 2 to 5, scaled by the refresh multiplier; at multiplier 1 the next
        // refresh comes within 2 to 5 frames.
        int arrivalCountDown = (int) (RefreshRateDetector.getInstance().multiplier * (2 + YioGdxGame.random.nextInt(4)));
        repeatUpdate.setCountDown(arrivalCountDown);
    }


    @Override
    protected float getHeight() {
        // A fixed 11% of UI height, room for the four text lines.
        return 0.11f * Yio.uiFrame.height;
    }

}
