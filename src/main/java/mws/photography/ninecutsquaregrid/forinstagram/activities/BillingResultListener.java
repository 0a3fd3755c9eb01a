/*
 * Stateless acknowledge-purchase callback that forwards each BillingResult unchanged to
 * MainBillingListener.onBillingResult; since it has no fields, the single INSTANCE can be reused.
 */
package mws.photography.ninecutsquaregrid.forinstagram.activities;

public final class BillingResultListener implements com.android.billingclient.api.AcknowledgePurchaseResponseListener {
    public static final BillingResultListener INSTANCE = new BillingResultListener();

    private BillingResultListener() {
    }

    @Override
    public final void onAcknowledgePurchaseResponse(com.android.billingclient.api.BillingResult result) {
        MainBillingListener.onBillingResult(result);
    }
}
