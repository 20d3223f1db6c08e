/*
 * Draws a custom mouse cursor on the Steam platform only, centred near the menu controller's hover
 * position. The cursor is a circle whose radius is 2.5% of the screen height. Its centre is offset
 * from the hover point by 0.55 radius in x and −0.65 radius in y. For a screen height of 1000, the
 * radius is 25 and the centre moves 13.75 in x and −16.25 in y.
 */
package yio.tro.meow.menu.menu_renders;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

import yio.tro.meow.PlatformType;
import yio.tro.meow.YioGdxGame;
import yio.tro.meow.menu.elements.InterfaceElement;
import yio.tro.meow.stuff.CircleYio;
import yio.tro.meow.stuff.GraphicsYio;
import yio.tro.meow.stuff.PointYio;

public class RenderCursor extends RenderInterfaceElement{

    private TextureRegion cursorTexture;
    /**
     * This is a scratch circle reused each frame and rebuilt entirely before every draw.
     */
    CircleYio tempCircle;


    public RenderCursor() {
        super();

        tempCircle = new CircleYio();
    }

    @Override
    public void loadTextures() {
        cursorTexture = GraphicsYio.loadTextureRegion("menu/cursor.png", true);
    }


    @Override
    public void render(InterfaceElement element) {
        if (YioGdxGame.platformType != PlatformType.steam) return;
        GraphicsYio.setBatchAlpha(batch, 1);
        tempCircle.radius = GraphicsYio.height * 0.025f;
        tempCircle.center.setBy(getHoverPosition());
        tempCircle.center.x += 0.55 * tempCircle.radius;
        tempCircle.center.y -= 0.65 * tempCircle.radius;
        GraphicsYio.drawByCircle(batch, cursorTexture, tempCircle);
    }


    private PointYio getHoverPosition() {
        return menuViewYio.yioGdxGame.menuControllerYio.hoverPosition;
    }

}
