/*
 * Lists the four relationship choices the onboarding relationship screen offers.
 */
package com.ralvolix.palmistry.ui.onboarding.info.relationship

enum class RelationshipsState {
    STATUS_SINGLE, STATUS_SOULMATE, STATUS_MARRIED, STATUS_DIFFICULT
}
