/*
 * Tracks whether the single premium in-app product is owned, and keeps that flag saved and
 * broadcast. Construction loads the saved PremiumStatus. If the billing service exists, it builds
 * a BillingProcessor with this class as its handler, loads owned purchases and verifies them.
 * After billing initializes, product details are fetched on a background thread and cached. A
 * caller who asks before they arrive is held as one pending callback and answered when the fetch
 * returns. The purchase, restore and verify paths update PremiumStatus, save it to both UserData
 * and SimplePreferenceData, and post a PremiumStatusChangedEvent on the ThreadedBus.
 */
package com.welviro.android.models.billing;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.SkuDetails;
import com.anjlab.android.iab.v3.TransactionDetails;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.PurchaseEvent;
import com.pickaxe.android.R;
import com.welviro.android.eventBus.ThreadedBus;
import com.welviro.android.events.PremiumStatusChangedEvent;
import com.welviro.android.listeners.MainThreadRunner;
import com.welviro.android.listeners.SkuDetailsCallback;
import com.welviro.android.models.data.SimplePreferenceData;
import com.welviro.android.models.data.UserData;
import com.welviro.android.networking.http.SkuDetailsRunnable;

import app.logging.AppLog;

import java.math.BigDecimal;
import java.util.Currency;

public class BillingManager implements BillingProcessor.IBillingHandler {

	/**
	 * The only SKU this class buys, fetches details for and checks ownership of; a purchase of any
	 * other id is only logged.
	 */
	public static final String PRODUCT_ID = "com.welviro.premium";

	private ThreadedBus threadedBus;
	private Context context;
	private BillingProcessor billingProcessor;
	private PremiumStatus premiumStatus;
	private UserData userData;
	private SimplePreferenceData simplePreferenceData;

	/**
	 * Holds at most one waiting caller; a second request before the fetch returns replaces the
	 * first, so the first is never called.
	 */
	private SkuDetailsCallback pendingCallback;
	private SkuDetails premiumIAPDetails;

	public BillingManager(Application application, UserData userData, SimplePreferenceData simplePreferenceData, ThreadedBus threadedBus) {
		this.userData = userData;
		this.simplePreferenceData = simplePreferenceData;
		this.threadedBus = threadedBus;

		context = application.getApplicationContext();

		premiumStatus = userData.loadPremiumStatus();

		AppLog.debug("Constructing Billing Manager");

		// Without the service billingProcessor stays null, so isBillingAvailable returns false and
		// launchPurchaseScreen returns false without starting a purchase.
		if (BillingProcessor.isIabServiceAvailable(context)) {

			AppLog.debug("Billing is enabled! Making Processor");
			final String licenceKey = context.getString(R.string.licence_key);
			billingProcessor = new BillingProcessor(context, licenceKey, this);

			AppLog.debug("loading purchases from google");
			billingProcessor.loadOwnedPurchasesFromGoogle();

			verifyPurchase();
		}
		else {
			AppLog.error("Billing service not available!");
		}
	}

	private void prefetchProductInfo() {
		AppLog.debug("Prefetching product info! %1$s %2$s", billingProcessor, PRODUCT_ID);
		// This callback runs on the worker thread. It caches only non-null details, then passes
		// the result, null included, to any pending caller and clears it.
		SkuDetailsRunnable skuDetailsRunnable = new SkuDetailsRunnable(billingProcessor, PRODUCT_ID, new SkuDetailsCallback() {
			@Override
			public void onReturn(SkuDetails object) {

				if (object != null) {
					setPremiumIAPDetails(object);
					AppLog.debug("SkuDetails was non-null");
				}
				else {
					AppLog.error("SkuDetails was null!");
				}

				AppLog.debug("Got IAP INFO!");
				if (pendingCallback != null) {
					AppLog.debug("We've got a pending callback! triggering!");
					pendingCallback.onReturn(object); //triggers callback if its been requested, otherwise this does not trigger.
					pendingCallback = null;
				}
			}
		});

		new Thread(skuDetailsRunnable).start();
	}

	/**
	 * Writes the flag to the simple preferences and the whole status to UserData, so both stores
	 * hold the same premium value.
	 */
	private void savePremiumStatus() {
		simplePreferenceData.setIsPremium(premiumStatus.isPremium());
		userData.savePremiumStatus(premiumStatus);
	}

	/* Getting */


	synchronized private void setPremiumIAPDetails(SkuDetails premiumIAPDetails) {
		this.premiumIAPDetails = premiumIAPDetails;
	}

	synchronized private SkuDetails getPremiumIAPDetails() {
		return premiumIAPDetails;
	}

	public BillingProcessor getBillingProcessor() {
		return billingProcessor;
	}

	/**
	 * Answers at once, on the caller's thread, when details are cached; otherwise the callback
	 * fires later from the fetch thread, possibly with null.
	 */
	public void getPremiumIAPDetails(SkuDetailsCallback skuDetailsCallback) {
		if (getPremiumIAPDetails() != null) {
			AppLog.debug("Product info was readily available!");
			skuDetailsCallback.onReturn(getPremiumIAPDetails());
		}
		else {
			AppLog.debug("Product info was not available! Request is now pending!");
			pendingCallback = skuDetailsCallback;
		}
	}

	public PremiumStatus getPremiumStatus() {
		return premiumStatus;
	}

	/**
	 * Checks both the service and the processor, because the processor is only built when the
	 * service was present at construction.
	 */
	public boolean isBillingAvailable() {
		return BillingProcessor.isIabServiceAvailable(context) && billingProcessor != null;
	}

	/* Actions */
	public boolean launchPurchaseScreen(Activity activity) {
		return isBillingAvailable() && billingProcessor.purchase(activity, PRODUCT_ID);
	}

	public void logPurchase(boolean success) {
		PurchaseEvent purchaseEvent = new PurchaseEvent().putItemId(PRODUCT_ID).putItemType("IAP");

		// Title, currency, price and success are attached only once details have been fetched;
		// before that the event carries just the id and type.
		if (premiumIAPDetails != null) {
			Currency currency = Currency.getInstance(premiumIAPDetails.currency);
			purchaseEvent.putItemName(premiumIAPDetails.title);
			purchaseEvent.putCurrency(currency);
			purchaseEvent.putItemPrice(BigDecimal.valueOf(premiumIAPDetails.priceValue));
			purchaseEvent.putSuccess(success);
		}

		Answers.getInstance().logPurchase(purchaseEvent);
	}

	/* Actions - Runnables */

	@Override
	public void onBillingInitialized() {
		AppLog.debug("Billing Initialized");
		prefetchProductInfo();
	}

	@Override
	public void onProductPurchased(final String productId, final TransactionDetails details) {
		if (PRODUCT_ID.equals(productId)) {
			AppLog.debug("Product Purchased!");
			// Status update, save, logging and event posting all run on the main thread; the event
			// is posted even when the status was already premium.
			MainThreadRunner.runOnMainThread(new Runnable() {
				@Override
				public void run() {
					getPremiumStatus().recievedConfirmation();
					savePremiumStatus();

					logPurchase(true);

					threadedBus.post(new PremiumStatusChangedEvent(productId, details));
				}
			});
		}
		else {
			AppLog.debug("Different Product Purchased? %s", productId);
		}
	}


	@Override
	public void onBillingError(int errorCode, Throwable error) {
		return;
	}

	@Override
	public void onPurchaseHistoryRestored() {
		AppLog.debug("Restored Purchase History");
		verifyPurchase();
	}

	public void verifyPurchase() {
		boolean has = getBillingProcessor().isPurchased(PRODUCT_ID);

		PremiumStatus premiumStatus = getPremiumStatus();

		// Each call returns whether the flag flipped: owned while saved as non-premium gives true,
		// owned while already premium gives false, so only a real change is saved and posted.
		boolean changed = has ? premiumStatus.recievedConfirmation() : premiumStatus.failedConfirmation();

		AppLog.debug("Verify has: %1$s changed: %2$s", has, changed);

		if (changed) {
			savePremiumStatus();
			threadedBus.post(new PremiumStatusChangedEvent(has));
		}
	}
}
