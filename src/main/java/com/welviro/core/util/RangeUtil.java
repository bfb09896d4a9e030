/*
 * Range check where both bounds are inclusive.
 */
package com.welviro.core.util;

public class RangeUtil {
    public static boolean isInRange(int fromInclusive, int toInclusive, int number) {
        return number >= fromInclusive && number <= toInclusive;
    }
}
