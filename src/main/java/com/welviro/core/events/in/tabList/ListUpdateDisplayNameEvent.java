/*
 * Tab-list event that changes a player's display name. The one-argument constructor reports no
 * display name: the flag is false and getDisplayName returns null. The two-argument constructor
 * sets the flag true even when the name it is given is null.
 */
package com.welviro.core.events.in.tabList;

public class ListUpdateDisplayNameEvent extends ListEvent {
    private String name;
    private boolean hasDisplayName;
    private String displayName;

    public ListUpdateDisplayNameEvent(String name) {
        this.name = name;
        hasDisplayName = false;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getName() {
        return name;
    }

    public boolean isDisplayNameSet() {
        return hasDisplayName;
    }

    public ListUpdateDisplayNameEvent(String name, String displayName) {
        this.name = name;
        hasDisplayName = true;
        this.displayName = displayName;
    }

}
