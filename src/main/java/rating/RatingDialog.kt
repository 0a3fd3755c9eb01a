package rating

import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.BlendMode
import android.graphics.BlendModeColorFilter
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.LayerDrawable
import android.net.Uri
import android.os.Build
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.RatingBar
import androidx.annotation.ColorInt
import com.google.firebase.crashlytics.FirebaseCrashlytics
import databinding.CompactRatingBinding
import databinding.LargeRatingBinding
import math.DimensionUtils
import mws.photography.ninecutsquaregrid.forinstagram.R
import app.util.AnalyticsLogger
import app.util.GalleryConfig

/**
 * A chained builder for a rating prompt. show() picks the large or compact layout from
 * GalleryConfig.isLargeScreen. Ratings of minRating or more lead to the store, and lower ones lead
 * to feedback.
 */
class RatingDialog(
  private val context: Context,
  private val supportEmail: String?
) {

  private var reviewListener: ReviewListener? = null
  private var dialog: Dialog? = null
  /**
   * The default of 0 is not -1, so the stars are tinted black unless setTintColor(-1) is called.
   */
  private var tintColor = 0
  private var minRating = 4
  private var title: String? = null
  private var message: String? = null

  private var redirectToStore = false
  private var negativeReviewListener: NegativeReviewListener? = null
  private var neverAskEnabled = true
  private val accessCountKey = "numOfAccess"
  private val disabledKey = "disabled"
  private val defaultTitle: String = context.getString(R.string.rate_title)
  private val defaultMessage: String = context.getString(R.string.rate_text)
  private val preferences = context.getSharedPreferences(context.packageName, Context.MODE_PRIVATE)

  private val inflater = LayoutInflater.from(context)

  private val compactBinding = CompactRatingBinding.inflate(inflater)
  private val largeBinding = LargeRatingBinding.inflate(inflater)

  init {
    val positive = context.getString(R.string.rate_positive)
    val negative = context.getString(R.string.rate_negative)
    val never = context.getString(R.string.rate_never)
  }

  private fun buildDialog() {
    val isLargeScreen = GalleryConfig.isLargeScreen(context)
    val titleText = title ?: defaultTitle
    val messageText = message ?: defaultMessage
    if (isLargeScreen) {
      largeBinding.messageView.text = messageText
      largeBinding.ratingBar.setRating(5f)
      // The listener is attached after the initial 5-star value is set, and the redirect in
      // handleLargeRatingChange takes only the user's changes, so that preset value never
      // triggers it, even on a later show().
      largeBinding.ratingBar.setOnRatingBarChangeListener { bar, rating, fromUser -> handleLargeRatingChange(bar, rating, fromUser) }

      // Any value other than -1 tints the stars black
      if (tintColor != -1) {
        // This throws ClassCastException if the rating bar's progress drawable is not a
        // LayerDrawable. Layers 1 and 2 are tinted and layer 0 is left as it is.
        val progressDrawable = largeBinding.ratingBar.progressDrawable as LayerDrawable
        // BlendModeColorFilter needs API 29, so older devices use the PorterDuff overload.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
          progressDrawable.getDrawable(1)
            .colorFilter = BlendModeColorFilter(
            Color.BLACK,
            BlendMode.SRC_ATOP
          )
          progressDrawable.getDrawable(2)
            .colorFilter = BlendModeColorFilter(
            Color.BLACK,
            BlendMode.SRC_ATOP
          )
        } else {
          progressDrawable.getDrawable(1)
            .setColorFilter(Color.BLACK, PorterDuff.Mode.SRC_ATOP)
          progressDrawable.getDrawable(2)
            .setColorFilter(Color.BLACK, PorterDuff.Mode.SRC_ATOP)
        }
      }

      dialog = Dialog(context)
      // A root an earlier show() put in its dialog leaves it first.
      (largeBinding.root.parent as? ViewGroup)?.removeView(largeBinding.root)
      dialog!!.setContentView(largeBinding.root)
      // A transparent window background lets only the layout's own background show.
      dialog?.window?.setBackgroundDrawableResource(android.R.color.transparent)
      val lp = WindowManager.LayoutParams()
      // Copying the window's current attributes keeps every field except width, height and
      // gravity, which are set below.
      lp.copyFrom(dialog?.window?.attributes)
      val width = context.resources.displayMetrics.widthPixels
      // The width is 80% of the screen width in pixels, e.g. 1080 px gives 864 px.
      lp.width = (width * 0.8).toInt() // Adjust the width as needed
      val dpHeight = 450
      val height = dpHeight.toFloat()
      // 450 dp is converted to pixels, e.g. at density 2.0 this gives 900 px.
      lp.height = DimensionUtils.roundToInt(
        TypedValue.applyDimension(
          TypedValue.COMPLEX_UNIT_DIP,
          height,
          context.resources.displayMetrics
        )
      )
      lp.gravity = Gravity.CENTER
      dialog?.window?.attributes = lp
      dialog?.setTitle(titleText)
      if (neverAskEnabled) {
        dialog?.setTitle(titleText)
        largeBinding.neverButton.visibility = View.VISIBLE
      } else {
        largeBinding.neverButton.visibility = View.GONE
      }
      largeBinding.submitButton.setOnClickListener { view -> handleLargeSubmit(view) }
      largeBinding.laterButton.setOnClickListener { view -> handleLargeLater(view) }
      largeBinding.neverButton.setOnClickListener { view -> handleLargeNever(view) }
    } else {
      compactBinding.messageView.text = messageText
      compactBinding.ratingBar.setRating(5f)
      compactBinding.ratingBar.setOnRatingBarChangeListener { bar, rating, fromUser -> handleCompactRatingChange(bar, rating, fromUser) }

      // Any value other than -1 tints the stars black
      if (tintColor != -1) {
        val progressDrawable = compactBinding.ratingBar.progressDrawable as LayerDrawable
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
          progressDrawable.getDrawable(1)
            .colorFilter = BlendModeColorFilter(
            Color.BLACK,
            BlendMode.SRC_ATOP
          )
          progressDrawable.getDrawable(2)
            .colorFilter = BlendModeColorFilter(
            Color.BLACK,
            BlendMode.SRC_ATOP
          )
        } else {
          progressDrawable.getDrawable(1)
            .setColorFilter(Color.BLACK, PorterDuff.Mode.SRC_ATOP)
          progressDrawable.getDrawable(2)
            .setColorFilter(Color.BLACK, PorterDuff.Mode.SRC_ATOP)
        }
      }

      dialog = Dialog(context)
      // A root an earlier show() put in its dialog leaves it first.
      (compactBinding.root.parent as? ViewGroup)?.removeView(compactBinding.root)
      dialog!!.setContentView(compactBinding.root)
      dialog?.window?.setBackgroundDrawableResource(android.R.color.transparent)
      val lp = WindowManager.LayoutParams()
      lp.copyFrom(dialog?.window?.attributes)
      val width = context.resources.displayMetrics.widthPixels
      // The width is 90% of the screen width in pixels, e.g. 1080 px gives 972 px.
      lp.width = (width * 0.9).toInt() // Adjust the width as needed
      val dpHeight = 300
      val height = dpHeight.toFloat()
      // 300 dp is converted to pixels, e.g. at density 3.0 this gives 900 px.
      lp.height = DimensionUtils.roundToInt(
        TypedValue.applyDimension(
          TypedValue.COMPLEX_UNIT_DIP,
          height,
          context.resources.displayMetrics
        )
      )
      lp.gravity = Gravity.CENTER
      dialog?.window?.attributes = lp
      dialog?.setTitle(titleText)
      if (neverAskEnabled) {
        dialog?.setTitle(titleText)
        compactBinding.neverButton.visibility = View.VISIBLE
      } else {
        compactBinding.neverButton.visibility = View.GONE
      }
      compactBinding.submitButton.setOnClickListener { view -> handleCompactSubmit(view) }
      compactBinding.laterButton.setOnClickListener { view -> handleCompactLater(view) }
      compactBinding.neverButton.setOnClickListener { view -> handleCompactNever(view) }
    }
  }

  private fun handleLargeRatingChange(bar: RatingBar, rating: Float, fromUser: Boolean) {
    if (dialog != null) {
      // The label follows where submit leads: the store from minRating up, else feedback.
      if (rating >= minRating) {
        largeBinding.submitButton.text = "Rate Now"
      } else {
        largeBinding.submitButton.text = "Feedback"
      }
    }

    // With store redirect on, the store opens as soon as the user moves the rating bar to
    // minRating, before submit, and the dialog closes. The rating passed on is truncated, e.g. 4.5
    // is reported as 4.
    if (redirectToStore && fromUser && rating >= minRating) {
      openStore()
      reviewListener?.onReview(bar.rating.toInt())
      dialog?.dismiss()
    }
  }

  private fun handleLargeSubmit(view: View?) {
    // A Float rating is compared with an Int, so 3.5 with minRating 4 goes to feedback. A
    // negative-review listener, if set, replaces the feedback email.
    if (largeBinding.ratingBar.rating < minRating) {
      if (negativeReviewListener == null) {
        sendFeedbackEmail()
      } else {
        negativeReviewListener?.onNegativeReview(largeBinding.ratingBar.rating.toInt())
      }
    } else if (!redirectToStore) {
      openStore()
    }

    if (neverAskEnabled) {
      disableRating()
    }

    reviewListener?.onReview(largeBinding.ratingBar.rating.toInt())
    dialog?.hide()
    dialog?.dismiss()
  }

  /**
   * "Later" does not disable the prompt. It resets the stored access count to 0.
   */
  private fun handleLargeLater(view: View?) {
    if (neverAskEnabled) {
      val editor = sharedPreferences?.edit()
      editor?.putInt(accessCountKey, 0)
      editor?.apply()
    }
    dialog?.hide()
    dialog?.dismiss()
  }

  private fun handleLargeNever(view: View?) {
    if (neverAskEnabled) {
      disableRating()
    }
    dialog?.hide()
    dialog?.dismiss()
  }

  private fun handleCompactRatingChange(bar: RatingBar, rating: Float, fromUser: Boolean) {
    if (dialog != null) {
      if (rating >= minRating) {
        compactBinding.submitButton.text = "Rate Now"
      } else {
        compactBinding.submitButton.text = "Feedback"
      }
    }

    if (redirectToStore && fromUser && rating >= minRating) {
      openStore()
      reviewListener?.onReview(bar.rating.toInt())
      dialog?.dismiss()
    }
  }

  private fun handleCompactSubmit(view: View?) {
    if (compactBinding.ratingBar.rating < minRating) {
      if (negativeReviewListener == null) {
        sendFeedbackEmail()
      } else {
        negativeReviewListener?.onNegativeReview(compactBinding.ratingBar.rating.toInt())
      }

    } else if (!redirectToStore) {
      openStore()
    }

    if (neverAskEnabled) {
      disableRating()
    }

    reviewListener?.onReview(compactBinding.ratingBar.rating.toInt())
    dialog?.hide()
    dialog?.dismiss()
  }

  private fun handleCompactLater(view: View?) {
    if (neverAskEnabled) {
      val editor = sharedPreferences?.edit()
      editor?.putInt(accessCountKey, 0)
      editor?.apply()
    }
    dialog?.hide()
    dialog?.dismiss()
  }

  private fun handleCompactNever(view: View?) {
    if (neverAskEnabled) {
      disableRating()
    }
    dialog?.hide()
    dialog?.dismiss()
  }

  /**
   * This writes to the same package-named preferences file as the preferences field. apply() saves
   * asynchronously.
   */
  private fun disableRating() {
    val preferences = context.getSharedPreferences(
      context.packageName, Context.MODE_PRIVATE
    )
    val editor = preferences.edit()
    editor.putBoolean(disabledKey, true)
    editor.apply()
  }

  private fun openStore() {
    AnalyticsLogger.logEvent(context, "Rate")
    val packageName = context.packageName
    try {
      context.startActivity(
        Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName"))
      )
    } catch (e: ActivityNotFoundException) {
      FirebaseCrashlytics.getInstance().recordException(e)
      context.startActivity(
        Intent(
          Intent.ACTION_VIEW,
          Uri.parse("https://play.google.com/store/apps/details?id=$packageName")
        )
      )
    }
  }

  /**
   * The chooser lets the user pick a mail app. The body is empty and the subject carries the
   * package name.
   */
  private fun sendFeedbackEmail() {
    val intent = Intent(Intent.ACTION_SEND).apply {
      type = "text/email"
      putExtra(Intent.EXTRA_EMAIL, arrayOf(supportEmail))
      putExtra(Intent.EXTRA_SUBJECT, "App Report (" + context.packageName + ")")
      putExtra(Intent.EXTRA_TEXT, "")
    }
    context.startActivity(Intent.createChooser(intent, "Send mail..."))
  }

  /**
   * Set the listener called with the selected rating when the user clicks on the submit button,
   * or when a rating equal or higher than the minimum rating sends the user to the store.
   *
   * @param reviewListener The review listener interface.
   * @return this
   */
  fun setReviewListener(reviewListener: ReviewListener?): RatingDialog {
    this.reviewListener = reviewListener
    return this
  }


  /**
   * Set the tint value. The stars are tinted black unless the value is -1.
   *
   * @param color The tint value.
   * @return this
   */
  fun setTintColor(@ColorInt color: Int): RatingDialog {
    this.tintColor = color
    return this
  }

  /**
   * Sets the dialog title.
   *
   * @param title The dialog title, or null for the default title.
   * @return this
   */
  fun setTitle(title: String?): RatingDialog {
    this.title = title
    return this
  }


  /**
   * Set the minimum review score required to accepted. If rating less than the minimum rating, a feedback window will pop-up.
   *
   * @param minRating The minimum rating.
   * @return this
   */
  fun setMinRating(minRating: Int): RatingDialog {
    this.minRating = minRating
    return this
  }

  /**
   * Show the dialog.
   */
  fun show() {
    buildDialog()
    dialog?.show()
    val isLargeScreen = GalleryConfig.isLargeScreen(context)
    if (isLargeScreen) {
      largeBinding.neverButton.visibility = View.INVISIBLE
    } else {
      compactBinding.neverButton.visibility = View.INVISIBLE
    }
  }

  /**
   * Dismiss the dialog.
   */
  fun dismiss() {
    dialog?.dismiss()
  }

  val sharedPreferences: SharedPreferences?
    get() = preferences

  /**
   * Check if the dialog is currently visible on the screen.
   */
  fun isShowing(): Boolean? {
    // Returns false while no dialog has been built.
    return dialog != null && dialog!!.isShowing
  }

  fun setRedirectToStore(redirectToStore: Boolean): RatingDialog {
    this.redirectToStore = redirectToStore
    return this
  }

  /**
   * Set the listener called when the user clicks on the submit button with a rating lower than the minimum rating set.<br></br><br></br>
   *
   * @param negativeReviewListener The feedback listener fired when a rating lower than the minimum rating is selected.
   * @return this
   */
  fun setNegativeReviewListener(negativeReviewListener: NegativeReviewListener?): RatingDialog {
    this.negativeReviewListener = negativeReviewListener
    return this
  }

  fun setMessage(message: String?): RatingDialog {
    this.message = message
    return this
  }

}
