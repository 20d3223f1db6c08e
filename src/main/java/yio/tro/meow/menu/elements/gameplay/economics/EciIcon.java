/*
 * Circle marker for one mineral on a company row. It is placed dx to the right of the row's inner
 * left edge and just below the name bounds. dx stays 0 until it is assigned.
 */
package yio.tro.meow.menu.elements.gameplay.economics;

import yio.tro.meow.Yio;
import yio.tro.meow.game.general.city.MineralType;
import yio.tro.meow.stuff.CircleYio;

public class EciIcon {

    EmCompanyItem item;
    public MineralType mineralType;
    public CircleYio position;
    float dx;
    float offset;


    public EciIcon(EmCompanyItem item, MineralType mineralType) {
        this.item = item;
        this.mineralType = mineralType;

        position = new CircleYio();
        position.radius = item.iconRadius;

        dx = 0;
        offset = Yio.uiFrame.height * 0.005f;
    }


    void move() {
        position.center.x = item.internalPosition.x + dx;
        // The center is radius + offset below nameBounds.y, so the circle's nearer edge lies
        // offset (0.5% of screen height) away from it.
        position.center.y = item.nameBounds.y - offset - position.radius;
    }

}
