/*
 * Tab-list event carrying new header text together with its action code.
 */
package com.welviro.core.events.in.tabList;

public class ListHeaderEvent extends ListEvent {
    private String header;

    public ListHeaderEvent(String header, int action) {
        this.header = header;
        setAction(action);
    }
}
