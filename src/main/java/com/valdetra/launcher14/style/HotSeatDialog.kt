/*
 * Shows a transparent, undimmed dialog at a given screen point, listing the saved common apps in a
 * grid with a placeholder slot while fewer than four are present. onViewCreated calls
 * getCommonApps, which resolves the stored component names through the launcher model and fills
 * the adapter. Clicking an app launches it and closes the dialog, clicking the placeholder opens
 * AppSelectionDialog, and a long press asks ConfirmDialog before removal. After each change the
 * adapter's children are copied into mCustomItems and then mCommonApps, which is written to
 * Settings, so the grid order becomes the saved order.
 */
package com.valdetra.launcher14.style

import android.content.ComponentName
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.DisplayMetrics
import android.util.Log
import android.view.Gravity
import android.view.View

import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView

import com.valdetra.launcher14.LauncherApplication
import com.valdetra.launcher14.R
import com.valdetra.launcher14.Settings
import com.valdetra.launcher14.apps.AppMetaData

import syu.recyclerview.Node
import syu.recyclerview.NodeAdapter
import syu.recyclerview.ViewHolder
import syu.recyclerview.layoutmanager.JGridLayoutManager

/**
 * Floating dialog that shows up to four common apps in a two-column grid, placed at screen
 * position x, y (0, 0 when the system rebuilds it).
 */
class HotSeatDialog(val x: Int = 0, val y: Int = 0) : DialogFragment(R.layout.auto_style_hotseat_dialog) {
    var mRecentAppsList: RecyclerView? = null
    var mAdapter = NodeAdapter(true)
    val mSettings by lazy { Settings(requireContext()) }
    // Placeholder slot that opens the app picker when clicked
    val emptyItem by lazy { AppMetaData("NULL", ComponentName("-", "-"), resources.getDrawable(R.drawable.icon_style_empty)) }
    /**
     * Mutable copy of the saved component names; it is cleared and refilled on every change before
     * being written back.
     */
    val mCommonApps by lazy { ArrayList(mSettings.commonApps) }
    /**
     * Assigned in getCommonApps, which must run before anything reads it, or it throws.
     */
    lateinit var mCustomItems: MutableList<AppMetaData>

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        mRecentAppsList = requireView().findViewById(R.id.recent_apps_list)
        mRecentAppsList?.layoutManager = JGridLayoutManager(requireContext(), 2)
        mRecentAppsList?.adapter = mAdapter
        getCommonApps()
        Log.e("Home", "-------onViewCreated size: ${mCustomItems.size}")
        mAdapter.replace(Node.createNodesWithAdapter(mCustomItems, CustomItem::class.java, mAdapter, this@HotSeatDialog))
    }

    override fun onStart() {
        dialog?.let { dialog ->
            dialog.window?.run {
                setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                setDimAmount(0f)
            }
            // dm is filled but not read afterwards.
            val dm = DisplayMetrics()
            requireActivity().windowManager.defaultDisplay.getMetrics(dm)
            val lp = dialog.window!!.attributes
            val width = resources.getDimension(R.dimen.auto_style_host_dock_recent_width)
            Log.e("Home", "-------width: ${width}   x: $x  y: $y")
            // LEFT or TOP makes lp.x and lp.y offsets from the top-left corner rather than from
            // the centre.
            lp.gravity = Gravity.LEFT or Gravity.TOP
            lp.x = x
            // Centres the square window vertically on y: with y = 500 and a width of 200, lp.y =
            // 400 and the window spans 400 to 600.
            lp.y = (y - width / 2).toInt()
            dialog.window!!.attributes = lp
            dialog.window!!.setLayout(width.toInt() + 10, width.toInt())
        }
        super.onStart()
    }

    private fun getCommonApps() {
        mCustomItems = LauncherApplication.me.mLauncherModel.getBestApps(requireContext(), mCommonApps)
        // The placeholder is added only below four entries, so a full set of four shows no empty
        // slot.
        if (mCustomItems.size < 4) {
            mCustomItems.add(emptyItem)
        }
        // Settings is rewritten only when the counts differ, e.g. an empty saved list gives one
        // placeholder item against zero names, so the list is saved again.
        if (mCustomItems.size != mCommonApps.size) {
            mCommonApps.clear()
            mCustomItems.map {
                mCommonApps.add(it.componentName)
            }
            mSettings.commonApps = mCommonApps
        }
    }

    inner class CustomItem : Node<AppMetaData>() {
        override fun getViewType(): Int = R.layout.recent_app_item

        override fun onBindViewHolder(holder: ViewHolder) {
            holder.setImageView(R.id.app_icon, null)
            data?.let {
                holder.setImageView(R.id.app_icon, it.mIcon)
            }
        }

        override fun onClick(holder: RecyclerView.ViewHolder, position: Int) {
            data?.let {
                // The placeholder is recognised by the display name that emptyItem is built with.
                if (it.mDisplayName == "NULL") {
                    AppSelectionDialog(select@{ app: AppMetaData ->
                        if (mCommonApps.contains(app.componentName)) {
                            return@select
                        }
                        // With four items the clicked placeholder is replaced; otherwise the app
                        // is inserted at its position and the placeholder shifts one place right.
                        if (mAdapter.size() == 4) {
                            mAdapter.remove(position)
                        }
                        mAdapter.add(position, Node.createNode(this@HotSeatDialog, app, CustomItem::class.java, mAdapter.mData))
                        // Rebuilt from the adapter children so the saved order matches what the
                        // grid shows.
                        mCustomItems.clear()
                        mAdapter.mData.children.map { node ->
                            if (node.data is AppMetaData) {
                                mCustomItems.add(node.data as AppMetaData)
                            }
                        }
                        mCommonApps.clear()
                        mCustomItems.map {
                            mCommonApps.add(it.componentName)
                        }
                        mSettings.commonApps = mCommonApps
                    }).show(requireActivity().supportFragmentManager, "Selection")
                } else {
                    // The launch callback gets the item view, and the dialog is dismissed
                    // afterwards.
                    it.mLaunchCallback?.accept(holder.itemView)
                    dismiss()
                }
            }
        }

        override fun onLongClick(holder: RecyclerView.ViewHolder, position: Int): Boolean {
            data?.run {
                if (mDisplayName == "NULL") {
                    return@run
                } else {
                    // Read before confirmation; -1 means no placeholder node was found.
                    val emptyIndex = mAdapter.findNode(emptyItem)?.run { mAdapter.mData.indexOf(this) } ?: -1
                    ConfirmDialog {
                        if (it) {
                            mAdapter.remove(position)
                            // A placeholder is appended only when the count falls below four and
                            // none was present, so at most one is added per removal.
                            if (mAdapter.size() < 4 && emptyIndex < 0) {
                                mAdapter.add(Node.createNode(this@HotSeatDialog, emptyItem, CustomItem::class.java, mAdapter.mData))
                            }
                            mCustomItems.clear()
                            mAdapter.mData.children.map {
                                if (it.data is AppMetaData) {
                                    mCustomItems.add(it.data as AppMetaData)
                                }
                            }
                            mCommonApps.clear()
                            mCustomItems.map {
                                mCommonApps.add(it.componentName)
                            }
                            mSettings.commonApps = mCommonApps
                        }
                    }.show(requireActivity().supportFragmentManager, "Confirm")
                }
            }

            // Returning true marks the long press as handled, including on the placeholder.
            return true
        }
    }
}
