/*
 * Supplies one HoroscopePredictionFragment page for each PeriodRange value, in enum order, and
 * takes the titles from the same enum, so page index and period index always match. Each page is
 * built for the user's stored zodiac sign with empty topic data.
 */
package com.ralvolix.palmistry.ui.horoscope

import android.content.Context
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.PagerAdapter
import com.ralvolix.palmistry.data.preference.PreferencesHelper
import com.ralvolix.palmistry.model.HoroscopeTopicData
import com.ralvolix.palmistry.model.PeriodRange
import com.ralvolix.palmistry.model.ZodiacSign
import com.ralvolix.palmistry.ui.horoscope.prediction.HoroscopePredictionFragment

class HoroscopePagerAdapter(
        val context: Context,
        fm: FragmentManager
) : FragmentStatePagerAdapter(fm) {

    /**
     * position must be below getCount. For example, position 0 maps to the first declared
     * PeriodRange.
     */
    override fun getItem(position: Int): HoroscopePredictionFragment {
        val periodRange = PeriodRange.values()[position]
        // VIRGO is used when there is no stored user data or it has no sign.
        val zodiacSign = PreferencesHelper.userData?.zodiacSign ?: ZodiacSign.VIRGO

        return HoroscopePredictionFragment.newInstance(
                periodRange,
                zodiacSign,
                HoroscopeTopicData(),
                true)
    }

    override fun getCount() = PeriodRange.values().size

    override fun getPageTitle(position: Int): CharSequence? {
        return getPeriodRange(position).getString(context)
    }

    fun getPeriodRange(position: Int): PeriodRange {
        return PeriodRange.values()[position]
    }

    override fun getItemPosition(any: Any): Int {
        // Makes the pager recreate its pages whenever the data set changes.
        return PagerAdapter.POSITION_NONE
    }
}
