package com.nortevo.ge.path;

/**
 * A cell of the tile grid.
 */
public class Node {
	/**
	 * Cell coordinates in tiles, not world units.
	 */
	public final int x, y;

	public Node(int x, int y) {
		this.x = x;
		this.y = y;
	}
}
