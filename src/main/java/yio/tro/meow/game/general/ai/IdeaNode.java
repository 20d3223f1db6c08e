/*
 * Represents one vertex of the AI ideas graph, tied to an AimCell whose center gives its position.
 * linkTo adds links on both sides and skips pairs already linked, so no duplicates appear.
 * unlinkFrom removes the link from both sides.
 */
package yio.tro.meow.game.general.ai;

import java.util.ArrayList;

import yio.tro.meow.game.general.nature.AbstractNode;
import yio.tro.meow.stuff.PointYio;

public class IdeaNode extends AbstractNode {

    AiIdeasGraph ideasWorker;
    public ArrayList<IdeaNode> adjacentNodes;
    public PointYio position;
    public AimCell cell;


    public IdeaNode(AiIdeasGraph ideasWorker) {
        this.ideasWorker = ideasWorker;
        adjacentNodes = new ArrayList<>();
        position = new PointYio();
        cell = null;
    }


    /**
     * Needs a non-null cell whose center has already been updated; the point is copied, not kept
     * as a reference.
     */
    void updatePosition() {
        position.setBy(cell.center);
    }


    public boolean isLinkedTo(IdeaNode anotherNode) {
        return adjacentNodes.contains(anotherNode);
    }


    void linkTo(IdeaNode ideaNode) {
        if (isLinkedTo(ideaNode)) return;

        adjacentNodes.add(ideaNode);
        ideaNode.adjacentNodes.add(this);
    }


    /**
     * Removes the link on both sides using ArrayList.remove, so unlinking nodes that are not
     * linked changes nothing.
     */
    void unlinkFrom(IdeaNode ideaNode) {
        adjacentNodes.remove(ideaNode);
        ideaNode.adjacentNodes.remove(this);
    }


    @Override
    public ArrayList<? extends AbstractNode> getAdjacentNodes() {
        return adjacentNodes;
    }


    @Override
    protected void updatePmPosition() {
        pmPosition.setBy(position);
    }

}
