package util

import android.graphics.BitmapFactory
import android.os.Handler
import android.os.Looper
import android.widget.ImageView
import java.net.URL

/** Downloads the image at url on a background thread and shows it; a failed load leaves the view as it was. */
fun ImageView.loadImageUrl(url: String?) {
    if (url.isNullOrEmpty()) return
    Thread {
        val bitmap = try {
            URL(url).openStream().use { BitmapFactory.decodeStream(it) }
        } catch (e: Exception) {
            null
        }
        if (bitmap != null) Handler(Looper.getMainLooper()).post { setImageBitmap(bitmap) }
    }.start()
}
