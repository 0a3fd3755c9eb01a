/*
 * Runnable that holds a ToolsFragment and, when run, passes it to the static
 * SquareActivity.applyToolsFragment, so that call is deferred until the runnable executes.
 */
package mws.photography.ninecutsquaregrid.forinstagram.activities;

import mws.photography.ninecutsquaregrid.forinstagram.fragments.ToolsFragment;

public final class ToolsFragmentRunnable implements Runnable {
    public final ToolsFragment fragment;

    public ToolsFragmentRunnable(ToolsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        SquareActivity.applyToolsFragment(fragment);
    }
}
