package yio.tro.meow.menu.elements.progress_sync;

import yio.tro.meow.stuff.CircleYio;

/**
 * One symbol of the shown progress code.
 */
public class PceIcon {

    public PceType type;
    public CircleYio viewPosition;


    public PceIcon(PceType type) {
        this.type = type;
        viewPosition = new CircleYio();
    }
}
