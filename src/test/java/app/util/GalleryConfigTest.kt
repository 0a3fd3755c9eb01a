/*
 * Robolectric tests with native graphics for GalleryConfig's helpers. They cover resolving file
 * paths from file, media, downloads, external-storage and cloud URIs, choosing decode sample
 * sizes, reading EXIF rotation and turning bitmaps, scaling, building gallery folder names,
 * caching a bitmap behind the app's FileProvider, the rate-prompt check and clearing the temp
 * folder. PathProvider answers the queries that path and orientation lookups make.
 * documentsAuthority makes built URIs count as document URIs. The DeviceStorage rule sets up
 * external storage and the FileProvider before each test.
 */
package app.util

import android.content.ComponentName
import android.content.ContentProvider
import android.content.ContentValues
import android.content.IntentFilter
import android.content.pm.ProviderInfo
import android.database.MatrixCursor
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.media.ExifInterface
import android.net.Uri
import android.os.Environment
import android.provider.DocumentsContract
import android.provider.MediaStore
import android.provider.OpenableColumns
import app.share.ShareState
import mws.photography.ninecutsquaregrid.forinstagram.app
import mws.photography.ninecutsquaregrid.forinstagram.DeviceStorage
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast
import java.awt.image.BufferedImage
import java.io.ByteArrayInputStream
import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import javax.imageio.ImageIO

/** Answers each query with one row of the asked columns (the display name when none are asked): _data names the first selection argument, orientation is 90. */
class PathProvider : ContentProvider() {
    /**
     * Each asked column gets its value by name. For _data the single selection argument is spliced
     * into the path, so an argument of 7 yields /storage/photo-7.jpg. Any column not handled by
     * name, including the display name used by default, yields a.jpg. single() throws if more than
     * one argument arrives.
     */
    override fun query(u: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?) =
        MatrixCursor(p ?: arrayOf(OpenableColumns.DISPLAY_NAME)).apply { addRow(columnNames.map { when (it) { "_data" -> "/storage/photo-${a?.single()}.jpg"; "orientation" -> 90; else -> "a.jpg" } }) }
    override fun onCreate() = true
    /**
     * The other operations do nothing: no type, no inserted row, and zero rows deleted or updated.
     */
    override fun getType(uri: Uri): String? = null
    override fun insert(uri: Uri, values: ContentValues?): Uri? = null
    override fun delete(uri: Uri, s: String?, a: Array<String>?) = 0
    override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<String>?) = 0
}

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class GalleryConfigTest {
    /**
     * The rule runs around every test, so the download path and saveBitmapToCache see the prepared
     * external storage and FileProvider.
     */
    @get:Rule
    val storage = DeviceStorage()


    /** Makes the package manager name authority as a documents provider, as the system's are. */
    private fun documentsAuthority(authority: String) {
        val pm = shadowOf(app.packageManager)
        pm.addOrUpdateProvider(ProviderInfo().apply { this.authority = authority; packageName = app.packageName; name = authority })
        // DocumentsContract recognises a document URI only when its authority's provider answers
        // PROVIDER_INTERFACE, so without this filter the built URIs would not be treated as
        // documents.
        pm.addIntentFilterForProvider(ComponentName(app.packageName, authority), IntentFilter(DocumentsContract.PROVIDER_INTERFACE))
    }

    private fun bitmap(w: Int, h: Int) = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)

    @Test
    fun getFilePathFromUri() {
        // A file URI resolves to its own path without any provider query.
        assertEquals("/sdcard/DCIM/a.jpg", GalleryConfig.getFilePathFromUri(app, Uri.fromFile(File("/sdcard/DCIM/a.jpg"))))

        // With PathProvider as the media authority, the document id image:7 reaches the query with
        // 7 as its argument, which gives /storage/photo-7.jpg.
        Robolectric.setupContentProvider(PathProvider::class.java, MediaStore.AUTHORITY)
        documentsAuthority("com.android.providers.media.documents")
        val media = DocumentsContract.buildDocumentUri("com.android.providers.media.documents", "image:7")
        assertEquals("/storage/photo-7.jpg", GalleryConfig.getFilePathFromUri(app, media))

        // For downloads the provider answers a.jpg as the display name. The expected path joins it
        // to the Download folder of external storage, so the id 42 does not appear in the result.
        Robolectric.setupContentProvider(PathProvider::class.java, "com.android.providers.downloads.documents")
        documentsAuthority("com.android.providers.downloads.documents")
        val download = DocumentsContract.buildDocumentUri("com.android.providers.downloads.documents", "42")
        assertEquals(Environment.getExternalStorageDirectory().toString() + "/Download/a.jpg",
            GalleryConfig.getFilePathFromUri(app, download))

        // A volume with no file there, on a device that names no SECONDARY_STORAGE or EXTERNAL_STORAGE.
        documentsAuthority("com.android.externalstorage.documents")
        // The part before the colon names the volume and the part after it the path on that
        // volume.
        val card = DocumentsContract.buildDocumentUri("com.android.externalstorage.documents", "1234-5678:DCIM/a.jpg")
        assertNull(GalleryConfig.getFilePathFromUri(app, card))

        // A cloud stream that reports 0 bytes available is still copied whole; a 0-byte read stands for a hang.
        Robolectric.setupContentProvider(PathProvider::class.java, "com.google.android.apps.docs.storage")
        val cloud = Uri.parse("content://com.google.android.apps.docs.storage/file/9")
        val bytes = ByteArray(3000) { it.toByte() }
        // The stream reports nothing available and rejects zero-length reads, so only a copy that
        // reads until end of stream can produce the file.
        shadowOf(app.contentResolver).registerInputStream(cloud, object : ByteArrayInputStream(bytes) {
            override fun available() = 0
            override fun read(b: ByteArray, off: Int, len: Int) = if (len == 0) throw IOException("0-byte read") else super.read(b, off, len)
        })
        // The returned path names a copy whose contents must equal all 3000 bytes.
        assertArrayEquals(bytes, File(GalleryConfig.getFilePathFromUri(app, cloud)!!).readBytes())
    }

    @Test
    fun sampleSizes() {
        val big = File(app.cacheDir, "big.png")
        // A one-bit 5000 x 3000 PNG is small on disk but large in bounds. The expected 4 fits
        // halving twice: 5000 / 2 is 2500, still above 2048, while 5000 / 4 is 1250.
        ImageIO.write(BufferedImage(5000, 3000, BufferedImage.TYPE_BYTE_BINARY), "png", big)
        assertEquals(4, GalleryConfig.calculateInSampleSize(app, Uri.fromFile(big), 2048))

        // Only the bounds are needed here: 4000 x 3000 against a 1000 x 750 target shrinks each
        // side exactly fourfold, giving 4.
        val bounds = BitmapFactory.Options().apply { outWidth = 4000; outHeight = 3000 }
        assertEquals(4, GalleryConfig.calcSampleSize(bounds, 1000, 750))
    }

    @Test
    fun exifRotation() {
        val photo = File(app.cacheDir, "turned.jpg")
        photo.outputStream().use { bitmap(8, 4).compress(Bitmap.CompressFormat.JPEG, 90, it) }
        // The ROTATE_90 tag is saved into the JPEG, and getExifRotation reads it back as 90
        // degrees.
        ExifInterface(photo.path).apply {
            setAttribute(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_ROTATE_90.toString())
            saveAttributes()
        }
        assertEquals(90, GalleryConfig.getExifRotation(photo))
        // For a content URI the orientation comes from the provider's orientation column, not from
        // a file.
        Robolectric.setupContentProvider(PathProvider::class.java, MediaStore.AUTHORITY)
        assertEquals(90, GalleryConfig.getExifOrientation(app, Uri.parse("content://media/external/images/media/7")))

        // Left pixel red, right pixel blue; 270 degrees clockwise brings the right one to the top.
        val pair = bitmap(2, 1).apply { setPixel(0, 0, Color.RED); setPixel(1, 0, Color.BLUE) }
        // The 2 x 1 input must come back 1 x 2 with blue above red.
        val turned = GalleryConfig.rotateBitmap(pair, 270, false)!!
        assertEquals(listOf(1, 2, Color.BLUE, Color.RED), listOf(turned.width, turned.height, turned.getPixel(0, 0), turned.getPixel(0, 1)))
        // rotateBitmap recycles its input, so a caller must not use the source bitmap afterwards.
        assertTrue(pair.isRecycled)
    }

    @Test
    fun scaleToWidthAndHeight() {
        val photo = bitmap(120, 80)
        // Both scalings keep the 3:2 ratio: width 30 gives height 20, and height 40 gives width
        // 60.
        assertEquals(30 to 20, GalleryConfig.scaleToWidth(photo, 30).let { it.width to it.height })
        assertEquals(60 to 40, GalleryConfig.scaleToHeight(photo, 40).let { it.width to it.height })
    }

    @Test
    fun buildRelativePath() {
        val time = 1_700_000_000_000L
        // The stamp is formatted with the default zone and locale, so it matches the stamp
        // buildRelativePath writes for the same time.
        val stamp = SimpleDateFormat("yyyyMMdd_HHmmss").format(Date(time))
        // buildRelativePath reads ShareState. The grid folder shows count and size as 3X2 followed
        // by a dash and the stamp. The panorama folder shows only the count, with no dash. The
        // square folder ignores count, size and time.
        ShareState.count = 3
        ShareState.size = 2
        assertEquals("Pictures/Griddy/grids/grid(3X2)-$stamp", GalleryConfig.buildRelativePath(GalleryConfig.gridType, time))
        assertEquals("Pictures/Griddy/panorama/panorama(3)$stamp", GalleryConfig.buildRelativePath(GalleryConfig.panoramaType, time))
        assertEquals("Pictures/Griddy/square", GalleryConfig.buildRelativePath(GalleryConfig.squareType, time))
    }

    @Test
    fun saveBitmapToCache() {
        // The green 6 x 5 bitmap is written to the cache and served under the package-name
        // authority that DeviceStorage registers.
        val uri = GalleryConfig.saveBitmapToCache(app, bitmap(6, 5).apply { eraseColor(Color.GREEN) }, "square.jpg")!!
        assertEquals(app.packageName, uri.authority)
        // Decoding through the content resolver proves the URI is served and keeps the bitmap's
        // size.
        val back = app.contentResolver.openInputStream(uri)!!.use { BitmapFactory.decodeStream(it) }
        assertEquals(6 to 5, back.width to back.height)

        // A null bitmap returns null and shows the generic error toast instead of throwing.
        assertNull(GalleryConfig.saveBitmapToCache(app, null, "none.jpg"))
        assertEquals("Oops! something went wrong...", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun isRatePromptDue() {
        // At an access count of 5 the first check is due. The immediate second call is not due, so
        // the first call uses up the prompt.
        AppPreferences.getInstance(app)!!.noOfAccess = 5
        assertTrue(GalleryConfig.isRatePromptDue(app))
        assertFalse(GalleryConfig.isRatePromptDue(app))
    }

    @Test
    fun clearTempFolder() {
        // The folder holds two files, so the clear has to remove a non-empty folder, and the
        // folder itself must be gone, not just emptied.
        val temp = File(GalleryConfig.getTempFolderPath(app)).apply { mkdirs() }
        File(temp, "a.png").writeText("a")
        File(temp, "b.png").writeText("b")
        GalleryConfig.clearTempFolder(app)
        assertFalse(temp.exists())
    }
}
