package mws.photography.ninecutsquaregrid.forinstagram.activities;

/**
 * Stateless, so one shared INSTANCE is reused. The task goes to MainActivity.handleConsent with no
 * activity.
 */
public final class MainActivityConsentListener implements o5.a_2 {
    public static final MainActivityConsentListener INSTANCE = new MainActivityConsentListener();

    private MainActivityConsentListener() {
    }

    @Override
    public final void a(o5.d_2 task) {
        MainActivity.handleConsent(task);
    }
}
