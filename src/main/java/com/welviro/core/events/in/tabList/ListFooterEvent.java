/*
 * Tab-list event carrying new footer text together with its action code.
 */
package com.welviro.core.events.in.tabList;

public class ListFooterEvent extends ListEvent {
    private String footer;

    public ListFooterEvent(String footer, int action) {
        this.footer = footer;
        setAction(action);
    }
}
