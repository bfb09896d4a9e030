// Stand-in for the Fabric SDK start-up of the crash-report/analytics service, which no registry serves here.
// It starts no kit; nothing is sent anywhere.
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {
    public static void with(Context context, Object... kits) {
    }
}
