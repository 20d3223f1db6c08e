package yio.tro.meow.stuff;

import java.util.ArrayList;

import yio.tro.meow.stuff.cache_engine.SimpleCacheEngine;

/**
 * Hands out cache engines. Engines tagged as disposable come back for reuse after dispose, so
 * their frame buffers are not made again for every level.
 */
public class SceFactory {

    private static SceFactory instance;
    private ArrayList<SimpleCacheEngine> usedEngines;
    private ArrayList<SimpleCacheEngine> freeEngines;


    public SceFactory() {
        usedEngines = new ArrayList<>();
        freeEngines = new ArrayList<>();
    }


    public static SceFactory getInstance() {
        if (instance == null) {
            instance = new SceFactory();
        }
        return instance;
    }


    public SimpleCacheEngine getNext() {
        if (freeEngines.size() == 0) {
            return new SimpleCacheEngine();
        }
        SimpleCacheEngine simpleCacheEngine = freeEngines.remove(freeEngines.size() - 1);
        simpleCacheEngine.updated = false;
        return simpleCacheEngine;
    }


    public void add(SimpleCacheEngine simpleCacheEngine) {
        usedEngines.add(simpleCacheEngine);
    }


    public void dispose() {
        freeEngines.addAll(usedEngines);
        usedEngines.clear();
    }

}
