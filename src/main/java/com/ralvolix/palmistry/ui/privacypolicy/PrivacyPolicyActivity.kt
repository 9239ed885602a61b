/*
 * Hosts the privacy-policy fragment in a generic container layout and offers a static helper to
 * launch it.
 */
package com.ralvolix.palmistry.ui.privacypolicy

import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.ralvolix.palmistry.R
import com.ralvolix.palmistry.base.BaseActivity
import com.ralvolix.palmistry.util.ext.replaceFragmentInActivity

class PrivacyPolicyActivity : BaseActivity() {

    override val resourceLayoutId = R.layout.activity_container

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, PrivacyPolicyActivity::class.java))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // After recreation the fragment manager already holds the fragment, so a new one is added
        // only on first creation, which avoids stacking duplicates.
        val fragment = supportFragmentManager.findFragmentById(R.id.contentFrame) as PrivacyPolicyFragment?

        if (fragment == null) {
            replaceFragmentInActivity(PrivacyPolicyFragment.newInstance(), R.id.contentFrame)
        }
    }

}
