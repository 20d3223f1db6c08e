/*
 * Shows a debug test's results in one announce panel, with a back button that returns to the debug
 * tests scene. Results arrive after the scene is built: setResults replaces the panel's text and
 * then calls updateCache on the panel.
 */
package yio.tro.meow.menu.scenes;

import yio.tro.meow.menu.elements.AnimationYio;
import yio.tro.meow.menu.elements.AnnounceViewElement;
import yio.tro.meow.menu.elements.BackgroundYio;
import yio.tro.meow.stuff.ColorYio;

/**
 * Shows what a finished debug test reports. Lines of the text are separated by "#".
 */
public class SceneTestResults extends SceneYio{

    /**
     * Kept in a field so setResults can change the text after initialize.
     */
    private AnnounceViewElement announceViewElement;


    @Override
    public BackgroundYio getBackgroundValue() {
        return BackgroundYio.magenta;
    }


    @Override
    protected void initialize() {
        spawnBackButton(getOpenSceneReaction(Scenes.debugTests));

        announceViewElement = uiFactory.getAnnounceViewElement()
                .setSize(0.9, 0.7)
                .centerHorizontal()
                .alignBottom(0.1)
                .setAnimation(AnimationYio.down_then_shrink)
                .setAccentColor(ColorYio.blue)
                .setTitle("Results")
                .setText("-");
    }


    /**
     * Call after create(), so the panel exists.
     */
    public void setResults(String results) {
        announceViewElement.setText(results);
        // updateCache is called right after the text changes, so the panel is refreshed for the
        // new string and not only given it.
        announceViewElement.updateCache();
    }

}
