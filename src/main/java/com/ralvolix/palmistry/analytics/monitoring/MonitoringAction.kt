/*
 * Each subclass picks an Action and its parameters. The stored name and payload are wrapped by
 * serialize into an ACTION AnalyticsEvent, which Analytics.track can route.
 */
package com.ralvolix.palmistry.analytics.monitoring

import com.ralvolix.palmistry.analytics.base.AnalyticsEvent
import com.ralvolix.palmistry.model.CrossPromo
import com.ralvolix.palmistry.model.getBannerNumber
import java.io.Serializable

/**
 * The name is built from the shared enum when the action is built, so it carries its own screen.
 */
sealed class MonitoringAction(
    action: Action,
    private val payload: Map<String, String> = mapOf()
): Serializable {

    private val name = action.toString()

    fun serialize() =
        AnalyticsEvent(AnalyticsEvent.Type.ACTION, name, payload)

    object ViralPermissionGranted: MonitoringAction(
            action = Action.PERMISSION_GRANTED.apply { addScreen(Screen.INVITE_FRIENDS_PERMISSION) }
    )
    object ViralPermissionDenied: MonitoringAction(
            action = Action.PERMISSION_DENIED.apply { addScreen(Screen.INVITE_FRIENDS_PERMISSION) }
    )

    /**
     * The sku goes into the payload under "sku". The screen only shapes the name, giving
     * action_<screen id>_buy_success.
     */
    class OnbSuccessSubscription(
            screen: Screen,
            sku: String
    ): MonitoringAction(
        action = Action.SUCCESS_SUBSCRIPTION.apply { addScreen(screen) },
        payload = mapOf("sku" to sku)
    )

    /**
     * No screen is attached here, so the name is whatever SHOW_CROSS_PROMO renders at that moment.
     * The screen id travels in the payload as "place" instead, alongside the lowercased project
     * and the banner number.
     */
    class ShowCrossPromo(screen: Screen, crossPromo: CrossPromo) : MonitoringAction(
        action = Action.SHOW_CROSS_PROMO,
        payload = mapOf("place" to screen.id,
            "project" to crossPromo.type.name.toLowerCase(),
            "banner" to crossPromo.gifRes.getBannerNumber().toString())
    )
}
