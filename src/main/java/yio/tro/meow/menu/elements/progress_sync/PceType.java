package yio.tro.meow.menu.elements.progress_sync;

/**
 * Symbols of a progress code. Constant names double as texture names.
 */
public enum PceType {

    circle,
    ring,
    dotted_ring,
    bomb,
    studded_ring,
    radioactive_ring,
    gear,
    triangle,
    square,
    wheel,
    dice1,
    dice2,
    dice4,
    dice6,
    hypno,
    heart,
    swords,
    skull,
    star,
    crown,
    cherry,
    face1,
    face3,

}
