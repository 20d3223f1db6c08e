/*
 * Builds the strip of page tabs: one EmTabIcon for each PageType value, with its cached image of a
 * white background and each tab's page icon. The cache is rendered once, on the first onAppear, in
 * a rectangle the width of the element and tabsHeight high. Each frame, move() lays the same icons
 * out over the live tabsPosition, which isTouchedBy reads.
 */
package yio.tro.meow.menu.elements.gameplay.economics;

import java.util.ArrayList;

import yio.tro.meow.stuff.GraphicsYio;
import yio.tro.meow.stuff.RectangleYio;
import yio.tro.meow.stuff.SceFactory;
import yio.tro.meow.stuff.cache_engine.SceRenderWorker;
import yio.tro.meow.stuff.cache_engine.SceTextureWorker;
import yio.tro.meow.stuff.cache_engine.SimpleCacheEngine;

public class EmTabsArea {

    EconomicsMenuElement economicsMenuElement;
    public ArrayList<EmTabIcon> icons;
    public SimpleCacheEngine cacheEngine;
    /**
     * Guards the one-time cache render in onAppear.
     */
    boolean cacheUpdated;


    public EmTabsArea(EconomicsMenuElement economicsMenuElement) {
        this.economicsMenuElement = economicsMenuElement;

        cacheUpdated = false;

        initIcons();
        initCacheEngine();
    }


    private void initIcons() {
        icons = new ArrayList<>();
        // Icon indices run from 0 to the PageType count minus 1. Each index is also looked up in
        // pageList.
        for (int i = 0; i < PageType.values().length; i++) {
            EmTabIcon emTabIcon = new EmTabIcon(this, i);
            icons.add(emTabIcon);
        }
    }


    private void initCacheEngine() {
        cacheEngine = SceFactory.getInstance().getNext();
        cacheEngine.setRenderWorker(new SceRenderWorker() {
            @Override
            public void prepareInternalPositions() {
                // Before drawing, the icons are laid out in the cache rectangle. The next move()
                // overwrites these positions with tabsPosition.
                moveIcons(position);
            }


            @Override
            public void renderInternals() {
                GraphicsYio.drawByRectangle(
                        batch,
                        SceTextureWorker.getInstance().whitePixel,
                        position
                );
                for (EmTabIcon icon : icons) {
                    GraphicsYio.drawByCircle(
                            batch,
                            SceTextureWorker.getInstance().mapPageIcons.get(icon.pageType),
                            icon.position
                    );
                }
            }
        });
    }


    void onAppear() {
        if (!cacheUpdated) {
            // Only width and height are set. The cached image is sized like the tabs area, not
            // placed where it is.
            RectangleYio cachePosition = new RectangleYio();
            cachePosition.width = economicsMenuElement.getPosition().width;
            cachePosition.height = economicsMenuElement.tabsHeight;
            cacheEngine.update(cachePosition);

            cacheUpdated = true;
        }
    }


    void move() {
        moveIcons(economicsMenuElement.tabsPosition);
    }


    private void moveIcons(RectangleYio containerPosition) {
        for (EmTabIcon icon : icons) {
            icon.move(containerPosition);
        }
    }
}
