/*
 * Base fragment that inflates the layout from getViewId and turns runtime permission requests into
 * a three-way PermissionResult. checkPermission answers GRANTED at once or stores its callback and
 * asks the system; onRequestPermissionsResult then reports GRANTED, DENIED or RATIONALE, and for
 * RATIONALE it uses showDialog to offer the app settings.
 */
package com.ralvolix.palmistry.base

import android.content.pm.PackageManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import com.ralvolix.palmistry.R

/**
 * Class defining behaviour of basic Fragment component
 */
abstract class BaseFragment : AnalyticsFragment() {

    companion object {
        private const val PERMISSIONS_REQUEST_CODE = 35
    }

    /**
     * RATIONALE is reported when the request was denied and the rationale check returns false, the
     * case that leads to the settings dialog.
     */
    enum class PermissionResult {
        GRANTED,
        DENIED,
        RATIONALE
    }

    private var permissionCallback: ((PermissionResult) -> Unit)? = null
    private var dialog: AlertDialog? = null

    /**
     * Inflated with attachToRoot false, since the fragment manager adds the returned view to the
     * container itself.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            inflater.inflate(getViewId(), container, false)

    /**
     * Returns view id of fragment parent
     */
    abstract fun getViewId(): Int

    /**
     * Returns true only when the permission is already held; false means the answer arrives later
     * through the stored callback.
     */
    protected fun checkPermission(permission: String, callback: (PermissionResult) -> Unit): Boolean {
        if (hasPermission(permission)) {
            callback(PermissionResult.GRANTED)
            return true
        } else {
            permissionCallback = callback
            requestPermissions(arrayOf(permission), PERMISSIONS_REQUEST_CODE)
        }
        return false
    }

    fun showDialog(titleId: Int,
                   messageId: Int,
                   positiveBtnRes: Int,
                   negativeBtnRes: Int,
                   positiveBtnCallback: (() -> Unit)? = null,
                   negativeBtnCallback: (() -> Unit)? = null) {

        // A dialog already on screen is kept, so repeated calls never stack dialogs; the new texts
        // and callbacks are then ignored.
        dialog?.apply {
            if (isShowing) {
                return
            }
        }

        // Without an attached activity no dialog is built.
        activity?.let { activity ->

            dialog = AlertDialog.Builder(activity).apply {
                setTitle(titleId)
                setMessage(messageId)
                setPositiveButton(positiveBtnRes) { _, _ ->
                    positiveBtnCallback?.invoke()
                    dialog?.dismiss()
                }
                setNegativeButton(negativeBtnRes) { _, _ ->
                    negativeBtnCallback?.invoke()
                    dialog?.dismiss()
                }
            }.create()

            dialog?.show()
        }
    }

    fun hasPermission(permission: String): Boolean {
        // activity!! throws if the fragment is not attached, so call this only while attached.
        return ContextCompat.checkSelfPermission(activity!!, permission) == PackageManager.PERMISSION_GRANTED
    }

    override fun onRequestPermissionsResult(requestCode: Int,
                                            permissions: Array<out String>,
                                            grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        when (requestCode) {
            PERMISSIONS_REQUEST_CODE -> when {
                grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED ->
                    permissionCallback?.invoke(PermissionResult.GRANTED)
                // True after a plain denial, so the permission can still be requested again; an
                // interrupted request (empty arrays) counts as denied too.
                permissions.isEmpty() || shouldShowRequestPermissionRationale(permissions[0]) ->
                    permissionCallback?.invoke(PermissionResult.DENIED)
                else -> {
                    // The caller learns RATIONALE first; cancelling the settings dialog later also
                    // reports DENIED through the same callback.
                    permissionCallback?.invoke(PermissionResult.RATIONALE)
                    showDialog(R.string.permission_goto_settings_title,
                            R.string.permission_goto_settings_message,
                            R.string.permission_goto_settings_button,
                            R.string.cancel, {
                        // The settings button only opens the app's system settings and reports
                        // nothing more to the callback.
                        activity?.let { activity ->
                            com.ralvolix.palmistry.util.ext.openApplicationSettings(activity)
                        }
                    }, {
                        permissionCallback?.invoke(PermissionResult.DENIED)
                    })
                }
            }
        }
    }

}
