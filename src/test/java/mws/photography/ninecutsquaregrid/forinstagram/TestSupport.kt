package mws.photography.ninecutsquaregrid.forinstagram

import android.Manifest
import android.app.Activity
import android.content.ComponentName
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ProviderInfo
import android.database.Cursor
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.net.Uri
import android.os.Environment
import android.os.Looper
import android.os.ParcelFileDescriptor
import android.provider.MediaStore
import android.view.View
import android.widget.Button
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.RecyclerView
import org.robolectric.RuntimeEnvironment
import mws.photography.ninecutsquaregrid.forinstagram.activities.MainActivity
import org.junit.Assert.assertEquals
import org.junit.rules.ExternalResource
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowEnvironment
import java.io.File

/** Helpers shared by the tests: photos made in the test, the host's media store, waiting for work. */

val app: GridApplication get() = RuntimeEnvironment.getApplication() as GridApplication

/** Writes a PNG of width x height whose pixel (x, y) has color(x, y). */
fun writePhoto(name: String, width: Int, height: Int, color: (Int, Int) -> Int): File {
    val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
    for (y in 0 until height) for (x in 0 until width) bitmap.setPixel(x, y, color(x, y))
    val file = File(app.cacheDir, name)
    file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    return file
}

/** Runs the main looper until condition holds, letting background threads work in between. */
fun idleUntil(timeoutMs: Long = 20000, condition: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMs
    while (true) {
        shadowOf(Looper.getMainLooper()).idle()
        if (condition()) return
        check(System.currentTimeMillis() < end) { "timed out" }
        Thread.sleep(20)
    }
}

/**
 * From the main screen as a user runs it: taps the button, answers the picker with the photo and
 * returns the editor's intent once the copy is done.
 */
fun pickPhotoFromMain(photo: File, button: (MainActivity) -> View): Intent {
    shadowOf(app).grantPermissions(Manifest.permission.ACCESS_MEDIA_LOCATION)
    val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    button(main).performClick()
    val picker = shadowOf(main).nextStartedActivityForResult
    assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.action)
    shadowOf(main).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(photo)))
    var next: Intent? = null
    idleUntil { shadowOf(main).nextStartedActivity?.also { if (it.component != null) next = it }; next != null }
    return next!!
}

/** The host's media store: each inserted image becomes a file under root at its relative path. */
class FakeMediaStore : ContentProvider() {
    val root = File(app.filesDir, "media")
    val files = ArrayList<File>()

    override fun insert(uri: Uri, values: ContentValues?): Uri {
        val file = File(root, values!!.getAsString(MediaStore.MediaColumns.RELATIVE_PATH) + "/" +
            values.getAsString(MediaStore.MediaColumns.DISPLAY_NAME))
        file.parentFile!!.mkdirs()
        file.createNewFile()
        files.add(file)
        return Uri.withAppendedPath(uri, (files.size - 1).toString())
    }

    override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor =
        ParcelFileDescriptor.open(files[uri.lastPathSegment!!.toInt()], ParcelFileDescriptor.parseMode(mode))

    override fun onCreate() = true
    override fun query(u: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?): Cursor? = null
    override fun getType(uri: Uri): String? = null
    override fun delete(uri: Uri, s: String?, a: Array<String>?) = 0
    override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<String>?) = 0

    companion object {
        fun register(): FakeMediaStore = Robolectric.setupContentProvider(FakeMediaStore::class.java, MediaStore.AUTHORITY)
    }
}

/** Scrolls the button list to the button labelled label and taps it, as a user does. */
fun tapButton(list: RecyclerView, label: String) {
    for (position in 0 until list.adapter!!.itemCount) {
        list.scrollToPosition(position)
        list.measure(View.MeasureSpec.makeMeasureSpec(list.width, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(list.height, View.MeasureSpec.EXACTLY))
        list.layout(list.left, list.top, list.right, list.bottom)
        val button = list.findViewHolderForAdapterPosition(position)?.itemView as Button
        if (button.text == label) return run { button.performClick() }
    }
    error("No button $label")
}

/** Installs Instagram on the host, with its launcher activity. */
fun installInstagram() {
    val main = ComponentName("com.instagram.android", "com.instagram.android.Main")
    shadowOf(app.packageManager).addActivityIfNotPresent(main)
    shadowOf(app.packageManager).addIntentFilterForActivity(main,
        IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) })
}

fun decode(uri: Uri): Bitmap = app.contentResolver.openInputStream(uri)!!.use { BitmapFactory.decodeStream(it) }

/** The colour near the bitmap's corners and at its centre, each channel rounded to 0 or 255, or null if they differ. */
fun Bitmap.solidColor(): Int? = listOf(1 to 1, 7 to 1, 1 to 7, 7 to 7, 4 to 4).map { (x, y) -> x * width / 8 to y * height / 8 }
    .map { (x, y) -> getPixel(x, y).let { Color.rgb(Color.red(it) / 128 * 255, Color.green(it) / 128 * 255, Color.blue(it) / 128 * 255) } }
    .toSet().singleOrNull()

/**
 * A rule for storage as on a device: the public folders lie inside the external storage directory
 * (the host keeps them apart), and the app's FileProvider serves this test's folders; its roots,
 * which it caches process-wide, are forgotten again after the test for the tests that follow.
 */
class DeviceStorage : ExternalResource() {
    private fun forgetRoots() =
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()

    override fun before() {
        ShadowEnvironment.setExternalStorageDirectory(
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).parentFile!!.toPath())
        forgetRoots()
        Robolectric.buildContentProvider(FileProvider::class.java)
            .create(ProviderInfo().apply { authority = app.packageName; grantUriPermissions = true })
    }

    override fun after() = forgetRoots()
}
