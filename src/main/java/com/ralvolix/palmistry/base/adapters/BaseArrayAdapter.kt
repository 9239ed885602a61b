package com.ralvolix.palmistry.base.adapters

import androidx.recyclerview.widget.RecyclerView

/**
 * Base [RecyclerView.Adapter] class that handles operations with items.
 *
 * @param T type of items
 */
abstract class BaseArrayAdapter<T> : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    protected val data: MutableList<T> = ArrayList()
    /**
     * Read-only view of the same list, not a copy, so it reflects later changes.
     */
    val adapterData: List<T>
        get() = data

    /**
     * Set all items to the adapter
     *
     * @param items new items
     */
    fun setItems(items: Collection<T>) {
        data.clear()
        data.addAll(items)
        notifyDataSetChanged()
    }

    /**
     * Add item to the end of adapter.
     *
     * @param item to add
     */
    open fun addItem(item: T) {
        data.add(item)
        notifyItemInserted(data.lastIndex)
    }

    /**
     * Insert an item into this adapter at the given position.
     */
    open fun addItem(position: Int, item: T) {
        data.add(position, item)
        notifyItemInserted(position)
    }

    /**
     * Add items to the end of adapter.
     *
     * @param items to add
     */
    open fun addItems(items: Collection<T>) {
        // Size is read before adding so the range starts at the old end: 3 items plus 2 notifies
        // (3, 2).
        val prevSize = itemCount
        data.addAll(items)
        notifyItemRangeInserted(prevSize, items.size)
    }

    /**
     * Insert items into this adapter at the given position.
     */
    fun addItems(position: Int, items: Collection<T>) {
        // Position must be within 0..size or addAll throws.
        data.addAll(position, items)
        notifyItemRangeInserted(position, items.size)
    }

    /**
     * Remove by value.
     *
     * @param item to remove
     */
    fun removeItem(item: T) {
        val position = data.indexOf(item)
        // Only the first matching item is removed; an absent item changes nothing.
        if (position >= 0) {
            data.removeAt(position)
            notifyItemRemoved(position)
        }
    }

    /**
     * Update item in adapter.
     *
     * @param item to update
     */
    fun setItem(index: Int, item: T) {
        data[index] = item
        notifyItemChanged(index)
    }

    /**
     * Removes a range of items.
     *
     * @param startIndex starts removing from this index
     * @param count      size of removed items
     */
    @Suppress("SameParameterValue")
    fun removeRange(startIndex: Int, count: Int) {
        // Later items shift down after each removal, so startIndex is reused: start 2, count 3
        // removes original indices 2, 3 and 4.
        for (i in 0 until count) {
            data.removeAt(startIndex)
        }
        notifyItemRangeRemoved(startIndex, count)
    }

    /**
     * Remove all items from adapter.
     */
    fun clear() {
        data.clear()
        notifyDataSetChanged()
    }

    fun getItem(position: Int): T {
        return data[position]
    }

    override fun getItemCount(): Int {
        return data.size
    }
}
