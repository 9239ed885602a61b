/*
 * Keeps one lucky color id per local calendar day in preferences, together with the time it was
 * saved. getTodayLuckyColorId returns the stored id only when that save falls on today's local
 * date, and returns -1 otherwise. Unlike the number and quote managers, it never regenerates on
 * its own, so a caller that gets -1 must call generateLuckyColor, which picks and stores a new id.
 * getLuckyColorById then turns an id into a LuckyColor with a name and two parsed color ints.
 */
package com.ralvolix.palmistry.data.generator.utils

import android.content.Context
import android.graphics.Color
import com.ralvolix.palmistry.data.generator.model.LuckyColor
import com.ralvolix.palmistry.data.preference.PreferencesHelper
import kotlin.math.absoluteValue
import kotlin.random.Random
import org.joda.time.DateTime
import org.joda.time.Days
import timber.log.Timber

object LuckyColorManager {

    private const val TAG = "LuckyNumberManager"

    fun isMissedTodayLuckyColor(): Boolean {
        return getTodayLuckyColorId() == -1
    }

    //return -1 if need to create new LuckyColor
    fun getTodayLuckyColorId(): Int {
        val lastSaveColorDate = PreferencesHelper.lastUpdateLuckyColorTimestamp
        // A zero timestamp is treated as never saved, so there is no id for today yet.
        if (lastSaveColorDate == 0L) return -1
        val lastUpdateDate =
            DateTime().withMillis(lastSaveColorDate).toLocalDate()
        val currentDate = DateTime().toLocalDate()
        // Whole local dates are compared, not elapsed hours: a save at 23:50 yesterday read at
        // 00:10 today gives 1 day and returns -1.
        val days: Int = Days.daysBetween(lastUpdateDate, currentDate).days
        Timber.tag(TAG).d("getTodayLuckyColor days $days")
        // A save dated in the future, for example after the device clock moved back, gives a
        // negative count such as -1, whose absolute value also forces -1.
        return if (days.absoluteValue < 1) {
            PreferencesHelper.luckyColorId
        }else{
            -1
        }
    }

    fun generateLuckyColor(): Int {
        val number = randomColorId()
        Timber.tag(TAG).d("generateLuckyColor number $number")
        PreferencesHelper.luckyColorId = number
        // The id and its timestamp are written together, so the next getTodayLuckyColorId call
        // today returns this id.
        PreferencesHelper.lastUpdateLuckyColorTimestamp = System.currentTimeMillis()
        return number
    }

    private fun randomColorId(): Int {
        // The upper bound is exclusive, so ids run 0..19, matching the 20 entries in
        // getLuckyColorById.
        return Random.Default.nextInt(0, 20)
    }


    /**
     * Ids outside 0..19 return null. In every entry the first color is the darker shade and the
     * second is the lighter one.
     */
    fun getLuckyColorById(id: Int, context: Context): LuckyColor? = when (id) {
        0 -> LuckyColor(id, "Red", color("#5e0000"), color("#ff0000"))
        1 -> LuckyColor(id, "Red-Orange", color("#712d00"), color("#ff6600"))
        2 -> LuckyColor(id, "Orange", color("#824b00"), color("#ff9400"))
        3 -> LuckyColor(id, "Yellow-orange", color("#957300"), color("#fec500"))
        4 -> LuckyColor(id, "Yellow", color("#c4af00"), color("#ffec53"))
        5 -> LuckyColor(id, "Yellow-green", color("#608900"), color("#8cc702"))
        6 -> LuckyColor(id, "Green", color("#096900"), color("#11ad02"))
        7 -> LuckyColor(id, "Blue-green", color("#006980"), color("#00a3c7"))
        8 -> LuckyColor(id, "Blue", color("#001370"), color("#0627a6"))
        9 -> LuckyColor(id, "Blue-violet", color("#0b0051"), color("#0e008e"))
        10 -> LuckyColor(id, "Violet", color("#45005d"), color("#67018f"))
        11 -> LuckyColor(id, "Red-violet", color("#7a004a"), color("#c9027d"))
        12 -> LuckyColor(id, "Pink", color("#da4e8d"), color("#faa5ce"))
        13 -> LuckyColor(id, "Purple", color("#360a86"), color("#673ab8"))
        14 -> LuckyColor(id, "Light blue", color("#5294cd"), color("#bfe0fd"))
        15 -> LuckyColor(id, "Burgundy", color("#7a031f"), color("#9d2440"))
        16 -> LuckyColor(id, "Brown", color("#642600"), color("#895333"))
        17 -> LuckyColor(id, "Black", color("#000000"), color("#2c2c2c"))
        18 -> LuckyColor(id, "White", color("#dfdfdf"), color("#ffffff"))
        19 -> LuckyColor(id, "Grey", color("#3d3e3f"), color("#636466"))
        else -> null
    }

    /**
     * Color.parseColor throws IllegalArgumentException for an unparseable string; a six-digit
     * "#rrggbb" value comes back fully opaque.
     */
    fun color(str: String): Int {
        return Color.parseColor(str)
    }
}
