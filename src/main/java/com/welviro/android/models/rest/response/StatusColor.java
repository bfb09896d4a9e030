/*
 * Three-level result that MojangStatusResponse derives from a service's colour string.
 */
package com.welviro.android.models.rest.response;

public enum StatusColor {
    GREEN,
    RED,
    YELLOW
}
