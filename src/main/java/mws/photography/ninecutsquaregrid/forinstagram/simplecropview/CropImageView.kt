package mws.photography.ninecutsquaregrid.forinstagram.simplecropview

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.RectF
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.core.content.FileProvider
import app.util.GalleryConfig
import callback.CropCallback
import callback.LoadCallback
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.concurrent.Executors
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt

/**
 * Shows one image under a frame of the ratio columns:rows, split by grid lines into columns x rows
 * cells. The frame starts as the largest rectangle of that ratio centred in the image, so a 300x300
 * image with a 2x2 ratio is framed whole; it can be dragged but not resized.
 *
 * Decoding and cutting run on one background thread; the callbacks are called on the main thread
 * once the view has been updated.
 */
class CropImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    enum class RotateDegrees(val degrees: Int) {
        ROTATE_90D(90)
    }

    /**
     * Decodes an image off the main thread, then shows it and reports to the callback.
     */
    inner class LoadRequest internal constructor(private val decode: () -> Bitmap) {
        fun execute(callback: LoadCallback) {
            runInBackground(decode, { image ->
                showImage(image)
                callback.onSuccess()
            }, callback::onError)
        }
    }

    /**
     * Cuts the framed part of the source into tiles. The frame, grid and rotation are read when
     * execute is called, so a later drag or rotation does not change a cut already started.
     */
    inner class CropRequest internal constructor(private val uri: Uri?) {
        fun execute(callback: CropCallback) {
            val shown = bitmap
            if (shown == null) {
                callback.onError(IllegalStateException("No image loaded"))
                return
            }
            // The frame as parts of the shown image, which the source matches at another size.
            val cut = RectF(
                frame.left / shown.width, frame.top / shown.height,
                frame.right / shown.width, frame.bottom / shown.height
            )
            val degrees = userDegrees
            val columns = columns
            val rows = rows
            runInBackground({ cutTiles(uri, cut, degrees, columns, rows) }, callback::onSuccess, callback::onError)
        }
    }

    /** The shown image, with its EXIF rotation and the user's rotations applied. */
    private var bitmap: Bitmap? = null

    /** The user's rotations since the last load, clockwise: 0, 90, 180 or 270. */
    private var userDegrees = 0
    private var columns = 1
    private var rows = 1
    private var frameScale = 1f

    /** The frame in pixels of the shown image. */
    private val frame = RectF()

    /** Where onDraw last put the image and the frame on screen, and the image's scale there. */
    private val imageOnScreen = RectF()
    private val frameOnScreen = RectF()
    private var screenScale = 0f

    private var dragging = false
    private var lastX = 0f
    private var lastY = 0f

    private val density = resources.displayMetrics.density
    private val bitmapPaint = Paint(Paint.FILTER_BITMAP_FLAG)
    private val overlayPaint = Paint().apply { color = OVERLAY_COLOR }
    private val framePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.WHITE
        style = Paint.Style.STROKE
        strokeWidth = 2 * density
    }
    private val gridPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.WHITE
        style = Paint.Style.STROKE
        strokeWidth = density
    }

    /**
     * Decodes the Uri, sampled down to the maximum texture size and turned by its EXIF rotation.
     */
    fun load(uri: Uri?): LoadRequest = LoadRequest {
        val decoded = GalleryConfig.decodeUriSafely(context, uri, GalleryConfig.getMaxTextureSize())
            ?: throw IOException("Cannot decode $uri")
        rotate(decoded, exifDegrees(uri))
    }

    /**
     * Shows a bitmap already in memory, as it is.
     */
    fun load(bitmap: Bitmap?): LoadRequest = LoadRequest {
        bitmap ?: throw IllegalArgumentException("No bitmap to load")
    }

    /**
     * Sets the frame to the ratio columns:rows and resets it to the largest such rectangle centred
     * in the image. The frame changes at once, so the animation duration in ms is not used.
     */
    @Suppress("UNUSED_PARAMETER")
    fun setCustomRatio(columns: Int, rows: Int, duration: Int) {
        this.columns = max(columns, 1)
        this.rows = max(rows, 1)
        resetFrame()
    }

    /**
     * The frame's size as a part of the largest rectangle of the ratio. 0, or any value outside
     * (0, 1], keeps the largest one, so a preview bitmap already cut to the ratio is framed whole.
     */
    fun setInitialFrameScale(scale: Float) {
        frameScale = scale
        resetFrame()
    }

    /**
     * Turns the shown image clockwise; crop turns the source the same way. The frame is reset to
     * the centre, as the ratio stays the same.
     */
    fun rotateImage(degrees: RotateDegrees) {
        val shown = bitmap ?: return
        val matrix = Matrix().apply { postRotate(degrees.degrees.toFloat()) }
        // The old bitmap is not recycled: getCroppedBitmap may have handed it out whole.
        bitmap = Bitmap.createBitmap(shown, 0, 0, shown.width, shown.height, matrix, true)
        userDegrees = (userDegrees + degrees.degrees) % 360
        resetFrame()
    }

    /**
     * The framed part of the shown image, or null before a load.
     */
    fun getCroppedBitmap(): Bitmap? {
        val shown = bitmap ?: return null
        val left = frame.left.roundToInt().coerceIn(0, shown.width - 1)
        val top = frame.top.roundToInt().coerceIn(0, shown.height - 1)
        val width = frame.width().roundToInt().coerceIn(1, shown.width - left)
        val height = frame.height().roundToInt().coerceIn(1, shown.height - top)
        return Bitmap.createBitmap(shown, left, top, width, height)
    }

    fun crop(uri: Uri?): CropRequest = CropRequest(uri)

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val shown = bitmap ?: return
        // The whole image fits the view, centred.
        screenScale = min(width.toFloat() / shown.width, height.toFloat() / shown.height)
        val left = (width - shown.width * screenScale) / 2
        val top = (height - shown.height * screenScale) / 2
        imageOnScreen.set(left, top, left + shown.width * screenScale, top + shown.height * screenScale)
        frameOnScreen.set(
            left + frame.left * screenScale, top + frame.top * screenScale,
            left + frame.right * screenScale, top + frame.bottom * screenScale
        )
        canvas.drawBitmap(shown, null, imageOnScreen, bitmapPaint)

        // The image outside the frame is dimmed: above, below, left and right of it.
        val image = imageOnScreen
        val f = frameOnScreen
        canvas.drawRect(image.left, image.top, image.right, f.top, overlayPaint)
        canvas.drawRect(image.left, f.bottom, image.right, image.bottom, overlayPaint)
        canvas.drawRect(image.left, f.top, f.left, f.bottom, overlayPaint)
        canvas.drawRect(f.right, f.top, image.right, f.bottom, overlayPaint)

        for (i in 1 until columns) {
            val x = f.left + f.width() * i / columns
            canvas.drawLine(x, f.top, x, f.bottom, gridPaint)
        }
        for (i in 1 until rows) {
            val y = f.top + f.height() * i / rows
            canvas.drawLine(f.left, y, f.right, y, gridPaint)
        }
        canvas.drawRect(f, framePaint)
    }

    /**
     * A touch that starts inside the frame drags it; the frame stays inside the image.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (bitmap == null || screenScale <= 0f) return false
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                dragging = frameOnScreen.contains(event.x, event.y)
                if (dragging) parent?.requestDisallowInterceptTouchEvent(true)
            }
            MotionEvent.ACTION_MOVE -> if (dragging) {
                moveFrame((event.x - lastX) / screenScale, (event.y - lastY) / screenScale)
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> dragging = false
        }
        lastX = event.x
        lastY = event.y
        return dragging || event.actionMasked != MotionEvent.ACTION_DOWN
    }

    private fun moveFrame(dx: Float, dy: Float) {
        val shown = bitmap ?: return
        val x = max(-frame.left, min(dx, shown.width - frame.right))
        val y = max(-frame.top, min(dy, shown.height - frame.bottom))
        frame.offset(x, y)
        invalidate()
    }

    private fun showImage(image: Bitmap) {
        bitmap = image
        userDegrees = 0
        resetFrame()
    }

    /**
     * The largest rectangle of the ratio columns:rows inside the shown image, times the frame
     * scale, centred.
     */
    private fun resetFrame() {
        val shown = bitmap ?: return
        var frameWidth = shown.width.toFloat()
        var frameHeight = frameWidth * rows / columns
        if (frameHeight > shown.height) {
            frameHeight = shown.height.toFloat()
            frameWidth = frameHeight * columns / rows
        }
        val scale = if (frameScale > 0f && frameScale <= 1f) frameScale else 1f
        frameWidth *= scale
        frameHeight *= scale
        val left = (shown.width - frameWidth) / 2
        val top = (shown.height - frameHeight) / 2
        frame.set(left, top, left + frameWidth, top + frameHeight)
        invalidate()
    }

    /**
     * Runs on the worker thread. Decodes the source (its longest side at most MAX_CROP_SIZE),
     * turns it by its EXIF rotation plus the user's, and writes the part `cut` (parts of the width
     * and height) as columns x rows tiles of one size, row by row from the top, left to right, as
     * PNG files "tile_<time>_<n>.png" (n from 1) in the temp folder.
     */
    private fun cutTiles(uri: Uri?, cut: RectF, userDegrees: Int, columns: Int, rows: Int): ArrayList<Uri> {
        val decoded = GalleryConfig.decodeUriSafely(context, uri, MAX_CROP_SIZE)
            ?: throw IOException("Cannot decode $uri")
        val source = rotate(decoded, exifDegrees(uri) + userDegrees)
        val left = (cut.left * source.width).roundToInt().coerceIn(0, source.width - 1)
        val top = (cut.top * source.height).roundToInt().coerceIn(0, source.height - 1)
        val tileWidth = min((cut.width() * source.width).roundToInt(), source.width - left) / columns
        val tileHeight = min((cut.height() * source.height).roundToInt(), source.height - top) / rows
        if (tileWidth < 1 || tileHeight < 1) {
            throw IOException("The frame is too small for $columns x $rows tiles")
        }

        val folder = File(GalleryConfig.getTempFolderPath(context))
        if (!folder.isDirectory && !folder.mkdirs()) {
            throw IOException("Cannot create $folder")
        }
        val time = System.currentTimeMillis()
        val uris = ArrayList<Uri>()
        for (row in 0 until rows) {
            for (column in 0 until columns) {
                val tile = Bitmap.createBitmap(
                    source, left + column * tileWidth, top + row * tileHeight, tileWidth, tileHeight
                )
                val file = File(folder, "tile_${time}_${uris.size + 1}.png")
                FileOutputStream(file).use { out ->
                    if (!tile.compress(Bitmap.CompressFormat.PNG, 100, out)) {
                        throw IOException("Cannot write $file")
                    }
                }
                // A content Uri, so the tiles can be decoded through the resolver and shared.
                uris.add(FileProvider.getUriForFile(context, context.packageName, file))
            }
        }
        return uris
    }

    /**
     * The EXIF rotation of the Uri in degrees; a Uri whose rotation cannot be read counts as 0.
     */
    private fun exifDegrees(uri: Uri?): Int {
        if (uri == null) return 0
        return try {
            GalleryConfig.getExifOrientation(context, uri)
        } catch (e: Exception) {
            0
        }
    }

    /**
     * Turns a decoded bitmap, which it recycles, clockwise by 0, 90, 180 or 270 degrees.
     */
    private fun rotate(image: Bitmap, degrees: Int): Bitmap {
        if (degrees % 360 == 0) return image
        return GalleryConfig.rotateBitmap(image, degrees % 360, false)
            ?: throw IOException("Cannot rotate the image by $degrees degrees")
    }

    /**
     * Runs work on the worker thread, then onDone with its result, or onError with what it threw,
     * on the main thread.
     */
    private fun <T> runInBackground(work: () -> T, onDone: (T) -> Unit, onError: (Throwable) -> Unit) {
        val main = Handler(Looper.getMainLooper())
        worker.execute {
            try {
                val result = work()
                main.post { onDone(result) }
            } catch (e: Throwable) {
                // OutOfMemoryError included: a photo too large is reported, not fatal.
                main.post { onError(e) }
            }
        }
    }

    companion object {
        /** Longest side of the source decoded for crop; larger photos are sampled down to it. */
        private const val MAX_CROP_SIZE = 4096

        private const val OVERLAY_COLOR = 0x99000000.toInt()

        /** One thread for every decode and cut, so they run in the order they were asked for. */
        private val worker = Executors.newSingleThreadExecutor { task ->
            Thread(task, "CropImageView").apply { isDaemon = true }
        }
    }
}
