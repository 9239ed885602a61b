/*
 * Holds a row whose btnNext button calls an optional listener, wired once when the holder is
 * built.
 */
package com.ralvolix.palmistry.ui.home.adapter.viewholder

import android.view.View
import android.widget.Button
import androidx.recyclerview.widget.RecyclerView
import com.ralvolix.palmistry.R
import kotlinx.android.extensions.LayoutContainer

class PredictionButtonNextVHolder(override val containerView: View, private val viewClickListener: (() -> Unit)? = null): RecyclerView.ViewHolder(containerView),
    LayoutContainer {

    init {
        containerView.findViewById<Button>(R.id.btnNext).setOnClickListener {
            viewClickListener?.invoke()
        }
    }

    /**
     * Nothing here depends on a bound item, because the click wiring in init already covers the
     * row.
     */
    fun bind() {

    }
}
