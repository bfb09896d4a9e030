/*
 * Checked exception with no message, thrown when a skin or cape texture cannot be found.
 */
package com.welviro.android.models.rest.response;

public class NoSkinException extends Exception {
    public NoSkinException() {
        super();
    }
}
