/*
 * Defines the monitoring events the app reports. Each event is built from a shared Event entry
 * that is given a screen, a type and sometimes a suffix, plus an optional string payload. Each
 * subclass passes its configured entry to the base constructor, which reads the entry's text once
 * into a name. serialize then wraps that name and the payload into an AnalyticsEvent of type
 * EVENT. Singleton objects cover fixed clicks, while classes take the screen, topic, line type or
 * count at construction and rerun their apply block on every new instance.
 */
package com.ralvolix.palmistry.analytics.monitoring

import com.ralvolix.palmistry.analytics.base.AnalyticsEvent
import com.ralvolix.palmistry.model.CrossPromo
import com.ralvolix.palmistry.model.getBannerNumber

/**
 * The constructor is private, so only the nested subclasses below can create events. The payload
 * defaults to an empty map, so events that pass only an Event serialize with no extra fields.
 */
sealed class MonitoringEvent private constructor(
    event: Event,
    private val payload: Map<String, String> = mapOf()
) {
    /**
     * The event name is read from event.toString() when the event is built, right after its apply
     * block, so a later event that sets the same shared Event entry does not rename it.
     */
    private val name = event.toString()

    /**
     * Builds a new AnalyticsEvent on every call from the stored name and payload. The Event entry
     * is not read again, so later changes to it do not reach events already built.
     */
    fun serialize() = AnalyticsEvent(AnalyticsEvent.Type.EVENT, name, payload)

    /**
     * For an object, the apply block runs once, when the object is first used. Later uses reuse
     * the name built then.
     */
    object ClickDialogRateUsLike : MonitoringEvent(
        Event.RATE_US_LIKE.apply {
            addScreen(Screen.RATE_US)
            addType(TYPE_BUTTON)
        }
    )

    object ClickDialogRateUsDislike : MonitoringEvent(
        Event.RATE_US_DISLIKE.apply {
            addScreen(Screen.RATE_US)
            addType(TYPE_BUTTON)
        }
    )

    /**
     * CLOSE is shared with ClickClose, which sets a caller-given screen on the same entry. This
     * object keeps the name it read on first use, with the RATE_US screen.
     */
    object ClickDialogRateUsClose : MonitoringEvent(
        Event.CLOSE.apply {
            addScreen(Screen.RATE_US)
            addType(TYPE_BUTTON)
        }
    )

    object ClickPrivacyPolicyAgree : MonitoringEvent(
        Event.LEGAL_AGREE.apply {
            addScreen(Screen.PRIVACY_POLICY)
            addType(TYPE_BUTTON)
        }
    )

    object ClickPrivacyPolicyClose : MonitoringEvent(
        Event.LEGAL_CANCEL.apply {
            addScreen(Screen.PRIVACY_POLICY)
            addType(TYPE_BUTTON)
        }
    )

    object ClickProfileSave : MonitoringEvent(
        Event.SAVE.apply {
            addScreen(Screen.PROFILE)
            addType(TYPE_BUTTON)
        }
    )

    object ClickProfileUserName : MonitoringEvent(
        Event.USER_NAME.apply {
            addScreen(Screen.PROFILE)
            addType(TYPE_BUTTON)
        }
    )

    object ClickProfileShowBirthdayDialog : MonitoringEvent(
        Event.SHOW_BIRTHDAY_DIALOG.apply {
            addScreen(Screen.PROFILE)
            addType(TYPE_BUTTON)
        }
    )

    object ClickProfileGenderMan : MonitoringEvent(
        Event.GENDER_MAN.apply {
            addScreen(Screen.PROFILE)
            addType(TYPE_BUTTON)
        }
    )

    object ClickProfileGenderWoman : MonitoringEvent(
        Event.GENDER_WOMAN.apply {
            addScreen(Screen.PROFILE)
            addType(TYPE_BUTTON)
        }
    )

    object ClickProfileShowDominantHandDialog : MonitoringEvent(
        Event.SHOW_DOMINANT_HAND_DIALOG.apply {
            addScreen(Screen.PROFILE)
            addType(TYPE_BUTTON)
        }
    )

    object ClickProfileLeftHand : MonitoringEvent(
        Event.LEFT_HAND.apply {
            addScreen(Screen.PROFILE)
            addType(TYPE_BUTTON)
        }
    )

    object ClickProfileRightHand : MonitoringEvent(
        Event.RIGHT_HAND.apply {
            addScreen(Screen.PROFILE)
            addType(TYPE_BUTTON)
        }
    )

    /**
     * PROFILE is also used by ClickPersonalInfoProfile with the PERSONAL_INFO screen. Both are
     * objects that read their name on first use, so each keeps its own screen even though the
     * entry is reused.
     */
    object ClickSettingsProfile : MonitoringEvent(
        Event.PROFILE.apply {
            addScreen(Screen.SETTINGS)
            addType(TYPE_BUTTON)
        }
    )

    object ClickSettingsTerms : MonitoringEvent(
        Event.TERMS.apply {
            addScreen(Screen.SETTINGS)
            addType(TYPE_BUTTON)
        }
    )

    object ClickSettingsPrivacy : MonitoringEvent(
        Event.PRIVACY.apply {
            addScreen(Screen.SETTINGS)
            addType(TYPE_BUTTON)
        }
    )

    object ClickSettingsLicense : MonitoringEvent(
        Event.LICENSE.apply {
            addScreen(Screen.SETTINGS)
            addType(TYPE_BUTTON)
        }
    )

    /**
     * On and off are tracked as two separate Event entries rather than as a payload value, so each
     * state has its own name.
     */
    object ClickSettingsPersonalInfoOn : MonitoringEvent(
        Event.COLLECT_INFO_ON.apply {
            addScreen(Screen.SETTINGS)
            addType(TYPE_BUTTON)
        }
    )

    object ClickSettingsPersonalInfoOff : MonitoringEvent(
        Event.COLLECT_INFO_OFF.apply {
            addScreen(Screen.SETTINGS)
            addType(TYPE_BUTTON)
        }
    )

    /**
     * Each new instance reruns the apply block, so the shared TOPIC entry takes this call's topic
     * and screen. The suffix keeps its leading underscore and is lowercased; for example, topic
     * "Love" gives "_love".
     */
    class ClickHoroscopeTopic(topic: String, screen: Screen) : MonitoringEvent(
        Event.TOPIC.apply {
            addSuffix("_$topic".toLowerCase())
            addScreen(screen)
            addType(TYPE_BUTTON)
        }
    )

    /**
     * Same suffix rule as ClickHoroscopeTopic, but the screen is always HOROSCOPE_PREDICTION; for
     * example, zodiac "Aries" gives the suffix "_aries".
     */
    class ClickHoroscopeZodiac(zodiac: String) : MonitoringEvent(
        Event.ZODIAC.apply {
            addSuffix("_$zodiac".toLowerCase())
            addScreen(Screen.HOROSCOPE_PREDICTION)
            addType(TYPE_BUTTON)
        }
    )

    object ClickHoroscopeBack : MonitoringEvent(
        Event.BACK.apply {
            // BACK is also used by the line-type back events, which set a line-type suffix on the
            // same entry. Every BACK user in this file calls addSuffix before its name is read.
            addSuffix("")
            addScreen(Screen.HOROSCOPE_PREDICTION)
            addType(TYPE_BUTTON)
        }
    )

    object ClickHoroscopeFieldOfActivity : MonitoringEvent(
        Event.FIELD_OF_ACTIVITY.apply {
            addScreen(Screen.HOROSCOPE_PREDICTION)
            addType(TYPE_BUTTON)
        }
    )

    object ClickHoroscopeCompatibilityOfActivity : MonitoringEvent(
        Event.COMPATIBILITY.apply {
            addScreen(Screen.HOROSCOPE_PREDICTION)
            addType(TYPE_BUTTON)
        }
    )

    /**
     * Granting and not granting the camera permission use two separate entries, GRANT and
     * NOT_GRANT, both on the PERMISSION screen.
     */
    object ClickPermissionCameraGrant : MonitoringEvent(
        Event.GRANT.apply {
            addScreen(Screen.PERMISSION)
            addType(TYPE_BUTTON)
        }
    )

    object ClickPermissionCameraNotGrant : MonitoringEvent(
        Event.NOT_GRANT.apply {
            addScreen(Screen.PERMISSION)
            addType(TYPE_BUTTON)
        }
    )

    object ClickChiromancyWelcomeStart : MonitoringEvent(
        Event.START.apply {
            addScreen(Screen.CHIROMANCY_WELCOME)
            addType(TYPE_BUTTON)
        }
    )

    object ClickChiromancyCameraCapture : MonitoringEvent(
        Event.CAPTURE.apply {
            addScreen(Screen.CHIROMANCY_CAMERA)
            addType(TYPE_BUTTON)
        }
    )

    object ClickChiromancyCameraBack : MonitoringEvent(
        Event.BACK.apply {
            addSuffix("")
            addScreen(Screen.CHIROMANCY_CAMERA)
            addType(TYPE_BUTTON)
        }
    )

    /**
     * ClickMainChiromancyLine and ClickChiromancyLine share the LINE entry and the same suffix
     * rule. Only the screen, CHIROMANCY_MAIN or CHIROMANCY_GENERAL, tells them apart.
     */
    class ClickMainChiromancyLine(lineType: String) : MonitoringEvent(
        Event.LINE.apply {
            addSuffix("_$lineType".toLowerCase())
            addScreen(Screen.CHIROMANCY_MAIN)
            addType(TYPE_BUTTON)
        }
    )

    class ClickChiromancyLine(lineType: String) : MonitoringEvent(
        Event.LINE.apply {
            addSuffix("_$lineType".toLowerCase())
            addScreen(Screen.CHIROMANCY_GENERAL)
            addType(TYPE_BUTTON)
        }
    )

    /**
     * BACK with a line-type suffix on the CHIROMANCY_GENERAL screen; for example, lineType "HEART"
     * gives the suffix "_heart".
     */
    class ClickChiromancyLineBack(lineType: String) : MonitoringEvent(
        Event.BACK.apply {
            addSuffix("_$lineType".toLowerCase())
            addScreen(Screen.CHIROMANCY_GENERAL)
            addType(TYPE_BUTTON)
        }
    )

    class ClickChiromancyIntroReadLine(lineType: String) : MonitoringEvent(
        Event.READ_LINE.apply {
            addSuffix("_$lineType".toLowerCase())
            addScreen(Screen.INTRO_OF_LINE)
            addType(TYPE_BUTTON)
        }
    )

    /**
     * Same BACK entry and suffix rule as ClickChiromancyLineBack; only the INTRO_OF_LINE screen
     * differs.
     */
    class ClickChiromancyIntroBack(lineType: String) : MonitoringEvent(
        Event.BACK.apply {
            addSuffix("_$lineType".toLowerCase())
            addScreen(Screen.INTRO_OF_LINE)
            addType(TYPE_BUTTON)
        }
    )

    object ClickPersonalInfoProfile : MonitoringEvent(
        Event.PROFILE.apply {
            addScreen(Screen.PERSONAL_INFO)
            addType(TYPE_BUTTON)
        }
    )

    object ClickHomeMorePersonalInfoProfile : MonitoringEvent(
        Event.MORE_PERSONAL.apply {
            addScreen(Screen.HOME)
            addType(TYPE_BUTTON)
        }
    )

    object ClickHomeCheckCompatibilities : MonitoringEvent(
        Event.CHECK_ALL_COMPATIBILITIES.apply {
            addScreen(Screen.HOME)
            addType(TYPE_BUTTON)
        }
    )

    object ClickHomeGetColor : MonitoringEvent(
        Event.GET_COLOR.apply {
            addScreen(Screen.HOME)
            addType(TYPE_BUTTON)
        }
    )

    object ClickHomeTodayHoroscope : MonitoringEvent(
        Event.TODAY_HOROSCOPE.apply {
            addScreen(Screen.HOME)
            addType(TYPE_BUTTON)
        }
    )

    object ClickHomeThematicPredictions : MonitoringEvent(
        Event.THEMATIC_PREDICTIONS.apply {
            addScreen(Screen.HOME)
            addType(TYPE_BUTTON)
        }
    )

    object ClickLuckyColorOk : MonitoringEvent(
        Event.OK.apply {
            addScreen(Screen.LUCKY_COLOR)
            addType(TYPE_BUTTON)
        }
    )

    object ClickCheckCompatibility : MonitoringEvent(
        Event.CHECK_COMPATIBILITY_COMPARE.apply {
            addScreen(Screen.COMPATIBILITY)
            addType(TYPE_BUTTON)
        }
    )

    object ClickChooseSignByDate : MonitoringEvent(
        Event.SIGN_BY_DATE.apply {
            addScreen(Screen.COMPATIBILITY)
            addType(TYPE_BUTTON)
        }
    )

    /**
     * A NEXT click for any screen. The screen comes from the caller, and no suffix is set on NEXT
     * here.
     */
    class ClickNext (screen: Screen) : MonitoringEvent(
        Event.NEXT.apply {
            addScreen(screen)
            addType(TYPE_BUTTON)
        }
    )

    /**
     * A BACK click for a caller-given screen. The suffix is set before the name is read, as in the
     * other BACK events.
     */
    class ClickBack (screen: Screen) : MonitoringEvent(
        Event.BACK.apply {
            addSuffix("")
            addScreen(screen)
            addType(TYPE_BUTTON)
        }
    )

    /**
     * The sku goes into the payload under "sku" rather than into the name, so one name covers
     * every sku on a given screen.
     */
    class ClickOnbStartSubscription(screen: Screen, sku: String) : MonitoringEvent(
        Event.ONBOARDING_START_SUBSCRIPTION.apply {
            addScreen(screen)
            addType(TYPE_BUTTON)
        },
        mapOf("sku" to sku)
    )

    class ClickClose (screen: Screen) : MonitoringEvent(
        Event.CLOSE.apply {
            addScreen(screen)
            addType(TYPE_BUTTON)
        }
    )

    /**
     * No apply block runs here: CLICK_CROSS_PROMO is passed unchanged, and the screen and promo
     * details go into the payload instead. place is screen.id, project is the promo type's name
     * lowercased, and banner is the number that getBannerNumber returns for gifRes, as a decimal
     * string.
     */
    class ClickCrossPromo(screen: Screen, crossPromo: CrossPromo) : MonitoringEvent(
        Event.CLICK_CROSS_PROMO,
        mapOf(
            "place" to screen.id,
            "project" to crossPromo.type.name.toLowerCase(),
            "banner" to crossPromo.gifRes.getBannerNumber().toString()
        )
    )

    object ClickViralInviteFriends: MonitoringEvent(
        Event.INVITE_FRIENDS.apply {
            addScreen(Screen.INVITE_FRIENDS_PREVIEW)
            addType(TYPE_BUTTON)
        }
    )

    object ClickViralNoThanks: MonitoringEvent(
        Event.NO_THANKS.apply {
            addScreen(Screen.INVITE_FRIENDS_PREVIEW)
            addType(TYPE_BUTTON)
        }
    )

    object ClickViralPermissionTurnOn: MonitoringEvent(
        Event.TURN_ON.apply {
            addScreen(Screen.INVITE_FRIENDS_PERMISSION)
            addType(TYPE_BUTTON)
        }
    )

    object ClickViralSuccessGotIt: MonitoringEvent(
        Event.GOT_IT.apply {
            addScreen(Screen.INVITE_FRIENDS_SUCCESS)
            addType(TYPE_BUTTON)
        }
    )

    /**
     * friendsCount is sent as text under KEY_COUNT; for example, 3 friends give "count" to "3".
     * The name itself does not change with the count.
     */
    class ClickViralSendInvites(friendsCount: Int): MonitoringEvent(
        Event.GOT_FREE_DAYS.apply {
            addScreen(Screen.INVITE_FRIENDS_CONTACTS)
            addType(TYPE_BUTTON)
        },
        mapOf(KEY_COUNT to friendsCount.toString())
    )

    /**
     * The screen comes from the caller, so the same VIRAL_BANNER entry can report banner clicks
     * from any screen.
     */
    class ClickViralPromoBanner(screen: Screen): MonitoringEvent(
        Event.VIRAL_BANNER.apply {
            addScreen(screen)
            addType(TYPE_BUTTON)
        }
    )

    /**
     * Only this event uses TYPE_NOTIFICATION, and it sets no screen on its entry.
     */
    object ClickDailyNotification: MonitoringEvent(
        Event.NOTIFICATIONS.apply {
            addType(TYPE_NOTIFICATION)
        }
    )

    /**
     * Holds the values passed to addType and the payload key for ClickViralSendInvites. They are
     * private, so they are used only within this class.
     */
    companion object {
        // Used by every event here except ClickCrossPromo and ClickDailyNotification.
        private const val TYPE_BUTTON = "button"
        private const val TYPE_NOTIFICATION = "notification"

        private const val KEY_COUNT = "count"
    }
}
