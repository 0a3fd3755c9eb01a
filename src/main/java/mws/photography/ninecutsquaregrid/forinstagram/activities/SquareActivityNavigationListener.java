package mws.photography.ninecutsquaregrid.forinstagram.activities;

import android.view.MenuItem;

/**
 * Navigation callback that hands each selected MenuItem to SquareActivity.handleNavigation.
 */
public final class SquareActivityNavigationListener implements com.google.android.material.navigation.e_2.d_2 {
    public final SquareActivity activity;

    public SquareActivityNavigationListener(SquareActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean a(MenuItem item) {
        // The boolean returned by handleNavigation is returned unchanged to the caller.
        return SquareActivity.handleNavigation(activity, item);
    }
}
