/*
 * Keeps app settings and small user state in one private SharedPreferences file, with one property
 * per key. Each getter reads its key and falls back to a fixed default when the key is missing,
 * and each setter writes with apply(), which returns before the value reaches disk. init must run
 * before any property is touched, because every access reopens the file through the stored
 * context. userData is stored as Gson JSON, and the two string-set properties store sets directly.
 */
package com.ralvolix.palmistry.data.preference

import android.content.Context
import com.ralvolix.palmistry.model.UserData
import com.google.gson.Gson

object PreferencesHelper {

    /**
     * Holds the context from the latest init call; reading any property before init throws
     * UninitializedPropertyAccessException because this lateinit field is unset.
     */
    private lateinit var context: Context
    /**
     * Calling init again replaces the context, so every later read and write goes through the new
     * one.
     */
    fun init(context: Context) {
        this.context = context
    }

    private const val PREFS_VERSION_CODE = "app_version_code"
    private const val PREFS_TERMS_ENABLED = "PREFS_TERMS_ENABLED"
    private const val PREFS_RATE_APP_AVAILABLE_COMPATIBILITY =
        "PREFS_RATE_APP_AVAILABLE_COMPATIBILITY"
    private const val PREFS_RATE_APP_AVAILABLE_LUCKY_COLOR = "PREFS_RATE_APP_AVAILABLE_LUCKY_COLOR"
    private const val PREFS_LAST_SUBSCRIBE_TIMESTAMP = "PREFS_LAST_SUBSCRIBE_TIMESTAMP"
    private const val PREFS_SUBSCRIBE_SESSION_COUNT = "PREFS_SUBSCRIBE_SESSION_COUNT"
    private const val PREFS_USER_DATA = "PREFS_USER_DATA"
    private const val PREFS_IS_HAND_SCANNED = "PREFS_IS_HAND_SCANNED"
    /**
     * This is the file name passed to getSharedPreferences, not a key; changing it starts an empty
     * file and every property falls back to its default.
     */
    private const val FILENAME_PRAH_PREFS = "FILENAME_PRAH_PREFS"
    private const val DATABASE_VERSION = "DATABASE_VERSION"
    private const val PREFS_LAST_UPDATE_LUCKY_NUMBER = "last_update_lucky_number"
    private const val PREFS_LUCKY_NUMBER = "lucky_number_today"
    private const val PREFS_LUCKY_COLOR = "lucky_color_today"
    private const val PREFS_LAST_UPDATE_LUCKY_COLOR = "last_update_lucky_color"
    private const val PREFS_QUOTE_DAY_ID = "quote_today"
    private const val PREFS_QUOTE_LAST_UPDATE = "last_update_quote"
    private const val PREFS_COMPATIBILITY_IS_BLOCKED = "is_blocked_compatibility"
    private const val PREFS_VIRAL_FRIENDS_SENT_INVITES = "sent_invites"
    private const val PREFS_VIRAL_EXPIRATION_DATE = "expiration_date"
    private const val PREFS_VIRAL_SUCCESS_PAGE_NEED_SHOW = "need_show_success"
    private const val PREFS_ONBOARDING_PASSED = "onb_passed"
    /**
     * Values are looked up by these strings, not by the constant names, so editing a string leaves
     * data saved under the old string unreadable.
     */
    private const val IS_PREMIUM = "is_field_app"
    private const val PREFS_PERSONAL_TOPICS = "personal_topics"

    /**
     * Opened through the context init stored last, so an app started again in the same process
     * (each Robolectric test starts one) reads its own file, not the first start's.
     */
    private val prefs
        get() = context.getSharedPreferences(FILENAME_PRAH_PREFS, Context.MODE_PRIVATE)

    /**
     * Reads 0 until a version code has been stored.
     */
    var currentVersionCode: Int
        get() = prefs.getInt(PREFS_VERSION_CODE, 0)
        set(value) = prefs.edit().putInt(PREFS_VERSION_CODE, value).apply()

    /**
     * Defaults to true, so a fresh install counts as enabled, and so does
     * isPersonalizationEnabled, until false is written.
     */
    var isTermsEnabled: Boolean
        get() = prefs.getBoolean(PREFS_TERMS_ENABLED, true)
        set(value) = prefs.edit().putBoolean(PREFS_TERMS_ENABLED, value).apply()

    /**
     * Personalised ads follow the user's consent to the terms and privacy policy.
     */
    val isPersonalizationEnabled: Boolean
        get() = isTermsEnabled

    /**
     * Both rate flags default to true until one is cleared.
     */
    var isAppRateAvailableOnCompatibility: Boolean
        get() = prefs.getBoolean(PREFS_RATE_APP_AVAILABLE_COMPATIBILITY, true)
        set(value) = prefs.edit().putBoolean(PREFS_RATE_APP_AVAILABLE_COMPATIBILITY, value).apply()

    var isAppRateAvailableOnLuckyColor: Boolean
        get() = prefs.getBoolean(PREFS_RATE_APP_AVAILABLE_LUCKY_COLOR, true)
        set(value) = prefs.edit().putBoolean(PREFS_RATE_APP_AVAILABLE_LUCKY_COLOR, value).apply()

    /**
     * The session count and timestamp below both start at 0 when never written.
     */
    var subsSessions: Int
        get() = prefs.getInt(PREFS_SUBSCRIBE_SESSION_COUNT, 0)
        set(value) = prefs.edit().putInt(PREFS_SUBSCRIBE_SESSION_COUNT, value).apply()

    var subsLastTimestamp: Long
        get() = prefs.getLong(PREFS_LAST_SUBSCRIBE_TIMESTAMP, 0L)
        set(value) = prefs.edit().putLong(PREFS_LAST_SUBSCRIBE_TIMESTAMP, value).apply()

    /**
     * Gson returns null for the empty default, so a missing key reads as null. Writing null stores
     * the JSON text "null", which also reads back as null.
     */
    var userData: UserData?
        get() = Gson().fromJson(prefs.getString(PREFS_USER_DATA, ""), UserData::class.java)
        set(value) = prefs.edit().putString(PREFS_USER_DATA, Gson().toJson(value)).apply()

    var isHandScanned: Boolean
        get() = prefs.getBoolean(PREFS_IS_HAND_SCANNED, false)
        set(value) = prefs.edit().putBoolean(PREFS_IS_HAND_SCANNED, value).apply()

    var dbVersion: Int
        get() = prefs.getInt(DATABASE_VERSION, 0)
        set(value) = prefs.edit().putInt(DATABASE_VERSION, value).apply()

    /**
     * The value and its timestamp below are written by separate apply() calls, so they are not
     * saved as one edit.
     */
    var luckyNumber: Int
        get() = prefs.getInt(PREFS_LUCKY_NUMBER, 0)
        set(value) = prefs.edit().putInt(PREFS_LUCKY_NUMBER, value).apply()

    var lastUpdateLuckyNumberTimestamp: Long
        get() = prefs.getLong(PREFS_LAST_UPDATE_LUCKY_NUMBER, 0)
        set(value) = prefs.edit().putLong(PREFS_LAST_UPDATE_LUCKY_NUMBER, value).apply()

    var luckyColorId: Int
        get() = prefs.getInt(PREFS_LUCKY_COLOR, 0)
        set(value) = prefs.edit().putInt(PREFS_LUCKY_COLOR, value).apply()

    var lastUpdateLuckyColorTimestamp: Long
        get() = prefs.getLong(PREFS_LAST_UPDATE_LUCKY_COLOR, 0)
        set(value) = prefs.edit().putLong(PREFS_LAST_UPDATE_LUCKY_COLOR, value).apply()

    var quoteDayId: Int
        get() = prefs.getInt(PREFS_QUOTE_DAY_ID, 0)
        set(value) = prefs.edit().putInt(PREFS_QUOTE_DAY_ID, value).apply()

    var lastUpdateQuoteDayTimestamp: Long
        get() = prefs.getLong(PREFS_QUOTE_LAST_UPDATE, 0)
        set(value) = prefs.edit().putLong(PREFS_QUOTE_LAST_UPDATE, value).apply()

    /**
     * The stored key reads "is_blocked_compatibility"; false is returned until it is written.
     */
    var isPremiumCompatibility: Boolean
        get() = prefs.getBoolean(PREFS_COMPATIBILITY_IS_BLOCKED, false)
        set(value) = prefs.edit().putBoolean(PREFS_COMPATIBILITY_IS_BLOCKED, value).apply()

    /**
     * Android asks callers not to modify the set returned by getStringSet, so to add an entry,
     * build a new set and assign it. The elvis only satisfies the nullable return type, since a
     * non-null default is passed.
     */
    var invitedFriends: Set<String>
        get() = prefs.getStringSet(PREFS_VIRAL_FRIENDS_SENT_INVITES, emptySet()) ?: emptySet()
        set(value) = prefs.edit().putStringSet(PREFS_VIRAL_FRIENDS_SENT_INVITES, value).apply()

    /**
     * Holds a time in milliseconds, or 0 when never set.
     */
    var inviteFriendsFreeDaysExpirationTimeMs: Long
        get() = prefs.getLong(PREFS_VIRAL_EXPIRATION_DATE, 0L)
        set(value) = prefs.edit().putLong(PREFS_VIRAL_EXPIRATION_DATE, value).apply()

    var isNeedShowSuccessPage: Boolean
        get() = prefs.getBoolean(PREFS_VIRAL_SUCCESS_PAGE_NEED_SHOW, false)
        set(value) = prefs.edit().putBoolean(PREFS_VIRAL_SUCCESS_PAGE_NEED_SHOW, value).apply()

    var isOnboardingPassed: Boolean
        get() = prefs.getBoolean(PREFS_ONBOARDING_PASSED, false)
        set(value) = prefs.edit().putBoolean(PREFS_ONBOARDING_PASSED, value).apply()
    /**
     * Tells a key that was never written apart from a stored false, which isOnboardingPassed
     * cannot do because its default is also false.
     */
    val hasOnboardingPassedKey get() = prefs.contains(PREFS_ONBOARDING_PASSED)

    var isPremiumUser: Boolean
        get() = prefs.getBoolean(IS_PREMIUM, false)
        set(value) = prefs.edit().putBoolean(IS_PREMIUM, value).apply()

    /**
     * Follows the same set rules as invitedFriends: assign a new set rather than changing the one
     * that was read.
     */
    var personalLiveTopicsIds: Set<String>
        get() = prefs.getStringSet(PREFS_PERSONAL_TOPICS, emptySet()) ?: emptySet()
        set(value) = prefs.edit().putStringSet(PREFS_PERSONAL_TOPICS, value).apply()
}
