package com.ralvolix.palmistry.util.promo

import androidx.recyclerview.widget.LinearLayoutManager
import com.ralvolix.palmistry.model.AdapterCrossPromo
import com.ralvolix.palmistry.model.CrossPromo

/**
 * PromoAnalytics is a utility for determining the visibility of a Cross Promo, thus helping to distribute Analytics Events.
 *
 * @property crossPromoListener Listener for triggering the Analytics Event.
 */
class PromoAnalytics(
        private val crossPromoListener: ((CrossPromo) -> Unit)? = null
) {

    private var isSent: Boolean = false

    fun trySendAnalyticsEvent(
            layoutManager: LinearLayoutManager,
            promoPosition: AdapterCrossPromo?
    ) {
        // Only completely visible items count, so a partly shown promo sends nothing.
        val firstVisiblePosition: Int = layoutManager.findFirstCompletelyVisibleItemPosition()
        val lastVisiblePosition: Int = layoutManager.findLastCompletelyVisibleItemPosition()

        promoPosition?.let {
            // Leaving the fully visible range resets the flag, so the event fires once per
            // appearance and again after scrolling back.
            if (firstVisiblePosition > it.position || lastVisiblePosition < it.position) {
                isSent = false
            } else if (!isSent) {
                crossPromoListener?.invoke(it.crossPromo)
                isSent = true
            }
        }
    }
}
