/*
 * Inflates contact rows and binds them to the items stored in BaseArrayAdapter. Clicks from every
 * holder are routed to friendClickListener.
 */
package com.ralvolix.palmistry.ui.viral.friends

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.ralvolix.palmistry.R
import com.ralvolix.palmistry.base.adapters.BaseArrayAdapter
import com.ralvolix.palmistry.util.ext.inflate

class FriendsAdapter : BaseArrayAdapter<ItemFriendContact>() {

    var friendClickListener: ((ItemFriendContact, Int) -> Unit)? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        val itemView = parent.inflate(R.layout.item_friend_contact)

        // The lambda reads friendClickListener on each click, so a listener assigned after holders
        // exist still receives clicks.
        return FriendContactVHolder(itemView) { friend, position ->
            friendClickListener?.invoke(friend, position)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Holders of any other type are left unbound.
        if (holder is FriendContactVHolder) {
            holder.bind(getItem(position))
        }
    }
}
