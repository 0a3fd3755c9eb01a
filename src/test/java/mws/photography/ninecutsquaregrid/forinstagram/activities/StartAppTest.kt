/*
 * Starts the app as a launcher tap would. It builds the splash from a MAIN/LAUNCHER intent and
 * lets two seconds of main-looper time pass. It then builds the main screen from the intent the
 * splash started and makes it visible. show walks the visible view tree for its texts, prints
 * them, and draws the window into a PNG under target/screens. The tests check those labels, and
 * whether bindingMob's root is attached, on a phone and on an xlarge landscape configuration.
 */
package mws.photography.ninecutsquaregrid.forinstagram.activities

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.time.Duration

/**
 * The start as a tap on the launcher icon runs it: the splash hands over to the main screen. Also
 * the README's start command: it prints the screen and its labels and saves a picture of it.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartAppTest {

    private fun startFromLauncher(): MainActivity {
        val launch = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
        val splash = Robolectric.buildActivity(SplashActivity::class.java, launch).setup().get()
        // This runs the main-thread tasks due within two seconds. If the splash has started
        // nothing by then, next is null and reading its component throws.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        val next = shadowOf(splash).nextStartedActivity
        assertEquals(MainActivity::class.java.name, next.component?.className)
        assertTrue(splash.isFinishing)
        // Reusing the splash's intent hands the main screen whatever it carried. visible()
        // attaches the window, which gives the decor view the size that show draws at.
        val main = Robolectric.buildActivity(MainActivity::class.java, next).setup().visible().get()
        shadowOf(Looper.getMainLooper()).idle()
        return main
    }

    /**
     * Walks the tree depth first and skips a view that is not VISIBLE together with all its
     * children. Buttons are TextViews, so their texts count too.
     */
    private fun labels(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOf(view.text.toString())
        view is ViewGroup -> (0 until view.childCount).flatMap { labels(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun show(activity: Activity, name: String): List<String> {
        val root = activity.window.decorView
        val shown = labels(root)
        println("Showing ${activity.javaClass.simpleName}: ${shown.joinToString(", ")}")
        // createBitmap throws on a zero width or height, so the activity must have been laid out
        // as visible.
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        // The path is relative to the working directory. mkdirs' result is not checked, so a
        // failure shows only when the stream opens.
        val file = File("target/screens/$name.png").apply { parentFile.mkdirs() }
        // For PNG the quality 100 is ignored, since the format is lossless.
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Saved ${file.absolutePath}")
        return shown
    }

    @Test
    fun launcherOpensThePhoneMainScreen() {
        val main = startFromLauncher()
        val shown = show(main, "main-phone")
        // Each label must equal the whole text of some visible TextView.
        for (label in listOf("Grid", "Panorama", "Square", "Share", "Rate", "Settings", "Remove ads")) {
            assertTrue(label, label in shown)
        }
        assertTrue(main.bindingMob.root.isAttachedToWindow)
    }

    @Test
    @Config(qualifiers = "xlarge-land")
    fun launcherOpensTheLargeScreenLayoutOnTablets() {
        val main = startFromLauncher()
        val shown = show(main, "main-tablet")
        // The tablet layout must still show these three, though the other main-screen labels are
        // not checked.
        assertTrue("Grid" in shown && "Panorama" in shown && "Square" in shown)
        // Unlike the phone layout, bindingMob's root must not be attached here.
        assertTrue(!main.bindingMob.root.isAttachedToWindow)
    }
}
