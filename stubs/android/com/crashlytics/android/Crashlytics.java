// Stand-in for the Crashlytics crash-report service, which no registry serves here.
// It sends nothing anywhere: it only keeps what it is given, in memory, for the app's own log to be read back.
package com.crashlytics.android;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Crashlytics {
    /** Log lines as "priority/tag: message", oldest first. */
    public static final List<String> LOG = new ArrayList<>();
    public static final List<Throwable> EXCEPTIONS = new ArrayList<>();
    public static final Map<String, String> KEYS = new HashMap<>();

    public static synchronized void log(int priority, String tag, String message) {
        LOG.add(priority + "/" + tag + ": " + message);
    }

    public static synchronized void logException(Throwable throwable) {
        EXCEPTIONS.add(throwable);
    }

    public static synchronized void setString(String key, String value) {
        KEYS.put(key, value);
    }
}
