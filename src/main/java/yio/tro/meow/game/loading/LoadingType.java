/*
 * Five ways a session can be started; LoadingManager chooses a loading process for each.
 */
package yio.tro.meow.game.loading;

public enum LoadingType {

    skirmish, editor_create, campaign_random, load, calendar,


}
