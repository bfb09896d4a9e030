/*
 * Error body parsed by Gson, with setters that return this so callers can also build one by hand
 * in a chain.
 */
package com.welviro.android.models.rest.response;

import com.google.gson.annotations.SerializedName;

public class MojangErrorResponse {

    public String getError() {
        return error;
    }

    public String getErrorCause() {
        return cause;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    /**
     * These defaults stay when the parsed JSON lacks a key, because Gson leaves the field as
     * initialised; they also apply to instances built in code.
     */
    @SerializedName("error")
    private String error = "Error Authenticating!";

    @SerializedName("errorMessage")
    private String errorMessage = "Error Authenticating!";

    @SerializedName("cause")
    private String cause = "Unspecified Cause!";

    public MojangErrorResponse setError(String error) {
        this.error = error;
        return this;
    }

    public MojangErrorResponse setErrorCause(String cause) {
        this.cause = cause;
        return this;
    }

    public MojangErrorResponse setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
        return this;
    }
}
