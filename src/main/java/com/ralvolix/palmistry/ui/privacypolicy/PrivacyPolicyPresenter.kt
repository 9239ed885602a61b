/*
 * Turns the two privacy-policy button taps into view callbacks, and ignores taps that arrive while
 * no view is attached.
 */
package com.ralvolix.palmistry.ui.privacypolicy

class PrivacyPolicyPresenter : PrivacyPolicyContract.Presenter {

    private var view: PrivacyPolicyContract.View? = null

    override fun attachView(view: PrivacyPolicyContract.View) {
        this.view = view
    }

    override fun detachView() {
        view = null
    }

    override fun clickCloseTerms() {
        view?.let {
            // Closing skips SDK setup and just moves on.
            it.showNextScreen(isTermsAccepted = false)
        }
    }

    override fun clickAgreeTerms() {
        view?.let {
            // SDK setup runs before navigation, so the flag and SDKs are ready before the next
            // screen starts.
            it.initializeSdk()
            it.showNextScreen(isTermsAccepted = true)
        }
    }

}
