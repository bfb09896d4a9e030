/*
 * Wraps an error response as a named analytics custom event, copying its three error fields into
 * attributes.
 */
package com.welviro.android.events.analytics;

import com.crashlytics.android.answers.CustomEvent;
import com.welviro.android.models.rest.response.MojangErrorResponse;

public class MojangErrorEvent extends CustomEvent {
    public MojangErrorEvent(MojangErrorResponse error) {
        super("Mojang Error Event");

        // A null response still yields an event, just with no attributes.
        if(error != null) {
            putCustomAttribute("Error", error.getError());
            putCustomAttribute("ErrorCause", error.getErrorCause());
            putCustomAttribute("ErrorMessage", error.getErrorMessage());
        }
    }
}
