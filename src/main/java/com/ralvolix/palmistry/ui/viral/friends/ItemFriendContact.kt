/*
 * Pairs a contact with its sent and selected display flags.
 */
package com.ralvolix.palmistry.ui.viral.friends

data class ItemFriendContact(
    val friendContact: FriendContact,
    val sent: Boolean,
    val selected: Boolean
)
