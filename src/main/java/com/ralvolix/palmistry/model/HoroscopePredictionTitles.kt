/*
 * Section titles for the prediction screens, turned into display text on demand. Each constant
 * maps one-to-one to a string resource, and getString reads it through the caller's Context, so
 * the text follows the current locale and resources.
 */
package com.ralvolix.palmistry.model

import android.content.Context
import com.ralvolix.palmistry.R

enum class HoroscopePredictionTitles {
    TODAY_MATCHES,
    YOUR_MATCHES,
    YOUR_HOROSCOPE,
    LUCK_TODAY,
    OTHER_HOROSCOPE,
    THEMATIC_PREDICTIONS,
    ALL_SIGNS,
    TOMORROW_HOROSCOPE,
    WEEKLY_HOROSCOPE,
    MONTHLY_HOROSCOPE,
    YEARLY_HOROSCOPE,
    SOLAR_CALENDAR;

    /**
     * The when must stay exhaustive over every constant; a newly added title needs its own
     * resource branch here before the code compiles.
     */
    fun getString(context: Context): String {
        return context.getString(
            when (this) {
                TODAY_MATCHES -> R.string.prediction_today_matches
                YOUR_MATCHES -> R.string.predictions_your_matches
                YOUR_HOROSCOPE -> R.string.predictions_your_horoscope
                LUCK_TODAY -> R.string.predictions_luck_today
                OTHER_HOROSCOPE -> R.string.prediction_other_horoscope
                THEMATIC_PREDICTIONS -> R.string.home_topic_thematic_predictions
                ALL_SIGNS -> R.string.prediction_horoscope_for_all_signs
                TOMORROW_HOROSCOPE -> R.string.prediction_horoscope_tomorrow_title
                WEEKLY_HOROSCOPE -> R.string.prediction_horoscope_weekly_title
                MONTHLY_HOROSCOPE -> R.string.prediction_horoscope_monthly_title
                YEARLY_HOROSCOPE -> R.string.prediction_horoscope_yearly_title
                SOLAR_CALENDAR -> R.string.prediction_solar_calendar_title
            }
        )
    }
}
