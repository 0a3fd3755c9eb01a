package mws.photography.ninecutsquaregrid.forinstagram.helpers.square

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View

/** Receives the touches of the square image. */
interface TouchEventListener {
    fun onTouch(view: View, motionEvent: MotionEvent)
}

/** Hands every touch of its view to listener and keeps the gesture. */
class GestureTouchListener(private val listener: TouchEventListener?) : View.OnTouchListener {
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(view: View, motionEvent: MotionEvent): Boolean {
        listener?.onTouch(view, motionEvent)
        return true
    }
}
