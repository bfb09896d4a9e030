// Stand-in for the Answers analytics service, which no registry serves here.
// Events are kept in memory only; nothing is sent anywhere.
package com.crashlytics.android.answers;

import java.util.ArrayList;
import java.util.List;

public class Answers {
    private static final Answers INSTANCE = new Answers();

    public final List<Object> events = new ArrayList<>();

    public static Answers getInstance() {
        return INSTANCE;
    }

    public synchronized void logCustom(CustomEvent event) {
        events.add(event);
    }

    public synchronized void logPurchase(PurchaseEvent event) {
        events.add(event);
    }
}
