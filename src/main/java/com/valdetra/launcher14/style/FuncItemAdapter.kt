/*
 * RecyclerView adapter that shows the mFuncs list, inflating each row from one layout into a
 * FuncViewHolder that binds its Func. A null list shows no rows.
 */
package com.valdetra.launcher14.style

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.valdetra.launcher14.R

class FuncItemAdapter(val mContext: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    companion object {
        private const val TAG = "FuncItemAdapter"
    }

    private var mInflater: LayoutInflater = LayoutInflater.from(mContext)
    /**
     * Assigning this does not notify the adapter; the caller has to dispatch the change, for
     * example through a DiffUtil result built with FuncDiffAdapter.
     */
    var mFuncs: List<Func>? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = mInflater.inflate(R.layout.auto_style_host_device_item, parent, false)
        return FuncViewHolder(view, mContext)
    }

    override fun getItemCount(): Int {
        return mFuncs?.size ?: 0
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // onBindViewHolder is only called for positions below getItemCount(), which is zero while
        // mFuncs is null.
        val func = mFuncs!![position]
        (holder as FuncViewHolder).bind(func)
    }
}
