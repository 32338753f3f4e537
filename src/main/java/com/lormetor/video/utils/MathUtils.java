/*
 * Static numeric helpers sharing one Random: clamping, float-scaled random ints, linear
 * interpolation and percentage chance rolls.
 */
package com.lormetor.video.utils;

import java.util.Random;

public final class MathUtils {
	private static final Random random = new Random();

	public static int clamp(int value, int min, int max) {
		return (value < min)? min : ((value > max)? max : value);
	}

	public static float clamp(float value, float min, float max) {
		return (value < min)? min : ((value > max)? max : value);
	}
	

	/**
	 * Scales nextFloat, which lies in [0,1), by range and truncates, so range 10 gives 0 to 9.
	 */
	public static int nextInt(int range) {
		return (int) (random.nextFloat() * range);
	}

	public static int nextIntInRange(int minimum, int maximum) {
		return (minimum >= maximum)? minimum : (int) (random.nextFloat() * (maximum - minimum) + minimum);
	}

	public static float interpolate(float x0, float y0, float x1, float y1, float x) {
		if (x0 != x1) {
			return (y0 + (x - x0) * (y1 - y0) / (x1 - x0));
		} else if (y0 != y1) {
			throw new IllegalArgumentException("x0 == x1, y0 != y1");
		} else {
			return y0;
		}
	}
	
	public static boolean chance(float rate) {
		// Works in whole percent: rate 0.3 means nextInt(100) < 30, about a 30% chance; rates
		// under 0.01 truncate to 0 and never succeed.
		return nextInt(100) < (int)(100 * rate);
	}

}
