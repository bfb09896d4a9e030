/*
 * Checked exception carrying an error message, either given directly or taken from the
 * errorMessage of a parsed error response.
 */
package com.welviro.android.models.rest.response;

public class MojangErrorException extends Exception {
    public MojangErrorException(final String errorMessage) {
        super(errorMessage);
    }

    public MojangErrorException(final MojangErrorResponse response) {
        super(response.getErrorMessage());
    }

}
