/*
 * Builds a triangular lattice of pooled MmNode objects over the level bounds, widened by 0.15 of
 * the UI width. The constructor runs initIncBounds first because initMatrix reads those bounds.
 * initMatrix then places the nodes in a width by height matrix, shifts every even row half a
 * column, links each node to up to six neighbours, drops the nodes that stick out past the shifted
 * edge and tags the outer ring as perimeter.
 */
package yio.tro.meow.game.general.nature;

import java.util.ArrayList;

import yio.tro.meow.Yio;
import yio.tro.meow.game.export.Encodeable;
import yio.tro.meow.game.general.ObjectsLayer;
import yio.tro.meow.game.general.cache.GlobalPool;
import yio.tro.meow.stuff.PointYio;
import yio.tro.meow.stuff.RectangleYio;

public class MountainsManager implements Encodeable {

    ObjectsLayer objectsLayer;
    /**
     * Side length of a lattice triangle, 0.06 of the UI width.
     */
    public float defSize;
    RectangleYio incBounds;
    public ArrayList<MmNode> nodes;
    int width;
    int height;
    /**
     * Indexed [column][row]; a removed node stays in the matrix but leaves nodes and its
     * neighbours' lists.
     */
    MmNode[][] matrix;
    PointYio tempPoint;
    public ArrayList<MmTriangle> triangles;
    public int maxHeight;
    public ArrayList<PointYio> spawnPoints;


    public MountainsManager(ObjectsLayer objectsLayer) {
        this.objectsLayer = objectsLayer;

        tempPoint = new PointYio();
        defSize = 0.06f * Yio.uiFrame.width;
        nodes = new ArrayList<>();
        triangles = new ArrayList<>();
        maxHeight = 7;
        spawnPoints = new ArrayList<>();

        initIncBounds();
        initMatrix();
    }


    private void initIncBounds() {
        incBounds = new RectangleYio();
        incBounds.setBy(objectsLayer.gameController.sizeManager.levelBounds);
        incBounds.increase(0.15f * Yio.uiFrame.width);
    }


    private void initMatrix() {
        RectangleYio levelBounds = getLevelBounds();
        float spaceForOneColumn = defSize;
        // rows of a triangular grid are sqrt(3)/2 of a side apart
        float spaceForOneRow = (float) (Math.sqrt(3) / 2 * defSize);

        // Counts round down, so bounds 1.0 wide with defSize 0.06 give 16 columns.
        width = (int) (levelBounds.width / spaceForOneColumn);
        height = (int) (levelBounds.height / spaceForOneRow);
        matrix = new MmNode[width][height];

        int id = 0;

        for (int i = 0; i < width; i++) {
            for (int j = 0; j < height; j++) {
                matrix[i][j] = GlobalPool.getInstance().poolMmNode.getNext();
                matrix[i][j].setMountainsManager(this);
                nodes.add(matrix[i][j]);
                tempPoint.x = levelBounds.x + spaceForOneColumn / 2 + i * spaceForOneColumn;
                // Even rows shift half a column right, so neighbouring rows interleave into
                // triangles.
                if (j % 2 == 0) tempPoint.x += spaceForOneColumn / 2;
                tempPoint.y = levelBounds.y + spaceForOneRow / 2 + j * spaceForOneRow;
                matrix[i][j].spawn(id, tempPoint);
                id++;
            }
        }

        linkMatrix();
        removeRedundantNodes();
        tagPerimeter();
    }


    private void tagPerimeter() {
        for (int j = 0; j < height; j++) {
            matrix[0][j].perimeter = true;
            matrix[width - 1][j].perimeter = true;

            if (j % 2 == 0) {
                // The last column of an even row was removed, so the node before it forms the
                // right edge there.
                matrix[width - 2][j].perimeter = true;
            }
        }

        for (int i = 0; i < width; i++) {
            matrix[i][0].perimeter = true;
            matrix[i][height - 1].perimeter = true;
        }
    }


    private void removeRedundantNodes() {
        // The last node of each shifted even row sits past the others and is removed; with an even
        // height the top row, which is odd, also loses both end nodes.
        for (int i = 0; i < height; i++) {
            if (i % 2 == 0) {
                removeNode(matrix[width - 1][i]);
            }
        }

        if (height % 2 == 0) {
            removeNode(matrix[width - 1][height - 1]);
            removeNode(matrix[0][height - 1]);
        }
    }


    private void linkMatrix() {
        for (int i = 0; i < width; i++) {
            for (int j = 0; j < height; j++) {
                if (i < width - 1) matrix[i][j].linkTo(matrix[i + 1][j]);
                if (j < height - 1) matrix[i][j].linkTo(matrix[i][j + 1]);

                if (i < width - 1 && j < height - 1) {
                    // Besides right and upper neighbours, an even-row node links to the
                    // upper-right node; in an odd row j the diagonal joins (i, j+1) with (i+1, j),
                    // because row j+1 is shifted.
                    if (j % 2 == 0) {
                        matrix[i][j].linkTo(matrix[i + 1][j + 1]);
                    } else {
                        matrix[i][j + 1].linkTo(matrix[i + 1][j]);
                    }
                }
            }
        }
    }


    void removeNode(MmNode node) {
        // Unlinks the node from its neighbours and from nodes without calling reset on it.
        nodes.remove(node);
        for (MmNode adjacentNode : node.adjacentNodes) {
            adjacentNode.onAdjacentNodeRemoved(node);
        }
    }


    private RectangleYio getLevelBounds() {
        return incBounds;
    }


    @Override
    public String encode() {
        return null;
    }
}
