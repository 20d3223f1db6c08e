package yio.tro.meow.menu;

/**
 * A language that ships: its name (the language file's name, like en_UK) and the title shown in
 * the languages list. Items sort by title.
 */
public class LanguageChooseItem implements Comparable<LanguageChooseItem> {

    public String name;
    public String title;


    public LanguageChooseItem(String name, String title) {
        this.name = name;
        this.title = title;
    }


    @Override
    public int compareTo(LanguageChooseItem other) {
        return title.compareTo(other.title);
    }

}
