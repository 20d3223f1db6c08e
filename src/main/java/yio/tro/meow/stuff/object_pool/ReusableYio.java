/*
 * Objects that ObjectPoolYio recycles: it resets them when handing them out and takes them back
 * once they are ready to be removed.
 */
package yio.tro.meow.stuff.object_pool;

public interface ReusableYio {

    void reset();


    boolean isReadyToBeRemoved();
}
