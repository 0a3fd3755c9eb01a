/*
 * Holds one aspect ratio with a selection flag and carries both across a Parcel as three ints:
 * ratioX, ratioY, then the flag as 1 or 0.
 */
package mws.photography.ninecutsquaregrid.forinstagram.aspectrecyler.model

import android.os.Parcel
import android.os.Parcelable

/** An aspect ratio of the square canvas, ratioX wide to ratioY high. */
class AspectRatioItem(val ratioX: Int, val ratioY: Int) : Parcelable {
    var isSelected = false
        private set

    fun setIsSelected(selected: Boolean) {
        isSelected = selected
    }

    override fun writeToParcel(p: Parcel, flags: Int) {
        p.writeInt(ratioX)
        p.writeInt(ratioY)
        p.writeInt(if (isSelected) 1 else 0)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<AspectRatioItem> {
            // Kotlin evaluates the arguments left to right, so the reads follow the order
            // writeToParcel wrote them, with the flag read last.
            override fun createFromParcel(p: Parcel) =
                AspectRatioItem(p.readInt(), p.readInt()).apply { setIsSelected(p.readInt() == 1) }
            override fun newArray(size: Int) = arrayOfNulls<AspectRatioItem>(size)
        }
    }
}
