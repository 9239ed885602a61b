/*
 * Lists the analytics screen identifiers, pairing each constant with the short id used in event
 * names. toString prefixes the id with screen_, and MonitoringScreen uses that text both as its
 * default event name and as the stem for suffixed names.
 */
package com.ralvolix.palmistry.analytics.monitoring

/**
 * The id is used verbatim, so its spelling and case reach the reported name unchanged, unless a
 * MonitoringScreen case lowercases the joined string.
 */
enum class Screen(
    val id: String,
) {
    RATE_US("rate_us"),
    HOME("home"),
    EXPAND_MENU("expand_menu"),
    LUCKY_COLOR("lucky_color"),
    SPLASH("splash"),
    PRIVACY_POLICY("privacy_policy"),
    PROFILE("profile"),
    SETTINGS("settings"),
    HOROSCOPE_PREDICTION("prediction"),
    CHIROMANCY_CAMERA("chiromancy_camera"),

    PERSONAL_INFO("personal_info"),
    COMPATIBILITY("compatibility"),
    COMPATIBILITY_RESULT("compatibility_result"),
    INTRO_OF_LINE("intro_of_line"),
    CHIROMANCY_WELCOME("chiromancy_welcome"),
    CHIROMANCY_GENERAL("chiromancy_general"),
    CHIROMANCY_MAIN("chiromancy_main"),
    /**
     * A constant name and its id can differ: this constant reports as screen_chiromancy_line, not
     * screen_chiromancy_line_details.
     */
    CHIROMANCY_LINE_DETAILS("chiromancy_line"),
    /**
     * This id is uppercase, and toString keeps case, so it yields screen_PERMISSION.
     */
    PERMISSION("PERMISSION"),
    SUBSCRIPTION("subscription"),
    ONBOARDING_WELCOME("onb_welcome"),
    ONBOARDING_USER_NAME("onb_user_name"),
    ONBOARDING_GENDER("onb_gender"),
    ONBOARDING_RELATIONSHIP("onb_relationship"),
    ONBOARDING_QUESTIONS_FIRST("onb_user_questions_first"),
    ONBOARDING_QUESTIONS_SECOND("onb_user_questions_second"),
    ONBOARDING_CITY("onb_city"),
    ONBOARDING_TIME("onb_time"),
    ONBOARDING_DATE("onb_date"),
    ONBOARDING_SCANNING("onb_scanning"),
    ONBOARDING_CAMERA_SCANNING("onb_camera_scan"),
    ONBOARDING_PALM_LINES("onb_palm_lines"),
    ONBOARDING_INFO_PREPARING("onb_preparing_data"),
    ONBOARDING_SUBSCRIPTION_FIRST("onb_subs_first"),
    ONBOARDING_SUBSCRIPTION_ZIGN_CIRCLE("onb_subs_zign_circle"),
    ONBOARDING_SUBSCRIPTION_SECOND("onb_subs_second"),
    ONBOARDING_SUBSCRIPTION_THIRD("onb_subs_third"),
    ONBOARDING_TRUE_PREDICTION("onb_true_prediction"),
    INVITE_FRIENDS_PREVIEW("viral_preview"),
    INVITE_FRIENDS_PERMISSION("viral_permission"),
    INVITE_FRIENDS_CONTACTS("viral_contacts"),
    INVITE_FRIENDS_SUCCESS("viral_success"),
    ;

    /**
     * Returns screen_ plus the id, for example screen_onb_welcome for ONBOARDING_WELCOME. The
     * constant's name, not this text, still backs valueOf and the name property.
     */
    override fun toString(): String = "screen_$id"
}
