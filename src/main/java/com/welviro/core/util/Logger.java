/*
 * Logging target with one method for each level, and variants at warn and info that take an
 * exception; callers pass format strings such as "%s" with their arguments.
 */
package com.welviro.core.util;

public interface Logger {
    void infoWithException(Exception e, String message, Object... args);
    void info(String message, Object... args);
    void warnWithException(Exception e, String message, Object... args);
    void warn(String message, Object... args);
    void debug(String message, Object... args);
    void trace(String message, Object... args);
    void error(String message, Object... args);
}
