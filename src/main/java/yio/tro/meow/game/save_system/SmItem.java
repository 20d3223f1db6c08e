package yio.tro.meow.game.save_system;

/**
 * One save slot. The key names it in the preferences, the name is what the player sees.
 */
public class SmItem {

    public String key;
    public String name;
    public String levelCode;
    public SaveType type;


    public SmItem() {
        key = "";
        name = "";
        levelCode = "";
        type = SaveType.normal;
    }
}
