/*
 * Turns a calendar date into a MoonPhase using only integer arithmetic. It finds the zero-based
 * day of the year and the year's epact from the golden number and century corrections. The result
 * is an index into MoonPhase.values(), so the enum's declaration order decides which constant each
 * index returns.
 */
package com.ralvolix.palmistry.data.astro

import com.ralvolix.palmistry.model.MoonPhase
import org.joda.time.LocalDate

object MoonCalculation {

    fun getPhase(date: LocalDate): MoonPhase {
        val phase = moonPhase(date.year, date.monthOfYear, date.dayOfMonth)
        return MoonPhase.values()[phase]
    }

    /**
     * Entry m is the count of days before month m, minus one, so January 1 gives u0 = 0 and March
     * 1 gives 58 + 1 = 59. Index 0 also reads -1, which is what out-of-range months fall back to.
     */
    private val dayYear = intArrayOf(-1, -1, 30, 58, 89, 119, 150, 180, 211, 241, 272, 303, 333)

    // Integer approximation of the moon phase index (0..3) from the golden number and epact
    private fun moonPhase(year: Int, month: Int, day: Int): Int {
        val month0 = if (month < 0 || month > 12) 0 else month
        var u0 = day + dayYear[month0]
        if (month0 > 2 && isLeapYearP(year)) u0++
        val j = year / 100 + 1
        val goldn = year % 19 + 1
        val h = (8 * j + 5) / 25 - 5
        val y2 = 3 * j / 4 - 12
        var p0 = (11 * goldn + 20 + h - y2) % 30
        if (p0 <= 0) p0 += 30
        if (p0 == 25 && goldn > 11 || p0 == 24) p0++
        val p = u0 + p0
        // Because 176 / 22 = 8, the quotient spans 0..8 and the mask folds 8 back to 0, keeping q
        // in 0..7 before halving.
        val q = ((6 * p + 11) % 177) / 22 and 7
        return q / 2
    }

    private fun isLeapYearP(year: Int): Boolean {
        return year % 4 == 0 && (year % 400 == 0 || year % 100 != 0)
    }


}
