package com.welviro.android.models.accounts;

/**
 * Signals that an empty access token was set on an account
 */
public class EmptyAccessTokenException extends Exception {
}
