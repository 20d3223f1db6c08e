/*
 * Debug modal with a slider that picks a compression factor from a fixed list. It applies that
 * factor to every simulation cache block, then asks the cache manager to apply the update.
 */
package yio.tro.meow.menu.scenes.gameplay;

import yio.tro.meow.game.general.cache.CacheBlock;
import yio.tro.meow.game.general.cache.SimulationCacheManager;
import yio.tro.meow.menu.elements.SliderElement;
import yio.tro.meow.menu.reactions.Reaction;
import yio.tro.meow.menu.scenes.ModalSceneYio;

public class SceneDebugCacheQuality extends ModalSceneYio{
    private SliderElement sliderElement;
    private double[] values;

    @Override
    protected void initialize() {
        createDarken();
        createCloseButton();
        createDefaultPanel(0.2);
        defaultPanel.alignBottom(0.05);
        // The values array must be filled before createInternals, because the slider takes its
        // possible values from it.
        initValues();
        createInternals();
    }

    private void initValues(){
        values = new double[]{1.0, 1.2, 1.4, 1.5, 1.6, 1.7, 1.8, 1.9, 2.0, 5.0};
    }

    private void createInternals() {
        sliderElement = uiFactory.getSlider()
                .setParent(defaultPanel)
                .centerHorizontal()
                .centerVertical()
                .setTitle("Compression")
                .setPossibleValues(values)
                .setValueChangeReaction(getReaction());
    }

    private Reaction getReaction() {
        return new Reaction() {
            @Override
            protected void apply() {
                onSliderValueChanged();
            }
        };
    }

    private void onSliderValueChanged() {
        // The slider reports an index into values: for example, index 3 gives 1.5 and the last
        // index gives 5.0.
        double newValue = values[sliderElement.getValueIndex()];
        SimulationCacheManager cacheManager = getObjectsLayer().cacheManager;
        for (CacheBlock block : cacheManager.blocks) {
            block.manuallyChangeCompression(newValue);
        }
        // The cache update is applied once, after all blocks have their new compression, not once
        // per block.
        cacheManager.applyUpdate();
    }
}
