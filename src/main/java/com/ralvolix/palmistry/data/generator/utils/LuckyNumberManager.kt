/*
 * Caches one lucky number per local calendar day in preferences. getTodayLuckyNumber returns the
 * stored number when it was saved on today's date. Otherwise it generates, stores and returns a
 * fresh number, so callers never see a missing value.
 */
package com.ralvolix.palmistry.data.generator.utils

import com.ralvolix.palmistry.data.preference.PreferencesHelper
import kotlin.math.absoluteValue
import kotlin.random.Random
import org.joda.time.DateTime
import org.joda.time.Days
import timber.log.Timber

object LuckyNumberManager {

    private const val TAG = "LuckyNumberManager"

    fun getTodayLuckyNumber(): Int {
        val lastSaveNumberDate = PreferencesHelper.lastUpdateLuckyNumberTimestamp
        if (lastSaveNumberDate == 0L) return generateLuckyNumber()
        val lastUpdateDate =
            DateTime().withMillis(lastSaveNumberDate).toLocalDate()
        val currentDate = DateTime().toLocalDate()
        val days: Int = Days.daysBetween(lastUpdateDate, currentDate).days
        Timber.tag(TAG).d("getTodayLuckyNumber days $days")
        // Any non-zero day difference, past or future, makes a new number.
        return if (days.absoluteValue < 1) {
            PreferencesHelper.luckyNumber
        } else {
            generateLuckyNumber()
        }
    }

    private fun generateLuckyNumber(): Int {
        val number = randomNumber()
        Timber.tag(TAG).d("generateLuckyNumber number $number")
        PreferencesHelper.luckyNumber = number
        PreferencesHelper.lastUpdateLuckyNumberTimestamp = System.currentTimeMillis()
        return number
    }

    private fun randomNumber(): Int {
        // The upper bound is exclusive, so results run from 1 to 99.
        return Random.Default.nextInt(1, 100)
    }
}
