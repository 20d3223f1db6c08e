/*
 * A triangle of three lattice nodes that adds itself to each node's triangles list when built and
 * links to neighbouring triangles both ways. It carries per-triangle data: an averaged center
 * point, a height, a mountain id that starts at -1 and a view type that starts as null.
 */
package yio.tro.meow.game.general.nature;

import java.util.ArrayList;

import yio.tro.meow.game.general.ObjectsLayer;
import yio.tro.meow.stuff.PointYio;

public class MmTriangle {

    ObjectsLayer objectsLayer;
    public MmNode[] nodes;
    public ArrayList<MmTriangle> adjacentTriangles;
    public int id;
    public PointYio geometricalCenter;
    public int height;
    public int mountainId;
    public MmViewType viewType;


    public MmTriangle(MmNode a, MmNode b, MmNode c) {
        nodes = new MmNode[3];
        nodes[0] = a;
        nodes[1] = b;
        nodes[2] = c;

        for (MmNode node : nodes) {
            node.triangles.add(this);
        }

        adjacentTriangles = new ArrayList<>();
        id = -1;
        geometricalCenter = new PointYio();
        height = 0;
        mountainId = -1;
        viewType = null;
    }


    public boolean isNearObstacles() {
        // Looks one step outward: the triangle counts as near obstacles when any neighbour of a
        // corner is a perimeter or obstacle node, and the corners' own flags are not checked.
        for (MmNode node : nodes) {
            for (MmNode adjacentNode : node.adjacentNodes) {
                if (adjacentNode.perimeter) return true;
                if (adjacentNode.obstacle) return true;
            }
        }
        return false;
    }


    public boolean contains(MmNode node) {
        for (MmNode n : nodes) {
            if (n == node) return true;
        }
        return false;
    }


    public void linkTo(MmTriangle triangle) {
        adjacentTriangles.add(triangle);
        triangle.adjacentTriangles.add(this);
    }


    public boolean isLinkedTo(MmTriangle triangle) {
        return adjacentTriangles.contains(triangle);
    }


    boolean equals(MmTriangle triangle) {
        // An overload, not Object.equals: true when every node of the other triangle is among this
        // one's, in any order.
        for (MmNode rpNode : triangle.nodes) {
            if (!contains(rpNode)) return false;
        }
        return true;
    }


    public void updateGeometricalCenter() {
        // Averages the three corner points, so (0,0), (6,0) and (0,3) give (2,1).
        geometricalCenter.reset();
        for (int i = 0; i < nodes.length; i++) {
            geometricalCenter.add(nodes[i].position);
        }
        geometricalCenter.x /= nodes.length;
        geometricalCenter.y /= nodes.length;
    }


    @Override
    public String toString() {
        return "[MmTriangle: " + nodes[0] + " " + nodes[1] + " " + nodes[2] + "]";
    }


    public void setObjectsLayer(ObjectsLayer objectsLayer) {
        this.objectsLayer = objectsLayer;
    }
}
