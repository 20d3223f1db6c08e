package yio.tro.meow.menu;

import com.badlogic.gdx.Gdx;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

/**
 * Holds the texts of the current language. Language files are languages/NAME.txt; the languages
 * that ship are listed in languages/list.txt as name=title lines. In both files a line is
 * key=value, the value being the rest of the line after the first '=', and a line starting with
 * '#' is a comment.
 */
public class LanguagesManager {

    public static final String DEFAULT_LANGUAGE = "en_UK";
    private static LanguagesManager instance;
    private String language;
    private HashMap<String, String> mapStrings;


    public LanguagesManager() {
        language = null;
        mapStrings = new HashMap<>();
    }


    public static LanguagesManager getInstance() {
        if (instance == null) {
            instance = new LanguagesManager();
        }
        return instance;
    }


    public void setLanguage(String language) {
        this.language = language;
        mapStrings = readKeyValueFile("languages/" + language + ".txt");
    }


    public String getLanguage() {
        return language;
    }


    /**
     * A missing key comes back as it is.
     */
    public String getString(String key) {
        String value = mapStrings.get(key);
        if (value == null) return key;
        return value;
    }


    public Collection<String> getAllValues() {
        return mapStrings.values();
    }


    public ArrayList<LanguageChooseItem> getChooseListItems() {
        ArrayList<LanguageChooseItem> list = new ArrayList<>();
        HashMap<String, String> mapTitles = readKeyValueFile("languages/list.txt");
        for (String name : mapTitles.keySet()) {
            list.add(new LanguageChooseItem(name, mapTitles.get(name)));
        }
        return list;
    }


    public static boolean isXmlExtensionValid() {
        return true;
    }


    private HashMap<String, String> readKeyValueFile(String path) {
        HashMap<String, String> map = new HashMap<>();
        String source = Gdx.files.internal(path).readString("UTF-8");
        for (String line : source.split("\n")) {
            if (line.endsWith("\r")) {
                line = line.substring(0, line.length() - 1);
            }
            if (line.startsWith("#")) continue;
            int index = line.indexOf('=');
            if (index < 0) continue;
            map.put(line.substring(0, index), line.substring(index + 1));
        }
        return map;
    }

}
