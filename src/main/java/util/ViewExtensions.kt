package util

import android.content.Context
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Shader
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.view.View
import androidx.core.content.ContextCompat

/** GONE, or INVISIBLE when gone is false. */
fun View.hideView(gone: Boolean = true) {
    visibility = if (gone) View.GONE else View.INVISIBLE
}

/** VISIBLE, or GONE when show is false. */
fun View.showView(show: Boolean = true) {
    visibility = if (show) View.VISIBLE else View.GONE
}

/** A paint that tiles this bitmap in both directions. */
fun Bitmap.createRepeatingPaint() = Paint().apply {
    shader = BitmapShader(this@createRepeatingPaint, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT)
}

/** The drawable's bitmap, or the drawable drawn at its size (at least 1 x 1). */
fun Drawable.drawableToBitmap(): Bitmap {
    if (this is BitmapDrawable && bitmap != null) return bitmap
    val bitmap = Bitmap.createBitmap(intrinsicWidth.coerceAtLeast(1), intrinsicHeight.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
    val canvas = Canvas(bitmap)
    setBounds(0, 0, canvas.width, canvas.height)
    draw(canvas)
    return bitmap
}

/** The drawable of id, or null when there is none. */
fun Context.getDrawableSafe(id: Int): Drawable? = try {
    ContextCompat.getDrawable(this, id)
} catch (e: Resources.NotFoundException) {
    null
}
