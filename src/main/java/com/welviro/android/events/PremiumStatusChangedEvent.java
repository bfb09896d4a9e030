/*
 * Carries a premium flag through the event bus; the purchase constructor always sets premium to
 * true and records the product id.
 */
package com.welviro.android.events;

import com.anjlab.android.iab.v3.TransactionDetails;

public class PremiumStatusChangedEvent {
    
    private boolean premium = false;
    private String productId;
    
    public PremiumStatusChangedEvent(boolean premium) {
        this.premium = premium;
    }
    
    public boolean isPremium() {
        return premium;
    }
    
    public PremiumStatusChangedEvent(String productId, TransactionDetails details) {
        premium = true;
        
        this.productId = productId;
    }
}
