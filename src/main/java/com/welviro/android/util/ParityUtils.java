/*
 * Tests whether an int is even by its lowest bit; negatives work too, since -4 & 1 is 0 and -3 & 1
 * is 1.
 */
package com.welviro.android.util;

public class ParityUtils {

	public static boolean isEven(int index) {
		return ((index & 1) == 0);
	}
}
