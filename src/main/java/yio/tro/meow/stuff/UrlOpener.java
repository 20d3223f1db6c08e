/*
 * A lazily created single instance that passes a URL to libGDX's Gdx.net.openURI, which asks the
 * platform to open it.
 */
package yio.tro.meow.stuff;

import com.badlogic.gdx.Gdx;

public class UrlOpener {

    private static UrlOpener instance;


    public static UrlOpener getInstance() {
        if (instance == null) {
            instance = new UrlOpener();
        }
        return instance;
    }


    public void openURL(String url) {
        Gdx.net.openURI(url);
    }
}
