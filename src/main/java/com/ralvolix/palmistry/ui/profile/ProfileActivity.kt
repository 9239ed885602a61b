/*
 * Hosts the profile screen. It uses a banner layout and places ProfileFragment in its content
 * frame. It is opened through start with an edit-mode flag, which the fragment receives when it is
 * created.
 */
package com.ralvolix.palmistry.ui.profile

import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.ralvolix.palmistry.R
import com.ralvolix.palmistry.base.BaseActivity
import com.ralvolix.palmistry.ui.ads.AdsInterface
import com.ralvolix.palmistry.util.ext.replaceFragmentInActivity

class ProfileActivity : BaseActivity(), AdsInterface {

    override val resourceLayoutId: Int = R.layout.activity_container_include_banner

    // the ad unit of the banner that the layout includes
    override val bannerTag: String? = "profile_banner"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val isEditMode = intent.getBooleanExtra(EXTRAS_IS_EDIT_MODE, false)

        // Adds the fragment only when none is present, so after recreation the restored fragment
        // is kept rather than replaced.
        if (supportFragmentManager.findFragmentById(R.id.contentFrame) as ProfileFragment? == null) {
            replaceFragmentInActivity(
                ProfileFragment.newInstance(isEditMode),
                R.id.contentFrame
            )
        }
    }

    companion object {
        private const val EXTRAS_IS_EDIT_MODE = "extras_is_edit_mode"

        /**
         * isEditMode defaults to false, the same default onCreate uses when the extra is missing.
         */
        fun start(context: Context, isEditMode: Boolean = false) {
            Intent(context, ProfileActivity::class.java)
                .also {
                    it.putExtra(EXTRAS_IS_EDIT_MODE, isEditMode)
                    context.startActivity(it)
                }
        }
    }
}
