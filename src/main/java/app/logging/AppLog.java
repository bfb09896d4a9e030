/*
 * Each method passes its format string and arguments unchanged to one Timber level. log and debug
 * both go to debug, and exception is the same call as the throwable form of error. No state is
 * kept here.
 */
package app.logging;

import timber.log.Timber;

/**
 * The app's log calls, handed on to Timber and the trees planted there.
 */
public final class AppLog {
    private AppLog() {
    }

    /**
     * Planting adds another tree alongside earlier ones. Calls made before any tree is planted go
     * nowhere.
     */
    public static void addTree(Timber.Tree tree) {
        Timber.plant(tree);
    }

    public static void log(String message, Object... args) {
        Timber.d(message, args);
    }

    public static void verbose(String message, Object... args) {
        Timber.v(message, args);
    }

    public static void debug(String message, Object... args) {
        Timber.d(message, args);
    }

    public static void info(String message, Object... args) {
        Timber.i(message, args);
    }

    public static void warn(String message, Object... args) {
        Timber.w(message, args);
    }

    public static void error(String message, Object... args) {
        Timber.e(message, args);
    }

    public static void error(Throwable t, String message, Object... args) {
        Timber.e(t, message, args);
    }

    public static void exception(Throwable t, String message, Object... args) {
        Timber.e(t, message, args);
    }
}
