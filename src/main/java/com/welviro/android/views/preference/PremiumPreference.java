/*
 * A preference that shows whether premium has been bought and, if not, offers the purchase with
 * its price. refreshState builds the colored premium title and summary, then shows either the
 * premium state or the purchase option; premium status events from the bus make the same choice.
 * The purchase option asks the billing manager for the product details through a callback and
 * shows the price, or an unavailable message when billing or the details are missing. A tap
 * launches the purchase screen on the current activity.
 */
package com.welviro.android.views.preference;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.core.content.ContextCompat;
import androidx.preference.Preference;

import com.squareup.otto.Subscribe;

import com.anjlab.android.iab.v3.SkuDetails;
import com.pickaxe.android.R;
import com.welviro.android.application.PickaxeApplication;
import com.welviro.android.events.PremiumStatusChangedEvent;
import com.welviro.android.listeners.SkuDetailsCallback;
import com.welviro.android.models.billing.BillingManager;
import com.welviro.android.util.ColorUtils;
import com.welviro.android.util.StringUtils;

public class PremiumPreference extends Preference  {
    /**
     * Set only by refreshState; showPremiumState reads both, so refreshState must run before a
     * premium event arrives, or the title and summary are set to null.
     */
    private CharSequence premiumTitle;
    private CharSequence premiumSummary;

    public PremiumPreference(Context context) {
        super(context);
        // Each constructor registers this instance on the event bus, so onBought receives
        // PremiumStatusChangedEvent posts.
        PickaxeApplication.getComponent().getBus().register(this);
    }

    public PremiumPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        PickaxeApplication.getComponent().getBus().register(this);
    }

    public PremiumPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        PickaxeApplication.getComponent().getBus().register(this);
    }

    public PremiumPreference(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        PickaxeApplication.getComponent().getBus().register(this);
    }

    private void showUnavailable() {
        this.setSummary((CharSequence) StringUtils.formatResource(getContext(), R.string.google_play_not_available));
        // Stays selectable, so taps still reach onClick.
        this.setSelectable(true);
    }

    private void showPremiumState() {
        final int primaryColor = ContextCompat.getColor(getContext(), R.color.dark_primary);

        final Drawable checkMark = ContextCompat.getDrawable(getContext(), R.drawable.ic_check_black_48dp);
        // getDrawable can return null; then the current icon is left unchanged.
        if (checkMark != null) {
            checkMark.setTint(primaryColor);
            setIcon(checkMark);
        }
        // Not selectable, so taps no longer reach onClick and cannot start another purchase.
        this.setSelectable(false);
        this.setTitle(this.premiumTitle);
        this.setSummary(this.premiumSummary);
    }

    private void showPurchaseOption() {
        if (this.getBillingManager() == null || !this.getBillingManager().isBillingAvailable()) {
            this.showUnavailable();
        } else {
            // The summary changes only when the callback returns: the price if details came back,
            // the unavailable message if not.
            this.getBillingManager().getPremiumIAPDetails(new SkuDetailsCallback() {
                @Override
                public void onReturn(SkuDetails skuDetails) {
                    if (skuDetails != null) {
                        showSkuDetails(skuDetails);
                    } else {
                        showUnavailable();
                    }
                }
            });
        }
    }

    @Override
    protected void onClick() {
        Activity activity = PickaxeApplication.getCurrentActivity();
        // With no billing manager the tap does nothing.
        if (this.getBillingManager() != null) this.getBillingManager().launchPurchaseScreen(activity);
    }

    public BillingManager getBillingManager() {
        return PickaxeApplication.getComponent().getBillingManager();
    }

    public void refreshState() {
        final int primaryColor = ContextCompat.getColor(getContext(), R.color.dark_primary);

        final String title = StringUtils.formatResource(getContext(), R.string.has_bought_premium);
        final String summary = StringUtils.formatResource(getContext(), R.string.has_bought_premium_perks);

        this.premiumTitle = ColorUtils.createColoredSpan(title, primaryColor);
        this.premiumSummary = ColorUtils.createColoredSpan(summary, primaryColor);

        // Same branch as onBought, but the status is read from the billing manager instead of an
        // event.
        if (this.getBillingManager().getPremiumStatus().isPremium()) {
            showPremiumState();
        } else {
            showPurchaseOption();
        }
    }

    @Subscribe
    public void onBought(PremiumStatusChangedEvent event) {
        if (event.isPremium()) {
            showPremiumState();
        } else {
            showPurchaseOption();
        }
    }

    public void showSkuDetails(SkuDetails details) {
        this.setSelectable(true);
        // The product's priceText fills the perks_and_price string's single argument.
        this.setSummary((CharSequence) StringUtils.formatResource(getContext(), R.string.perks_and_price, details.priceText));
    }
}
