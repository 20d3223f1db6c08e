/*
 * How a match ended: its mode, whether it was won and its level name.
 */
package yio.tro.meow.game.general;

public class SimulationResults {

    public GameMode gameMode;
    public boolean victory;
    public String levelName;


    public SimulationResults() {
        gameMode = null;
        victory = false;
        levelName = "";
    }
}
