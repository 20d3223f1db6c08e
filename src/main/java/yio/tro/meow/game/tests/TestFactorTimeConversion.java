/*
 * Checks FactorYio's millisecond-to-speed conversion: it starts an appear animation meant to last
 * a random delay and measures how long the factor really takes to reach 1. Both numbers are
 * printed and shown as a notification.
 */
package yio.tro.meow.game.tests;

import yio.tro.meow.YioGdxGame;
import yio.tro.meow.menu.scenes.Scenes;
import yio.tro.meow.stuff.factor_yio.FactorYio;
import yio.tro.meow.stuff.factor_yio.MovementType;

public class TestFactorTimeConversion extends AbstractTest {

    FactorYio factorYio;
    long targetDelay;
    long startTime;

    @Override
    public String getName() {
        return "Factor time conversion";
    }


    @Override
    protected void execute() {
        factorYio = new FactorYio();
        // Target delay between 250 and 1749 ms.
        targetDelay = 250 + YioGdxGame.random.nextInt(1500);
        factorYio.appear(MovementType.simple, FactorYio.convertMillisToSpeed(targetDelay));
        startTime = System.currentTimeMillis();
    }


    @Override
    public void move() {
        // The parent's move runs first, then the factor advances by one step.
        super.move();
        factorYio.move();
        // Stopping the factor once it reaches 1 makes the result print only once.
        if (factorYio.isInAppearState() && factorYio.getValue() == 1.0f) {
            factorYio.stop();
            long timeTaken = System.currentTimeMillis() - startTime;
            String result = "" + targetDelay + ": " + timeTaken;
            System.out.println(result);
            Scenes.notification.show(result);
        }
    }


    @Override
    public boolean isInstant() {
        return false;
    }
}
