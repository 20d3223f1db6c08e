/*
 * Draws a ground circle that grows into view around a building or road node, tinted by its
 * faction's city color. spawn takes the faction from the parent, starts the appear factor and
 * recomputes the drawn circle. moveVisually then advances the factor each frame and keeps
 * viewPosition in step with position. Once the circle is fully appeared and not yet cached, it
 * raises the manager's readyToCache flag, and shouldBeCached lets the manager pick out such
 * circles.
 */
package yio.tro.meow.game.general.city;

import yio.tro.meow.stuff.CircleYio;
import yio.tro.meow.stuff.factor_yio.FactorYio;
import yio.tro.meow.stuff.factor_yio.MovementType;

public class CgmCircle {

    public CircleYio position;
    public FactorYio appearFactor;
    public Object parent;
    public boolean cached;
    CityGroundManager cityGroundManager;
    public CircleYio viewPosition;
    public int faction;
    public CityColor color;


    public CgmCircle(CityGroundManager cityGroundManager) {
        this.cityGroundManager = cityGroundManager;
        position = new CircleYio();
        cached = false;
        parent = null;
        appearFactor = new FactorYio();
        viewPosition = new CircleYio();
        color = null;
    }


    public void moveVisually() {
        // When the appear factor's move reports false, the view circle and the cache check are
        // left as they were.
        if (!appearFactor.move()) return;

        updateViewPosition();

        checkForCache();
    }


    private void checkForCache() {
        if (cached) return;

        if (appearFactor.getProgress() < 1) return;

        // Only the manager-wide flag is set here; the circle's own cached field is left for the
        // caching side to update.
        cityGroundManager.readyToCache = true;
    }


    public boolean shouldBeCached() {
        if (cached) return false;
        if (appearFactor.getProgress() == 1) return true;
        return false;
    }


    void spawn(Object parent) {
        updateFaction(parent);
        appearFactor.appear(MovementType.approach, 1.2);
        // Clears the previous view circle before it is recomputed from position.
        viewPosition.reset();
        updateViewPosition();
    }


    private void updateFaction(Object parent) {
        // A parent that is neither a Building nor a RoadNode leaves faction and color unchanged,
        // so color can stay null.
        if (parent instanceof Building) {
            Building building = (Building) parent;
            setFaction(building.faction);
        }
        if (parent instanceof RoadNode) {
            RoadNode roadNode = (RoadNode) parent;
            setFaction(roadNode.faction);
        }
    }


    public void setFaction(int faction) {
        this.faction = faction;
        // The color is looked up only here, so it changes only through another setFaction call.
        color = cityGroundManager.objectsLayer.factionsManager.getCityData(faction).color;
    }


    private void updateViewPosition() {
        viewPosition.center.setBy(position.center);
        viewPosition.angle = position.angle;
        // The radius scales from half size to full size with the appear value: 0 gives 0.5r, 0.5
        // gives 0.75r, and 1 gives r.
        viewPosition.radius = (1 - 0.5f * (1 - appearFactor.getValue())) * position.radius;
    }


    public boolean isCurrentlyVisible() {
        return cityGroundManager.objectsLayer.gameController.cameraController.isCircleInViewFrame(position);
    }


    public void setParent(Object parent) {
        this.parent = parent;
    }
}
