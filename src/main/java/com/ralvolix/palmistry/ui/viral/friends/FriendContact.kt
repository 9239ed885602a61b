/*
 * Holds one contact's id, display name and phone numbers.
 */
package com.ralvolix.palmistry.ui.viral.friends

data class FriendContact(val id: String, val name: String, val phoneNumbers: MutableList<String>)
