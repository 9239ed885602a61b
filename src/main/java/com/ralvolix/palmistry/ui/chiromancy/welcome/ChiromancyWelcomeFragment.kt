/*
 * Welcome screen of the palm-reading flow. It shows the hand image for the user's saved hand. Its
 * start button logs an event and asks for the camera permission. The permission callback then
 * opens the camera activity when access is granted, or shows a toast when it is denied, and logs
 * an event for each of the two outcomes.
 */
package com.ralvolix.palmistry.ui.chiromancy.welcome

import android.Manifest
import android.os.Bundle
import com.ralvolix.palmistry.R
import com.ralvolix.palmistry.analytics.base.AnalyticsEvent
import com.ralvolix.palmistry.analytics.monitoring.MonitoringEvent
import com.ralvolix.palmistry.analytics.monitoring.MonitoringScreen
import com.ralvolix.palmistry.base.BaseFragment
import com.ralvolix.palmistry.data.preference.PreferencesHelper
import com.ralvolix.palmistry.model.ChiromancyLineType
import com.ralvolix.palmistry.model.Hand
import com.ralvolix.palmistry.ui.chiromancy.camera.CameraViewActivity
import com.ralvolix.palmistry.util.ext.shortToast
import kotlinx.android.synthetic.main.fragment_chiromancy_welcom.view.*

class ChiromancyWelcomeFragment : BaseFragment() {

    companion object {

        fun newInstance(): ChiromancyWelcomeFragment {
            return ChiromancyWelcomeFragment()
        }
    }

    // Acts only while the fragment still has an activity, since that activity is needed to start
    // the camera screen and show the toast. Any result other than GRANTED or DENIED is ignored.
    private val cameraPermissionCallback: (BaseFragment.PermissionResult) -> Unit = { result ->
        activity?.also {
            when (result) {
                BaseFragment.PermissionResult.GRANTED -> {
                    sendEvent(MonitoringEvent.ClickPermissionCameraGrant.serialize())
                    CameraViewActivity.start(it)
                }
                BaseFragment.PermissionResult.DENIED -> {
                    sendEvent(MonitoringEvent.ClickPermissionCameraNotGrant.serialize())
                    shortToast(it, R.string.permission_camera_request)
                }
                else -> {
                }
            }
        }
    }

    override fun getViewId(): Int
        = R.layout.fragment_chiromancy_welcom

    override fun getAnalyticsEvent(): AnalyticsEvent
        = MonitoringScreen.ChiromancyWelcomeScreen.serialize()

    override fun onViewCreated(view: android.view.View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The hand image is set only while a context is available, because building the drawable
        // needs one.
        context?.also {
            // Falls back to the right hand when there is no stored user data or no stored hand.
            val hand = PreferencesHelper.userData?.hand ?: Hand.RIGHT
            requireView().imvHandLogo.setImageDrawable(ChiromancyLineType.GENERAL.getHandImage(
                it, hand))
        }
        requireView().btnStart.setOnClickListener {
            sendEvent(MonitoringEvent.ClickChiromancyWelcomeStart.serialize())
            checkPermission(Manifest.permission.CAMERA,
                cameraPermissionCallback)
        }
    }
}
