/*
 * Base of the tab-list events, holding an int action code that subclasses set.
 */
package com.welviro.core.events.in.tabList;

import com.welviro.core.events.MinecraftClientEvent;

public class ListEvent extends MinecraftClientEvent {
    private int action;

    public int getAction() {
        return action;
    }

    public void setAction(int action) {
        this.action = action;
    }
}
