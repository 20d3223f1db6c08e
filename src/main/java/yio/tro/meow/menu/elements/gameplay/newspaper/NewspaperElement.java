/*
 * Shows an in-game newspaper panel with seven news blocks: one wide header block and three columns
 * of two blocks each. The blocks are filled from the news manager's current edition, and their
 * static text is drawn once into a cache engine. `loadValues` lays the page out again only when
 * the edition number changes, but it places the service buttons onto blocks on every call. A touch
 * sets `clickedButton`, and `checkToPerformAction` later consumes it. `bufferType` keeps the
 * clicked service type until the mineral or faction choice scenes call back through the listener
 * methods.
 */
package yio.tro.meow.menu.elements.gameplay.newspaper;

import java.util.ArrayList;
import java.util.Arrays;

import yio.tro.meow.Fonts;
import yio.tro.meow.SoundManager;
import yio.tro.meow.SoundType;
import yio.tro.meow.Yio;
import yio.tro.meow.YioGdxGame;
import yio.tro.meow.game.general.city.MineralType;
import yio.tro.meow.game.general.news.NewsManager;
import yio.tro.meow.game.general.news.NpService;
import yio.tro.meow.game.general.tutorial.FeatureType;
import yio.tro.meow.menu.LanguagesManager;
import yio.tro.meow.menu.MenuControllerYio;
import yio.tro.meow.menu.elements.InterfaceElement;
import yio.tro.meow.menu.menu_renders.MenuRenders;
import yio.tro.meow.menu.menu_renders.RenderInterfaceElement;
import yio.tro.meow.menu.scenes.Scenes;
import yio.tro.meow.menu.scenes.gameplay.IFactionChoiceListener;
import yio.tro.meow.menu.scenes.gameplay.IMineralChoiceListener;
import yio.tro.meow.stuff.GraphicsYio;
import yio.tro.meow.stuff.PointYio;
import yio.tro.meow.stuff.RectangleYio;
import yio.tro.meow.stuff.RenderableTextYio;
import yio.tro.meow.stuff.SceFactory;
import yio.tro.meow.stuff.cache_engine.SceRenderWorker;
import yio.tro.meow.stuff.cache_engine.SceTextureWorker;
import yio.tro.meow.stuff.cache_engine.SimpleCacheEngine;
import yio.tro.meow.stuff.name_generator.NameGenerator;

public class NewspaperElement extends InterfaceElement<NewspaperElement> implements IMineralChoiceListener, IFactionChoiceListener{

    /**
     * One header block plus three columns of two; `initArticles` reads this many entries from the
     * current edition by index.
     */
    public static final int BLOCKS_QUANTITY = 7;
    public ArrayList<NewsBlock> blocks;
    public RenderableTextYio title;
    /**
     * Margin between blocks and around the page, 4% of the UI frame width.
     */
    float offset;
    NameGenerator nameGenerator;
    public RenderableTextYio date1;
    public RenderableTextYio date2;
    /**
     * Edition shown last; -1 forces a fresh layout on the next `loadValues`.
     */
    int editionNumber;
    public SimpleCacheEngine cacheEngine;
    /**
     * Set on a click inside the panel, possibly to null, and cleared by `checkToPerformAction`
     * after one reaction.
     */
    private NbButton clickedButton;
    boolean touchedCurrently;
    /**
     * Holds the clicked service type after `clickedButton` is cleared, for the later mineral or
     * faction callbacks.
     */
    NbType bufferType;
    /**
     * Button types still waiting for a block while buttons are being placed.
     */
    ArrayList<NbType> tempList;


    public NewspaperElement(MenuControllerYio menuControllerYio) {
        super(menuControllerYio);
        offset = Yio.uiFrame.width * 0.04f;
        editionNumber = -1;
        touchedCurrently = false;
        tempList = new ArrayList<>();
        initTitle();
        initNameGenerator();
        initDate();
        initCacheEngine();
    }


    private void initCacheEngine() {
        cacheEngine = SceFactory.getInstance().getNext();
        cacheEngine.setRenderWorker(new SceRenderWorker() {
            @Override
            public void prepareInternalPositions() {
                // The cached image is laid out against `position`, not `viewPosition`, so it
                // matches the element's resting place.
                NewspaperElement.this.update(position);
            }


            @Override
            public void renderInternals() {
                // background
                GraphicsYio.drawByRectangle(
                        batch,
                        SceTextureWorker.getInstance().newspaperBackground,
                        position
                );

                // title
                GraphicsYio.renderText(batch, NewspaperElement.this.title);

                // date
                GraphicsYio.renderText(batch, NewspaperElement.this.date1);
                GraphicsYio.renderText(batch, NewspaperElement.this.date2);

                // block elements
                for (NewsBlock newsBlock : NewspaperElement.this.blocks) {
                    // A block's picture is drawn very faintly as a backdrop. Alpha is set back to
                    // 1 afterwards so the text that follows draws fully opaque.
                    if (newsBlock.hasPicture) {
                        GraphicsYio.setBatchAlpha(batch, 0.08);
                        GraphicsYio.drawByRectangle(
                                batch,
                                SceTextureWorker.getInstance().picture,
                                newsBlock.picturePosition
                        );
                        GraphicsYio.setBatchAlpha(batch, 1);
                    }

                    for (RenderableTextYio renderableTextYio : newsBlock.title.viewList) {
                        GraphicsYio.renderText(batch, renderableTextYio);
                    }

                    for (RenderableTextYio renderableTextYio : newsBlock.article) {
                        GraphicsYio.renderText(batch, renderableTextYio);
                    }
                }
            }
        });
    }


    private void initDate() {
        date1 = new RenderableTextYio();
        date1.setFont(Fonts.newsFont);
        date1.setString(generateDateString());
        date1.updateMetrics();

        date2 = new RenderableTextYio();
        date2.setFont(Fonts.newsFont);
        // Gives a day from 0 to 31.
        int day = YioGdxGame.random.nextInt(32);
        date2.setString(day + " " + nameGenerator.generate() + " 1789");
        date2.updateMetrics();
    }


    String generateDateString() {
        // Two or three generated words, each followed by a space, so the string ends with a
        // trailing space.
        int count = YioGdxGame.random.nextInt(2) + 2;
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < count; i++) {
            stringBuilder.append(nameGenerator.generate());
            stringBuilder.append(" ");
        }
        return stringBuilder.toString();
    }


    void initNameGenerator() {
        nameGenerator = new NameGenerator();
        // Two letter groups keyed "p" and "a"; the masks below are made of these keys and are one
        // to five characters long.
        nameGenerator.addGroup("p", "w r t p p p s s d f g h h k k l z x c c b b n n n m m");
        nameGenerator.addGroup("a", "e e o o o i u a a");
        nameGenerator.addMask("a");
        nameGenerator.addMask("pa");
        nameGenerator.addMask("pap");
        nameGenerator.addMask("apa");
        nameGenerator.addMask("papa");
        nameGenerator.addMask("appa");
        nameGenerator.addMask("apap");
        nameGenerator.addMask("apapa");
        nameGenerator.addMask("appap");
        nameGenerator.addMask("pappa");
        nameGenerator.setCapitalize(false);
    }


    /**
     * Builds new block objects each time, so any earlier button state is dropped with the old
     * list.
     */
    private void initBlocks(int quantity) {
        blocks = new ArrayList<>();
        for (int i = 0; i < quantity; i++) {
            NewsBlock newsBlock = new NewsBlock(this);
            blocks.add(newsBlock);
        }
    }


    private void initTitle() {
        title = new RenderableTextYio();
        title.setFont(Fonts.buttonFont);
        title.setString("- " + LanguagesManager.getInstance().getString("newspaper") + " -");
        title.updateMetrics();
    }


    public void randomizeLayout() {
        // in order to randomize layout we must initialize blocks
        initBlocks(BLOCKS_QUANTITY);

        // Three equal columns with four gaps. For example, with a page width of 1000 and an offset
        // of 40, each column is (1000 - 160) / 3 = 280 wide.
        float width = position.width - 4 * offset;
        width /= 3;
        float height;
        float y;
        int start;

        NewsBlock newsBlock0 = blocks.get(0);
        newsBlock0.position.width = position.width - offset * 2;
        newsBlock0.position.height = Yio.uiFrame.height * 0.1f;
        newsBlock0.delta.x = offset;
        // The header block sits below a strip of 6% of the UI height that is kept free for the
        // title and dates.
        newsBlock0.delta.y = position.height - Yio.uiFrame.height * 0.06f - newsBlock0.position.height;

        // `y` first holds the height left for the columns, which is stored in `height`; it is then
        // reused as the x coordinate of the first column.
        y = newsBlock0.delta.y - offset * 2;
        height = y;
        y = offset;
        start = 1;

        // Columns take block pairs (1,2), (3,4) and (5,6). With the numbers above, they start at x
        // = 40, 360 and 680, and the last one ends at 960.
        for (int i = 0; i < 3; i++) {
            createColumn(start, start + 1, y, width, offset, height);
            start += 2;
            y += width + offset;
        }
    }


    /**
     * The upper block gets half the height plus a fixed extra, so it is the taller one. It sits
     * one offset below the header, while the lower block rests one offset above the bottom edge.
     */
    private void createColumn(int i1, int i2, float x, float width, float offset, float totalHeight) {
        NewsBlock newsBlock1 = blocks.get(i1);
        newsBlock1.position.width = width;
        newsBlock1.position.height = totalHeight / 2 + Yio.uiFrame.height * 0.100f * Yio.getRTSV();
        newsBlock1.delta.x = x;
        newsBlock1.delta.y = blocks.get(0).delta.y - offset - newsBlock1.position.height;

        NewsBlock newsBlock2 = blocks.get(i2);
        newsBlock2.position.width = width;
        // Choosing this height leaves exactly one offset of gap between the two blocks of a
        // column.
        newsBlock2.position.height = totalHeight - newsBlock1.position.height - offset;
        newsBlock2.delta.x = x;
        newsBlock2.delta.y = offset;
    }


    /**
     * Positions the title, the dates and every block relative to the given rectangle. The cache
     * uses the element's `position`, while `onMove` uses the animated `viewPosition`.
     */
    public void update(RectangleYio positionYio) {
        updateTitlePosition(positionYio);
        updateDatePosition(positionYio);

        for (NewsBlock newsBlock : blocks) {
            newsBlock.update(positionYio);
        }
    }


    private void updateDatePosition(RectangleYio positionYio) {
        date1.position.x = positionYio.x + offset;
        date1.position.y = title.position.y;
        date1.updateBounds();

        date2.position.x = positionYio.x + offset;
        // `date2` sits one and a half line heights below `date1`, which shares the title's
        // baseline.
        date2.position.y = date1.position.y - 1.5f * date1.height;
        date2.updateBounds();
    }


    private void updateTitlePosition(RectangleYio positionYio) {
        title.centerHorizontal(positionYio);
        // Places the title a little below the top edge of the rectangle.
        title.position.y = positionYio.y + positionYio.height - Yio.uiFrame.height * 0.017f;
        title.updateBounds();
    }


    @Override
    public void onMove() {
        // Follows the animated `viewPosition` so live parts such as buttons track the panel while
        // it moves.
        update(viewPosition);

        moveBlocks();
    }


    private void moveBlocks() {
        for (NewsBlock newsBlock : blocks) {
            newsBlock.move();
        }
    }


    public void loadValues() {
        // The layout, articles and cache are rebuilt only for a new edition. Buttons are placed
        // again on every call, so their state reflects the current game.
        if (editionNumber != getNewsManager().editionNumber) {
            editionNumber = getNewsManager().editionNumber;

            randomizeLayout();
            initArticles();
            // Rebuilding the cache must come after `initArticles`, so the cached image holds the
            // new text.
            cacheEngine.update(position);
        }
        spawnButtons();
    }


    private void initArticles() {
        for (int i = 0; i < blocks.size(); i++) {
            NewsBlock newsBlock = blocks.get(i);
            // Block i shows the i-th article of the current edition.
            newsBlock.setArticleType(getNewsManager().currentEdition.get(i));
            newsBlock.initArticle();
        }
    }


    private NewsManager getNewsManager() {
        return getObjectsLayer().newsManager;
    }


    @Override
    public void onAppear() {
        touchedCurrently = false;
        // The news manager is told every time the panel appears, not only when a new edition is
        // shown.
        getObjectsLayer().newsManager.onNewspaperElementOpened();
    }


    @Override
    public void onDestroy() {

    }


    public void onAdvancedStuffCreated() {
        // Forces the next `loadValues` to rebuild even if the edition number is unchanged.
        editionNumber = -1;
    }


    public void spawnButtons() {
        // With AI-only factions, no service buttons are placed.
        if (getObjectsLayer().factionsManager.aiOnly) return;

        deactivateAllButtons();
        tempList.clear();
        tempList.addAll(Arrays.asList(NbType.values()));
        // The ad service is offered only while the demand feature is enabled.
        if (getObjectsLayer().simplificationManager.isDisabled(FeatureType.demand)) {
            tempList.remove(NbType.ad);
        }
        // The first pass places each type only on a block whose article corresponds to it. The
        // second pass puts the remaining types on any free block. Types that find no free block
        // get no button.
        spawnButtonsViaTempList(true);
        spawnButtonsViaTempList(false);
    }


    void spawnButtonsViaTempList(boolean check) {
        NewsBlock newsBlock;
        // Walks backwards so that removing the placed entry by index does not skip the next one.
        for (int i = tempList.size() - 1; i >= 0; i--) {
            NbType nbType = tempList.get(i);
            newsBlock = chooseBlockForButton(nbType, check);
            if (newsBlock == null) {
                continue;
            }
            newsBlock.button.spawn(nbType);
            tempList.remove(i);
        }
    }


    public void onServiceRequested() {
        for (NewsBlock newsBlock : blocks) {
            if (!newsBlock.button.active) continue;
            newsBlock.button.updateRequestedState();
        }
    }


    private void deactivateAllButtons() {
        for (NewsBlock newsBlock : blocks) {
            newsBlock.button.active = false;
        }
    }


    /**
     * Scans blocks from last to first and skips those that already hold an active button. In
     * strict mode, only a block whose article type matches is accepted; otherwise any free block
     * is. Returns null when none qualifies.
     */
    NewsBlock chooseBlockForButton(NbType nbType, boolean strict) {
        NewsBlock newsBlock;
        for (int i = blocks.size() - 1; i >= 0; i--) {
            newsBlock = blocks.get(i);
            if (newsBlock.button.active) continue;
            if (strict) {
                if (NewsManager.isCorresponding(nbType, newsBlock.articleType)) return newsBlock;
                continue;
            }
            return newsBlock;
        }
        return null;
    }


    /**
     * Counts the blocks that show a picture.
     */
    int countPictures() {
        int count = 0;
        for (NewsBlock newsBlock : blocks) {
            if (!newsBlock.hasPicture) continue;
            count++;
        }
        return count;
    }


    @Override
    public boolean checkToPerformAction() {
        // Returns false when the click landed on no button, so no action is reported.
        if (clickedButton != null) {
            applyReaction();
            clickedButton = null;
            return true;
        }

        return false;
    }


    private void applyReaction() {
        // An already requested service only shows a denial toast, and no scene is opened.
        if (isAlreadyRequested(clickedButton)) {
            Scenes.toast.show(getDenialKey(clickedButton.type));
            return;
        }

        bufferType = clickedButton.type;

        // Ads first ask for a mineral type, and praise is confirmed with a target value of 0. Dirt
        // asks for a target faction. Espionage shows a pending spy report if one exists and
        // otherwise asks for a faction like dirt. Any other type goes straight to confirmation.
        switch (clickedButton.type) {
            default:
                Scenes.confirmNewspaperService.create();
                Scenes.confirmNewspaperService.setService(new NpService(clickedButton.type));
                break;
            case ad:
                Scenes.chooseMineralType.create();
                Scenes.chooseMineralType.setListener(this);
                break;
            case praise:
                Scenes.confirmNewspaperService.create();
                Scenes.confirmNewspaperService.setService(new NpService(clickedButton.type, 0));
                break;
            case dirt:
                factionRelatedServiceReaction();
                break;
            case espionage:
                if (getObjectsLayer().newsManager.exposedFaction != -1) {
                    Scenes.spyReport.create();
                    Scenes.spyReport.setFaction(getObjectsLayer().newsManager.exposedFaction);
                    // Clearing the exposed faction means the next espionage click asks for a new
                    // target. The button's title is refreshed to match.
                    getObjectsLayer().newsManager.exposedFaction = -1;
                    updateTitle(NbType.espionage);
                    break;
                }
                factionRelatedServiceReaction();
                break;
        }
    }


    String getDenialKey(NbType nbType) {
        // Censorship is checked first, so its message wins over the type-specific ones.
        if (getObjectsLayer().newsManager.isForbiddenByCensorship(nbType)) {
            return "censorship_forbids";
        }
        switch (nbType) {
            default:
                return "journalists_bribed";
            case ad:
                return "ad_already_ordered";
        }
    }


    boolean isAlreadyRequested(NbButton nbButton) {
        switch (nbButton.type) {
            default:
                return nbButton.requested;
            case espionage:
                // While a spy report is waiting, espionage never counts as requested, so the
                // report can still be opened.
                if (getObjectsLayer().newsManager.exposedFaction != -1) return false;
                return nbButton.requested;
        }
    }


    void updateTitle(NbType nbType) {
        for (NewsBlock newsBlock : blocks) {
            NbButton button = newsBlock.button;
            // Only the first active button of the given type is refreshed.
            if (!button.active || button.type != nbType) continue;
            button.updateTitleString();
            button.updateTitlePosition();
            button.updateIncBounds();
            return;
        }
    }


    private void factionRelatedServiceReaction() {
        // With more than two factions the player picks a target. Otherwise the target is set
        // automatically; with two factions, for example, it is faction 1.
        if (getObjectsLayer().factionsManager.factionsQuantity > 2) {
            Scenes.chooseFaction.create();
            Scenes.chooseFaction.setListener(this);
        } else {
            Scenes.confirmNewspaperService.create();
            Scenes.confirmNewspaperService.setService(new NpService(bufferType, getAutomaticTargetFaction()));
        }
    }


    @Override
    public void onMineralTypeChosen(MineralType mineralType) {
        NpService service = new NpService(bufferType, mineralType);
        Scenes.confirmNewspaperService.create();
        Scenes.confirmNewspaperService.setService(service);
    }


    @Override
    public void onFactionChosen(int targetFactionIndex) {
        NpService npService = new NpService(bufferType, targetFactionIndex);
        Scenes.confirmNewspaperService.create();
        Scenes.confirmNewspaperService.setService(npService);
    }


    int getAutomaticTargetFaction() {
        // Index of the last faction.
        return getObjectsLayer().factionsManager.factionsQuantity - 1;
    }


    /**
     * Returns the first active button containing the point, or null.
     */
    public NbButton getButtonTouchedBy(PointYio touchPoint) {
        for (NewsBlock newsBlock : blocks) {
            NbButton button = newsBlock.button;
            if (!button.active) continue;
            if (!button.isTouchedBy(touchPoint)) continue;
            return button;
        }
        return null;
    }


    NbButton getCurrentlyTouchedButton() {
        return getButtonTouchedBy(currentTouch);
    }


    @Override
    public boolean touchDrag() {
        // Drags are consumed so they don't reach elements underneath.
        return true;
    }


    @Override
    public boolean touchDown() {
        // Records whether the press began inside the panel; `onClick` relies on it.
        touchedCurrently = viewPosition.isPointInside(currentTouch);
        if (!touchedCurrently) return true;

        NbButton button = getCurrentlyTouchedButton();
        if (button != null) {
            button.selectionEngineYio.applySelection();
        }
        return true;
    }


    @Override
    public boolean touchUp() {
        if (isClicked()) {
            onClick();
        }
        touchedCurrently = false;
        return true;
    }


    private void onClick() {
        // A click that started outside the panel closes the newspaper and plays the back sound.
        if (!touchedCurrently) {
            Scenes.newspaper.destroy();
            SoundManager.playSound(SoundType.back);
            return;
        }

        SoundManager.playSound(SoundType.button);
        // This may be null when the touch lies inside the panel but on no button.
        clickedButton = getCurrentlyTouchedButton();
    }


    @Override
    public RenderInterfaceElement getRenderSystem() {
        return MenuRenders.renderNewspaperElement;
    }


    @Override
    protected NewspaperElement getThis() {
        return this;
    }
}
