package mws.photography.ninecutsquaregrid.forinstagram.helpers.square

import androidx.recyclerview.widget.LinearSnapHelper
import androidx.recyclerview.widget.RecyclerView

/** Snaps a list's rows to its centre, and can centre a given row. */
class ItemSnapHelper : LinearSnapHelper() {
    private var recyclerView: RecyclerView? = null

    override fun attachToRecyclerView(recyclerView: RecyclerView?) {
        this.recyclerView = recyclerView
        super.attachToRecyclerView(recyclerView)
    }

    /** Centres the row at position if it is on screen. */
    fun snapToPosition(position: Int, smooth: Boolean) {
        val layoutManager = recyclerView?.layoutManager ?: return
        val view = layoutManager.findViewByPosition(position) ?: return
        val distance = calculateDistanceToFinalSnap(layoutManager, view) ?: return
        if (smooth) recyclerView?.smoothScrollBy(distance[0], distance[1])
        else recyclerView?.scrollBy(distance[0], distance[1])
    }
}
