/*
 * Rate-limits tasks by string key, storing each key's next allowed run time and persisting the
 * list through UserData after every change. The constructor loads the saved cooldowns and drops
 * the expired ones; checkIfShouldAttempt then decides each request and schedules the next allowed
 * time.
 */
package com.welviro.android.models.data;

import com.welviro.android.models.Cooldown;

import timber.log.Timber;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class CooldownManager {

    // 3 minutes
    static final transient long MAX_WAIT_TIME = TimeUnit.MINUTES.toMillis(3);

    // 1 minute
    static final transient long SKIN_COOLDOWN_TIME = TimeUnit.MINUTES.toMillis(1);

    //15 seconds
    static final transient long MOJANG_STATUS_COOLDOWN_TIME = TimeUnit.SECONDS.toMillis(15);

    private UserData userData;


    private List<Cooldown> cooldownList = new ArrayList<Cooldown>();

    public CooldownManager(UserData userData) {
        this.userData = userData;
        this.cooldownList.addAll(userData.loadCooldowns());
        clearExpiredCooldowns();
    }


    /**
     * A new key may run again at now plus delay; the list is saved immediately.
     */
    private void addCooldown(String taskKey, long delay) {
        cooldownList.add(new Cooldown(taskKey, System.currentTimeMillis() + delay));
        save();
    }

    private void save() {
        this.userData.saveCooldowns(cooldownList);
    }

    private void updateCooldownByIndex(int index, long delay) {
        cooldownList.get(index).setCanRunNextAt(System.currentTimeMillis() + delay);
        save();
    }

    /**
     * The first entry whose key matches ignoring case decides. If more than MAX_WAIT_TIME remains,
     * it is rescheduled and the task is refused; if time remains, it is refused unchanged;
     * otherwise it is allowed and rescheduled. An unknown key is allowed and added. Example with
     * the 60 s skin delay: a call at t is allowed and sets t+60000, a call at t+30000 is refused,
     * and a call at t+60000 is allowed because the stored time is not greater than now.
     */
    public synchronized boolean checkIfShouldAttempt(String taskKey, long nextAttemptDelay) {
        if (cooldownList == null) {
            Timber.v("I can go! (%s)", taskKey);
            addCooldown(taskKey, nextAttemptDelay);
            return true;
        }
        for (int i = 0; i < cooldownList.size(); i++) {
            Cooldown cd = cooldownList.get(i);
            if (cd.getTaskKey().equalsIgnoreCase(taskKey)) {
                long time = cd.getCanRunNextAt();
                long currentTime = System.currentTimeMillis();
                long timeLeft = time - currentTime;
                Timber.d("%1$s can go in %2$s", taskKey, TimeUnit.MILLISECONDS.toSeconds(timeLeft));
                if(timeLeft > MAX_WAIT_TIME) {
                    updateCooldownByIndex(i, nextAttemptDelay);
                    return false;
                }
                if (time > currentTime) {
                    return false;
                } else {
                    updateCooldownByIndex(i, nextAttemptDelay);
                    return true;
                }
            }
        }
        addCooldown(taskKey, nextAttemptDelay);
        return true;
    }

    public boolean checkIfShouldAttemptSkin(String uuid) {
        // The "skin:" prefix keeps per-player keys apart from the status request key.
        return checkIfShouldAttempt("skin:" + uuid, SKIN_COOLDOWN_TIME);
    }

    public boolean checkIfShouldAttemptStatusRequest() {
        return checkIfShouldAttempt("status_request", MOJANG_STATUS_COOLDOWN_TIME);
    }

    /**
     * Removes entries whose time is now or past and saves even when nothing was removed.
     */
    public synchronized void clearExpiredCooldowns() {
        if (cooldownList == null) {
            return;
        }
        long currentTime = System.currentTimeMillis();
        List<Cooldown> cooldownsForRemoval = new ArrayList<Cooldown>();
        for (Cooldown cd : cooldownList) {
            if (cd.getCanRunNextAt() <= currentTime) {
                cooldownsForRemoval.add(cd);
            }
        }
        cooldownList.removeAll(cooldownsForRemoval);
        save();
    }
}
