/*
 * Enumerates palm line kinds and maps each one to a title, a description, an icon and a left- or
 * right-hand picture through exhaustive when blocks, so a new constant will not compile until
 * every block has a branch for it. The private isMain flag drives grouping. The companion lists
 * give the main lines and the additional lines, and the instance versions of those lists drop the
 * receiver itself. GENERAL is flagged main but is left out of every main list, and it alone gets
 * false from isBackVisible.
 */
package com.ralvolix.palmistry.model

import android.content.Context
import android.graphics.drawable.Drawable

import androidx.core.content.ContextCompat

import com.ralvolix.palmistry.R

/**
 * id is a fixed number per constant, 0 through 12 in declaration order, kept apart from ordinal;
 * isMain splits the seven main-flagged constants from the six others.
 */
enum class ChiromancyLineType(val id: Long, private val isMain: Boolean) : ToolbarTitleImpl {
    GENERAL(0, true),
    LIFE(1, true),
    HEAD(2, true),
    HEART(3, true),
    FATE(4, true),
    SUN(5, true),
    HEALTH(6, true),
    LOVE(7, false),
    ROSETTE(8, false),
    MARRIAGE(9, false),
    MARS(10, false),
    URANUS(11, false),
    NEPTUNE(12, false);

    companion object {
        /**
         * Yields LIFE, HEAD, HEART, FATE, SUN and HEALTH in declaration order; GENERAL is filtered
         * out despite its main flag. values() makes a new array on each read, so the list is
         * rebuilt on every access.
         */
        val mainLines: List<ChiromancyLineType>
            get() = values().filter { it.isMain && it != GENERAL }

        /**
         * Yields the six non-main constants, LOVE through NEPTUNE, and is also rebuilt on every
         * read.
         */
        val additionalLines: List<ChiromancyLineType>
            get() = values().filter { !it.isMain }
    }

    /**
     * Resolves the short title string through the same one-branch-per-constant mapping that the
     * methods below use.
     */
    override fun getString(context: Context): String =
        context.getString(
            when (this) {
                GENERAL -> R.string.line_general_info
                LIFE -> R.string.line_life
                HEAD -> R.string.line_head
                HEART -> R.string.line_heart
                FATE -> R.string.line_fate
                SUN -> R.string.line_sun
                HEALTH -> R.string.line_health
                LOVE -> R.string.line_love
                ROSETTE -> R.string.line_rosette
                MARRIAGE -> R.string.line_marriage
                MARS -> R.string.line_mars
                URANUS -> R.string.line_uranus
                NEPTUNE -> R.string.line_neptune
            }
        )

    fun getLineDescription(context: Context): String =
        context.getString(
            when (this) {
                GENERAL -> R.string.line_description_general
                LIFE -> R.string.line_description_life
                HEAD -> R.string.line_description_head
                HEART -> R.string.line_description_heart
                FATE -> R.string.line_description_fate
                SUN -> R.string.line_description_sun
                HEALTH -> R.string.line_description_health
                LOVE -> R.string.line_description_union
                ROSETTE -> R.string.line_description_bracelet
                MARRIAGE -> R.string.line_description_marriage
                MARS -> R.string.line_description_mars
                URANUS -> R.string.line_description_mercury
                NEPTUNE -> R.string.line_description_neptune
            }
        )

    /**
     * The result is nullable because ContextCompat.getDrawable declares it so; GENERAL reuses the
     * LIFE icon, so the two cannot be told apart by icon.
     */
    fun getIcon(context: Context): Drawable? =
        ContextCompat.getDrawable(
            context,
            when (this) {
                GENERAL, LIFE -> R.drawable.ic_line_type_life
                HEAD -> R.drawable.ic_line_type_head
                HEART -> R.drawable.ic_line_type_heart
                FATE -> R.drawable.ic_line_type_fate
                SUN -> R.drawable.ic_line_type_sun
                HEALTH -> R.drawable.ic_line_type_health
                LOVE -> R.drawable.ic_line_type_love
                ROSETTE -> R.drawable.ic_line_type_rosette
                MARRIAGE -> R.drawable.ic_line_type_marriage
                MARS -> R.drawable.ic_line_type_mars
                URANUS -> R.drawable.ic_line_type_uranus
                NEPTUNE -> R.drawable.ic_line_type_neptune
            }
        )

    /**
     * Only Hand.RIGHT picks the right-hand picture, and any other hand value takes the left-hand
     * one; callers that omit hand get the right hand.
     */
    fun getHandImage(context: Context, hand: Hand = Hand.RIGHT): Drawable? {
        val isRight = hand == Hand.RIGHT
        return ContextCompat.getDrawable(
            context,
            when (this) {
                GENERAL -> if (isRight) R.drawable.bg_right_hand_general else R.drawable.bg_left_hand_general
                LIFE -> if (isRight) R.drawable.bg_right_hand_life_line else R.drawable.bg_left_hand_life_line
                HEAD -> if (isRight) R.drawable.bg_right_hand_head_line else R.drawable.bg_left_hand_head_line
                HEART -> if (isRight) R.drawable.bg_right_hand_heart_line else R.drawable.bg_left_hand_heart_line
                FATE -> if (isRight) R.drawable.bg_right_hand_fate_line else R.drawable.bg_left_hand_fate_line
                SUN -> if (isRight) R.drawable.bg_right_hand_sun_line else R.drawable.bg_left_hand_sun_line
                HEALTH -> if (isRight) R.drawable.bg_right_hand_health_line else R.drawable.bg_left_hand_health_line
                LOVE -> if (isRight) R.drawable.bg_right_hand_love_line else R.drawable.bg_left_hand_love_line
                ROSETTE -> if (isRight) R.drawable.bg_right_hand_rosette_line else R.drawable.bg_left_hand_rosette_line
                MARRIAGE -> if (isRight) R.drawable.bg_right_hand_marriage_line else R.drawable.bg_left_hand_marriage_line
                MARS -> if (isRight) R.drawable.bg_right_hand_mars_line else R.drawable.bg_left_hand_mars_line
                URANUS -> if (isRight) R.drawable.bg_right_hand_uranus_line else R.drawable.bg_left_hand_uranus_line
                NEPTUNE -> if (isRight) R.drawable.bg_right_hand_neptune_line else R.drawable.bg_left_hand_neptune_line
            }
        )
    }

    // Main lines except this one
    fun getMainLines(): List<ChiromancyLineType> = values()
        .filter { it.isMain && it != GENERAL }
        .filter { this != it }

    // Additional lines except this one
    fun getAdditionalLines(): List<ChiromancyLineType> = values()
        .filter { !it.isMain }
        .filter { this != it }

    /**
     * Only GENERAL returns false here, while LIFE and NEPTUNE, for example, both return true.
     */
    override fun isBackVisible(): Boolean {
        return this != GENERAL
    }

    /**
     * Eight constants return true; GENERAL, HEAD, HEART, ROSETTE and URANUS return false, so both
     * the main and the additional lists mix the two kinds.
     */
    fun isPremiumContent(): Boolean {
        return when (this) {
            LIFE, FATE, HEALTH, MARRIAGE, MARS, NEPTUNE, LOVE, SUN -> true
            else -> false
        }
    }
}
