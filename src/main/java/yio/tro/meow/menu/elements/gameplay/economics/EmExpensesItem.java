/*
 * Lists three expense lines, each a localized expense name followed by its amount from the
 * expenses manager, rebuilt through a repeat with interval 60. Drawing goes through a
 * SimpleCacheEngine whose render worker places the texts and draws the background and lines.
 * update() rebuilds the strings and then asks the engine to redraw at the item's position.
 */
package yio.tro.meow.menu.elements.gameplay.economics;

import yio.tro.meow.Fonts;
import yio.tro.meow.Yio;
import yio.tro.meow.game.general.city.ExpenseType;
import yio.tro.meow.game.general.city.MoneySymbol;
import yio.tro.meow.menu.LanguagesManager;
import yio.tro.meow.stuff.GraphicsYio;
import yio.tro.meow.stuff.RectangleYio;
import yio.tro.meow.stuff.RenderableTextYio;
import yio.tro.meow.stuff.RepeatYio;
import yio.tro.meow.stuff.SceFactory;
import yio.tro.meow.stuff.cache_engine.SceRenderWorker;
import yio.tro.meow.stuff.cache_engine.SimpleCacheEngine;

public class EmExpensesItem extends AbstractEmListItem{


    public RenderableTextYio[] textArray;
    RepeatYio<EmExpensesItem> repeatUpdate;
    public SimpleCacheEngine cacheEngine;


    public EmExpensesItem(EmListView emListView) {
        super(emListView);
        // One text per line; update() fills them from the first three ExpenseType values in
        // declaration order.
        this.textArray = new RenderableTextYio[3];
        for (int i = 0; i < textArray.length; i++) {
            textArray[i] = new RenderableTextYio();
            textArray[i].setFont(Fonts.microFont);
        }
        update();
        initRepeats();
        cacheEngine = null;
        initCacheEngine();
    }


    private void initCacheEngine() {
        // The null guard lets update() call this freely and keep one engine once it is created.
        if (cacheEngine != null) return;
        cacheEngine = SceFactory.getInstance().getNext();
        // The worker lays out the texts from the item position, then renders the background and
        // all three texts into the cache.
        cacheEngine.setRenderWorker(new SceRenderWorker() {
            @Override
            public void prepareInternalPositions() {
                updateTextPositions(position);
            }

            @Override
            public void renderInternals() {
                renderBackground(batch, position);
                for (RenderableTextYio renderableTextYio : textArray) {
                    GraphicsYio.renderText(batch, renderableTextYio);
                }
            }
        });
        cacheEngine.tagAsDisposable();
    }


    private void initRepeats() {
        repeatUpdate = new RepeatYio<EmExpensesItem>(this, 60) {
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


    private void updateTextPositions(RectangleYio pos) {
        float x = pos.x + Yio.uiFrame.width * 0.05f;
        float y = pos.y + pos.height - Yio.uiFrame.height * 0.01f;
        for (int i = 0; i < textArray.length; i++) {
            textArray[i].position.set(x, y);
            textArray[i].updateBounds();
            // Lines step down by 1.1 times the first text's font line height; all three use the
            // microFont set in the constructor.
            y -= 1.1f * textArray[0].font.getData().lineHeight;
        }
    }


    void update() {
        for (int i = 0; i < textArray.length; i++) {
            String line = generateLine(ExpenseType.values()[i]);
            textArray[i].setString(line);
            textArray[i].updateMetrics();
        }
        // Ensures the engine exists before cacheEngine.update, since update() also runs from the
        // constructor.
        initCacheEngine();
        cacheEngine.update(position);
    }


    String generateLine(ExpenseType expenseType) {
        // The enum constant's string is the localization key for the expense name.
        String title = LanguagesManager.getInstance().getString("" + expenseType);
        int money = getObjectsLayer().expensesManager.calculate(expenseType);
        return title + ": " + MoneySymbol.getInstance().wrap(money);
    }


    @Override
    protected float getHeight() {
        return 0.085f * Yio.uiFrame.height;
    }
}
