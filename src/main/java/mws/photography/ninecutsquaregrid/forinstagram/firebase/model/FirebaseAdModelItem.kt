package mws.photography.ninecutsquaregrid.forinstagram.firebase.model

/** One in-house ad of the remote_ads JSON; the field names are its keys. */
data class FirebaseAdModelItem(
    val `package`: String = "",
    val is_live: Boolean = false,
    val url: String = "",
    val banner: String = "",
    val action_selector: String = "",
    val action_selector_text: String = "",
    val action_selector_text_color: String = "#FFFFFF",
    val action_selector_bg_color: String = "#3F51B5",
    val ad_badge_text: String = "",
    val ad_badge_text_color: String = "#FFFFFF",
    val ad_badge_bg_color: String = "#000000",
    val ad_badge_position: String = ""
)
