/*
 * Looks up the settings screen's views once at construction: the output format choice as a
 * RadioGroup with its two RadioButtons, and each option row as a plain TextView. A missing id, or
 * a row that is not a TextView in the layout, fails at construction.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import mws.photography.ninecutsquaregrid.forinstagram.R

/** View binding of layout/activity_settings.xml, written by hand: no binding compiler runs in this build. */
class ActivitySettingsBinding(val root: View) {
    /**
     * The toolbar include is bound separately, over the include's root view.
     */
    val toolbarLayout = ToolbarLayoutBinding(root.findViewById(R.id.toolbarLayout))
    val radioGroupOutputFormat: RadioGroup = root.findViewById(R.id.radioGroupOutputFormat)
    val radioJpg: RadioButton = root.findViewById(R.id.radioJpg)
    val radioPng: RadioButton = root.findViewById(R.id.radioPng)
    /**
     * The rows are typed TextView, so the layout may use TextView or any subclass of it, such as
     * Button, for each one.
     */
    val layoutFeedback: TextView = root.findViewById(R.id.layoutFeedback)
    val layoutInstagram: TextView = root.findViewById(R.id.layoutInstagram)
    val layoutFacebook: TextView = root.findViewById(R.id.layoutFacebook)
    val layoutYoutube: TextView = root.findViewById(R.id.layoutYoutube)
    val layoutWeb: TextView = root.findViewById(R.id.layoutWeb)
    val layoutGridInstructions: TextView = root.findViewById(R.id.layoutGridInstructions)
    val layoutNonGridInstructions: TextView = root.findViewById(R.id.layoutNonGridInstructions)
    val layoutRate: TextView = root.findViewById(R.id.layoutRate)
    val layoutMoreApps: TextView = root.findViewById(R.id.layoutMoreApps)
    val layoutInternetCheck: TextView = root.findViewById(R.id.layoutInternetCheck)
    val layoutCheckUpdate: TextView = root.findViewById(R.id.layoutCheckUpdate)

    companion object {
        // Inflated without a parent, so the caller attaches root.
        @JvmStatic
        fun inflate(inflater: LayoutInflater) = ActivitySettingsBinding(inflater.inflate(R.layout.activity_settings, null, false))
    }
}
