/*
 * The three choices the onboarding gender step can hold.
 */
package com.ralvolix.palmistry.ui.onboarding.info.gender

enum class GenderState {
    STATE_MAN, STATE_WOMAN, STATE_OTHER
}
