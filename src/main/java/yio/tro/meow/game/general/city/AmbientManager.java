/*
 * Plays a random idle sound whenever a delay factor reaches 1, then restarts the factor with a new
 * delay. The first sound comes about 500 ms after the advanced objects exist; later delays come
 * from getDelay, which shortens as faction 0 owns more buildings.
 */
package yio.tro.meow.game.general.city;

import yio.tro.meow.SoundManager;
import yio.tro.meow.SoundType;
import yio.tro.meow.Yio;
import yio.tro.meow.YioGdxGame;
import yio.tro.meow.game.general.AbstractGameplayManager;
import yio.tro.meow.game.general.ObjectsLayer;
import yio.tro.meow.stuff.factor_yio.FactorYio;
import yio.tro.meow.stuff.factor_yio.MovementType;

public class AmbientManager extends AbstractGameplayManager {

    SoundType[] sounds;
    FactorYio delayFactor;


    public AmbientManager(ObjectsLayer objectsLayer) {
        super(objectsLayer);
        delayFactor = new FactorYio();
        initSounds();
    }


    private void initSounds() {
        sounds = new SoundType[]{
                SoundType.idle1,
                SoundType.idle2,
                SoundType.idle3
        };
    }


    @Override
    public void onAdvancedStuffCreated() {
        delayFactor.appear(MovementType.simple, FactorYio.convertMillisToSpeed(500));
    }


    @Override
    public void moveActually() {
        delayFactor.move();
        // The factor is below 1 while the delay runs; only once it reaches 1 does a sound play.
        if (delayFactor.getValue() < 1) return;

        SoundManager.playSound(sounds[YioGdxGame.random.nextInt(sounds.length)]);

        delayFactor.reset();
        delayFactor.appear(MovementType.simple, FactorYio.convertMillisToSpeed(getDelay()));
    }


    int getDelay() {
        int delay = 400;
        // Adds 90% of the base scaled by Yio.getRTSV(); with a value of 0 the base stays 400.
        delay += 0.9 * delay * Yio.getRTSV();

        // Multiplies by 1 to 5: with a value of 0, no buildings give 400 × 5 = 2000, 25 buildings
        // give 400 × 3 = 1200, and 50 or more give 400.
        return (int) (delay * (1 + getCofficient() * 4));
    }


    private float getCofficient() {
        // The float division keeps fractions, and the min caps the ratio at 1, so the coefficient
        // falls from 1 to 0 between 0 and 50 buildings.
        return 1 - Math.min(1, objectsLayer.factionsManager.getBuildings(0).size() / 50f);
    }


    @Override
    public void moveVisually() {
        System.out.println("AmbientManager.moveVisually: shouldn't be used");
    }


    @Override
    public void dispose() {

    }


    @Override
    public String encode() {
        return null;
    }

}
