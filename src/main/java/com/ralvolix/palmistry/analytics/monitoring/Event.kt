/*
 * Event names whose string form is assembled from optional parts set through the add methods. The
 * screen, prefix, suffix and type live on the enum constant itself, so every caller of a constant
 * sees the values last set on it until they are set again. Nothing resets them, so an empty string
 * is the only way to clear prefix, suffix or type.
 */
package com.ralvolix.palmistry.analytics.monitoring

/**
 * START and ONBOARDING_START_SUBSCRIPTION share "start", so their names collide.
 */
enum class Event(val id: String) {
    RATE_US_LIKE("rate_like"),
    RATE_US_DISLIKE("rate_dislike"),

    LEGAL_AGREE("agree"),
    LEGAL_CANCEL("cancel"),

    SAVE("save"),
    USER_NAME("user_name"),
    SHOW_BIRTHDAY_DIALOG("show_birthday_dialog"),
    SHOW_DOMINANT_HAND_DIALOG("show_dominant_hand_dialog"),

    GENDER_MAN("gender_man"),
    GENDER_WOMAN("gender_woman"),

    LEFT_HAND("left_hand"),
    RIGHT_HAND("right_hand"),

    TOPIC("topic"),
    ZODIAC("zodiac"),
    BACK("back"),
    FIELD_OF_ACTIVITY("field_of_activity"),
    COMPATIBILITY("compatibility"),
    CHECK_COMPATIBILITY_COMPARE("compare"),
    SIGN_BY_DATE("choose_by_date"),
    START("start"),

    CAPTURE("capture"),

    LINE("line"),
    READ_LINE("read_line"),
    GRANT("grant"),
    NOT_GRANT("not_grant"),

    MORE_PERSONAL("more_personal"),
    GET_COLOR("get_color"),
    CHECK_ALL_COMPATIBILITIES("compatibilities"),
    TODAY_HOROSCOPE("today_horoscope"),
    THEMATIC_PREDICTIONS("thematic_predictions"),
    OK("ok"),

    CLICK_CROSS_PROMO("click_cross_promo"),
    NEXT("next"),
    ONBOARDING_START_SUBSCRIPTION("start"),
    CLOSE("close"),

    NOTIFICATIONS("daily"),
    PROFILE("profile"),
    TERMS("terms"),
    PRIVACY("privacy"),
    LICENSE("license"),
    COLLECT_INFO_ON("collect_info_on"),
    COLLECT_INFO_OFF("collect_info_off"),
    INVITE_FRIENDS("invite_friends"),
    NO_THANKS("no_thanks"),
    TURN_ON("turn_on"),
    GOT_IT("got_it"),
    GOT_FREE_DAYS("send_invites"),
    VIRAL_BANNER("viral_banner");

    private var screen: Screen? = null
    private var prefix: String = ""
    private var suffix: String = ""
    private var type: String = ""

    fun addScreen(screen: Screen) {
        this.screen = screen
    }

    fun addPrefix(prefix: String) {
        this.prefix = prefix
    }

    fun addSuffix(suffix: String) {
        this.suffix = suffix
    }

    fun addType(type: String) {
        this.type = type
    }

    override fun toString(): String {
        // A non-empty type is joined with an underscore, so type "click" contributes "click_". An
        // empty type adds nothing.
        val typePrefix = if(type.isNotEmpty()) "${type}_" else ""
        // The prefix and suffix apply only once a screen is set. For example, SAVE with type
        // "click", screen id "home", prefix "" and suffix "_2" gives click_home_save_2, while
        // without a screen it gives click_save.
        return screen?.let { "$typePrefix${it.id}_$prefix$id$suffix" }
            ?: "$typePrefix$id"
    }
}
