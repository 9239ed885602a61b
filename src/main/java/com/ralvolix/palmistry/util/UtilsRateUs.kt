/*
 * Keeps one persisted on/off flag per rate-us screen in PreferencesHelper. The single-screen
 * methods read or write the flag for the given type. The bulk methods loop over every enum value
 * and call the single-screen setters. A new screen type therefore needs a branch in each when
 * block, plus a name in toName.
 */
package com.ralvolix.palmistry.util

import com.ralvolix.palmistry.data.preference.PreferencesHelper

import timber.log.Timber

object UtilsRateUs {
    private const val TAG = "UtilsRateUs"

    /**
     * The when is used as an expression, so it must cover every enum value, and it returns the
     * stored flag for that screen.
     */
    fun isAvailableOnScreen(rateScreen: RateUsScreenType): Boolean {
        return when (rateScreen) {
            RateUsScreenType.COMPATIBILITY -> PreferencesHelper.isAppRateAvailableOnCompatibility
            RateUsScreenType.LUCKY_COLOR -> PreferencesHelper.isAppRateAvailableOnLuckyColor
        }
    }

    fun disableRateApp(rateScreen: RateUsScreenType) {
        when (rateScreen) {
            RateUsScreenType.COMPATIBILITY -> PreferencesHelper.isAppRateAvailableOnCompatibility = false
            RateUsScreenType.LUCKY_COLOR -> PreferencesHelper.isAppRateAvailableOnLuckyColor = false
        }
    }

    fun enableRateApp(rateScreen: RateUsScreenType) {
        when (rateScreen) {
            RateUsScreenType.COMPATIBILITY -> PreferencesHelper.isAppRateAvailableOnCompatibility = true
            RateUsScreenType.LUCKY_COLOR -> PreferencesHelper.isAppRateAvailableOnLuckyColor = true
        }
    }

    fun disableAllRateAppScreens() {
        Timber.tag(TAG).d("disableAllRateAppScreens")
        // values() holds both types, so both flags are written false, one preference write per
        // type.
        RateUsScreenType.values().forEach { disableRateApp(it) }
    }

    fun enableAllRateAppScreens() {
        Timber.tag(TAG).d("enableAllRateAppScreens")
        RateUsScreenType.values().forEach { enableRateApp(it) }
    }

    enum class RateUsScreenType {
        COMPATIBILITY, LUCKY_COLOR;

        /**
         * Returns lowercase snake-case strings, which stay separate from the enum constant names.
         */
        fun toName() = when (this) {
            COMPATIBILITY -> "compatibility"
            LUCKY_COLOR -> "lucky_color"
        }
    }
}
