/*
 * Static logging facade that forwards each call to one shared Logger. While that logger is null,
 * every method does nothing, so code can log without checking whether output is set up.
 */
package com.welviro.core.util;

public class Log {

    /**
     * Target of every forwarding method; each method checks it against null before use.
     */
    private static Logger logger;

    public static void info(String format, Object... args) {
        if (logger != null)
            logger.info(format, args);
    }

    public static void trace(String format, Object... args) {
        if (logger != null)
            logger.trace(format, args);
    }

    public static void warn(String format, Object... args) {
        if (logger != null)
            logger.warn(format, args);
    }

    public static void debug(String format, Object... args) {
        if (logger != null)
            logger.debug(format, args);
    }

    public static void error(String format, Object... args) {
        if (logger != null)
            logger.error(format, args);
    }

    public static void warnWithException(Exception e, String message, Object... args) {
        if (logger != null)
            logger.warnWithException(e, message, args);
    }

    public static void infoWithException(Exception e, String message, Object... args) {
        if (logger != null)
            logger.infoWithException(e, message, args);
    }
}
