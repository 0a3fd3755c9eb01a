/*
 * Describes one tool row and carries it across a Parcel. The name, code, icon, gradient colours,
 * angle, filter matrix and selection flag are written in that order. The colour array is written
 * as null when there is no gradient, and the angle is written only when a gradient exists. CREATOR
 * reads the fields back in the same order. It reads an angle only when a colour array came back.
 */
package mws.photography.ninecutsquaregrid.forinstagram.helpers.square

import android.content.Context
import android.graphics.ColorFilter
import android.graphics.ColorMatrixColorFilter
import android.graphics.LinearGradient
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Shader
import android.os.Parcel
import android.os.Parcelable

/**
 * One row of a ToolsFragment list: a background tool, a gradient, a pattern (iconId is its tile)
 * or a filter (a 4x5 colour matrix).
 */
class ToolItem(
    val name: String?,
    val toolItemCode: Int,
    val iconId: Int,
    val gradient: Gradient? = null,
    private val filter: FloatArray? = null
) : Parcelable {
    var isSelected = false
        private set

    fun setIsSelected(selected: Boolean) {
        isSelected = selected
    }

    /**
     * Builds a new filter from the stored matrix on each call and returns null when the item has
     * none; context is not read.
     */
    fun getFilter(context: Context): ColorFilter? = filter?.let { ColorMatrixColorFilter(it) }

    /** Colours from left to right on a 1 x 1 square, turned by angle degrees about its centre. */
    class Gradient(val colors: IntArray, val angle: Float) {
        val rotatedGradientPaint: Paint
            get() = Paint().apply {
                // The gradient runs from x 0 to x 1. Rotating it about (0.5, 0.5) keeps it centred
                // on the 1 x 1 square, which the drawing code scales over the whole canvas.
                shader = LinearGradient(0f, 0f, 1f, 0f, colors, null, Shader.TileMode.CLAMP)
                    .also { it.setLocalMatrix(Matrix().apply { setRotate(angle, 0.5f, 0.5f) }) }
            }
    }

    class ToolType {
        object Codes {
            const val noneCode = 0
            const val delayedCode = 1
            const val blurCode = 2
            const val gradientCode = 3
            const val patternCode = 4
            const val filterCode = 5
        }
    }

    override fun writeToParcel(p: Parcel, flags: Int) {
        p.writeString(name)
        p.writeInt(toolItemCode)
        p.writeInt(iconId)
        p.writeIntArray(gradient?.colors)
        // Without a gradient no float is written here, which matches the reader skipping the angle
        // when createIntArray returns null.
        gradient?.let { p.writeFloat(it.angle) }
        p.writeFloatArray(filter)
        p.writeInt(if (isSelected) 1 else 0)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ToolItem> {
            override fun createFromParcel(p: Parcel) = ToolItem(
                p.readString(), p.readInt(), p.readInt(),
                p.createIntArray()?.let { Gradient(it, p.readFloat()) }, p.createFloatArray()
            ).apply { setIsSelected(p.readInt() == 1) }
            override fun newArray(size: Int) = arrayOfNulls<ToolItem>(size)
        }
    }
}
