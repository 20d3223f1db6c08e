/*
 * Loads the texture regions used by cache-engine render workers and keeps them in a lazily created
 * singleton: plain pixels, a round shape, newspaper art, and maps keyed by each value of the
 * ColorYio, CityColor and PageType enums. Callers reach them through getInstance, and initialize
 * drops the current instance and loads a fresh one.
 */
package yio.tro.meow.stuff.cache_engine;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

import java.util.HashMap;

import yio.tro.meow.game.general.city.CityColor;
import yio.tro.meow.menu.elements.gameplay.economics.PageType;
import yio.tro.meow.stuff.ColorYio;
import yio.tro.meow.stuff.GraphicsYio;

public class SceTextureWorker {

    private static SceTextureWorker instance;
    public TextureRegion whitePixel;
    public TextureRegion roundShapeWhite;
    public HashMap<ColorYio, TextureRegion> mapAccents;
    public HashMap<CityColor, TextureRegion> mapCityNames;
    public TextureRegion lightPixel;
    public TextureRegion newspaperBackground;
    public TextureRegion picture;
    public HashMap<PageType, TextureRegion> mapPageIcons;
    public TextureRegion blackPixel;


    public SceTextureWorker() {
        loadTextures();
    }


    /**
     * Each map gets one entry per enum constant, with the path built from the constant's string
     * form, e.g. a constant printing as X loads menu/accent/X.png; within this method only the
     * page icons pass true to loadTextureRegion.
     */
    private void loadTextures() {
        roundShapeWhite = GraphicsYio.loadTextureRegion("menu/round_shape/white.png", false);

        mapAccents = new HashMap<>();
        for (ColorYio color : ColorYio.values()) {
            mapAccents.put(color, GraphicsYio.loadTextureRegion("menu/accent/" + color + ".png", false));
        }

        mapCityNames = new HashMap<>();
        for (CityColor cityColor : CityColor.values()) {
            // City names come from the rough atlas folder, so each path is game/atlas_rough/name_
            // followed by the colour and .png.
            mapCityNames.put(cityColor, loadRoughTexture("name_" + cityColor + ".png"));
        }

        lightPixel = GraphicsYio.loadTextureRegion("pixels/light.png", false);

        newspaperBackground = GraphicsYio.loadTextureRegion("menu/newspaper/background.png", false);
        picture = GraphicsYio.loadTextureRegion("menu/newspaper/picture.png", false);

        blackPixel = GraphicsYio.loadTextureRegion("pixels/black.png", false);

        mapPageIcons = new HashMap<>();
        for (PageType pageType : PageType.values()) {
            mapPageIcons.put(pageType, GraphicsYio.loadTextureRegion("menu/gameplay/" + pageType + ".png", true));
        }

        whitePixel = GraphicsYio.loadTextureRegion("pixels/white.png", false);
    }


    /**
     * Clearing instance first makes getInstance build a new worker and reload every texture
     * instead of returning the old one.
     */
    public static void initialize() {
        instance = null;
        getInstance();
    }


    /**
     * The first call, or the first after initialize, constructs the worker and loads all textures;
     * later calls return that same object.
     */
    public static SceTextureWorker getInstance() {
        if (instance == null) {
            instance = new SceTextureWorker();
        }
        return instance;
    }


    protected TextureRegion loadRoughTexture(String fileName) {
        return GraphicsYio.loadTextureRegion("game/atlas_rough/" + fileName, false);
    }


    /**
     * Like loadRoughTexture, but reads from the smooth atlas folder and passes true to
     * loadTextureRegion.
     */
    protected TextureRegion loadSmoothTexture(String fileName){
        return GraphicsYio.loadTextureRegion("game/atlas_smooth/" + fileName, true);
    }

}
