/*
 * Static helpers the map layers call. A sleep swallows interrupts, classifyRect sorts a rectangle
 * against the view into apart, inside and overlapping, and ceilDiv counts how many cells span a
 * length. The second names only forward to the first.
 */
package engineBase.util;

/**
 * Thread sleeps and the small rectangle and cell sums the map layers use.
 */
public class ThreadUtil {
	/**
	 * Sleeps ms milliseconds; an interrupt only ends the sleep early.
	 */
	public static void sleep(long ms) {
		// The interrupt is caught and dropped, so the thread's interrupted flag is not set again
		// for its caller.
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
		}
	}

	/**
	 * The same sleep, under the name the non-loader threads use.
	 */
	public static void pause(long ms) {
		sleep(ms);
	}

	/**
	 * Where the rect (x, y, w, h) lies against the view (vx, vy, vw, vh): 0 apart (edges that only
	 * touch count as apart), 4 wholly inside the view, 2 overlapping otherwise (partly, or covering
	 * the whole view). Callers draw on 2 and 4.
	 */
	public static int classifyRect(int x, int y, int w, int h, int vx, int vy, int vw, int vh) {
		// Right or bottom edges are exclusive: rect (0, 0, 10, 10) against view (10, 0, 50, 50)
		// gives 0 + 10 <= 10, so it counts as apart.
		if (x >= vx + vw || y >= vy + vh || x + w <= vx || y + h <= vy) {
			return 0;
		}
		// Rect (12, 5, 10, 10) in view (10, 0, 50, 50) passes all four tests and gives 4; rect (5,
		// 5, 10, 10) fails x >= vx and gives 2.
		if (x >= vx && y >= vy && x + w <= vx + vw && y + h <= vy + vh) {
			return 4;
		}
		return 2;
	}

	/**
	 * Same as classifyRect.
	 */
	public static int overlapState(int x, int y, int w, int h, int vx, int vy, int vw, int vh) {
		return classifyRect(x, y, w, h, vx, vy, vw, vh);
	}

	/**
	 * a / b rounded up, for a >= 0 and b > 0: ceilDiv(40, 16) is 3.
	 */
	public static int ceilDiv(int a, int b) {
		// Adds one only for a remainder: 40 / 16 is 2 with remainder 8, so the result is 3; 32 /
		// 16 gives exactly 2.
		return a / b + (a % b == 0 ? 0 : 1);
	}

	/**
	 * How many cells of the given size cover length: ceilDiv(length, cell).
	 */
	public static int cellsCovering(int length, int cell) {
		return ceilDiv(length, cell);
	}
}
