/*
 * Stateless completion listener for a Void task that forwards the finished task, successful or
 * not, to the static MainActivity.handleConsent; one shared INSTANCE covers every use.
 */
package mws.photography.ninecutsquaregrid.forinstagram.activities;

public final class MainActivityConsentListener implements com.google.android.gms.tasks.OnCompleteListener<Void> {
    public static final MainActivityConsentListener INSTANCE = new MainActivityConsentListener();

    private MainActivityConsentListener() {
    }

    @Override
    public final void onComplete(com.google.android.gms.tasks.Task<Void> task) {
        MainActivity.handleConsent(task);
    }
}
