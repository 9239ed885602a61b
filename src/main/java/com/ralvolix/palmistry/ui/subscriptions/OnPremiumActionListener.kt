package com.ralvolix.palmistry.ui.subscriptions

/**
 * Implemented by the screen that hosts FullscreenSubscriptionDialog.
 */
interface OnPremiumActionListener {
    // The subscribe button was pressed: start the purchase flow.
    fun onSubscribePressed()

    // A purchase succeeded: open the content it unlocks.
    fun openContent()
}
