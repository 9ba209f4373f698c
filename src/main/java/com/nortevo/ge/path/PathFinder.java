/*
 * Finds shortest four-way routes on a grid cached from the map's top tiles. The constructor fills
 * the walkable grid once; findPath runs A* with unit step costs and the Manhattan distance to
 * goal, tracking best cost and parent per cell index, then walks parents back from the goal.
 */
package com.nortevo.ge.path;

import com.badlogic.gdx.utils.Array;
import com.nortevo.ge.map.Map;
import com.nortevo.ge.tile.Tile;

import java.util.Arrays;
import java.util.PriorityQueue;

/**
 * A* over the tile grid with four neighbours; a cell is walkable unless its top tile collides.
 */
public class PathFinder {
	private final Map map;
	private final int width, height;
	private final boolean[][] walkable;

	public PathFinder(Map map, int width, int height) {
		this.map = map;
		this.width = width;
		this.height = height;
		walkable = new boolean[width][height];
		setWalkables();
	}

	/**
	 * Re-run after the map's tiles change; findPath reads only this cache.
	 */
	public void setWalkables() {
		for(int x = 0; x < width; x++) {
			for(int y = 0; y < height; y++) {
				Tile t = map.getTopTileI(x, y);
				walkable[x][y] = t == null || !t.isCollidable();
			}
		}
	}

	/**
	 * The cells from the one after start up to goal, or an empty path when goal can't be reached.
	 */
	public Array<Node> findPath(Node start, Node goal) {
		Array<Node> path = new Array<Node>();
		// Only goal must be walkable; start is not checked.
		if(!inside(start.x, start.y) || !inside(goal.x, goal.y) || !walkable[goal.x][goal.y])
			return path;
		int cells = width * height;
		int[] parent = new int[cells];
		int[] cost = new int[cells];
		Arrays.fill(cost, Integer.MAX_VALUE);
		boolean[] closed = new boolean[cells];
		// Entries are { cost so far plus the distance left, cell index }.
		PriorityQueue<int[]> open = new PriorityQueue<int[]>((a, b) -> a[0] - b[0]);
		// Cells are flattened as x + y*width: with width 10, cell 3,2 is 23.
		int startIndex = start.x + start.y * width, goalIndex = goal.x + goal.y * width;
		cost[startIndex] = 0;
		open.add(new int[] { distance(start.x, start.y, goal), startIndex });
		int[][] steps = { { 1, 0 }, { -1, 0 }, { 0, 1 }, { 0, -1 } };
		while(!open.isEmpty()) {
			// Stopping when goal is polled gives a shortest path, as Manhattan distance never
			// overestimates unit steps.
			int current = open.poll()[1];
			if(current == goalIndex)
				break;
			// A cell may be queued several times; later, costlier copies are skipped.
			if(closed[current])
				continue;
			closed[current] = true;
			int cx = current % width, cy = current / width;
			for(int[] step : steps) {
				int nx = cx + step[0], ny = cy + step[1];
				if(!inside(nx, ny) || !walkable[nx][ny])
					continue;
				int next = nx + ny * width;
				if(cost[current] + 1 < cost[next]) {
					cost[next] = cost[current] + 1;
					parent[next] = current;
					open.add(new int[] { cost[next] + distance(nx, ny, goal), next });
				}
			}
		}
		if(cost[goalIndex] == Integer.MAX_VALUE)
			return path;
		// Stops before start, so start is excluded; start equal to goal yields an empty path.
		for(int i = goalIndex; i != startIndex; i = parent[i])
			path.add(new Node(i % width, i / width));
		path.reverse();
		return path;
	}

	private boolean inside(int x, int y) {
		return x >= 0 && y >= 0 && x < width && y < height;
	}

	private int distance(int x, int y, Node goal) {
		return Math.abs(goal.x - x) + Math.abs(goal.y - y);
	}
}
