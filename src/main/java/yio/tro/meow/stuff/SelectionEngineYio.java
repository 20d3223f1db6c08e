package yio.tro.meow.stuff;

import yio.tro.meow.stuff.factor_yio.FactorYio;
import yio.tro.meow.stuff.factor_yio.MovementType;

/**
 * A touch highlight: it jumps to full on applySelection, then fades out while growing a little.
 */
public class SelectionEngineYio {

    public FactorYio factorYio;


    public SelectionEngineYio() {
        factorYio = new FactorYio();
    }


    public void reset() {
        factorYio.reset();
    }


    public void applySelection() {
        factorYio.setValue(1);
        factorYio.destroy(MovementType.lighty, 1.5);
    }


    public void move() {
        factorYio.move();
    }


    public boolean isSelected() {
        return factorYio.getValue() > 0;
    }


    /**
     * At most 0.3, at the moment of selection.
     */
    public float getAlpha() {
        return 0.3f * factorYio.getValue();
    }


    /**
     * The share by which the highlight has grown: 0 at selection, up to 0.2 as it fades out.
     */
    public float getIncreaseValue() {
        return 0.2f * (1 - factorYio.getValue());
    }
}
