package com.ralvolix.palmistry.util.ext

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.provider.Settings

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment

/**
 * Puts fragment in the container frameId in place of what it holds, under tag when one is given;
 * with addToBackStack, Back brings the previous fragment again.
 */
fun AppCompatActivity.replaceFragmentInActivity(
    fragment: Fragment, frameId: Int, addToBackStack: Boolean = false, tag: String? = null
) {
    replaceTransaction(fragment, frameId, addToBackStack, tag).commit()
}

/**
 * Same replace, committed even after the activity saved its state (e.g. from a purchase callback).
 */
fun AppCompatActivity.replaceStateLossFragmentInActivity(fragment: Fragment, frameId: Int, addToBackStack: Boolean = false) {
    replaceTransaction(fragment, frameId, addToBackStack, null).commitAllowingStateLoss()
}

private fun AppCompatActivity.replaceTransaction(fragment: Fragment, frameId: Int, addToBackStack: Boolean, tag: String?) =
    supportFragmentManager.beginTransaction().replace(frameId, fragment, tag).apply {
        if (addToBackStack) addToBackStack(null)
    }

/**
 * Opens the system screen of this app's details, where the user can grant permissions.
 */
fun openApplicationSettings(activity: Activity) {
    activity.startActivity(
        Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", activity.packageName, null))
    )
}
