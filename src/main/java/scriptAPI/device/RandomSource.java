/*
 * Wraps one shared java.util.Random so scripts get a bounded int without handling bad bounds.
 */
package scriptAPI.device;

import java.util.Random;

/**
 * Random numbers for the game scripts.
 */
public class RandomSource {

	private static final Random random = new Random();

	/**
	 * A random int from 0 to bound - 1; 0 when bound is 0 or less.
	 */
	public static int nextInt(int bound) {
		// Random.nextInt throws for a bound of 0 or less, so such bounds give 0 instead.
		return bound > 0 ? random.nextInt(bound) : 0;
	}
}
