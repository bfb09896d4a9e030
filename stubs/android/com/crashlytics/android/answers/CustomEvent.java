// Stand-in for an event of the Answers analytics service, which no registry serves here.
// The Answers stand-in drops events, so nothing is kept.
package com.crashlytics.android.answers;

public class CustomEvent {
    public CustomEvent(String name) {
    }

    public CustomEvent putCustomAttribute(String key, String value) {
        return this;
    }
}
