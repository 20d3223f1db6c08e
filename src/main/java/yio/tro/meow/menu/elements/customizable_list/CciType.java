package yio.tro.meow.menu.elements.customizable_list;

/**
 * State of a campaign level. Constant names double as texture names.
 */
public enum CciType {

    unknown,
    unlocked,
    completed,

}
