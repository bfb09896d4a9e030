package com.welviro.android.models.accounts;

import com.welviro.android.models.data.CooldownManager;
import com.welviro.android.models.data.UserData;

import app.logging.AppLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stores and manages <code>UserAccount</code> instances for the running application
 */
public class AccountManager {

    /**
     * Single calls on this list are synchronized, but iterating the list returned by getProfiles()
     * still needs a lock on it. Edits to that live list are persisted only by
     * saveProfileChanges().
     */
    private List<UserAccount> profiles = Collections.synchronizedList(new ArrayList<UserAccount>());
    UserData userData;
    CooldownManager cooldownManager;

    public AccountManager(UserData userData, CooldownManager cooldownManager) {
        this.userData = userData;
        this.cooldownManager = cooldownManager;
        // Stored profiles are copied once here. Later changes to the user data store are not
        // picked up.
        profiles.addAll(userData.getProfiles());
        AppLog.info("Initializing Mojang Accounts");
    }

    /**
     * Add a user account to the collection
     *
     * @param account The user account to add
     */
    public void addProfileAndSave(UserAccount account) {
        this.profiles.add(account);
        this.saveProfileChanges();
    }

    /**
     * Checks if a specific uuid is allowed to refresh (ie: is off cooldown)
     *
     * @param uuid
     * @return True if the skin may be refreshed now
     */
    public boolean canRefreshAccountSkin(String uuid) {
        return this.cooldownManager.checkIfShouldAttemptSkin(uuid);
    }

    /**
     * Get the current default account to use throughout the application
     *
     * @return The current default profile, or null if one cannot be determined
     */
    public UserAccount getDefaultProfile() {
        int index = this.userData.getSelectedProfileIndex();

        // A negative or too-large stored index is reset to 0 when any profile exists. With no
        // profiles the stored index is left as is and null is returned.
        if (index < 0 || index >= this.profiles.size()) {
            if (this.profiles.size() > 0) {
                this.userData.setSelectedProfileIndex(0);
                return this.profiles.get(0);
            } else {
                return null;
            }
        }

        return this.profiles.get(index);
    }

    /**
     * Get a list of all user profiles that this user has access to
     *
     * @return The current list of profiles
     */
    public List<UserAccount> getProfiles() {
        return this.profiles;
    }

    /**
     * Remove a profile from the collection and save the new state
     *
     * @param index The index of the profile to remove
     */
    public void removeProfileAndSave(int index) {
        // A bad index throws IndexOutOfBoundsException before logout or save. The remote logout is
        // queued before the new state is saved.
        this.profiles.remove(index).logout();
        this.saveProfileChanges();
    }

    /**
     * Save changes to this manager through the user data store
     */
    public void saveProfileChanges() {
        this.userData.saveProfiles(this);
    }

    /**
     * Remove a profile from the collection and save the new state
     *
     * @param account The account to remove
     */
    public void removeProfileAndSave(UserAccount account) {
        // Removal uses UserAccount.equals. Even when nothing matched, the account is still logged
        // out and the state saved.
        this.profiles.remove(account);
        account.logout();
        this.saveProfileChanges();
    }

}
