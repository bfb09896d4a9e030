/*
 * Removes every map entry whose value equals the given value, working through the map's values
 * view.
 */
package com.welviro.core.util;

import java.util.Collection;
import java.util.Collections;
import java.util.Map;

public class MapUtil {

    public static void removeValue(Map map, Object value) {
        Collection values = map.values();
        // Removals from the values view write through to the map itself, for maps that support
        // removal.
        values.removeAll(Collections.singleton(value));
    }
}
