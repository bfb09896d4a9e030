// Stand-in for the Fabric SDK start-up of the crash-report/analytics service, which no registry serves here.
// It only remembers the kits it was started with; nothing is sent anywhere.
package io.fabric.sdk.android;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Fabric {
    public static final List<Object> KITS = new ArrayList<>();

    public static synchronized void with(Context context, Object... kits) {
        KITS.addAll(Arrays.asList(kits));
    }
}
