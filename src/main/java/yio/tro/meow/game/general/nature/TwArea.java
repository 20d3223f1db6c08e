/*
 * Groups obstacle cells into one area, with an averaged centre and a lookup for the cell nearest
 * to a point; compareTo makes sorting put larger areas first.
 */
package yio.tro.meow.game.general.nature;

import java.util.ArrayList;

import yio.tro.meow.stuff.PointYio;

public class TwArea implements Comparable<TwArea> {

    public ArrayList<ObstacleCell> cells;
    PointYio geometricalCenter;


    public TwArea() {
        cells = new ArrayList<>();
        geometricalCenter = new PointYio();
    }


    /**
     * Averages the origin corners of the cells' position rectangles, not their centres; it must be
     * called again after cells change.
     */
    void updateGeometricalCenter() {
        geometricalCenter.reset();

        for (ObstacleCell cell : cells) {
            geometricalCenter.x += cell.position.x;
            geometricalCenter.y += cell.position.y;
        }

        geometricalCenter.x /= cells.size();
        geometricalCenter.y /= cells.size();
    }


    /**
     * Compares cell centres and keeps the first cell on ties; returns null when the area has no
     * cells.
     */
    ObstacleCell findClosestCell(PointYio pointYio) {
        ObstacleCell result = null;
        float dist = 0;

        for (ObstacleCell cell : cells) {
            float len = cell.center.distanceTo(pointYio);

            if (result == null || len < dist) {
                result = cell;
                dist = len;
            }
        }

        return result;
    }


    @Override
    public int compareTo(TwArea o) {
        // Descending by size. For example, an area of 5 cells compared with one of 3 gives 3 - 5 =
        // -2, so the 5-cell area sorts first.
        return o.cells.size() - cells.size();
    }
}
