package com.welviro.android.networking.http.mojang.auth;

/**
 * Exception that is logged to help debug Mojang Auth API errors
 */
public class AuthDebugException extends Exception {
}
