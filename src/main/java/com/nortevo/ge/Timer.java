package com.nortevo.ge;

/**
 * Game clock in seconds: startGameTime starts it from zero, stopGameTime freezes it.
 */
public class Timer {
	private static long startTime = System.nanoTime();
	/**
	 * A negative stopTime means the clock is still running.
	 */
	private static long stopTime = -1;

	public static void startGameTime() {
		startTime = System.nanoTime();
		stopTime = -1;
	}

	public static void stopGameTime() {
		stopTime = System.nanoTime();
	}

	public static float getGameTimeElapsed() {
		long end = stopTime < 0 ? System.nanoTime() : stopTime;
		// Nanoseconds to seconds: 1.5e9 ns elapsed gives 1.5.
		return (end - startTime) / 1000000000f;
	}
}
