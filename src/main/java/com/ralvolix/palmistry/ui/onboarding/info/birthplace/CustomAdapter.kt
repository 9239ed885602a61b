/*
 * Dropdown adapter whose filter never narrows anything: the list assigned to addresses is shown as
 * is, so suggestions arrive already matched. Setting addresses replaces the items, and filtering
 * only reports the list size and notifies the view.
 */
package com.ralvolix.palmistry.ui.onboarding.info.birthplace

import android.content.Context
import android.widget.ArrayAdapter
import android.widget.Filter
import androidx.annotation.LayoutRes

class CustomAdapter(context: Context, @LayoutRes resId: Int) : ArrayAdapter<String>(
	context, resId
) {

	/**
	 * Created once on first getFilter call and reused afterwards.
	 */
	private var filter: Filter? = null

	var addresses: List<String> = listOf()
		set(value) {
			field = value
			clear()
			addAll(addresses)
		}

	override fun getFilter(): Filter {
		if (filter != null) return filter!!
		filter = object : Filter() {
			override fun performFiltering(constraint: CharSequence?): FilterResults {
				val results = FilterResults()
				// Ignores the constraint and returns the whole current list.
				results.values = addresses
				results.count = addresses.size
				return results
			}

			override fun publishResults(
				constraint: CharSequence?, results: FilterResults?
			) {
				// A count of 0 invalidates the data set; any other count reports a change.
				if ((results?.count ?: 0) > 0) {
					notifyDataSetChanged()
				} else {
					notifyDataSetInvalidated()
				}
			}
		}
		return filter!!
	}

}
