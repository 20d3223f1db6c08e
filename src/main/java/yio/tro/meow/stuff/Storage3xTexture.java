package yio.tro.meow.stuff;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

/**
 * A texture for each zoom quality. All qualities share the one image that the atlas holds under
 * the name.
 */
public class Storage3xTexture {

    private TextureRegion textureRegion;


    public Storage3xTexture(AtlasLoader atlasLoader, String name) {
        textureRegion = atlasLoader.getTexture(name);
    }


    public TextureRegion getTexture(int zoomQuality) {
        return textureRegion;
    }


    public TextureRegion getNormal() {
        return textureRegion;
    }

}
