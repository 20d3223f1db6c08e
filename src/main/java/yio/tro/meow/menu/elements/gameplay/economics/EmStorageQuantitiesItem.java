/*
 * Shows one icon with a text label for each mineral type in a grid, drawn into a cached image. At
 * construction the icons are spawned at grid coordinates, a repeat is created, and a cache engine
 * is set up. The cache worker places the icons with moveIcons before drawing them. Each move()
 * advances the repeat and repositions the icons. When the repeat fires, each icon checks its value
 * and the cache is re-rendered.
 */
package yio.tro.meow.menu.elements.gameplay.economics;

import java.util.ArrayList;

import yio.tro.meow.Fonts;
import yio.tro.meow.Yio;
import yio.tro.meow.game.general.city.MineralType;
import yio.tro.meow.menu.menu_renders.MenuRenders;
import yio.tro.meow.stuff.GraphicsYio;
import yio.tro.meow.stuff.RectangleYio;
import yio.tro.meow.stuff.RepeatYio;
import yio.tro.meow.stuff.SceFactory;
import yio.tro.meow.stuff.cache_engine.SceRenderWorker;
import yio.tro.meow.stuff.cache_engine.SimpleCacheEngine;

public class EmStorageQuantitiesItem extends AbstractEmListItem {

    public ArrayList<EsqIcon> icons;
    RepeatYio<EmStorageQuantitiesItem> repeatUpdate;
    float iconRadius;
    public SimpleCacheEngine cacheEngine;


    public EmStorageQuantitiesItem(EmListView emListView) {
        super(emListView);

        icons = new ArrayList<>();
        iconRadius = Yio.uiFrame.height * 0.012f;

        initIcons();
        initRepeats();
        initCacheEngine();
    }


    private void initCacheEngine() {
        // The render worker draws the background, then each mineral texture inside its icon
        // circle, then its title.
        cacheEngine = SceFactory.getInstance().getNext();
        cacheEngine.setRenderWorker(new SceRenderWorker() {
            @Override
            public void prepareInternalPositions() {
                moveIcons(position);
            }


            @Override
            public void renderInternals() {
                renderBackground(batch, position);
                for (EsqIcon icon : icons) {
                    GraphicsYio.drawByCircle(
                            batch,
                            MenuRenders.renderPageContracts.mapMineralTextures.get(icon.mineralType),
                            icon.iconPosition
                    );
                    GraphicsYio.renderText(batch, icon.title);
                }
            }
        });
        cacheEngine.tagAsDisposable();
    }


    private void initIcons() {
        float pageWidth = emListView.page.element.getPosition().width;
        // Rows hold six slots, with the first centre half a slot in. For a page width of 600,
        // icons sit at x 50, 150, …, 550. The next x is 650, which is past 600, so it wraps to 50
        // on a new row.
        float slotWidth = 1f * pageWidth / 6;
        float leftSpace = slotWidth / 2;
        float x = leftSpace;
        float verticalOffset = Fonts.microFont.getData().lineHeight / 2;
        // The first row sits at 75% of the item height plus half a micro-font line. Each further
        // row is half the item height lower.
        float y = 0.75f * getHeight() + verticalOffset;
        MineralType[] values = MineralType.values();
        for (MineralType mineralType : values) {
            EsqIcon icon = new EsqIcon(this);
            icons.add(icon);
            icon.spawn(mineralType, x, y);
            x += slotWidth;
            if (x > pageWidth) {
                x = leftSpace;
                y -= getHeight() * 0.5f;
            }
        }
    }


    private void initRepeats() {
        // Driven by repeatUpdate.move() in move(), with 10 passed to RepeatYio. Each time it
        // fires, updateValues runs.
        repeatUpdate = new RepeatYio<EmStorageQuantitiesItem>(this, 10) {
            @Override
            public void performAction() {
                parent.updateValues();
            }
        };
    }


    @Override
    void move() {
        super.move();
        repeatUpdate.move();
        moveIcons(position);
    }


    void updateValues() {
        for (EsqIcon icon : icons) {
            icon.checkToUpdateValue();
        }

        // The cache is re-rendered after the icons refresh, so the drawn quantities match the new
        // values.
        cacheEngine.update(position);
    }


    private void moveIcons(RectangleYio basePos) {
        for (EsqIcon icon : icons) {
            icon.move(basePos);
        }
    }


    @Override
    protected float getHeight() {
        return Yio.uiFrame.width * 0.28f;
    }
}
