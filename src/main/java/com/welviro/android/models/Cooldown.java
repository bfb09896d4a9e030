/*
 * A Gson-mapped record that pairs a task key with the time its next run is allowed, saved under
 * the JSON names key and end.
 */
package com.welviro.android.models;

import com.google.gson.annotations.SerializedName;

public class Cooldown {

    @SerializedName("key")
    private String taskKey;

    @SerializedName("end")
    private long canRunNextAt;

    public Cooldown(String taskKey, long canRunNextAt) {
        this.taskKey = taskKey;
        this.canRunNextAt = canRunNextAt;
    }

    public long getCanRunNextAt() {
        return canRunNextAt;
    }

    public String getTaskKey() {
        return taskKey;
    }

    /**
     * Only the time can change after construction; the task key stays fixed.
     */
    public void setCanRunNextAt(long canRunNextAt) {
        this.canRunNextAt = canRunNextAt;
    }

}
