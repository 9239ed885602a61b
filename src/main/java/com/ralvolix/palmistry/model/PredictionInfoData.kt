/*
 * A mutable prediction holder whose defaults are magicNumber -1, FULL_MOON, an empty topic map and
 * no cross promo.
 */
package com.ralvolix.palmistry.model

data class PredictionInfoData(
    var range: PeriodRange,
    var zodiacSign: ZodiacSign,
    var magicNumber: Long = -1,
    var moonPhase: MoonPhase = MoonPhase.FULL_MOON,
    var topicsNumbers: MutableMap<HoroscopeTopic, Long> = mutableMapOf(),
    var crossPromo: CrossPromo? = null
)
