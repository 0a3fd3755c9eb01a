/*
 * Routes each item picked in the square maker's filter bar to
 * SquareActivity.handleFilterNavigation, which shows the filter or aspect-ratio panel in place of
 * the tools list.
 */
package mws.photography.ninecutsquaregrid.forinstagram.activities;

import android.view.MenuItem;

public final class SquareActivityFilterNavigationListener implements com.google.android.material.navigation.NavigationBarView.OnItemSelectedListener {
    public final SquareActivity activity;

    public SquareActivityFilterNavigationListener(SquareActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onNavigationItemSelected(MenuItem item) {
        return SquareActivity.handleFilterNavigation(activity, item);
    }
}
