/*
 * Callback that receives the mineral type picked in the mineral chooser.
 */
package yio.tro.meow.menu.scenes.gameplay;

import yio.tro.meow.game.general.city.MineralType;

public interface IMineralChoiceListener {

    void onMineralTypeChosen(MineralType mineralType);

}
