/*
 * Holds share data in companion fields, so every caller reads and writes one process-wide copy.
 */
package app.share

import android.graphics.Bitmap
import android.net.Uri

internal class ShareState
{
    companion object
    {
        var uris: ArrayList<Uri>? = null

        var count = 0

        var size = 0

        var position = 0

        var bitmap: Bitmap? = null
    }
}
