/*
 * Maps a campaign index to a level code; every index yields "-".
 */
package yio.tro.meow.game.general.campaign;

public class CampaignLevelStorage {

    public static String getLevelCode(int index) {
        String resultCode = "-";


        return resultCode;
    }

}
