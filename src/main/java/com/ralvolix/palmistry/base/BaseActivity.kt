/*
 * Base activity that inflates the layout named by resourceLayoutId in onCreate, reports resume and
 * pause to SessionDispatcher, and wraps runtime permission requests. checkPermission either
 * answers at once or stores its callback, which onRequestPermissionsResult invokes once and then
 * clears.
 */
package com.ralvolix.palmistry.base

import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import androidx.core.content.ContextCompat
import com.ralvolix.palmistry.R
import com.ralvolix.palmistry.util.media.SessionDispatcher

/**
 * Class defining behaviour of basic Activity component
 */
abstract class BaseActivity : AnalyticsActivity() {

    companion object {
        private const val PERMISSIONS_REQUEST_CODE = 34
    }

    /**
     * Holds the callback of the one permission request in flight; a second checkPermission before
     * the answer replaces it, and it is null when nothing is pending.
     */
    private var permissionCallback: ((isGranted: Boolean) -> Unit)? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupLayouts()
    }

    /**
     * Method for setting up activity layout
     */
    protected open fun setupLayouts() {
        setContentView(resourceLayoutId)
    }

    protected fun checkPermission(permission: String, callback: (isGranted: Boolean) -> Unit) {
        if (hasPermission(permission)) {
            callback(true)
        } else {
            // Runtime requests exist from API 23; older systems grant permissions at install, so
            // the callback is told true without asking.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                permissionCallback = callback
                requestPermissions(arrayOf(permission), PERMISSIONS_REQUEST_CODE)
            } else {
                callback(true)
            }
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int,
                                            permissions: Array<out String>,
                                            grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        when (requestCode) {
            PERMISSIONS_REQUEST_CODE -> when {
                // Only the first result is read, since checkPermission asks for a single
                // permission; an empty array, as when the request is interrupted, counts as
                // denied.
                grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED ->
                    permissionCallback?.invoke(true)
                else -> permissionCallback?.invoke(false)
            }
        }

        // Cleared after any result, including other request codes, which drops a callback still
        // waiting on this one.
        permissionCallback = null
    }

    protected fun hasPermission(permission: String): Boolean {
        return ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED
    }

    /**
     * Method for getting resource layout id
     */
    protected abstract val resourceLayoutId: Int

    /**
     * Method to get base layout id
     */
    protected open fun getBaseLayoutId(): Int = R.layout.base_layout

    override fun onResume() {
        super.onResume()
        SessionDispatcher.onActivityResume(this)
    }

    override fun onPause() {
        super.onPause()
        SessionDispatcher.onActivityPause(this)
    }

}
