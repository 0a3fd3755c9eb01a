/*
 * Implements TouchEventListener by switching on the event action. Both the down and up branches
 * are empty, so no touch event has any effect.
 */
package mws.photography.ninecutsquaregrid.forinstagram.activities

import android.view.MotionEvent
import android.view.View
import mws.photography.ninecutsquaregrid.forinstagram.helpers.square.TouchEventListener

class TouchEventHandler : TouchEventListener {
    override fun onTouch(view: View, motionEvent: MotionEvent) {
        when(motionEvent.action){
            //down
            MotionEvent.ACTION_DOWN->{}
            //up
            MotionEvent.ACTION_UP->{}
        }
    }
}
