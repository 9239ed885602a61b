/*
 * Binds a toolbar-style RecyclerView row. The back button is wired to an optional callback once,
 * and bind fills in the title, resolved through the view's context, and the back button's
 * visibility from a ToolbarTitleImpl.
 */
package com.ralvolix.palmistry.base.viewholder

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ralvolix.palmistry.R
import com.ralvolix.palmistry.model.ToolbarTitleImpl
import com.ralvolix.palmistry.util.ext.setVisible

import kotlinx.android.extensions.LayoutContainer

class ToolbarTitleVHolder(override val containerView: View,
                          private val backClickListener: (() -> Unit)? = null)
    : RecyclerView.ViewHolder(containerView), LayoutContainer {

    init {
        // The click listener is registered once per holder rather than in bind, so rebinding
        // leaves it in place. With a null callback, taps do nothing.
        containerView.findViewById<ImageView>(R.id.btnBack)
                .setOnClickListener { backClickListener?.invoke() }
    }

    fun bind(toolbarTitleImpl: ToolbarTitleImpl) {
        containerView.apply {
            val tvTitle = findViewById<TextView>(R.id.tvTitle)
            tvTitle.text = toolbarTitleImpl.getString(tvTitle.context)
            findViewById<ImageView>(R.id.btnBack).setVisible(toolbarTitleImpl.isBackVisible())
        }
    }
}
