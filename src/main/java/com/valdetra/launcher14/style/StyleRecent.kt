/*
 * Shows a five-column grid of shortcut slots for frequently used apps, with the slots stored as
 * component names in Settings. When the view is created, getCommonApps turns the stored names into
 * AppMetaData through the launcher model and fills any unresolved or missing slot with the shared
 * placeholder. The adapter then gets one CustomerItem node per slot. Tapping a placeholder opens
 * an app picker, and long-pressing an assigned slot asks for confirmation and clears it. Both
 * edits change mCustomItems, diff the old nodes against the new ones into the adapter, and rebuild
 * and save mCommonApps, so the list, the grid and the stored setting keep the same slot order.
 */
package com.valdetra.launcher14.style

import android.content.ComponentName
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.valdetra.launcher14.LauncherApplication
import com.valdetra.launcher14.R
import com.valdetra.launcher14.Settings
import com.valdetra.launcher14.apps.AppMetaData
import com.valdetra.launcher14.views.AppIconView
import syu.base.BaseFragment
import syu.recyclerview.Node
import syu.recyclerview.NodeAdapter
import syu.recyclerview.NodeDiffAdapter
import syu.recyclerview.ViewHolder
import syu.recyclerview.layoutmanager.JGridLayoutManager

class StyleRecent : BaseFragment(R.layout.auto_style_host_recent) {
    var mRecentAppsList: RecyclerView? = null
    var mAdapter = NodeAdapter(true)
    /**
     * Caps how many stored names are read and sets the minimum number of slots. It matches the
     * five grid columns.
     */
    private var appsSize = 5
    val mSettings: Settings by lazy {
        Settings(requireContext())
    }

    // Placeholder for slots without an assigned app; recognised by the "NULL" display name
    val emptyItem: AppMetaData by lazy {
        AppMetaData(
            "NULL",
            ComponentName("-","-"),
            resources.getDrawable(R.drawable.icon_style_empty)
        )
    }
    /**
     * Assigned only in getCommonApps, so that method must run before any node is built, bound or
     * clicked.
     */
    lateinit var mCustomItems: MutableList<AppMetaData>
    /**
     * Lazy, so the first access takes at most appsSize names from Settings. The click handlers
     * later clear and refill this same list in place.
     */
    val mCommonApps: ArrayList<ComponentName> by lazy {
        ArrayList(mSettings.commonApps.take(appsSize))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mRecentAppsList = requireView().findViewById(R.id.recent_apps_list)
        mRecentAppsList?.layoutManager =
            JGridLayoutManager(requireContext(), 5)
        mRecentAppsList?.adapter = mAdapter

        // Must come before replace because it initialises mCustomItems.
        getCommonApps()
        mAdapter.replace(
            Node.createNodesWithAdapter<CustomerItem, AppMetaData>(
                mCustomItems, CustomerItem::class.java, mAdapter, this
            )
        )
    }

    private fun getCommonApps() {
        mCustomItems = ArrayList<AppMetaData>()
        val defApps = LauncherApplication.me.mLauncherModel.getBestApps(requireContext(), mCommonApps)
        for (cn in mCommonApps) {
            // Slots follow the order of mCommonApps. A stored name with no match in defApps still
            // keeps its position, filled with emptyItem.
            if (defApps.any { it.componentName == cn })
                mCustomItems.add(defApps.first { it.componentName == cn })
            else
                mCustomItems.add(emptyItem)
        }
        // For example, three stored names give three items, and two placeholders are appended to
        // reach five.
        while (mCustomItems.size < appsSize)
            mCustomItems.add(emptyItem)

        // The sizes differ only after padding. The saved list is then rewritten with the
        // placeholders' component names, so three stored entries become five.
        if (mCustomItems.size != mCommonApps.size) {
            mCommonApps.clear()
            mCustomItems.mapTo(
                mCommonApps, { appMetaData: AppMetaData -> appMetaData.componentName })
            mSettings.commonApps = mCommonApps
        }
    }

    inner class CustomerItem : Node<AppMetaData>() {
        override fun getViewType(): Int {
            return R.layout.recent_app_item
        }

        override fun onBindViewHolder(holder: ViewHolder) {
            // Clears the icon first, because a recycled holder may still show a previous app's
            // icon.
            holder.setImageView(R.id.app_icon, null)
            val item = getData()
            if (item != null) {
                val image = holder.itemView.findViewById<View>(R.id.app_icon)
                if (image is ImageView) {
                    // Placeholders are recognised by their display name and get the generic label
                    // and the empty icon.
                    if (item.mDisplayName == "NULL") {
                        holder.setTextView(R.id.app_title, resources.getString(R.string.text_apps))
                        image.setImageResource(R.drawable.icon_style_empty)
                    } else {
                        holder.setTextView(R.id.app_title, item.mDisplayName)
                        val iconView = holder.findViewById<AppIconView>(R.id.app_icon)
                        iconView?.setIcon(item?.mIcon, item.componentName)
                    }
                }
            }

        }

        override fun onClick(holder: RecyclerView.ViewHolder, pos: Int) {
            val item = getData()
            if (item != null) {
                if (item.mDisplayName == "NULL") {
                    AppSelectionDialog({ meta ->
                        if (mCommonApps.contains(meta.componentName))
                            return@AppSelectionDialog
                        // adapterPosition indexes mCustomItems because the nodes were built one
                        // per item, in the same order.
                        mCustomItems.set(holder.adapterPosition, meta)

                        val nodeList = Node.createNodesWithAdapter(
                            mCustomItems,
                            CustomerItem().javaClass,
                            mAdapter,
                            this@StyleRecent
                        )
                        // Diffs the current children against the new nodes and dispatches the
                        // result before replaceWithoutNotify. The adapter is then notified only
                        // about the slots that changed, and the data swap itself sends no further
                        // notification.
                        val newAdapter = NodeDiffAdapter(mAdapter.mData.getChildren(), nodeList)
                        val diffResult = DiffUtil.calculateDiff(newAdapter, true)
                        diffResult.dispatchUpdatesTo(mAdapter)
                        mAdapter.replaceWithoutNotify(nodeList)
                        // Saves the whole slot list, placeholders included, so the stored order
                        // matches the grid.
                        mCommonApps.clear()
                        mCustomItems.mapTo(
                            mCommonApps, { appMetaData: AppMetaData -> appMetaData.componentName })
                        mSettings.commonApps = mCommonApps
                    }).show(requireActivity().supportFragmentManager, "Selection")
                } else {
                    item.mLaunchCallback?.accept(holder.itemView)
                }
            }
        }

        override fun onLongClick(holder: RecyclerView.ViewHolder, pos: Int): Boolean {
            val item = getData()
            if (item != null) {
                if (item.mDisplayName == "NULL") {
                    // A long press on an empty slot is consumed and does nothing.
                    return true
                }

                ConfirmDialog {
                    if (it) {
                        // The slot goes back to the placeholder. The rebuild, diff and save steps
                        // after this match the selection path in onClick.
                        mCustomItems.set(holder.adapterPosition, emptyItem)

                        val nodeList = Node.createNodesWithAdapter(
                            mCustomItems,
                            CustomerItem().javaClass,
                            mAdapter,
                            this@StyleRecent
                        )
                        val newAdapter = NodeDiffAdapter(mAdapter.mData.getChildren(), nodeList)
                        val diffResult = DiffUtil.calculateDiff(newAdapter, true)
                        diffResult.dispatchUpdatesTo(mAdapter)
                        mAdapter.replaceWithoutNotify(nodeList)
                        mCommonApps.clear()
                        mCustomItems.mapTo(
                            mCommonApps, { appMetaData: AppMetaData -> appMetaData.componentName })
                        mSettings.commonApps = mCommonApps
                    }
                }.show(requireActivity().supportFragmentManager, "Confirm")
            }
            // Always returns true, so every long press counts as handled.
            return true
        }
    }
}
