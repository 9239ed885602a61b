/*
 * Models every app screen that analytics can report as one case of a closed hierarchy, and turns a
 * chosen case into a screen event. Most screens are singleton objects whose event name is the
 * Screen constant's text, such as screen_home for HOME. A few are classes built per visit: they
 * either add lowercased suffixes taken from their arguments or attach a payload. Callers pick or
 * construct a case and call serialize to get the event.
 */
package com.ralvolix.palmistry.analytics.monitoring

import com.ralvolix.palmistry.analytics.base.AnalyticsEvent
import java.io.Serializable
import java.util.Locale

/**
 * The private constructor limits instances to the nested cases below. When a case passes only a
 * Screen, screenName falls back to Screen.toString and payload stays empty.
 */
sealed class MonitoringScreen
private constructor(
    private val screen: Screen,
    private val screenName: String = screen.toString(),
    private val payload: Map<String, String> = emptyMap(),
) : Serializable {
    // Holds the same map that was passed as payload, so serialize sends exactly the entries the
    // case supplied.
    protected val data: Map<String, String> = payload

    object SplashScreen : MonitoringScreen(Screen.SPLASH)

    object PrivacyPolicyScreen : MonitoringScreen(Screen.PRIVACY_POLICY)

    object ProfileScreen : MonitoringScreen(Screen.PROFILE)

    object SettingsScreen : MonitoringScreen(Screen.SETTINGS)

    object ChiromancyCameraScreen : MonitoringScreen(Screen.CHIROMANCY_CAMERA)

    object PersonalInfoScreen : MonitoringScreen(Screen.PERSONAL_INFO)

    object CompatibilityScreen : MonitoringScreen(Screen.COMPATIBILITY)

    object CompatibilityResultScreen : MonitoringScreen(Screen.COMPATIBILITY_RESULT)

    object ChiromancyWelcomeScreen : MonitoringScreen(Screen.CHIROMANCY_WELCOME)

    object HomeScreen : MonitoringScreen(Screen.HOME)

    object LuckyColorScreen : MonitoringScreen(Screen.LUCKY_COLOR)

    object ExpandMenuScreen : MonitoringScreen(Screen.EXPAND_MENU)

    object DialogSubscribeScreen : MonitoringScreen(Screen.SUBSCRIPTION)

    object OnbWelcomeScreen : MonitoringScreen(Screen.ONBOARDING_WELCOME)

    object OnbUserNameScreen : MonitoringScreen(Screen.ONBOARDING_USER_NAME)

    object OnbGenderScreen : MonitoringScreen(Screen.ONBOARDING_GENDER)

    object OnbRelationshipsScreen : MonitoringScreen(Screen.ONBOARDING_RELATIONSHIP)

    object OnbPersonalQuestionsFirstScreen : MonitoringScreen(Screen.ONBOARDING_QUESTIONS_FIRST)

    object OnbPersonalQuestionsSecondScreen : MonitoringScreen(Screen.ONBOARDING_QUESTIONS_SECOND)

    object OnbCityScreen : MonitoringScreen(Screen.ONBOARDING_CITY)

    object OnbTimeScreen : MonitoringScreen(Screen.ONBOARDING_TIME)

    object OnbDateScreen : MonitoringScreen(Screen.ONBOARDING_DATE)

    object OnbScanningScreen : MonitoringScreen(Screen.ONBOARDING_SCANNING)

    object OnbCameraScanningScreen : MonitoringScreen(Screen.ONBOARDING_CAMERA_SCANNING)

    object OnbPalmLinesScreen : MonitoringScreen(Screen.ONBOARDING_PALM_LINES)

    object OnbInfoPreparingScreen : MonitoringScreen(Screen.ONBOARDING_INFO_PREPARING)

    object OnbSubsFirstScreen : MonitoringScreen(Screen.ONBOARDING_SUBSCRIPTION_FIRST)

    object OnbSubsSecondScreen : MonitoringScreen(Screen.ONBOARDING_SUBSCRIPTION_SECOND)

    object OnbSubsThirdScreen : MonitoringScreen(Screen.ONBOARDING_SUBSCRIPTION_THIRD)

    object OnbSubsZignCircleScreen : MonitoringScreen(Screen.ONBOARDING_SUBSCRIPTION_ZIGN_CIRCLE)

    object OnbTruePredictionScreen : MonitoringScreen(Screen.ONBOARDING_TRUE_PREDICTION)

    object ViralPreviewScreen : MonitoringScreen(Screen.INVITE_FRIENDS_PREVIEW)

    object ViralPermissionScreen : MonitoringScreen(Screen.INVITE_FRIENDS_PERMISSION)

    object ViralContactsScreen : MonitoringScreen(Screen.INVITE_FRIENDS_CONTACTS)

    object ViralSuccessScreen : MonitoringScreen(Screen.INVITE_FRIENDS_SUCCESS)

    // The event name joins the Screen text and the line type, then lowercases the whole string
    // with the device's default locale. For example, lineType Heart gives
    // screen_intro_of_line_heart.
    class IntroOfLineScreen(
        lineType: String,
    ) : MonitoringScreen(
            Screen.INTRO_OF_LINE,
            "${Screen.INTRO_OF_LINE}_$lineType".lowercase(Locale.getDefault()),
        )

    object ChiromancyMainScreen : MonitoringScreen(Screen.CHIROMANCY_MAIN)

    // Uses the same naming rule with the chiromancy_line id, so lineType Life gives
    // screen_chiromancy_line_life.
    class ChiromancyDetailsScreen(
        lineType: String,
    ) : MonitoringScreen(
            Screen.CHIROMANCY_LINE_DETAILS,
            "${Screen.CHIROMANCY_LINE_DETAILS}_$lineType".lowercase(Locale.getDefault()),
        )

    // Uses the same rule again; an empty lineType leaves a trailing underscore, as in
    // screen_chiromancy_general_.
    class ChiromancyGeneralScreen(
        lineType: String,
    ) : MonitoringScreen(
            Screen.CHIROMANCY_GENERAL,
            "${Screen.CHIROMANCY_GENERAL}_$lineType".lowercase(Locale.getDefault()),
        )

    // Keeps the default name screen_rate_us and reports screenParam under the flow key instead.
    // Different values therefore share one event name and differ only in that entry.
    class RateUsScreen(
        screenParam: String,
    ) : MonitoringScreen(
            screen = Screen.RATE_US,
            payload = mapOf("flow" to screenParam),
        )

    // Both arguments become name parts, period first and then topic. Because
    // HOROSCOPE_PREDICTION's id is prediction, period Daily and topic Love give
    // screen_prediction_daily_love.
    class HoroscopePredictionScreen(
        period: String,
        topic: String,
    ) : MonitoringScreen(
            Screen.HOROSCOPE_PREDICTION,
            "${Screen.HOROSCOPE_PREDICTION}_${period}_$topic".lowercase(Locale.getDefault()),
        )

    // Wraps the case as a SCREEN-type event carrying the computed name and the payload. Both were
    // fixed at construction, so repeated calls pass the same arguments.
    fun serialize(): AnalyticsEvent =
        AnalyticsEvent(
            AnalyticsEvent.Type.SCREEN,
            screenName,
            data,
        )
}
