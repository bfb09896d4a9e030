/*
 * Event reporting which LoginPhase the connection has reached, so listeners can follow the login
 * sequence.
 */
package com.welviro.core.events.in;

import com.welviro.core.events.MinecraftClientEvent;
import com.welviro.core.networking.LoginPhase;

public class LoginPhaseEvent extends MinecraftClientEvent {
    private LoginPhase phase;

    public LoginPhaseEvent(LoginPhase phase) {
        this.phase = phase;
    }

    public LoginPhase getPhase() {
        return phase;
    }
}
