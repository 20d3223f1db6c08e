package yio.tro.meow.stuff;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

import java.util.HashMap;

/**
 * Hands out the images of one folder, one PNG file per name. Each file is loaded once.
 */
public class AtlasLoader {

    private String folder;
    private boolean antialias;
    private HashMap<String, TextureRegion> mapTextures;


    public AtlasLoader(String folder, boolean antialias) {
        this.folder = folder;
        this.antialias = antialias;
        mapTextures = new HashMap<>();
    }


    public TextureRegion getTexture(String name) {
        if (!mapTextures.containsKey(name)) {
            mapTextures.put(name, GraphicsYio.loadTextureRegion(folder + name, antialias));
        }
        return mapTextures.get(name);
    }

}
