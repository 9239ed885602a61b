/*
 * Turns a period into display text: a string resource label and three English date strings built
 * from the device's current date with Joda-Time. Each date getter makes a new LocalDate on every
 * access and caches nothing, so results follow the current day. firstDate and secondDate split a
 * date into two parts, while formatDate gives one combined label.
 */
package com.ralvolix.palmistry.model

import android.content.Context

import com.ralvolix.palmistry.R

import java.util.Locale

import org.joda.time.LocalDate

/**
 * Each entry passes its id explicitly, 0 to 4 in declaration order, so the default of 0 is never
 * used.
 */
enum class PeriodRange(val id: Long = 0) {

    TODAY(0), TOMORROW(1), WEEK(2), MONTH(3), YEAR(4);

    fun getString(context: Context): String {
        return context.getString(when (this) {
            TODAY -> R.string.today
            TOMORROW -> R.string.tomorrow
            WEEK -> R.string.this_week
            MONTH -> R.string.this_month
            YEAR -> R.string.year
        })
    }

    val firstDate: String get() {
        val currentDate = LocalDate()
        return when (this) {
            TODAY -> currentDate.dayOfMonth().getAsText(Locale.ENGLISH)
            TOMORROW -> currentDate.plusDays(1).dayOfMonth().getAsText(Locale.ENGLISH)
            // The week runs from Monday to Sunday of the current ISO week. A Wednesday the 15th
            // gives "13-19", and a week that crosses months can read like "29-4".
            WEEK -> currentDate.dayOfWeek().withMinimumValue().dayOfMonth().getAsText(Locale.ENGLISH) +
                    "-" + currentDate.dayOfWeek().withMaximumValue().dayOfMonth().getAsText(Locale.ENGLISH)
            MONTH -> currentDate.monthOfYear().getAsShortText(Locale.ENGLISH)
            YEAR -> currentDate.year().getAsText(Locale.ENGLISH)
        }
    }

    val secondDate: String get() {
        val currentDate = LocalDate()
        return when (this) {
            TODAY, WEEK -> currentDate.monthOfYear().getAsShortText(Locale.ENGLISH) + ", " +
                    currentDate.year().getAsText(Locale.ENGLISH)
            // This uses tomorrow's month and year, so on the last day of a year it gives January
            // of the next year.
            TOMORROW -> currentDate.plusDays(1).monthOfYear().getAsShortText(Locale.ENGLISH) + ", " +
                    currentDate.plusDays(1).year().getAsText(Locale.ENGLISH)
            MONTH -> currentDate.year().getAsText(Locale.ENGLISH)
            // YEAR has no second part because firstDate already holds the year.
            YEAR -> ""
        }
    }

    val formatDate: String get() {
        val currentDate = LocalDate()
        return when (this) {
            TODAY -> currentDate.dayOfMonth().getAsText(Locale.ENGLISH) + " " +
                    currentDate.monthOfYear().getAsShortText(Locale.ENGLISH)
            TOMORROW -> currentDate.plusDays(1).dayOfMonth().getAsText(Locale.ENGLISH) + " " +
                    currentDate.plusDays(1).monthOfYear().getAsShortText(Locale.ENGLISH)
            WEEK -> currentDate.dayOfWeek().withMinimumValue().dayOfMonth().getAsText(Locale.ENGLISH) +
                    " - " + currentDate.dayOfWeek().withMaximumValue().dayOfMonth().getAsText(Locale.ENGLISH) + " " +
                    currentDate.monthOfYear().getAsShortText(Locale.ENGLISH)
            MONTH -> currentDate.monthOfYear().getAsShortText(Locale.ENGLISH) + ", " + currentDate.year().getAsText(Locale.ENGLISH)
            YEAR -> currentDate.year().getAsText(Locale.ENGLISH)
        }
    }
}
