/*
 * Shows a black full-screen scene holding one surprise view element, with a back button to the
 * main menu. The element is created before the back button.
 */
package yio.tro.meow.menu.scenes;

import yio.tro.meow.menu.elements.AnimationYio;
import yio.tro.meow.menu.elements.BackgroundYio;
import yio.tro.meow.menu.elements.SurpriseViewElement;

public class SceneSurprise extends SceneYio {

    @Override
    public BackgroundYio getBackgroundValue() {
        return BackgroundYio.black;
    }


    @Override
    protected void initialize() {
        createSurpriseElement();
        spawnBackButton(getOpenSceneReaction(Scenes.mainMenu));
    }


    private void createSurpriseElement() {
        SurpriseViewElement surpriseViewElement = (SurpriseViewElement) uiFactory.getSurpriseViewElement()
            .setSize(1, 1);
        // The element uses the from_touch appearance animation.
        surpriseViewElement.setAnimation(AnimationYio.from_touch);
    }

}
