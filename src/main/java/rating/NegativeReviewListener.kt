/*
 * A one-method callback that is handed a rating value when a negative review is reported.
 */
package rating

interface NegativeReviewListener {
    fun onNegativeReview(rating: Int)
}
