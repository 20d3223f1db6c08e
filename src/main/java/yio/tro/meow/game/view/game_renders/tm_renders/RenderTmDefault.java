/*
 * Render for the default touch mode that draws nothing: render() only stores TouchMode.tmDefault,
 * and loading and disposing textures do nothing.
 */
package yio.tro.meow.game.view.game_renders.tm_renders;

import yio.tro.meow.game.touch_modes.TmDefault;
import yio.tro.meow.game.touch_modes.TouchMode;
import yio.tro.meow.game.view.game_renders.GameRender;

public class RenderTmDefault extends GameRender{

    private TmDefault tm;


    public RenderTmDefault() {

    }


    @Override
    protected void loadTextures() {

    }


    @Override
    public void render() {
        tm = TouchMode.tmDefault;

    }


    @Override
    protected void disposeTextures() {

    }
}
