/*
 * Lists five button kinds and builds a ButtonModel for each. Every model gets a fixed drawable and
 * a title read from string resources through the application context. Only SIGN_FIELD_ACTIVITY
 * uses the zodiac sign, formatting the sign's name into its title; every other branch ignores the
 * sign argument.
 */
package com.ralvolix.palmistry.model

import com.ralvolix.palmistry.PrahApplication
import com.ralvolix.palmistry.R

enum class ButtonType {
    FULL_PERSONAL_HOROSCOPE,
    DETAILED_THEMATIC_PREDICTIONS,
    MORE_PERSONAL_INFO,
    SIGN_FIELD_ACTIVITY,
    ALL_COMPATIBILITIES;

    companion object {
        /**
         * Each branch returns directly and there is no else, so a new constant needs its own
         * branch here to get a model.
         */
        fun getButtonModel(type: ButtonType, zodiacSign: ZodiacSign? = null): ButtonModel {
            val context = PrahApplication.appContext
            when (type) {
                FULL_PERSONAL_HOROSCOPE -> {
                    return ButtonModel(
                        type,
                        iconResId = R.drawable.ic_horoscope_28dp,
                        context.getString(R.string.home_button_full_personal_horoscope)
                    )
                }

                DETAILED_THEMATIC_PREDICTIONS -> {
                    return ButtonModel(
                        type,
                        iconResId = R.drawable.ic_star_28dp,
                        context.getString(R.string.home_button_detailed_thematic_predictions)
                    )
                }

                // If zodiacSign is null, the safe call passes null as the format argument instead
                // of a sign name.
                SIGN_FIELD_ACTIVITY -> {
                    return ButtonModel(
                        type,
                        iconResId = R.drawable.ic_shape_field_of_activity,
                        context.getString(
                            R.string.prediction_field_of_activity,
                            zodiacSign?.getString(context)
                        )
                    )
                }

                ALL_COMPATIBILITIES -> {
                    return ButtonModel(
                        type,
                        iconResId = R.drawable.ic_compatibilities_in_color,
                        context.getString(R.string.home_button_check_compatibilities)
                    )
                }

                MORE_PERSONAL_INFO -> {
                    return ButtonModel(
                        type,
                        iconResId = R.drawable.ic_personal_in_color,
                        context.getString(R.string.home_button_more_personal_information)
                    )
                }
            }
        }
    }
}
