// Stand-in for a purchase event of the Answers analytics service, which no registry serves here.
// The Answers stand-in drops events, so nothing is kept.
package com.crashlytics.android.answers;

import java.math.BigDecimal;
import java.util.Currency;

public class PurchaseEvent {
    public PurchaseEvent putItemId(String id) {
        return this;
    }

    public PurchaseEvent putItemType(String type) {
        return this;
    }

    public PurchaseEvent putItemName(String name) {
        return this;
    }

    public PurchaseEvent putCurrency(Currency currency) {
        return this;
    }

    public PurchaseEvent putItemPrice(BigDecimal price) {
        return this;
    }

    public PurchaseEvent putSuccess(boolean success) {
        return this;
    }
}
