/*
 * Turns a date into its zodiac sign. It reads only the month and the day of the month, so the year
 * and the time of day do not change the result.
 */
package com.ralvolix.palmistry.util

import com.ralvolix.palmistry.model.ZodiacSign

import java.util.Calendar

/**
 * Uses the Calendar's own time zone, and MONTH is zero-based. Each threshold is the first day of
 * the later sign: 19 January gives CAPRICORN, 20 January gives AQUARIUS.
 */
fun getZodiacSign(calendar: Calendar): ZodiacSign {
    val month = calendar.get(Calendar.MONTH)
    val day = calendar.get(Calendar.DAY_OF_MONTH)

    // A Gregorian calendar always yields a month from 0 to 11, so the else branch that throws is
    // only reached for a month number outside those twelve constants.
    return when (month) {
        // Example: 25 January reads as month 0, day 25. Since 25 is not below 20, the result is
        // AQUARIUS.
        Calendar.JANUARY -> if (day < 20) ZodiacSign.CAPRICORN else ZodiacSign.AQUARIUS
        Calendar.FEBRUARY -> if (day < 19) ZodiacSign.AQUARIUS else ZodiacSign.PISCES
        Calendar.MARCH -> if (day < 21) ZodiacSign.PISCES else ZodiacSign.ARIES
        Calendar.APRIL -> if (day < 20) ZodiacSign.ARIES else ZodiacSign.TAURUS
        Calendar.MAY -> if (day < 21) ZodiacSign.TAURUS else ZodiacSign.GEMINI
        Calendar.JUNE -> if (day < 21) ZodiacSign.GEMINI else ZodiacSign.CANCER
        Calendar.JULY -> if (day < 23) ZodiacSign.CANCER else ZodiacSign.LEO
        Calendar.AUGUST -> if (day < 23) ZodiacSign.LEO else ZodiacSign.VIRGO
        Calendar.SEPTEMBER -> if (day < 23) ZodiacSign.VIRGO else ZodiacSign.LIBRA
        Calendar.OCTOBER -> if (day < 23) ZodiacSign.LIBRA else ZodiacSign.SCORPIO
        Calendar.NOVEMBER -> if (day < 22) ZodiacSign.SCORPIO else ZodiacSign.SAGITTARIUS
        // December days from 22 on give CAPRICORN, the same sign that January days 1 to 19 give.
        Calendar.DECEMBER -> if (day < 22) ZodiacSign.SAGITTARIUS else ZodiacSign.CAPRICORN
        else -> throw Exception("Wrong ZodiacSign")
    }
}
