/*
 * Lays a uniform grid of pooled road cells over the level bounds, each cell 2.8% of the UI frame
 * width wide, and rasterizes roads into it. Proximity questions then become a scan of nearby cells
 * instead of all nodes. Each new road is walked in half-cell steps, linking cells to one of its
 * two nodes, and a cell keeps the first node it receives. Queries clamp a square window of cells
 * around a point and compare distances to cell or node centers. Spawning a cgm circle marks the
 * derived links of nearby nodes as uncached.
 */
package yio.tro.meow.game.general.city;

import java.util.Iterator;

import yio.tro.meow.Yio;
import yio.tro.meow.game.general.cache.GlobalPool;
import yio.tro.meow.stuff.CircleYio;
import yio.tro.meow.stuff.PointYio;
import yio.tro.meow.stuff.RectangleYio;

public class RoadMatrix {

	public RoadCell[][] array;
	public int width;
	public int height;
	public float cellSize;
	RoadsManager roadsManager;
	PointYio tempPoint;


	public RoadMatrix(RoadsManager roadsManager) {
		this.roadsManager = roadsManager;
		cellSize = Yio.uiFrame.width * 0.028f;
		tempPoint = new PointYio();
		// Truncating and adding one covers the partial cell at the far edge; for example, width
		// 100 with cell size 28 gives 3 + 1 = 4 columns.
		width = (int) (getLevelBounds().width / cellSize) + 1;
		height = (int) (getLevelBounds().height / cellSize) + 1;
		initArray();
	}


	private void initArray() {
		array = new RoadCell[width][height];
		for (int i = 0; i < width; i++) {
			for (int j = 0; j < height; j++) {
				// Cells come from the global pool and must be set before updatePosition, which
				// reads the level bounds through the cell's matrix.
				array[i][j] = GlobalPool.getInstance().poolRoadCell.getNext();
				array[i][j].set(this, i, j);
				array[i][j].updatePosition(cellSize);
			}
		}
	}


	void onRoadAdded(RoadNode node1, RoadNode node2) {
		// Samples every half cell. For a road 50 long with a step of 5, cycles is 10: steps 0 to 6
		// link node1, the switch happens after step 6, and steps 7 to 9 link node2. The cell under
		// node2's center is then linked separately, since the loop may stop short of it.
		float stepDistance = cellSize / 2;
		int cycles = (int) (node1.position.center.distanceTo(node2.position.center) / stepDistance);
		double angle = node1.position.center.angleTo(node2.position.center);
		tempPoint.setBy(node1.position.center);
		for (int i = 0; i < cycles; i++) {
			linkCellToNode(getCell(tempPoint), node1);
			tempPoint.relocateRadial(stepDistance, angle);
			if (i > cycles / 2) {
				node1 = node2;
			}
		}
		linkCellToNode(getCell(node2.position.center), node2);
	}


	private void linkCellToNode(RoadCell cell, RoadNode node) {
		if (cell == null) return;
		// The first writer wins: a cell that already holds a node, for example at a crossing,
		// keeps it, and queries read only linkedNodes.get(0).
		if (cell.hasLinkedNodes()) return;
		cell.addNode(node);
	}


	public void onCgmCircleSpawned(CgmCircle cgmCircle) {
		RoadCell middleCell = getCell(cgmCircle.position.center);
		if (middleCell == null) return;
		// Half-width of the window in cells, plus one to cover partial cells: radius 30 with cell
		// size 10 gives 4, a 9 by 9 block. getCell drops cells outside the grid.
		int range = (int) (cgmCircle.position.radius / cellSize) + 1;
		int xFrom = middleCell.x - range;
		int xTo = middleCell.x + range;
		int yFrom = middleCell.y - range;
		int yTo = middleCell.y + range;
		for (int x = xFrom; x <= xTo; x++) {
			for (int y = yFrom; y <= yTo; y++) {
				RoadCell cell = getCell(x, y);
				if (cell == null) continue;

				for (Iterator<RoadNode> iterator = cell.linkedNodes.iterator(); iterator.hasNext(); ) {
					RoadNode roadNode = iterator.next();

					for (RmLink derivativeLink : roadNode.derivativeLinks) {
						// The circle is assigned first because setCached(false) keeps it, whereas
						// setCached(true) would clear it.
						derivativeLink.cgmCircle = cgmCircle;
						derivativeLink.setCached(false);
					}
				}
			}
		}
	}


	RoadNode findClosestRoadNearbyForEntry(PointYio position, float range) {
		RoadCell middleCell = getCell(position);
		// Returns null when the position is off the grid; range is in world units and is converted
		// to a radius in cells.
		if (middleCell == null) return null;
		int cellRange = (int) (range / cellSize) + 1;

		int middleCellX = (int) ((position.x - getLevelBounds().x) / cellSize);
		int middleCellY = (int) ((position.y - getLevelBounds().y) / cellSize);

		int xFrom = Math.max(0, middleCellX - cellRange);
		int xTo = Math.min(width - 1, middleCellX + cellRange);
		int yFrom = Math.max(0, middleCellY - cellRange);
		int yTo = Math.min(height - 1, middleCellY + cellRange);

		RoadNode bestNode = null;
		float bestDistance = 0;

		for (int x = xFrom; x <= xTo; x++) {
			for (int y = yFrom; y <= yTo; y++) {
				RoadCell cell = array[x][y];
				if (!cell.hasLinkedNodes()) continue;
				// Cells whose node already has a linked building are skipped.
				if (cell.linkedNodes.get(0).linkedBuilding != null) continue;

				RectangleYio p = cell.position;
				// Distance is measured to the cell's center, not to the node, so the result
				// depends on the grid resolution.
				tempPoint.set(p.x + p.width / 2, p.y + p.height / 2);
				float distance = tempPoint.distanceTo(position);

				if (distance > range) continue;
				if (bestNode == null || distance < bestDistance) {
					bestNode = cell.linkedNodes.get(0);
					bestDistance = distance;
				}
			}
		}

		return bestNode;
	}


	/**
	 * Here range counts cells, not world units, and distance is measured to the node's own center.
	 * A position far off the grid yields an empty window and null.
	 */
	public RoadNode findClosestNodeNearby(PointYio position, int range) {
		int middleCellX = (int) ((position.x - getLevelBounds().x) / cellSize);
		int middleCellY = (int) ((position.y - getLevelBounds().y) / cellSize);

		int xFrom = Math.max(0, middleCellX - range);
		int xTo = Math.min(width - 1, middleCellX + range);
		int yFrom = Math.max(0, middleCellY - range);
		int yTo = Math.min(height - 1, middleCellY + range);

		RoadNode bestNode = null;
		float bestDistance = 0;

		for (int x = xFrom; x <= xTo; x++) {
			for (int y = yFrom; y <= yTo; y++) {
				if (!array[x][y].hasLinkedNodes()) continue;
				RoadNode node = array[x][y].linkedNodes.get(0);
				float distance = node.position.center.distanceTo(position);

				if (bestNode == null || distance < bestDistance) {
					bestNode = node;
					bestDistance = distance;
				}
			}
		}

		return bestNode;
	}


	boolean isCloseEnoughToRoads(CircleYio circle, float factor) {
		RoadCell middleCell = getCell(circle.center);
		if (middleCell == null) return false;
		int cgmCellRange = (int) (circle.radius / cellSize) + 1;

		int middleCellX = (int) ((circle.center.x - getLevelBounds().x) / cellSize);
		int middleCellY = (int) ((circle.center.y - getLevelBounds().y) / cellSize);

		int xFrom = Math.max(0, middleCellX - cgmCellRange);
		int xTo = Math.min(width - 1, middleCellX + cgmCellRange);
		int yFrom = Math.max(0, middleCellY - cgmCellRange);
		int yTo = Math.min(height - 1, middleCellY + cgmCellRange);

		for (int x = xFrom; x <= xTo; x++) {
			for (int y = yFrom; y <= yTo; y++) {
				if (!array[x][y].hasLinkedNodes()) continue;

				RectangleYio cellPosition = array[x][y].position;
				tempPoint.set(cellPosition.x + cellPosition.width / 2, cellPosition.y + cellPosition.height / 2);
				float distance = tempPoint.distanceTo(circle.center);

				// Returns true as soon as any road cell center lies within radius times factor of
				// the circle's center; a center off the grid gives false.
				if (distance < circle.radius * factor) return true;
			}
		}

		return false;
	}


	/**
	 * The opposite test with a fixed factor of 0.7: any road cell center closer than 0.7 of the
	 * radius fails it, and a center off the grid also fails.
	 */
	boolean isFarEnoughFromRoads(CircleYio circle) {
		RoadCell middleCell = getCell(circle.center);
		if (middleCell == null) return false;
		int cgmCellRange = (int) (circle.radius / cellSize) + 1;

		int middleCellX = (int) ((circle.center.x - getLevelBounds().x) / cellSize);
		int middleCellY = (int) ((circle.center.y - getLevelBounds().y) / cellSize);

		int xFrom = Math.max(0, middleCellX - cgmCellRange);
		int xTo = Math.min(width - 1, middleCellX + cgmCellRange);
		int yFrom = Math.max(0, middleCellY - cgmCellRange);
		int yTo = Math.min(height - 1, middleCellY + cgmCellRange);

		for (int x = xFrom; x <= xTo; x++) {
			for (int y = yFrom; y <= yTo; y++) {
				if (!array[x][y].hasLinkedNodes()) continue;

				RectangleYio cellPosition = array[x][y].position;
				tempPoint.set(cellPosition.x + cellPosition.width / 2, cellPosition.y + cellPosition.height / 2);
				float distance = tempPoint.distanceTo(circle.center);

				if (distance < circle.radius * 0.7f) return false;
			}
		}

		return true;
	}


	public boolean isInCollision(PointYio position) {
		RoadCell cell = getCell(position);
		if (cell == null) return false;
		return cell.hasLinkedNodes();
	}


	public RoadCell getCell(PointYio position) {
		// The int cast truncates toward zero, so a point less than one cell left of or below the
		// level origin still maps to column or row 0.
		return getCell((int) ((position.x - getLevelBounds().x) / cellSize), (int) ((position.y - getLevelBounds().y) / cellSize));
	}


	public RoadCell getCell(int x, int y) {
		// Returns null instead of throwing for out-of-range indices; callers rely on this to
		// detect points off the grid.
		if (x < 0 || x > width - 1) return null;
		if (y < 0 || y > height - 1) return null;
		return array[x][y];
	}


	RectangleYio getLevelBounds() {
		return roadsManager.objectsLayer.gameController.sizeManager.levelBounds;
	}


	void dispose() {
		// Clears each cell's node list; the cells themselves stay in the array.
		for (int x = 0; x < width; x++) {
			for (int y = 0; y < height; y++) {
				array[x][y].dispose();
			}
		}
	}
}
