/*
 * Diffs two Func lists for RecyclerView updates, treating a null list as empty. Row identity
 * follows Func.equals, so it depends on the package only, while the content check also compares
 * the message, the span and the icon resource.
 */
package com.valdetra.launcher14.style

import androidx.recyclerview.widget.DiffUtil

class FuncDiffAdapter(val oldList: List<Func>?, val newList: List<Func>?) : DiffUtil.Callback() {


    override fun getOldListSize(): Int {
        return oldList?.size ?: 0
    }

    override fun getNewListSize(): Int {
        return newList?.size ?: 0
    }

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val oldItem = oldList?.get(oldItemPosition)
        val newItem = newList?.get(newItemPosition)

        // A null entry on either side never matches.
        return oldItem != null && newItem != null && oldItem == newItem
    }

    /**
     * Contents count as the same when pkg, message and icon all match, so a changed row is rebound.
     */
    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val oldItem = oldList?.get(oldItemPosition)
        val newItem = newList?.get(newItemPosition)
        // Example: the same pkg with a new msg passes areItemsTheSame but fails here, so DiffUtil
        // reports a change for that row instead of a removal and an insertion.
        return areItemsTheSame(oldItemPosition, newItemPosition) && oldItem?.msg == newItem?.msg &&
            oldItem?.msgSpan == newItem?.msgSpan && oldItem?.drawable == newItem?.drawable
    }
}
