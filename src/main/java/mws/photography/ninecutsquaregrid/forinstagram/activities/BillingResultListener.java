package mws.photography.ninecutsquaregrid.forinstagram.activities;

/**
 * Stateless shared INSTANCE. Each result goes to MainActivity.BillingListener.onBillingResult
 * unchanged.
 */
public final class BillingResultListener implements q1.b_2 {
    public static final BillingResultListener INSTANCE = new BillingResultListener();

    private BillingResultListener() {
    }

    @Override
    public final void a(com.android.billingclient.api.d_2 result) {
        MainActivity.BillingListener.onBillingResult(result);
    }
}
