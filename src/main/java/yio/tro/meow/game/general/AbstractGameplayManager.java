/*
 * Base for gameplay managers tied to one ObjectsLayer. Each subclass supplies visual and actual
 * movement steps, a setup hook, string encoding and disposal.
 */
package yio.tro.meow.game.general;

public abstract class AbstractGameplayManager {

    public ObjectsLayer objectsLayer;


    public AbstractGameplayManager(ObjectsLayer objectsLayer) {
        this.objectsLayer = objectsLayer;
    }


    public abstract void moveVisually();
    public abstract void moveActually();
    public abstract void onAdvancedStuffCreated();
    public abstract String encode();
    public abstract void dispose();
}
