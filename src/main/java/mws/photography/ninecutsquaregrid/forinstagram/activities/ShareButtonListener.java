/*
 * Forwards a view's click to the static onShareClicked, together with the MainActivity captured
 * when this listener was built and the view that was clicked.
 */
package mws.photography.ninecutsquaregrid.forinstagram.activities;

import android.view.View;

/**
 * Sends the click to MainActivity.onShareClicked for the bound activity.
 */
public final class ShareButtonListener implements View.OnClickListener {
    public final MainActivity activity;

    public ShareButtonListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        MainActivity.onShareClicked(this.activity, view);
    }
}
