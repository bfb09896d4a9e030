/*
 * In-memory map from username to UUID, filled from UuidResponse records; every member apart from
 * the constructor is private, so nothing outside this class can use the map.
 */
package com.welviro.android.models.client;

import com.welviro.android.models.rest.response.UuidResponse;

import java.util.HashMap;

public class UuidUsernameManager {

    private HashMap<String, String> uuidUsernameMap;

    public UuidUsernameManager() {
        this.uuidUsernameMap = new HashMap<String, String>();
    }

    private void addRecord(UuidResponse uuidResponse) {
        // Keyed by name, so a second record for the same name replaces the earlier id.
        uuidUsernameMap.put(uuidResponse.getName(), uuidResponse.getId());
    }

    private String getUUIDforUsername(String username) {
        return uuidUsernameMap.get(username);
    }

    private boolean hasUsername(String username) {
        return uuidUsernameMap.containsKey(username);
    }
}
