/*
 * Restores per-faction city data from the city_data section, where factions are separated by '!'
 * and each faction's eleven fields by '>'.
 */
package yio.tro.meow.game.export;

import yio.tro.meow.game.general.GameController;
import yio.tro.meow.game.general.city.CityColor;
import yio.tro.meow.game.general.city.CityData;

public class IwCityData extends AbstractImportWorker {


    public IwCityData(GameController gameController) {
        super(gameController);
    }


    @Override
    protected String getDefaultSectionName() {
        return "city_data";
    }


    @Override
    protected void apply() {
        for (String entry : source.split("!")) {
            if (entry.length() < 3) continue;
            String[] split = entry.split(">");
            // Field 0 is the faction index. The other fields are read by fixed position, so an
            // entry needs all eleven or indexing past the end throws.
            CityData cityData = getObjectsLayer().factionsManager.getCityData(Integer.valueOf(split[0]));
            // This overwrites the 999,999,999 set earlier by makeEveryoneRich in IwAdvancedStuff.
            cityData.money = Integer.valueOf(split[1]);
            cityData.reputation = Integer.valueOf(split[2]);
            cityData.decodeContracts(split[3], getObjectsLayer());
            cityData.name = split[4];
            cityData.annoyance = Float.valueOf(split[5]);
            cityData.alive = Boolean.valueOf(split[6]);
            cityData.timeInDebt = Integer.valueOf(split[7]);
            cityData.decodeStock(split[8]);
            cityData.decodeExpenses(split[9]);
            cityData.color = CityColor.valueOf(split[10]);
        }
    }
}
