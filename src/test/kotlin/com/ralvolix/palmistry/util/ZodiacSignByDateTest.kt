/*
 * Checks getZodiacSign at the twelve sign boundaries of the year 2000: the day before each listed
 * first day must give the earlier sign, and the first day itself the next sign. It also checks
 * that Capricorn spans the year end, on both 31 December and 1 January.
 */
package com.ralvolix.palmistry.util

import com.ralvolix.palmistry.model.ZodiacSign.*
import org.junit.Assert.assertEquals
import org.junit.Test
import java.util.Calendar.*
import java.util.GregorianCalendar

class ZodiacSignByDateTest {

    @Test
    fun eachSignRunsFromItsFirstDayToTheDayBeforeTheNextSign() {
        // month, first day of the sign, the sign before it, the sign from that day
        val edges = listOf(
            Triple(JANUARY, 20, CAPRICORN to AQUARIUS), Triple(FEBRUARY, 19, AQUARIUS to PISCES),
            Triple(MARCH, 21, PISCES to ARIES), Triple(APRIL, 20, ARIES to TAURUS),
            Triple(MAY, 21, TAURUS to GEMINI), Triple(JUNE, 21, GEMINI to CANCER),
            Triple(JULY, 23, CANCER to LEO), Triple(AUGUST, 23, LEO to VIRGO),
            Triple(SEPTEMBER, 23, VIRGO to LIBRA), Triple(OCTOBER, 23, LIBRA to SCORPIO),
            Triple(NOVEMBER, 22, SCORPIO to SAGITTARIUS), Triple(DECEMBER, 22, SAGITTARIUS to CAPRICORN)
        )
        for ((month, day, signs) in edges) {
            // Calendar months count from 0, so failure messages print January as 0. Every first
            // day is 19 or later, so day - 1 never rolls back into the previous month.
            assertEquals("$month/${day - 1}", signs.first, getZodiacSign(GregorianCalendar(2000, month, day - 1)))
            assertEquals("$month/$day", signs.second, getZodiacSign(GregorianCalendar(2000, month, day)))
        }
        assertEquals(CAPRICORN, getZodiacSign(GregorianCalendar(2001, JANUARY, 1)))
        assertEquals(CAPRICORN, getZodiacSign(GregorianCalendar(2000, DECEMBER, 31)))
    }
}
