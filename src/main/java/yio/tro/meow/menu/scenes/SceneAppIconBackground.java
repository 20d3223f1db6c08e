/*
 * Black-background scene holding a single app icon background element, sized 1 by 1 and centred
 * both horizontally and vertically.
 */
package yio.tro.meow.menu.scenes;

import yio.tro.meow.menu.elements.AppIconBackgroundElement;
import yio.tro.meow.menu.elements.BackgroundYio;

public class SceneAppIconBackground extends SceneYio {
    @Override
    public BackgroundYio getBackgroundValue() {
        return BackgroundYio.black;
    }


    @Override
    protected void initialize() {
        AppIconBackgroundElement appIconBackgroundElement = uiFactory.getAppIconBackgroundElement()
                .setSize(1, 1)
                .centerHorizontal();
        appIconBackgroundElement.centerVertical();
    }
}
