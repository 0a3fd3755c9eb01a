package app.util

import android.os.Build
import androidx.fragment.app.Fragment

/** True when the fragment is attached and the device runs an Android older than Lollipop. */
fun isFragmentPreLollipop(fragment: Fragment) =
    fragment.isAdded && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP
