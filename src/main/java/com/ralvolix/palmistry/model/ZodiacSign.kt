/*
 * Lists the twelve zodiac signs, each with a numeric id. Each sign maps to a localized string
 * resource and an icon drawable, and the companion maps ids back to signs. The when blocks cover
 * every constant without an else branch, so a new constant will not compile until each block gets
 * a branch.
 */
package com.ralvolix.palmistry.model

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import com.ralvolix.palmistry.R

/**
 * The ids run from 0 to 11 in declaration order, and idToSign matches against these values.
 */
enum class ZodiacSign(val id: Long) {
    AQUARIUS(0), PISCES(1), ARIES(2), TAURUS(3), GEMINI(4), CANCER(5),
    LEO(6), VIRGO(7), LIBRA(8), SCORPIO(9), SAGITTARIUS(10), CAPRICORN(11);

    fun getString(
        context: Context
    ): String = context.getString(
        when (this) {
            AQUARIUS -> R.string.aquarius
            PISCES -> R.string.pisces
            ARIES -> R.string.aries
            TAURUS -> R.string.taurus
            GEMINI -> R.string.gemini
            CANCER -> R.string.cancer
            LEO -> R.string.leo
            VIRGO -> R.string.virgo
            LIBRA -> R.string.libra
            SCORPIO -> R.string.scorpio
            SAGITTARIUS -> R.string.sagittarius
            CAPRICORN -> R.string.capricorn
        }
    )

    /**
     * The result is nullable because ContextCompat.getDrawable is declared to return a nullable
     * Drawable.
     */
    fun getIcon(
        context: Context
    ): Drawable? = ContextCompat.getDrawable(context, when (this) {
        AQUARIUS -> R.drawable.ic_sign_aquarius
        PISCES -> R.drawable.ic_sign_pisces
        ARIES -> R.drawable.ic_sign_aries
        TAURUS -> R.drawable.ic_sign_taurus
        GEMINI -> R.drawable.ic_sign_gemini
        CANCER -> R.drawable.ic_sign_cancer
        LEO -> R.drawable.ic_sign_leo
        VIRGO -> R.drawable.ic_sign_virgo
        LIBRA -> R.drawable.ic_sign_libra
        SCORPIO -> R.drawable.ic_sign_scorpio
        SAGITTARIUS -> R.drawable.ic_sign_sagittarius
        CAPRICORN -> R.drawable.ic_sign_capricorn
    })

    /**
     * This returns the constant name, such as "LEO", not the localized text that getString gives.
     */
    override fun toString(): String {
        return name
    }

    companion object {
        // Unknown or null ids fall back to CAPRICORN
        fun idToSign(id: Long?) =
            when (id) {
                // For example, id 6 matches LEO.id. CAPRICORN has no branch of its own, so id 11
                // reaches it only through else.
                AQUARIUS.id -> AQUARIUS
                PISCES.id -> PISCES
                ARIES.id -> ARIES
                TAURUS.id -> TAURUS
                GEMINI.id -> GEMINI
                CANCER.id -> CANCER
                LEO.id -> LEO
                VIRGO.id -> VIRGO
                LIBRA.id -> LIBRA
                SCORPIO.id -> SCORPIO
                SAGITTARIUS.id -> SAGITTARIUS
                else -> CAPRICORN
            }
    }
}
