/*
 * Picks one quote per local calendar day from the R.array.array_quotes resource. It stores the
 * chosen index and the save time in preferences. getTodayQuote reuses the stored index when the
 * save was today, and otherwise picks and stores a new quote.
 */
package com.ralvolix.palmistry.data.generator.utils

import android.content.Context
import com.ralvolix.palmistry.R
import com.ralvolix.palmistry.data.preference.PreferencesHelper
import kotlin.math.absoluteValue
import org.joda.time.DateTime
import org.joda.time.Days
import timber.log.Timber

object QuoteDayManager {

    private const val TAG = "QuoteDayManager"

    fun getTodayQuote(context: Context): String {
        val lastSaveQuoteDate = PreferencesHelper.lastUpdateQuoteDayTimestamp
        if (lastSaveQuoteDate == 0L) return generateQuoteDay(context)
        val lastUpdateDate =
            DateTime().withMillis(lastSaveQuoteDate).toLocalDate()
        val currentDate = DateTime().toLocalDate()
        val diffDays: Int = Days.daysBetween(lastUpdateDate, currentDate).days
        Timber.tag(TAG).d("getTodayQuote diff days $diffDays")
        return if (diffDays.absoluteValue < 1) {
            getQuoteById(PreferencesHelper.quoteDayId, context)
        } else {
            generateQuoteDay(context)
        }
    }

    private fun getQuoteById(id: Int, context: Context): String {
        val allQuotes = context.resources.getStringArray(R.array.array_quotes)
        // If the stored index is out of range, for example after the array shrank, a random quote
        // is returned. That fallback is not saved, so later calls the same day can return
        // different quotes.
        return allQuotes.getOrNull(id) ?: allQuotes.random()
    }

    private fun generateQuoteDay(context: Context): String {
        val allQuotes = context.resources.getStringArray(R.array.array_quotes)
        // random throws NoSuchElementException if the array is empty.
        val quote = allQuotes.random()
        // indexOf returns the first match, so if the same quote text appears twice the earlier
        // index is stored, and the text returned is the same.
        val quoteId = allQuotes.indexOf(quote)
        Timber.tag(TAG).d("generateQuoteDay number $quoteId")
        PreferencesHelper.quoteDayId = quoteId
        PreferencesHelper.lastUpdateQuoteDayTimestamp = System.currentTimeMillis()
        return quote
    }
}
