package yio.tro.meow.stuff.name_generator;

import java.util.ArrayList;
import java.util.HashMap;

import yio.tro.meow.Yio;
import yio.tro.meow.YioGdxGame;

/**
 * Builds a name from a random mask: each character of the mask names a group, and a random part
 * of that group takes its place. Parts are listed space-separated, so a part listed twice is
 * picked twice as often.
 */
public class NameGenerator {

    HashMap<Character, ArrayList<String>> groups;
    ArrayList<String> masks;
    boolean capitalize;


    public NameGenerator() {
        groups = new HashMap<>();
        masks = new ArrayList<>();
        capitalize = true;
    }


    public void addGroup(String key, String parts) {
        ArrayList<String> list = new ArrayList<>();
        for (String part : parts.split(" ")) {
            if (part.length() == 0) continue;
            list.add(part);
        }
        groups.put(key.charAt(0), list);
    }


    public void addMask(String mask) {
        masks.add(mask);
    }


    public String generate() {
        String mask = masks.get(YioGdxGame.random.nextInt(masks.size()));
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < mask.length(); i++) {
            ArrayList<String> parts = groups.get(mask.charAt(i));
            stringBuilder.append(parts.get(YioGdxGame.random.nextInt(parts.size())));
        }
        String result = stringBuilder.toString();
        if (capitalize) {
            result = Yio.getCapitalizedString(result);
        }
        return result;
    }


    public void setCapitalize(boolean capitalize) {
        this.capitalize = capitalize;
    }
}
