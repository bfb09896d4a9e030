/*
 * A checked exception that carries no data; callers tell it apart only by its type.
 */
package com.welviro.android.models.accounts;

public class NoDefaultProfileException extends Exception {
}
