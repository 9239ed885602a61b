/*
 * Declares the calls between the privacy-policy screen and its presenter: two user actions in, and
 * SDK setup and navigation out.
 */
package com.ralvolix.palmistry.ui.privacypolicy

import com.ralvolix.palmistry.base.BasePresenter
import com.ralvolix.palmistry.base.BaseView

interface PrivacyPolicyContract {

    interface View : BaseView {
        fun showNextScreen(isTermsAccepted: Boolean)
        fun initializeSdk()
    }

    interface Presenter : BasePresenter<View> {
        fun clickAgreeTerms()
        fun clickCloseTerms()
    }

}
