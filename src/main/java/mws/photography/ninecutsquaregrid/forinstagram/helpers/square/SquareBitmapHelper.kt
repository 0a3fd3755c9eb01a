package mws.photography.ninecutsquaregrid.forinstagram.helpers.square

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.Rect
import android.net.Uri
import app.util.GalleryConfig
import listeners.ProgressCallback
import kotlin.math.max

/**
 * Draws the whole photo, at its own size and centred, on a canvas of the chosen aspect ratio (square
 * by default) over the chosen background, with the chosen filter on the photo. Every change draws
 * again and hands the image to callback.
 */
class SquareBitmapHelper(private val context: Context, private val callback: ProgressCallback) {
    private var photo: Bitmap? = null
    private var filterMode = MODE_COLOR
    private var backgroundColor = Color.WHITE
    private var blurIntensity = 0
    private var backgroundPaint: Paint? = null
    private var filter: ColorFilter? = null
    private var ratioX = 1
    private var ratioY = 1
    private var previewMode = true

    /** True from a change until its image is on screen. */
    var isProcessing = false
        private set

    fun load(uri: Uri?) {
        callback.onLoadStart()
        photo = if (uri == null) null else GalleryConfig.decodeUriSafely(context, uri, MAX_SIDE)
        if (photo == null) callback.onLoadFailed() else draw()
    }

    /** Background mode; MODE_COLOR starts again from white. */
    fun setFilterMode(mode: Int) {
        filterMode = mode
        backgroundColor = Color.WHITE
        draw()
    }

    fun setBackgroundColor(color: Int) {
        filterMode = MODE_COLOR
        backgroundColor = color
        draw()
    }

    /** The photo itself, covering the canvas, blurred by intensity (0 to 100). */
    fun setBlurIntensity(intensity: Int) {
        filterMode = MODE_BLUR
        blurIntensity = intensity
        draw()
    }

    /** A paint whose shader spans a 1 x 1 square, stretched over the canvas. */
    fun setGradientPaint(paint: Paint?) {
        filterMode = MODE_GRADIENT
        backgroundPaint = paint
        draw()
    }

    /** A paint whose shader repeats at its own size. */
    fun setPatternPaint(paint: Paint?) {
        filterMode = MODE_PATTERN
        backgroundPaint = paint
        draw()
    }

    fun setFilter(filter: ColorFilter?) {
        this.filter = filter
        draw()
    }

    fun setAspectRatio(ratioX: Int, ratioY: Int) {
        this.ratioX = ratioX
        this.ratioY = ratioY
        draw()
    }

    fun setProcessing(processing: Boolean) {
        isProcessing = processing
    }

    /** While on, the next image is applied as the first one. */
    fun setPreviewMode(previewMode: Boolean) {
        this.previewMode = previewMode
    }

    private fun draw() {
        val photo = photo ?: return
        isProcessing = true
        val wide = photo.width * ratioY >= photo.height * ratioX
        val width = if (wide) photo.width else photo.height * ratioX / ratioY
        val height = if (wide) photo.width * ratioY / ratioX else photo.height
        val result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(result)
        canvas.drawColor(backgroundColor)
        when (filterMode) {
            MODE_BLUR -> drawBlurred(canvas, photo, width, height)
            MODE_GRADIENT, MODE_PATTERN -> backgroundPaint?.let {
                canvas.save()
                if (filterMode == MODE_GRADIENT) canvas.scale(width.toFloat(), height.toFloat())
                canvas.drawPaint(it)
                canvas.restore()
            }
        }
        val paint = Paint(Paint.FILTER_BITMAP_FLAG).apply { colorFilter = filter }
        canvas.drawBitmap(photo, (width - photo.width) / 2f, (height - photo.height) / 2f, paint)
        callback.onBitmapReady(result, result, !previewMode, false, false, false, false, false, previewMode)
    }

    /** Shrinks the covering photo by up to 26 times and stretches it back, which blurs it. */
    private fun drawBlurred(canvas: Canvas, photo: Bitmap, width: Int, height: Int) {
        val factor = 1 + blurIntensity / 4
        val small = Bitmap.createBitmap(max(1, width / factor), max(1, height / factor), Bitmap.Config.ARGB_8888)
        val scale = max(small.width / photo.width.toFloat(), small.height / photo.height.toFloat())
        Canvas(small).apply {
            translate((small.width - photo.width * scale) / 2, (small.height - photo.height * scale) / 2)
            scale(scale, scale)
            drawBitmap(photo, 0f, 0f, Paint(Paint.FILTER_BITMAP_FLAG))
        }
        canvas.drawBitmap(small, null, Rect(0, 0, width, height), Paint(Paint.FILTER_BITMAP_FLAG))
    }

    companion object {
        private const val MODE_COLOR = 0
        private const val MODE_BLUR = 1
        private const val MODE_GRADIENT = 2
        private const val MODE_PATTERN = 3
        private const val MAX_SIDE = 1080
    }
}
