/*
 * Collects the image helpers used around sharing: resolving content and document URIs to file
 * paths, sizing and decoding bitmaps within memory and texture limits, reading orientation and
 * rotating, and writing results to the cache or the shared Pictures collection. Decoding goes
 * through calculateInSampleSize, which reads only the bounds first and stores the source width and
 * height in two companion fields; getRowCount and getColumnCount report those values until the
 * next measurement. Saving combines buildRelativePath and getFileExtension. It uses MediaStore
 * inserts on Android 10 and later, and direct files plus a media scan below that. Failures are
 * mostly reported to Crashlytics and turned into null, 0 or a skipped save rather than thrown.
 */
package app.util

import android.annotation.TargetApi
import android.content.ContentUris
import android.content.ContentValues
import android.content.Context
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.database.Cursor
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.media.ExifInterface
import android.media.MediaScannerConnection
import android.net.Uri
import android.opengl.GLES10
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.DocumentsContract
import android.provider.MediaStore
import android.provider.OpenableColumns
import android.text.TextUtils
import android.util.Log
import android.widget.Toast

import androidx.core.content.FileProvider

import app.share.ShareState

import com.google.firebase.crashlytics.FirebaseCrashlytics

import java.io.Closeable
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import mws.photography.ninecutsquaregrid.forinstagram.R

class GalleryConfig {

    /**
     * A named companion holds every helper, so members are called on GalleryConfig without an
     * instance and the two counters below are shared process-wide.
     */
    companion object ImageHelper {

        /**
         * Width of the last image measured by calculateInSampleSize, stored through
         * setRowCountValue. Every caller shares it and each measurement overwrites it, so read it
         * right after the decode it belongs to.
         */
        private var rowCount: Int = 0
        /**
         * Height of the last image measured by calculateInSampleSize, stored through
         * setColumnCountValue and shared the same way as rowCount.
         */
        private var columnCount: Int = 0

        /**
         * Type of grid image
         */
        private val TYPE_GRID = 0

        /**
         * Type of panorama image
         */
        private val TYPE_PANORAMA = 1

        private val TYPE_SQUARE = 2

        /**
         * Fall back value of maximum texture size
         */
        private val DEFAULT_MAX_TEXTURE = 2048

        /**
         * supported maximum texture size
         */
        private val MAX_TEXTURE_LIMIT = 4096

        /**
         * These getters expose the mode codes that callers pass as shareMode and that
         * buildRelativePath compares against: grid 0, panorama 1, square 2.
         */
        val gridType: Int
            get() = TYPE_GRID

        val panoramaType: Int
            get() = TYPE_PANORAMA

        val squareType: Int
            get() = TYPE_SQUARE


        /**
         * Scales by independent x and y factors, so the aspect ratio is kept only if the caller's
         * target keeps it; for example 400x300 to 200x200 gives factors 0.5 and 0.667.
         * createBitmap filters the result and may hand back the source itself when no change is
         * needed. The source is not recycled here.
         */
        fun scaleBitmap(bitmap: Bitmap, newWidth: Int, newHeight: Int): Bitmap {
            var newBitmap: Bitmap = bitmap
            val width = bitmap.getWidth()
            val height = bitmap.getHeight()
            val scaleWidth = (newWidth / width.toFloat())
            val scaleHeight = (newHeight / height.toFloat())
            val matrix = Matrix()
            matrix.postScale(scaleWidth, scaleHeight)
            try {
                newBitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true)
            } catch (ex: OutOfMemoryError) {
                try {
                    System.gc()
                    val options = BitmapFactory.Options()
                    options.inDither = true
                    options.inPreferredConfig = Bitmap.Config.RGB_565
                    options.inSampleSize = calcSampleSize(options, width, height)
                    options.inJustDecodeBounds = false
                    ex.printStackTrace()
                    FirebaseCrashlytics.getInstance().recordException(ex)
                    newBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
                } catch (e: Exception) {
                    FirebaseCrashlytics.getInstance().recordException(e)

                    e.printStackTrace()
                    System.gc()
                }

            }

            return newBitmap
        }

        /**
         * Derives the width from the aspect ratio: 4000x3000 scaled to height 600 gives ratio
         * 1.333 and width round(800.0) = 800.
         */
        fun scaleToHeight(bitmap: Bitmap, newHeight: Int): Bitmap {
            val aspectRatio = bitmap.getWidth().toFloat() / bitmap.getHeight().toFloat()
            val newWidth = Math.round(newHeight * aspectRatio)

            return scaleBitmap(bitmap, newWidth, newHeight)
        }

        /**
         * Derives the height from the aspect ratio: 4000x3000 scaled to width 800 gives 800 /
         * 1.333 = 600.
         */
        fun scaleToWidth(bitmap: Bitmap, newWidth: Int): Bitmap {
            val aspectRatio = bitmap.getWidth().toFloat() / bitmap.getHeight().toFloat()
            val newHeight = Math.round(newWidth / aspectRatio)

            return scaleBitmap(bitmap, newWidth, newHeight)
        }

        /**
         * The temp folder sits inside the pictures folder; clearTempFolder empties and removes
         * exactly this path.
         */
        fun getTempFolderPath(context: Context): String {
            return getPicturesFolderPath(context) + "/" + context.resources.getString(R.string.tmp_folder)
        }

        /**
         * Prefers the public Pictures directory, then the external storage root, and appends the
         * folder name from resources. Only when both are null does it return the bare relative
         * Pictures name, which is not an absolute path.
         */
        fun getPicturesFolderPath(context: Context): String {
            var dir: File? = null
            dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
            if (dir == null) {
                dir = Environment.getExternalStorageDirectory()
            }

            if (dir != null) {
                return dir.getPath() + "/" + context.resources.getString(R.string.folder)
            } else {
                return Environment.DIRECTORY_PICTURES
            }
        }

        /**
         * Picks a strategy by URI shape: document URIs (KitKat and later) by provider authority,
         * plain content URIs by a _data query, file URIs by their path. Returns null for unknown
         * document providers, other schemes, or when a lookup finds nothing. Drive URIs yield the
         * path of a copy in the cache, not the source.
         */
        fun getFilePathFromUri(context: Context, uri: Uri): String? {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && DocumentsContract.isDocumentUri(context, uri)) {
                if (isExternalStorageDocument(uri)) {
                    // External storage document IDs look like "primary:DCIM/a.jpg". They are split
                    // into the volume type and the relative path for resolveStoragePath, whose
                    // empty result maps to null.
                    val docId = DocumentsContract.getDocumentId(uri)
                    val split = docId.split(":").toTypedArray()
                    val storagePath = resolveStoragePath(context, split)
                    return if (storagePath != "") storagePath else null
                } else if (isDownloadsDocument(uri)) {
                    // Downloads are first resolved by display name under the Download folder of
                    // external storage. The built path always carries that prefix and is never
                    // empty, so any row with a name returns here whether or not the file exists.
                    var cursor: Cursor? = null
                    val column = OpenableColumns.DISPLAY_NAME
                    val projection = arrayOf(column)

                    try {
                        cursor = context.contentResolver.query(uri, projection, null, null, null)
                        if (cursor != null && cursor.moveToFirst()) {
                            val fileName = cursor.getString(0)
                            val path = Environment.getExternalStorageDirectory().toString() + "/Download/" + fileName
                            if (!TextUtils.isEmpty(path)) {
                                return path
                            }
                        }
                    } finally {
                        cursor?.close()
                    }

                    // Fallback when the query gives no row: numeric IDs are looked up through the
                    // public downloads URI. IDs such as "raw:/storage/..." throw
                    // NumberFormatException, and the path is then recovered by stripping the
                    // "/document/raw:" or "raw:" prefix.
                    val id = DocumentsContract.getDocumentId(uri)
                    return try {
                        val contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), java.lang.Long.valueOf(id))
                        getDataColumnPath(context, contentUri, null, null)
                    } catch (e: NumberFormatException) {
                        FirebaseCrashlytics.getInstance().recordException(e)
                        val rawString = uri.path!!.replace("^/document/raw:".toRegex(), "").replace("^raw:".toRegex(), "")
                        rawString
                    }

                } else if (isMediaDocument(uri)) {
                    // Media document IDs look like "image:42": the type picks the MediaStore
                    // collection and the number becomes the _id selection argument.
                    val docId = DocumentsContract.getDocumentId(uri)
                    val split = docId.split(":").toTypedArray()
                    val type = split[0]

                    var contentUri: Uri? = null
                    when (type) {
                        "image" -> contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                        "video" -> contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                        "audio" -> contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
                    }

                    val selection = "_id=?"
                    val selectionArgs = arrayOf(split[1])
                    return getDataColumnPath(context, contentUri, selection, selectionArgs)
                } else if (isGoogleDriveUri(uri)) {
                    return copyUriToCache(uri, context)
                }
            } else {
                // Non-document content URIs are handled three ways. Photos URIs carry another
                // content URI in a path segment, which is extracted and resolved recursively.
                // Drive URIs are copied to the cache, and anything else is queried for its _data
                // column.
                if ("content".equals(uri.scheme, ignoreCase = true)) {
                    if (isGooglePhotosUri(uri)) {
                        val contentPath = findContentPath(uri.pathSegments)
                        return if (contentPath != "") getFilePathFromUri(context, Uri.parse(contentPath)) else null
                    } else if (isGoogleDriveUri(uri)) {
                        return copyUriToCache(uri, context)
                    }
                    return getDataColumnPath(context, uri, null, null)
                }
                if ("file".equals(uri.scheme, ignoreCase = true)) {
                    return uri.path
                }
            }
            return null
        }

        private fun findContentPath(urlList: List<String>): String {
            var str = ""
            for (string in urlList) {
                if (string.startsWith("content://")) {
                    str = string
                    break
                }
            }
            return str
        }

        /**
         * Copies a file from a given content URI to the cache directory and returns the file path,
         * or null when the copy fails.
         */
        private fun copyUriToCache(uri: Uri, context: Context): String? {
            // The query must return a cursor with a first row carrying a display name. This part
            // runs before the try, so a failure here propagates to the caller instead of returning
            // null.
            val resolver = context.contentResolver
            val cursor = resolver.query(uri, null, null, null, null)!!
            val index = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)
            cursor.moveToFirst()
            val nameIndex = index
            val name = cursor.getString(nameIndex)
            cursor.close()
            // File(name).name keeps only the last path component, so "../x.jpg" becomes "x.jpg".
            // The canonical-parent check below then rejects any name that would still not land
            // directly in cacheDir.
            val file = File(context.cacheDir, File(name).name)
            var inputStream: InputStream? = null
            var outputStream: FileOutputStream? = null
            try {
                if (file.canonicalFile.parentFile != context.cacheDir.canonicalFile) {
                    throw IOException("Invalid file name: $name")
                }
                inputStream = resolver.openInputStream(uri)
                outputStream = FileOutputStream(file)
                val maxBufferSize = 1024 * 1024
                val bytesAvailable = inputStream!!.available()

                // The read buffer is at most 1 MiB, and the whole 1 MiB when the stream reports
                // nothing available yet.
                val bufferSize = if (bytesAvailable > 0) Math.min(bytesAvailable, maxBufferSize) else maxBufferSize
                val buffers = ByteArray(bufferSize)
                // Copies until read returns -1. An existing cache file of the same name is
                // overwritten, because FileOutputStream truncates by default.
                while (true) {
                    val read = inputStream.read(buffers)
                    if (read == -1) break
                    outputStream.write(buffers, 0, read)
                }
                inputStream.close()
                outputStream.close()
            } catch (e: Exception) {
                FirebaseCrashlytics.getInstance().recordException(e)

                e.printStackTrace()
                // A failed copy gives no path, so no caller reads a missing or partial file.
                return null
            } finally {
                closeQuietly(inputStream)
                closeQuietly(outputStream)
            }

            return file.path
        }



        /**
         * These authority checks compare the whole string exactly, so providers with other
         * authorities fall through to the generic branches of getFilePathFromUri.
         */
        private fun isGooglePhotosUri(uri: Uri): Boolean {
            return "com.google.android.apps.photos.content" == uri.getAuthority() || "com.google.android.apps.photos.contentprovider" == uri.getAuthority()
        }

        private fun isGoogleDriveUri(uri: Uri): Boolean {
            return "com.google.android.apps.docs.storage" == uri.getAuthority() || "com.google.android.apps.docs.storage.legacy" == uri.getAuthority()
        }

        private fun isExternalStorageDocument(uri: Uri): Boolean {
            return "com.android.externalstorage.documents" == uri.getAuthority()
        }

        private fun isDownloadsDocument(uri: Uri): Boolean {
            return "com.android.providers.downloads.documents" == uri.getAuthority()
        }

        private fun isMediaDocument(uri: Uri): Boolean {
            return "com.android.providers.media.documents" == uri.getAuthority()
        }

        /**
         * Queries the _data and display-name columns and reads only the first row. Returns null
         * when the cursor is null or empty or the wanted column is absent. uri must be non-null,
         * or the !! throws before the query.
         */
        fun getDataColumnPath(context: Context, uri: Uri?, selection: String?, selectionArgs: Array<String>?): String? {
            var result: String? = null
            var cursor: Cursor? = null
            val column = MediaStore.MediaColumns.DATA
            val displayNameColumn = OpenableColumns.DISPLAY_NAME
            val projection = arrayOf(column, displayNameColumn)
            try {
                cursor = context.contentResolver.query(uri!!, projection, selection, selectionArgs, null)
                if (cursor != null && cursor.moveToFirst()) {
                    val columnIndex: Int
                    // For gallery3d URIs the display name is returned instead of _data, so the
                    // result there is a file name rather than a full path.
                    if (uri.toString().startsWith("content://com.google.android.gallery3d")) {
                        columnIndex = cursor.getColumnIndex(displayNameColumn)
                    } else {
                        columnIndex = cursor.getColumnIndex(column)
                    }

                    if (columnIndex != -1) {
                        result = cursor.getString(columnIndex)
                    } else
                        return null
                }
            } finally {
                cursor?.close()
            }
            return result
        }

        // Builds a path from a storage type ("primary" or other) and a relative path
        private fun resolveStoragePath(context: Context, split: Array<String>): String {
            // split needs at least two parts, so the document ID must contain a colon or this
            // throws. Kotlin's split keeps a trailing empty part, so "primary:" gives the relative
            // path "/".
            val storageType = split[0]
            val relativePath = "/" + split[1]

            // Candidates are tried in order: primary external storage (only for "primary"), then
            // SECONDARY_STORAGE, then EXTERNAL_STORAGE. The last candidate is returned even if no
            // file exists there, and "" when EXTERNAL_STORAGE is not set.
            if (storageType.equals("primary", ignoreCase = true)) {
                val potentialPath = Environment.getExternalStorageDirectory().toString() + relativePath
                if (fileExists(potentialPath))
                    return potentialPath
            }
            var potentialPath = System.getenv("SECONDARY_STORAGE")?.plus(relativePath) ?: ""
            if (fileExists(potentialPath))
                return potentialPath
            
            potentialPath = System.getenv("EXTERNAL_STORAGE")?.plus(relativePath) ?: ""
            if (fileExists(potentialPath))
                return potentialPath
            
            return potentialPath
        }

        private fun fileExists(fullPath: String): Boolean {
            return File(fullPath).exists()
        }

        /**
         * True only when getDeviceName exactly matches the single listed model name; the name is
         * also logged at debug level.
         */
        private fun isRealmeDevice(): Boolean {
            val devices = arrayOf("realme 2 Pro")
            val deviceName = getDeviceName()
            Log.d("", "deviceMode---->> $deviceName")
            return devices.contains(deviceName)
        }

        /**
         * Uppercases only the first character, so "acme" becomes "Acme". An already capitalised
         * input comes back unchanged, and a null or empty one gives "".
         */
        private fun capitalize(str: String?): String {
            if (str == null || str.isEmpty()) {
                return ""
            }
            val first = str[0]
            return if (Character.isUpperCase(first)) {
                str
            } else {
                Character.toUpperCase(first) + str.substring(1)
            }
        }



        /**
         * Only the exact preference value "PNG" selects PNG; any other value, including null or
         * "png", gives JPEG. context and the preference instance must be non-null, or the !!
         * throws.
         */
        fun getCompressFormat(context: Context?): Bitmap.CompressFormat {
            val prefs = AppPreferences.getInstance(context!!)!!

            val format = prefs.outputFileFormat
            return if ("PNG" == format) Bitmap.CompressFormat.PNG else Bitmap.CompressFormat.JPEG
        }




        /**
         * Height of the image last measured by calculateInSampleSize.
         */
        fun getColumnCount(): Int {
            return columnCount
        }

        /**
         * Width of the image last measured by calculateInSampleSize.
         */
        fun getRowCount(): Int {
            return rowCount
        }

        /**
         * True if the screen size class is large or bigger.
         */
        fun isLargeScreen(context: Context): Boolean {
            val size = context.resources.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK
            return size >= Configuration.SCREENLAYOUT_SIZE_LARGE
        }

        /**
         * Loads a file from given file path, increasing the sample size on OutOfMemoryError.

         * @param filePath A path of the image file
         */
        fun decodeFileSafely(filePath: String?): Bitmap? {
            // Retries the same decode with inSampleSize 1 through 32 as long as each attempt
            // throws OutOfMemoryError, and returns null only after all 32 fail. A decode that
            // fails without an error returns decodeFile's null on the first attempt, with no
            // retry.
            val options = BitmapFactory.Options()
            options.inSampleSize = 1
            while (options.inSampleSize <= 32) {
                try {
                    return BitmapFactory.decodeFile(filePath, options)
                } catch (outOfMemory: OutOfMemoryError) {
                    FirebaseCrashlytics.getInstance().recordException(outOfMemory)
                    options.inSampleSize++
                }

            }
            return null
        }

        /**
         * Loads a bitmap from given Uri by downsizing larger dimensions of the image to maxDimension.
         * This method could decrease the quality of the image.
         *
         * @param context
         * *
         * @param imageUri
         * *
         * @param maxDimension maximum length of any of the dimension supported by the particular device
         * *                     for a texture file.
         */
        fun decodeUriSafely(context: Context, imageUri: Uri?, maxDimension: Int): Bitmap? {
            // Opens its own stream for the full decode, because calculateInSampleSize reads the
            // bounds through a separate stream and also updates the stored width and height.
            // Returns null if the URI cannot be opened or the resolver yields no stream; a null
            // imageUri throws at the !!.
            var inputStream: InputStream? = null
            try {
                inputStream = context.contentResolver.openInputStream(imageUri!!)
                if (inputStream != null) {
                    val options = BitmapFactory.Options()
                    options.inSampleSize = calculateInSampleSize(context, imageUri, maxDimension)
                    options.inJustDecodeBounds = false

                    return BitmapFactory.decodeStream(inputStream, null, options)
                }
            } catch (e: FileNotFoundException) {
                FirebaseCrashlytics.getInstance().recordException(e)

                e.printStackTrace()
            } finally {
                try {
                    inputStream?.close()
                } catch (e: IOException) {
                    FirebaseCrashlytics.getInstance().recordException(e)

                    e.printStackTrace()
                }
            }
            return null
        }

        /**
         * Stores the measured width in rowCount; calculateInSampleSize passes options.outWidth.
         */
        fun setRowCountValue(width: Int) {
            rowCount = width
        }

        /**
         * Stores the measured height in columnCount; calculateInSampleSize passes
         * options.outHeight.
         */
        fun setColumnCountValue(height: Int) {
            columnCount = height
        }

        /**
         * Sets the app class loader on the bundle only for the listed device; other devices and a
         * null bundle are left untouched.
         */
        fun setBundleClassLoader(context: Context, bundle: Bundle?) {
            if (bundle != null && isRealmeDevice()) {
                bundle.classLoader = context.classLoader
            }
        }

        /**
         * Reports the enabled flag of an installed application; a package that is not installed
         * gives false instead of an exception.
         */
        fun isPackageEnabled(packageName: String, pm: PackageManager): Boolean {
            var enabled = false
            try {
                val info = pm.getApplicationInfo(packageName, 0)
                enabled = info.enabled
            } catch (e: PackageManager.NameNotFoundException) {
                // Nothing to do
            }

            return enabled
        }

        /**
         * Checks whether a shared preferences file of the app already exists.
         * @param context Activity context.
         * *
         * @return true if either shared preferences file exists.
         */
        fun hasSharedPrefs(context: Context): Boolean? {
            // Checks both <prefsName>.xml and <prefsName>_preferences.xml in the app's
            // shared_prefs directory. The nullable return type never actually carries null here.
            val prefsFile = File(context.applicationContext.applicationInfo.dataDir + "/shared_prefs/" + AppPreferences.getPrefsName() + ".xml")
            val defaultPrefs = File(context.applicationContext.applicationInfo.dataDir + "/shared_prefs/" + AppPreferences.getPrefsName()
                    + "_preferences.xml")

            return prefsFile.exists() || defaultPrefs.exists()
        }

        /**
         * Shared preference module to manage rate popups.
         */
        fun isRatePromptDue(context: Context?): Boolean {
            // Returns true at most once per five or more accesses. When the counter has reached 5
            // it is set back to 0, so an immediate second call gives false until the counter grows
            // again.
            var isRatePromptDue = false
            val prefs = AppPreferences.getInstance(context!!)!!

            if (prefs.noOfAccess >= 5) {
                isRatePromptDue = true
                prefs.noOfAccess = 0      // Reset and accumulate no of access again
            }

            return isRatePromptDue
        }

        /**
         * Identifies the size of an Uri and calculates a proper sampleSize for bitmap loading.
         */
        fun calculateInSampleSize(context: Context, imageUri: Uri?, maxDimension: Int): Int {
            // Reads only the image bounds (inJustDecodeBounds), so no pixels are allocated, and
            // records the width and height in the companion fields. It then doubles the sample
            // size until both sides fit. Example: 5000x3000 with maxDimension 2048 goes 1 (5000
            // too big), 2 (2500 too big), 4 (1250 and 750 fit), giving 4.
            var inputStream: InputStream? = null

            val options = BitmapFactory.Options()
            options.inJustDecodeBounds = true
            try {
                inputStream = context.contentResolver.openInputStream(imageUri!!)
                BitmapFactory.decodeStream(inputStream, null, options)
            } catch (e: FileNotFoundException) {
                FirebaseCrashlytics.getInstance().recordException(e)
            } finally {
                closeQuietly(inputStream)
            }

            setRowCountValue(options.outWidth)
            setColumnCountValue(options.outHeight)

            val width = options.outWidth
            val height = options.outHeight
            var inSampleSize = 1

            while (true) {
                if (width / inSampleSize <= maxDimension && height / inSampleSize <= maxDimension) {
                    break
                } else {
                    inSampleSize *= 2
                }
            }

            return inSampleSize
        }

        /**
         * Returns a power-of-two sample size that keeps both halved dimensions at or above the
         * requested w and h, taking the size from options.outWidth and outHeight. Example:
         * 3000x4000 against 1000x1000 gives halves 1500 and 2000, so size 1 passes and becomes 2;
         * then 750 < 1000 stops it at 2. Returns 1 when the image already fits.
         */
        fun calcSampleSize(options: BitmapFactory.Options, w: Int,
                           h: Int): Int {
            var inSampleSize = 1
            val height = options.outHeight
            val width = options.outWidth

            if (height > h || width > w) {
                val halfw = width / 2
                val halfh = height / 2

                while (halfh / inSampleSize >= h && halfw / inSampleSize >= w) {
                    inSampleSize *= 2
                }
            }

            return inSampleSize
        }

        /**
         * Clear all the temporary files stored in the temp folder inside PicturesFolder.
         * @param context
         */
        fun clearTempFolder(context: Context) {
            // Deletes only the direct children. File.delete fails on a non-empty subdirectory, and
            // the folder's own delete then fails too, both silently. A missing folder skips
            // straight to a delete that returns false.
            try {
                val tempDir = getTempFolderPath(context)
                val dir = File(tempDir)
                if (dir.isDirectory) {
                    // Clear all files from temp directory
                    val children = dir.list()!!
                    for (i in children.indices) {
                        File(dir, children[i]).delete()
                    }
                }
                dir.delete()        // Delete tmp directory itself

            } catch (e: Exception) {
                FirebaseCrashlytics.getInstance().recordException(e)

                e.printStackTrace()
            }

        }

        /**
         * Close quietly
         * @param closeable
         */
        fun closeQuietly(closeable: Closeable?) {
            // Any Throwable from close, errors included, is reported to Crashlytics and swallowed,
            // so callers using this in finally blocks never see it.
            try {
                closeable?.close()
            } catch (t: Throwable) {
                FirebaseCrashlytics.getInstance().recordException(t)
            }

        }

        /**
         * Asks OpenGL ES for the maximum texture side and caps it at 4096. The query needs a
         * current GL context to report a value; when it gives no positive value, the array keeps
         * its initial 0 and 2048 is used.
         */
        fun getMaxTextureSize(): Int {
            val maxDimension = DEFAULT_MAX_TEXTURE
            val maxSize = IntArray(1)
            GLES10.glGetIntegerv(GLES10.GL_MAX_TEXTURE_SIZE, maxSize, 0)

            if (maxSize[0] > 0) {
                // Cap at the supported maximum texture limit
                val limit = MAX_TEXTURE_LIMIT
                return Math.min(maxSize[0], limit)
            }
            return maxDimension
        }

        /**
         * The returned text serves both as the file extension and in the MIME type "image/" +
         * extension built by saveBitmapToGallery.
         */
        fun getFileExtension(format: Bitmap.CompressFormat): String {
            Log.d("", "formate---->> " + format.ordinal)
            // Every format other than PNG, such as WEBP, is named "jpeg".
            when (format) {
                Bitmap.CompressFormat.PNG -> return "png"

                Bitmap.CompressFormat.JPEG -> return "jpeg"

                else -> return "jpeg"
            }
        }

        /**
         * Save a Bitmap to cache directory and return the uri

         * @param context
         * *
         * @param bitmap
         * *
         * @param filename
         */
        fun saveBitmapToCache(context: Context, bitmap: Bitmap?, filename: String): Uri? {
            // Always writes JPEG at quality 100, whatever the filename says, into getCacheFolder,
            // and returns a FileProvider content URI whose authority is the package name. A null
            // bitmap or a missing cache folder shows a toast and returns null; an IOException
            // gives null without a toast.
            if (bitmap == null) {
                Toast.makeText(context, "Oops! something went wrong...", Toast.LENGTH_LONG).show()
                return null
            }

            var out: FileOutputStream? = null
            try {
                if (getCacheFolder(context) == null) {
                    Toast.makeText(context, "Oops! something went wrong...", Toast.LENGTH_LONG).show()
                    return null
                }
                val cacheFolder = getCacheFolder(context)!!

                val filepath = cacheFolder.getPath() + "/" + filename
                out = FileOutputStream(filepath)
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)
                val photoURI: Uri
                // get uri
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    photoURI = FileProvider.getUriForFile(context, context.applicationContext.packageName, File(filepath))
                } else {
                    photoURI = FileProvider.getUriForFile(context, context.applicationContext
                            .packageName, File(filepath))
                }

                try {
                    out!!.close()
                } catch (e: Exception) {
                    FirebaseCrashlytics.getInstance().recordException(e)

                    e.printStackTrace()
                }

                return photoURI
            } catch (e: IOException) {
                FirebaseCrashlytics.getInstance().recordException(e)

                e.printStackTrace()
            } finally {
                try {
                    out?.close()
                } catch (e: IOException) {
                    FirebaseCrashlytics.getInstance().recordException(e)

                    e.printStackTrace()
                }

            }
            return null
        }

        @TargetApi(Build.VERSION_CODES.KITKAT)
        fun getFileFromUri(context: Context?, uri: Uri?): File? {
            // Both arguments must be non-null or the !! throws. When getFilePathFromUri finds no
            // path, the result is null.
            val filePath = getFilePathFromUri(context!!, uri!!)
            return if (filePath != null) File(filePath) else null
        }

        fun getExifOrientation(context: Context, uri: Uri): Int {
            // Authorities containing "media" are asked for the MediaStore orientation column. All
            // others are resolved to a file and read for EXIF, which gives 0 when no path can be
            // found.
            val authority = uri.authority!!.lowercase(Locale.getDefault())
            if (authority.contains("media")) {
                return getMediaOrientation(context, uri)
            }
            val file = getFileFromUri(context, uri)
            return getExifRotation(file)
        }

        /**
         * Returns 0 when the URI has no row, the orientation column is missing, or the query
         * throws a RuntimeException; otherwise it returns the stored degrees.
         */
        fun getMediaOrientation(context: Context, uri: Uri?): Int {
            val column = MediaStore.Images.ImageColumns.ORIENTATION
            val projection = arrayOf(column)
            var orientation = 0
            var cursor: Cursor? = null
            try {
                cursor = context.contentResolver.query(uri!!, projection, null, null, null)

                if (cursor != null && cursor.moveToFirst()) {
                    val index = cursor.getColumnIndex(projection[0])
                    if (index >= 0) {
                        orientation = cursor.getInt(index)
                    }
                }
            } catch (ex: RuntimeException) {
                FirebaseCrashlytics.getInstance().recordException(ex)

                ex.printStackTrace()
            } finally {
                cursor?.close()
            }

            return orientation
        }

        /**
         * Reads the EXIF orientation tag and converts it with exifToDegrees; a null or unreadable
         * file gives 0.
         */
        fun getExifRotation(imageFile: File?): Int {
            if (imageFile == null) return 0
            try {
                val exif = ExifInterface(imageFile.absolutePath)
                // We only recognize a subset of orientation tag values.

                return exifToDegrees(exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED))
            } catch (ioe: IOException) {
                ioe.printStackTrace()

                return 0
            }

        }

        /**
         * Uses the external cache when external storage is mounted or not removable.
         * context.externalCacheDir may itself be null, and then null is returned. Otherwise it
         * falls back to the internal cache directory.
         */
        fun getCacheFolder(context: Context): File? {
            val cacheFolder: File?
            if (Environment.MEDIA_MOUNTED == Environment.getExternalStorageState() || !Environment.isExternalStorageRemovable()) {
                cacheFolder = context.externalCacheDir
            } else {
                if (context.cacheDir != null) {
                    cacheFolder = context.cacheDir
                } else return null
            }
            return cacheFolder
        }

        /**
         * Save a bitmap to local folder and make it accessible through gallery application.
         * @param context
         * *
         * @param compressFormat
         * *
         * @param bitmap
         * *
         * @param count          Prefix of the file name, or -1 for none.
         * *
         * @param shareMode      ( Grid , Square , Panoramic etc )
         * *
         * @param time           Time used for the file and folder names.
         */

        fun saveBitmapToGallery(context: Context, compressFormat: Bitmap.CompressFormat, bitmap: Bitmap,
                                count: Int, shareMode: Int, time: Long) {

            // The file name and folder both come from the same time value, so pieces saved with
            // one time land in one folder with matching stamps. With <stamp> as yyyyMMdd_HHmmss in
            // the default time zone, count -1 gives "IMG<stamp>.jpeg" and count 3 gives
            // "3_IMG<stamp>.jpeg".
            try {

                val date = Date(time)
                val formatter = SimpleDateFormat("yyyyMMdd_HHmmss")
                val dateString = formatter.format(date)

                val mTimestamp = dateString
                val photoPath = buildRelativePath(shareMode, time)

                val photoFile = if (count == -1) "IMG$mTimestamp." + getFileExtension(compressFormat) else count.toString() + "_IMG" + mTimestamp + "." + getFileExtension(compressFormat)
                Log.d("", "FILENAME--->> $count $photoPath -- $photoFile")
                // On Android 10 and later the image is inserted into MediaStore with a
                // Pictures-relative path, and use closes the stream. A null insert result or null
                // stream ends the save silently.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    val contentValues = ContentValues()
                    contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, photoFile)
                    contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "image/" + getFileExtension(compressFormat))
                    contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, photoPath)
                    val resolver = context.contentResolver
                    val uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues) ?: return
                    val out = resolver.openOutputStream(uri) ?: return
                    out.use { bitmap.compress(compressFormat, 100, it) }
                } else {
                    // Below Android 10, photoPath is an absolute directory already created by
                    // buildRelativePath. The file is written directly, then handed to the media
                    // scanner so galleries can list it.
                    val file = File(photoPath, photoFile)
                    file.createNewFile()
                    FileOutputStream(file).use { bitmap.compress(compressFormat, 100, it) }
                    MediaScannerConnection.scanFile(context,
                            arrayOf(file.toString()), arrayOf("image/*")) { _, _ -> }

                }
            } catch (fe: Exception) {
                // Any failure is only logged and reported; the caller gets no signal that nothing
                // was saved.
                fe.printStackTrace()
                FirebaseCrashlytics.getInstance().recordException(fe)

            }
        }

        /**
         * Get device name.

         * @return the name of the current device
         */
        fun getDeviceName(): String {
            // Avoids repeating the brand: if the model already starts with the manufacturer
            // (case-insensitive), only the model is returned. So "acme" with "Acme X1" gives "Acme
            // X1", and "acme" with "X1" also gives "Acme X1".
            val manufacturer = Build.MANUFACTURER
            val model = Build.MODEL
            val lowerModel = model.lowercase(Locale.getDefault())
            val lowerManufacturer = manufacturer.lowercase(Locale.getDefault())
            return if (lowerModel.startsWith(lowerManufacturer)) {
                capitalize(model)
            } else capitalize(manufacturer) + " " + model
        }


        /**
         * Builds the folder per mode. Grid gives "<folder>/grids/grid(<count>X<size>)-<stamp>" and
         * panorama "<folder>/panorama/panorama(<count>)<stamp>" with no hyphen. Square gives a
         * fixed "<folder>/square", and any other mode the Pictures root itself. The count and size
         * are read from ShareState at call time.
         */
        fun buildRelativePath(shareMode: Int, time: Long): String {

            val date = Date(time)
            val formatter = SimpleDateFormat("yyyyMMdd_HHmmss")
            val dateString = formatter.format(date)

            val mTimestamp = dateString

            val path: String

            if (shareMode == gridType)
                path = "Griddy/grids/grid(" + ShareState.count + "X" + ShareState.size + ")" + "-" + mTimestamp
            else if (shareMode == panoramaType)
                path = "Griddy/panorama/panorama(" + ShareState.count + ")" + mTimestamp
            else if (shareMode == squareType)
                path = "Griddy" + "/" + "square"
            else
                path = ""

            // Android 10 and later get a path relative to shared storage, for MediaStore
            // RELATIVE_PATH. Older versions get an absolute path, with the directories created
            // first; whether mkdirs succeeds is not checked.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                return Environment.DIRECTORY_PICTURES + File.separator + path
            } else {
                val storePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).toString() + File.separator + path
                val dest = File(storePath)
                if (!dest.exists()) {
                    dest.mkdirs()
                }
                return dest.absolutePath
            }
        }

        /**
         * Only pure rotations give non-zero degrees. Flips, transpose and transverse all map to 0,
         * so their mirroring is never undone by rotateBitmap.
         */
        fun exifToDegrees(exifOrientation: Int): Int {
            // We only recognize a subset of orientation tag values.
            when (exifOrientation) {
                ExifInterface.ORIENTATION_ROTATE_90 -> return 90

                ExifInterface.ORIENTATION_ROTATE_180 -> return 180

                ExifInterface.ORIENTATION_ROTATE_270 -> return 270

                ExifInterface.ORIENTATION_UNDEFINED -> return 0
                ExifInterface.ORIENTATION_NORMAL -> return 0
                ExifInterface.ORIENTATION_FLIP_HORIZONTAL -> return 0
                ExifInterface.ORIENTATION_FLIP_VERTICAL -> return 0
                ExifInterface.ORIENTATION_TRANSPOSE -> return 0
                ExifInterface.ORIENTATION_TRANSVERSE -> return 0
                else -> return 0
            }
        }

        /**
         * Rotate an image if required.

         * @param img           The image bitmap
         * *
         * @param degrees Rotation in degrees (90, 180 or 270)
         * *
         * @return The resulted Bitmap after manipulation
         */
        fun rotateBitmap(img: Bitmap, degrees: Int, temp: Boolean): Bitmap? {
            // Rotates only for 90, 180 and 270, with 270 applied as -90, which is the same turn.
            // Any other value returns the input unchanged. On success the input is recycled and
            // must not be used again. If createBitmap throws an Exception, null is returned and
            // the input is kept.
            val matrix = Matrix()
            when (degrees) {
                90 -> matrix.setRotate(90f)
                180 -> matrix.setRotate(180f)
                270 -> matrix.setRotate(-90f)
                else -> return img
            }

            try {
                val i = Bitmap.createBitmap(img, 0, 0, img.width, img.height, matrix, true)
                img.recycle()
                return i
            } catch (e: Exception) {
                e.printStackTrace()
                return null
            }

        }

    }

}
