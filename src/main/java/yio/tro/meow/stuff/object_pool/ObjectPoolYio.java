package yio.tro.meow.stuff.object_pool;

import java.util.ArrayList;

/**
 * Hands out reusable objects and takes them back. The external list, when given, is the owner's
 * list of objects in use: getFreshObject adds to it, and move returns the objects that are ready
 * to be removed from it to the pool.
 */
public abstract class ObjectPoolYio<T extends ReusableYio> {

    ArrayList<T> freeObjects;
    ArrayList<T> externalList;
    int removalFrequency;
    int removalCountDown;


    public ObjectPoolYio(ArrayList<T> externalList) {
        this.externalList = externalList;
        freeObjects = new ArrayList<>();
        removalFrequency = 1;
        removalCountDown = 0;
    }


    public abstract T createObject();


    /**
     * A reset object, either taken back earlier or new.
     */
    public T getNext() {
        T object;
        if (freeObjects.size() > 0) {
            object = freeObjects.remove(freeObjects.size() - 1);
        } else {
            object = createObject();
        }
        object.reset();
        return object;
    }


    public T getFreshObject() {
        T object = getNext();
        externalList.add(object);
        return object;
    }


    public void add(T object) {
        freeObjects.add(object);
    }


    public void removeFromExternalList(T object) {
        externalList.remove(object);
        add(object);
    }


    public void clearExternalList() {
        for (T object : externalList) {
            add(object);
        }
        externalList.clear();
    }


    public void move() {
        removalCountDown--;
        if (removalCountDown > 0) return;
        removalCountDown = removalFrequency;
        for (int i = externalList.size() - 1; i >= 0; i--) {
            T object = externalList.get(i);
            if (!object.isReadyToBeRemoved()) continue;
            externalList.remove(i);
            add(object);
        }
    }


    public void setRemovalFrequency(int removalFrequency) {
        this.removalFrequency = removalFrequency;
    }


    /**
     * Forgets the objects taken back so far. The external list is left as it is.
     */
    public void reset() {
        freeObjects.clear();
    }
}
