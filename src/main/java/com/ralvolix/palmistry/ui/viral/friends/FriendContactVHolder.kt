/*
 * Binds one ItemFriendContact into an item_friend_contact row and forwards row clicks to an
 * optional listener. Each click passes the item and its current adapter position. When no listener
 * is given, clicks do nothing.
 */
package com.ralvolix.palmistry.ui.viral.friends

import android.view.View

import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView

import com.ralvolix.palmistry.R

import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.item_friend_contact.*

class FriendContactVHolder(
    override val containerView: View,
    private val clickListener: ((ItemFriendContact, Int) -> Unit)? = null
) : RecyclerView.ViewHolder(containerView), LayoutContainer {

    fun bind(friendContactItem: ItemFriendContact) {
        val friendContact = friendContactItem.friendContact

        name.text = friendContact.name
        // Requires at least one number, because first() throws on an empty list.
        phone.text = friendContact.phoneNumbers.first()

        // A sent item shows only the label. An unsent item shows the status image, whose drawable
        // reflects whether it is selected.
        statusImage.isVisible = !friendContactItem.sent
        sentLabel.isVisible = friendContactItem.sent

        if (!friendContactItem.sent) {

            if (friendContactItem.selected) {
                statusImage.setImageResource(R.drawable.ic_friend_sent)
            } else {
                statusImage.setImageResource(R.drawable.circle_outline_white)
            }
        }

        containerView.setOnClickListener {
            // The position is read when the click happens, so it reflects any moves since binding.
            clickListener?.invoke(friendContactItem, adapterPosition)
        }
    }
}
