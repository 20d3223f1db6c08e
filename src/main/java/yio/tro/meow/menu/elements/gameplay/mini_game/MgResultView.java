/*
 * A score banner for the end of a round. onLost fills it with the localized "score" label and the
 * element's score string, centers it horizontally on the view, and starts its appear animation.
 * move() keeps it half a screen height above the view position and refreshes incBounds, a copy of
 * the text bounds enlarged by 0.015 of the UI width. init fades it out with speed 4, while
 * onAppear hides it at once.
 */
package yio.tro.meow.menu.elements.gameplay.mini_game;

import yio.tro.meow.Fonts;
import yio.tro.meow.Yio;
import yio.tro.meow.menu.LanguagesManager;
import yio.tro.meow.stuff.GraphicsYio;
import yio.tro.meow.stuff.RectangleYio;
import yio.tro.meow.stuff.RenderableTextYio;
import yio.tro.meow.stuff.factor_yio.FactorYio;
import yio.tro.meow.stuff.factor_yio.MovementType;

public class MgResultView {

    MiniGameElement element;
    public RenderableTextYio title;
    public RectangleYio incBounds;
    public FactorYio appearFactor;


    public MgResultView(MiniGameElement element) {
        this.element = element;
        title = new RenderableTextYio();
        title.setFont(Fonts.gameFont);
        incBounds = new RectangleYio();
        appearFactor = new FactorYio();
    }


    void onAppear() {
        appearFactor.reset();
    }


    void init() {
        appearFactor.destroy(MovementType.lighty, 4d);
    }


    void onLost() {
        title.setString(LanguagesManager.getInstance().getString("score") + ": " + element.generateScoreString());
        title.updateMetrics();
        title.centerHorizontal(element.getViewPosition());
        appearFactor.appear(MovementType.approach, 0.4);
    }


    void move() {
        appearFactor.move();
        title.position.y = element.getViewPosition().y + GraphicsYio.height * 0.5f;
        title.updateBounds();
        incBounds.setBy(title.bounds);
        incBounds.increase(0.015f * Yio.uiFrame.width);
    }

}
