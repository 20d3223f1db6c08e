/*
 * One pooled square of the road grid, holding the road nodes whose roads pass through it. reset
 * returns the cell to its unassigned state, with coordinates -1, before reuse. set followed by
 * updatePosition places it in a matrix.
 */
package yio.tro.meow.game.general.city;

import java.util.ArrayList;

import yio.tro.meow.stuff.RectangleYio;
import yio.tro.meow.stuff.object_pool.ReusableYio;

public class RoadCell implements ReusableYio{

	int x;
	int y;
	public RectangleYio position;
	public ArrayList<RoadNode> linkedNodes;
	RoadMatrix roadMatrix;


	public RoadCell() {
		position = new RectangleYio();
		linkedNodes = new ArrayList<>();
		reset();
	}


	void set(RoadMatrix roadMatrix, int x, int y) {
		this.roadMatrix = roadMatrix;
		this.x = x;
		this.y = y;
	}


	@Override
	public void reset() {
		roadMatrix = null;
		x = -1;
		y = -1;
		position.reset();
		linkedNodes.clear();
	}


	@Override
	public boolean isReadyToBeRemoved() {
		// A cell never reports itself as removable.
		return false;
	}


	void updatePosition(float cellSize) {
		RectangleYio levelBounds = roadMatrix.getLevelBounds();
		position.width = cellSize;
		position.height = cellSize;
		// Grid coordinates are scaled by the cell size and offset by the level origin; for
		// example, cell (2, 3) of size 10 with origin (0, 0) starts at (20, 30).
		position.x = levelBounds.x + x * cellSize;
		position.y = levelBounds.y + y * cellSize;
	}


	public void addNode(RoadNode node) {
		// Duplicate nodes are ignored.
		if (linkedNodes.contains(node)) return;
		linkedNodes.add(node);
	}


	public boolean hasLinkedNodes() {
		return linkedNodes.size() > 0;
	}


	void dispose() {
		linkedNodes.clear();
	}
}
