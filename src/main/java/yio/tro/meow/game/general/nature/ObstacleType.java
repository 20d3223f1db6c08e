package yio.tro.meow.game.general.nature;

/**
 * Lists the terrain kinds a cell can hold; empty is the only one not counted as an obstacle.
 */
public enum ObstacleType {

    empty, water, rock, forest

}
