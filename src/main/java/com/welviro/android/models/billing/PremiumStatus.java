/*
 * Holds the premium flag for one install, serialized by Gson under the annotated names along with
 * a last-attempt flag and an install UUID. The transient leeway field is left out of
 * serialization.
 */
package com.welviro.android.models.billing;

import com.google.gson.annotations.SerializedName;

import app.logging.AppLog;

import java.util.UUID;
import java.util.concurrent.TimeUnit;

public class PremiumStatus {
	@SerializedName("isPremium")
	private boolean isPremium = false;

	@SerializedName("failedLast")
	private boolean failedLastAttempt = false;

	@SerializedName("installUUID")
	private UUID uuid;

	private transient long leewayTimeMillis = TimeUnit.DAYS.toMillis(14);

	public PremiumStatus(UUID uuid) {
		this.uuid = uuid;
	}

	/**
	 * Returns true only when the flag actually changes, so repeated confirmations do not trigger
	 * saves or events.
	 */
	private boolean setPremiumGetIfChanged(boolean premium) {
		boolean changed = this.isPremium != premium;

		AppLog.debug("Premium status - Changed = %1$s Premium = %2$s", changed, premium);

		this.isPremium = premium;

		return changed;
	}

	public boolean failedConfirmation() {
		return setPremiumGetIfChanged(false);
	}

	public boolean isPremium() {
		return isPremium;
	}

	public boolean recievedConfirmation() {
		return setPremiumGetIfChanged(true);
	}
}
