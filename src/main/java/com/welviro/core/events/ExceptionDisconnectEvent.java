/*
 * Event carrying the exception that ended a client connection, readable through getException.
 */
package com.welviro.core.events;

public class ExceptionDisconnectEvent extends MinecraftClientEvent {
    private Exception exception;

    public ExceptionDisconnectEvent(Exception exception) {
        this.exception = exception;
    }

    public Exception getException() {
        return exception;
    }
}
