package yio.tro.meow.game.export;

import yio.tro.meow.YioGdxGame;
import yio.tro.meow.game.general.GameController;
import yio.tro.meow.game.general.ObjectsLayer;

/**
 * Reads one "#name:content" section of a level code (as ExportManager writes it) and applies it.
 * A code without that section is left alone.
 */
public abstract class AbstractImportWorker {

    protected GameController gameController;
    protected String levelCode;
    protected String source;


    public AbstractImportWorker(GameController gameController) {
        this.gameController = gameController;
        levelCode = null;
        source = null;
    }


    public void perform(String levelCode) {
        this.levelCode = levelCode;
        source = getSection(levelCode, getDefaultSectionName());
        if (source == null) return;
        apply();
    }


    /**
     * The content runs from after "#name:" to the next "#", e.g. "#camera:0.5 1.2 1.3#..." gives
     * "0.5 1.2 1.3". Returns null when the code has no such section.
     */
    protected String getSection(String levelCode, String sectionName) {
        if (levelCode == null) return null;
        String prefix = "#" + sectionName + ":";
        int start = levelCode.indexOf(prefix);
        if (start == -1) return null;
        start += prefix.length();
        int end = levelCode.indexOf("#", start);
        if (end == -1) end = levelCode.length();
        return levelCode.substring(start, end);
    }


    protected abstract String getDefaultSectionName();


    protected abstract void apply();


    protected ObjectsLayer getObjectsLayer() {
        return gameController.objectsLayer;
    }


    protected YioGdxGame getYioGdxGame() {
        return gameController.yioGdxGame;
    }
}
