/* Stand-in for the Reyun tracking SDK (com.reyun.tracking.sdk), an outside service (install/payment analytics): nothing is recorded or sent. */
package com.reyun.tracking.sdk;

public final class Tracking {
    private Tracking() {
    }

    public static void setPayment(String transactionId, String paymentType, String currencyType, float currencyAmount) {
    }
}
