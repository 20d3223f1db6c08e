/*
 * Callback that receives the index of the faction picked in SceneChooseFaction.
 */
package yio.tro.meow.menu.scenes.gameplay;

public interface IFactionChoiceListener {

    void onFactionChosen(int faction);

}
