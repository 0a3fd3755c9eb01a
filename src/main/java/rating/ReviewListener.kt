/*
 * A one-method callback that is handed a rating value when a review is reported.
 */
package rating

interface ReviewListener {
    fun onReview(rating: Int)
}
