/*
 * On each call, compares the installed version code from the package manager with the one stored
 * in PreferencesHelper. When the installed code is higher, it re-enables the rate-app screens
 * through UtilsRateUs. It then stores the installed code, so the reset happens once per upgrade.
 */
package com.ralvolix.palmistry.util.update

import android.content.Context
import com.ralvolix.palmistry.data.preference.PreferencesHelper
import com.ralvolix.palmistry.util.UtilsRateUs
import timber.log.Timber

object UpdateAppUtils {


    private const val TAG = "UpdateAppUtils"

    fun update(context: Context) {
        val currentVersion = getCurrentAppVersion(context)
        val lastSavedVersion = getLastSavedVersionCode()
        Timber.tag(TAG).d("update currentVersion = $currentVersion lastSavedVersionCode = $lastSavedVersion")

        if (currentVersion > lastSavedVersion) {
            clearRateDialogSettings()
        }

        // Written on every call, so a lower installed code also replaces the stored one.
        PreferencesHelper.currentVersionCode = currentVersion
    }

    private fun getCurrentAppVersion(context: Context): Int {
        return context.packageManager.getPackageInfo(context.packageName, 0).versionCode
    }

    private fun getLastSavedVersionCode(): Int {
        return PreferencesHelper.currentVersionCode
    }

    private fun clearRateDialogSettings() {
        Timber.tag(TAG).d("clearRateDialogSettings")
        UtilsRateUs.enableAllRateAppScreens()
    }
}
