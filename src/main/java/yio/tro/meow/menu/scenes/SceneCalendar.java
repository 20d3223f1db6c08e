/*
 * Yellow-background scene showing a calendar view element sized 0.9 by 0.67 and centred
 * horizontally, plus a back button that opens the game mode selection scene.
 */
package yio.tro.meow.menu.scenes;

import yio.tro.meow.menu.elements.BackgroundYio;
import yio.tro.meow.menu.elements.calendar.CalendarViewElement;

public class SceneCalendar extends SceneYio {


    @Override
    public BackgroundYio getBackgroundValue() {
        return BackgroundYio.yellow;
    }


    @Override
    protected void initialize() {
        createCalendarView();

        spawnBackButton(getOpenSceneReaction(Scenes.chooseGameMode));
    }


    private void createCalendarView() {
        // With its bottom at about 0.115 and height 0.67, the view spans roughly 0.115 to 0.785.
        uiFactory.getCalendarViewElement()
                .setSize(0.9, 0.67)
                .alignBottom(0.11499999999999999)
                .setAlphaEnabled(false)
                .centerHorizontal();
    }
}
