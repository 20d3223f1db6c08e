/*
 * Shows a three-line summary entry in the economics list: the human city's reputation, stored
 * minerals against capacity, and elapsed match time. The constructor fills the texts, and
 * afterwards a RepeatYio built with the value 60 calls update() from move(). Each update rewrites
 * the strings and redraws the cached image through a cache engine. That engine's worker lays out
 * the three texts against the item's position and draws them over the background. move() also
 * recomputes the text positions every tick, so they follow the item as it scrolls.
 */
package yio.tro.meow.menu.elements.gameplay.economics;

import java.util.ArrayList;

import yio.tro.meow.Fonts;
import yio.tro.meow.RefreshRateDetector;
import yio.tro.meow.Yio;
import yio.tro.meow.YioGdxGame;
import yio.tro.meow.game.general.city.Building;
import yio.tro.meow.menu.LanguagesManager;
import yio.tro.meow.stuff.GraphicsYio;
import yio.tro.meow.stuff.RectangleYio;
import yio.tro.meow.stuff.RenderableTextYio;
import yio.tro.meow.stuff.RepeatYio;
import yio.tro.meow.stuff.SceFactory;
import yio.tro.meow.stuff.cache_engine.SceRenderWorker;
import yio.tro.meow.stuff.cache_engine.SimpleCacheEngine;

public class EmGeneralInfoItem extends AbstractEmListItem{

    public RenderableTextYio[] textArray;
    public SimpleCacheEngine cacheEngine;
    RepeatYio<EmGeneralInfoItem> repeatUpdate;


    public EmGeneralInfoItem(EmListView emListView) {
        super(emListView);
        textArray = new RenderableTextYio[3];
        for (int i = 0; i < textArray.length; i++) {
            textArray[i] = new RenderableTextYio();
            textArray[i].setFont(Fonts.microFont);
        }
        // update() runs before the explicit init below, and it creates a cache engine itself
        // through initCacheEngine's null check.
        update();
        initRepeats();
        cacheEngine = null;
        initCacheEngine();
    }


    private void initCacheEngine() {
        // The null check makes creation lazy, so update() can be called before or after the
        // constructor's own init.
        if (cacheEngine != null) return;

        cacheEngine = SceFactory.getInstance().getNext();
        cacheEngine.setRenderWorker(new SceRenderWorker() {
            @Override
            public void prepareInternalPositions() {
                updateTextPositions(position);
            }


            @Override
            public void renderInternals() {
                renderBackground(batch, position);
                for (RenderableTextYio text : textArray) {
                    GraphicsYio.renderText(batch, text);
                }
            }
        });
        cacheEngine.tagAsDisposable();
    }


    private void initRepeats() {
        // parent is the item passed in, so each firing refreshes this item's texts and cached
        // image.
        repeatUpdate = new RepeatYio<EmGeneralInfoItem>(this, 60) {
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


    private void updateTextPositions(RectangleYio position) {
        // Text starts 1% of the UI height below the top edge and 5% of the UI width in from the
        // left. Each following line drops 1.1 times the first text's line height, which is valid
        // because all three use microFont. For example, a line height of 20 puts the lines at y, y
        // - 22 and y - 44.
        float y = position.y + position.height - Yio.uiFrame.height * 0.01f;
        float x = position.x + Yio.uiFrame.width * 0.05f;
        for (int i = 0; i < textArray.length; i++) {
            textArray[i].position.set(x, y);
            textArray[i].updateBounds();
            y -= textArray[0].font.getData().lineHeight * 1.1f;
        }
    }


    /**
     * Metrics are updated after each setString and before the cache engine update, so the redrawn
     * image uses the new text sizes.
     */
    void update() {
        textArray[0].setString(generateReputationString());
        textArray[0].updateMetrics();

        textArray[1].setString(generateMineralsString());
        textArray[1].updateMetrics();

        textArray[2].setString(generateTimeString());
        textArray[2].updateMetrics();

        initCacheEngine();
        cacheEngine.update(position);
    }


    String generateTimeString() {
        String base = LanguagesManager.getInstance().getString("time");
        // timeSinceMatchStarted is scaled by 1000 as a long, so it is treated as seconds; 90
        // becomes 90000 ms before the conversion to frames.
        return base + ": " + Yio.convertTimeToUnderstandableString(
                Yio.convertMillisIntoFrames(getObjectsLayer().timeSinceMatchStarted * 1000L));
    }


    String generateReputationString() {
        String base = LanguagesManager.getInstance().getString("reputation");
        return base + ": " + getObjectsLayer().factionsManager.getHumanCityData().reputation;
    }


    /**
     * Only faction 0's buildings that can store minerals count. Each adds every value in its
     * inventory map plus its buffered item count, and each adds 27 to the capacity. Two such
     * buildings holding {5, 3} with 2 buffered items and {4} with none give "14/54".
     */
    String generateMineralsString() {
        String base = LanguagesManager.getInstance().getString("resources");
        ArrayList<Building> buildings = getObjectsLayer().factionsManager.getBuildings(0);
        int accumulated = 0;
        int buildingCount = 0;
        for (int i = 0; i < buildings.size(); i++) {
            Building building = buildings.get(i);
            if (!building.canStoreMinerals()) continue;
            buildingCount++;
            for (Integer amount : building.inventoryComponent.getMap().values()) {
                accumulated += amount;
            }
            accumulated += building.bufferComponent.items.size();
        }
        return base + ": " + accumulated + "/" + (27 * buildingCount);
    }


    @Override
    void onSwitchedToPage() {
        super.onSwitchedToPage();
        // nextInt(4) yields 0 to 3, so the countdown is the refresh-rate multiplier times 2 to 5;
        // with a multiplier of 2 it ranges from 4 to 10.
        int countDown = (int) (RefreshRateDetector.getInstance().multiplier * (2 + YioGdxGame.random.nextInt(4)));
        repeatUpdate.setCountDown(countDown);
    }


    @Override
    protected float getHeight() {
        return 0.085f * Yio.uiFrame.height;
    }
}
