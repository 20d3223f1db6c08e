/*
 * Displays one law as a list entry: its localized name above a multi-line description wrapped to
 * 78% of the UI width. The constructor builds the description container, which fixes the item
 * height, while the name is created only by initName, so initName must be called before the first
 * move. Each move places the name near the top of the view and shifts the description right by
 * horOffset.
 */
package yio.tro.meow.menu.elements.customizable_list;

import yio.tro.meow.Fonts;
import yio.tro.meow.Yio;
import yio.tro.meow.game.general.ObjectsLayer;
import yio.tro.meow.game.general.laws.Law;
import yio.tro.meow.menu.LanguagesManager;
import yio.tro.meow.menu.menu_renders.MenuRenders;
import yio.tro.meow.menu.menu_renders.render_custom_list.AbstractRenderCustomListItem;
import yio.tro.meow.stuff.GraphicsYio;
import yio.tro.meow.stuff.RectangleYio;
import yio.tro.meow.stuff.RenderableTextYio;
import yio.tro.meow.stuff.VisualTextContainer;

public class LawListItem extends AbstractCustomListItem{

    public RenderableTextYio name;
    public VisualTextContainer visualTextContainer;
    Law law;
    float nameAreaHeight;
    float horOffset;
    RectangleYio tempRectangle;


    public LawListItem(Law law) {
        this.law = law;
        // Band of 5% of the UI frame height reserved above the description for the name.
        nameAreaHeight = Yio.uiFrame.height * 0.05f;
        horOffset = Yio.uiFrame.width * 0.06f;
        tempRectangle = new RectangleYio();

        initTextContainer();
    }


    private void initTextContainer() {
        visualTextContainer = new VisualTextContainer();
        // Height starts at zero and is grown by updateHeightToMatchText to fit the wrapped lines.
        visualTextContainer.setSize(Yio.uiFrame.width * 0.78f, 0);
        visualTextContainer.applyManyTextLines(Fonts.microFont, LanguagesManager.getInstance().getString("desc_" + law.type));
        visualTextContainer.updateHeightToMatchText(Yio.uiFrame.height * 0.02f);
    }


    public void initName() {
        name = new RenderableTextYio();
        name.setFont(Fonts.miniFont);
        name.setString(LanguagesManager.getInstance().getString(law.type + ""));
        name.updateMetrics();
    }


    @Override
    protected void initialize() {

    }


    @Override
    protected void onLongTapped() {

    }


    private ObjectsLayer getObjectsLayer() {
        return customizableListYio.menuControllerYio.yioGdxGame.gameController.objectsLayer;
    }


    @Override
    protected void move() {
        name.position.x = viewPosition.x + horOffset + GraphicsYio.borderThickness;
        name.position.y = viewPosition.y + viewPosition.height - nameAreaHeight + name.height;

        // tempRectangle is reused each frame as the view rectangle shifted right by horOffset,
        // which lines the description up with the name.
        tempRectangle.setBy(viewPosition);
        tempRectangle.x += horOffset;
        visualTextContainer.move(tempRectangle);
    }


    @Override
    protected void onPositionChanged() {

    }


    @Override
    protected double getWidth() {
        return getDefaultWidth();
    }


    @Override
    protected double getHeight() {
        // Height is the name band, the measured description and a 1% bottom margin: with a
        // 2000-pixel frame and a 300-pixel description that is 100 + 300 + 20 = 420.
        return nameAreaHeight + visualTextContainer.position.height + Yio.uiFrame.height * 0.01f;
    }


    @Override
    protected void onClicked() {

    }


    @Override
    public AbstractRenderCustomListItem getRender() {
        return MenuRenders.renderLawListItem;
    }
}
