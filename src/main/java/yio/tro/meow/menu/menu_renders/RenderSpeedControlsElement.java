/*
 * Draws the game-speed buttons, each as a textured circle whose icon and opacity follow the game's
 * current speed, with a growing selection halo over a touched button. loadTextures must run before
 * render, because render reads the texture fields it fills. render casts the given element and
 * keeps it in scElement. Then it walks the buttons, asking getButtonAlpha and getTexture for each
 * one, which both read the speed manager's current speed.
 */
package yio.tro.meow.menu.menu_renders;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

import yio.tro.meow.Yio;
import yio.tro.meow.menu.elements.InterfaceElement;
import yio.tro.meow.menu.elements.gameplay.SceButton;
import yio.tro.meow.menu.elements.gameplay.SpeedControlsElement;
import yio.tro.meow.stuff.CircleYio;
import yio.tro.meow.stuff.GraphicsYio;
import yio.tro.meow.stuff.SelectionEngineYio;

public class RenderSpeedControlsElement extends RenderInterfaceElement {

    private SpeedControlsElement scElement;
    private TextureRegion fastForwardTexture;
    private TextureRegion pauseTexture;
    private TextureRegion playTexture;
    private TextureRegion selectionTexture;
    CircleYio tempCircle;


    public RenderSpeedControlsElement() {
        tempCircle = new CircleYio();
    }


    @Override
    public void loadTextures() {
        fastForwardTexture = getTextureFromAtlas("fast_forward.png");
        playTexture = getTextureFromAtlas("play.png");
        pauseTexture = getTextureFromAtlas("pause.png");

        selectionTexture = GraphicsYio.loadTextureRegion("menu/selection.png", true);
    }


    @Override
    public void render(InterfaceElement element) {
        scElement = (SpeedControlsElement) element;

        for (SceButton button : scElement.buttons) {
            // A button's opacity is the element alpha times 1 when it is highlighted and times 0.3
            // otherwise, so the button for the active speed stands out.
            GraphicsYio.setBatchAlpha(batch, alpha * getButtonAlpha(button));
            GraphicsYio.drawByCircle(batch, getTexture(button), button.position);
            renderSelection(button);
        }

        // The batch is shared with other renders, so alpha goes back to 1 to keep later drawing
        // from being faded.
        GraphicsYio.setBatchAlpha(batch, 1);
    }


    private void renderSelection(SceButton button) {
        SelectionEngineYio selectionEngineYio = button.selectionEngineYio;
        if (!selectionEngineYio.isSelected()) return;
        GraphicsYio.setBatchAlpha(batch, alpha * selectionEngineYio.getAlpha());
        tempCircle.center.setBy(button.position.center);
        // The halo's base radius is 8% of the UI frame width, and the next line enlarges it by the
        // engine's increase fraction. With a width of 1000 and an increase of 0.25, the radius
        // goes from 80 to 100.
        tempCircle.radius = Yio.uiFrame.width * 0.08f;
        tempCircle.radius += selectionEngineYio.getIncreaseValue() * tempCircle.radius;
        GraphicsYio.drawByCircle(batch, selectionTexture, tempCircle);
    }


    double getButtonAlpha(SceButton button) {
        if (isHighlighted(button)) return 1;
        return 0.3;
    }


    /**
     * Button 0 is highlighted while the speed is below 2, and button 1 only at speed exactly 2.
     * Any other index prints a note and counts as highlighted.
     */
    boolean isHighlighted(SceButton button) {
        int speed = menuViewYio.yioGdxGame.gameController.speedManager.currentSpeed;
        switch (button.index) {
            default:
                System.out.println("RenderSpeedControlsElement.isHighlighted");
                return true;
            case 0:
                return speed < 2;
            case 1:
                return speed == 2;
        }
    }


    TextureRegion getTexture(SceButton button) {
        int speed = menuViewYio.yioGdxGame.gameController.speedManager.currentSpeed;
        switch (button.index) {
            default:
                System.out.println("RenderSpeedControlsElement.getTexture: null");
                return null;
            case 0:
                // Button 0 shows play only while the game is stopped (speed 0) and pause at any
                // other speed. Button 1 always shows fast-forward, and other indices get null.
                if (speed == 0) return playTexture;
                return pauseTexture;
            case 1:
                return fastForwardTexture;
        }
    }
}
