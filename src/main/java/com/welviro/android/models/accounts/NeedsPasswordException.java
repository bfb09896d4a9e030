/*
 * A checked exception with no fields or message; only its type carries meaning.
 */
package com.welviro.android.models.accounts;

public class NeedsPasswordException extends Exception { }
