/*
 * Navigation bar item listener that passes the selected MenuItem and the captured SquareActivity
 * to SquareActivity.handleNavigation; the boolean it returns tells the navigation view whether to
 * show the item as selected.
 */
package mws.photography.ninecutsquaregrid.forinstagram.activities;

import android.view.MenuItem;

public final class SquareActivityNavigationListener implements com.google.android.material.navigation.NavigationBarView.OnItemSelectedListener {
    public final SquareActivity activity;

    public SquareActivityNavigationListener(SquareActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onNavigationItemSelected(MenuItem item) {
        return SquareActivity.handleNavigation(activity, item);
    }
}
