/*
 * Shows an embedded app window with an overlay list of up to four chosen apps plus an "add"
 * placeholder, and keeps that choice saved in Settings. The saved components (mPipApps) are
 * checked by the launcher model into display items (mPipItems), and those items are turned into
 * adapter nodes when the overlay first expands. Long clicks add an app through a selection dialog
 * or remove one after confirmation. Each change rebuilds the nodes, diffs them into the adapter
 * and writes the component list back, so mPipItems and mPipApps must be changed together. The
 * StyleModel.pipOverlayShowing flag opens and closes the overlay.
 */
package com.valdetra.launcher14.style

import android.content.ComponentName
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageView

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView

import com.valdetra.embed.EmbeddedWindow
import com.valdetra.launcher14.LauncherApplication
import com.valdetra.launcher14.LauncherConstant
import com.valdetra.launcher14.MainActivity
import com.valdetra.launcher14.R
import com.valdetra.launcher14.Settings
import com.valdetra.launcher14.apps.AppMetaData
import com.valdetra.launcher14.views.AppIconView
import com.valdetra.utils.ActivityUtils
import com.valdetra.utils.Utils

import qin.skin.SkinCore
import qin.skin.item.attr.base.DrawableSkinAttr

import syu.base.PipWindow
import syu.recyclerview.Node
import syu.recyclerview.NodeAdapter
import syu.recyclerview.NodeDiffAdapter
import syu.recyclerview.ViewHolder
import syu.recyclerview.layoutmanager.JLinearLayoutManager

class StyleEmbeddedWindow : EmbeddedWindow() {

    private var pipAppsRecyclerView: RecyclerView? = null

    val pipAppsAdapter by lazy {
        // The adapter keeps a reference to this window as its tag.
        NodeAdapter(true).also {
            it.mTag = this
        }
    }
    val mSettings by lazy {
        Settings(requireContext())
    }

    // Placeholder entry ("NULL") that acts as the "add app" slot in the list
    val emptyItem by lazy {
        AppMetaData("NULL", ComponentName("-", "-"),
            resources.getDrawable(R.drawable.icon_style_empty))
    }

    /**
     * Assigned in getEmbeddedApps during onViewCreated, so it must not be read before the view
     * exists.
     */
    lateinit var mPipItems: MutableList<AppMetaData>


    /**
     * Computed once per instance and then changed in place. If nothing is saved, it falls back to
     * the launch component of the package named by the system property. For example, if the
     * property names a package with a launch activity, that one component is added; with no launch
     * intent or an empty property, the list stays empty.
     */
    val mPipApps: ArrayList<ComponentName> by lazy {
        val list = ArrayList<ComponentName>(
            mSettings.getComponentNames(Settings.KEY_EMBEDDED_APPS_NAME)
        )
        if (list.isEmpty()) {
            val pipApp = Utils.getPropForString("persist.launcher.embedded_pkg", "")
            if (pipApp.isNotEmpty()) {
                val packageManager = LauncherApplication.me.packageManager
                val launchIntent = packageManager.getLaunchIntentForPackage(pipApp)
                launchIntent?.component?.let { list.add(it) }
            }
        }
        list
    }

    val mSkinCore by lazy {
        SkinCore.skinCore()
    }
    /**
     * Gives the placeholder icon to any ImageView it is applied to, so the icon follows skin
     * changes; other view types are ignored.
     */
    val skinAttr = object :
        DrawableSkinAttr("icon_style_empty", R.drawable.icon_style_empty) {
        override fun apply(view: View, result: Drawable) {
            if (view is ImageView) view.setImageDrawable(result)
        }
    }

    private val launcherModel by lazy {
        LauncherApplication.me.mLauncherModel
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Touch handling stays on unless the property is true, and the flag is assigned before
        // super.onViewCreated runs.
        isHandleTouch = !Utils.getPropForBoolean("persist.launcher.embedded_notouch", false)
        super.onViewCreated(view, savedInstanceState)

        embeddedTaskView?.setScalingFactor(1f)

        // Loading here ensures mPipItems is set before the overlay can expand or any item is
        // bound.
        getEmbeddedApps()

        // True expands the list; false closes it. Both an overlay touch and an item tap post
        // false.
        StyleModel.pipOverlayShowing.observe(viewLifecycleOwner) {
            if (it) {
                expandAvailableApps()
            } else closeAvailableApps()
        }

        // When the window does not handle touch, tapping the view launches the default app
        // instead.
        if (!isHandleTouch) {
            view.setOnClickListener {
                ActivityUtils.startActivitySafely(requireContext(), defLaunchApp())
            }
        }

    }

    override fun onDestroyView() {
        // The next view wires up its own list; the old one lets go of the adapter.
        pipAppsRecyclerView?.adapter = null
        pipAppsRecyclerView = null
        super.onDestroyView()
    }

    override fun overlayWindow(): Int {
        return R.layout.auto_style_host_pip_overlay
    }

    override fun expandAvailableApps() {
        super.expandAvailableApps()
        // The list is wired up only on the first expansion of each view; later changes go through
        // the diff updates in the long click handlers.
        if (pipAppsRecyclerView == null) {
            pipAppsRecyclerView = requireView().findViewById(R.id.pip_apps_list)
            pipAppsRecyclerView?.layoutManager = JLinearLayoutManager(requireContext())
            pipAppsRecyclerView?.adapter = pipAppsAdapter
            // A detached row drops its skin attribute, so the skin core stops updating an
            // ImageView that is about to be recycled.
            pipAppsAdapter.setOnDetachedListener(object :
                NodeAdapter.OnItemOnDetachedListener {
                override fun onItemDetached(holder: RecyclerView.ViewHolder) {
                    val imageView = holder.itemView.findViewById<View>(R.id.app_icon) as? ImageView
                    if (imageView != null) mSkinCore.removeSkinAttr(imageView, skinAttr)
                }
            }
            )

            pipAppsRecyclerView?.run {
                val itemDecoration = DividerItemDecoration(
                    requireContext(),
                    DividerItemDecoration.VERTICAL
                )
                itemDecoration.setDrawable(
                    ColorDrawable(this@StyleEmbeddedWindow.resources.getColor(R.color.space_white, null))
                )
                addItemDecoration(itemDecoration)
            }


            pipAppsAdapter.replace(
                Node.createNodesWithAdapter(
                    mPipItems,
                    PipItem::class.java,
                    pipAppsAdapter,
                    this
                )
            )

            // Any touch on the overlay closes it; returning false leaves the touch unconsumed.
            requireView().findViewById<View>(com.valdetra.embed.R.id.overlay_window).setOnTouchListener { _, _ ->
                StyleModel.pipOverlayShowing.postValue(false)
                false
            }
        }
    }

    /**
     * Example: if A and B are saved and both pass checkLastApps, the placeholder is appended,
     * giving 3 items against 2 components. The sizes differ, so the list is rewritten and saved
     * with each distinct component in item order, the placeholder's included.
     */
    private fun getEmbeddedApps() {
        mPipItems = launcherModel.checkLastApps(mPipApps, LauncherConstant.pipfilter)

        // The placeholder is appended only when fewer than four items came back.
        if (mPipItems.size < 4) mPipItems.add(emptyItem)
        if (mPipItems.size != mPipApps.size) {
            mPipApps.clear()
            mPipItems.forEach {
                if (!mPipApps.contains(it.componentName)) mPipApps.add(it.componentName)
            }
            mSettings.setComponentNames(Settings.KEY_EMBEDDED_APPS_NAME, mPipApps)
        }
    }

    /**
     * One list row; a display name of "NULL" marks the placeholder and changes how it is bound,
     * tapped and long pressed.
     */
    inner class PipItem : Node<AppMetaData>() {

        override fun getViewType(): Int {
            return R.layout.pip_item_layout
        }

        override fun onBindViewHolder(holder: ViewHolder) {
            // Rows are recycled, so the icon and title are cleared before the new data is bound.
            holder.setImageView(R.id.app_icon, null)
            holder.setTextView(R.id.app_title, "")
            data?.let { meta ->
                val imageView =
                    holder.itemView.findViewById<View>(R.id.app_icon) as? ImageView
                if (imageView != null) {
                    // The skin attribute is removed first, so a row that used to show the
                    // placeholder does not keep getting the placeholder icon when the skin
                    // changes.
                    mSkinCore.removeSkinAttr(imageView, skinAttr)
                    if (meta.mDisplayName == "NULL") {
                        holder.setTextView(
                            R.id.app_title,
                            R.string.add_title
                        )
                        // The current skin result is shown at once, then registered so that later
                        // skin changes update it.
                        imageView.setImageDrawable(skinAttr.getResult(mSkinCore.getSkinDelegate()))
                        mSkinCore.addSkinAttr(imageView, skinAttr)
                    } else {
                        val iconView = holder.findViewById<AppIconView>(R.id.app_icon)
                        iconView?.setIcon(meta.mIcon, meta.componentName)

                        holder.setTextView(R.id.app_title, meta.mDisplayName)
                    }
                }
            }
        }

        /**
         * Taps on the placeholder do nothing. For an app, the tag must be a PipWindow; its launch
         * callback is then run and the overlay closes. With any other tag, nothing happens.
         */
        override fun onClick(holder: RecyclerView.ViewHolder, position: Int, tag: Any) {
            data?.let { meta ->
                if (meta.mDisplayName != "NULL") {
                    val pipAppWindow = tag as? PipWindow
                    if (pipAppWindow != null) {
                        data?.mPipLaunchCallback?.accept(pipAppWindow)
                        StyleModel.pipOverlayShowing.postValue(false)
                    }
                }
            }
        }

        override fun onLongClick(holder: RecyclerView.ViewHolder, position: Int): Boolean {
            data?.let { meta ->
                if (meta.mDisplayName == "NULL") {
                    val dialog = AppSelectionDialog({
                        // Picking an app that is already listed changes nothing.
                        if (mPipApps.contains(it.componentName)) return@AppSelectionDialog
                        Log.e(
                            "Home",
                            "meta.componentName.packageName: " + it.componentName.packageName + "  position: " + position
                        )
                        // Example: with [A, B, C, placeholder] (size 4), picking D replaces the
                        // placeholder, giving [A, B, C, D]. With [A, placeholder], D is inserted
                        // before the placeholder, giving [A, D, placeholder].
                        if (mPipItems.size == 4) mPipItems[mPipItems.size - 1] = it
                        else mPipItems.add(mPipItems.size - 1, it)

                        val result = Node.createNodesWithAdapter(
                            mPipItems,
                            PipItem::class.java,
                            pipAppsAdapter,
                            this@StyleEmbeddedWindow
                        )
                        // The old children are diffed against the new nodes with move detection,
                        // and the changes are sent to the adapter. The data is then swapped
                        // without a further notify, so the rows are not refreshed a second time.
                        val diffResult = DiffUtil.calculateDiff(
                            NodeDiffAdapter(
                                pipAppsAdapter.mData.children, result
                            ), true
                        )
                        diffResult.dispatchUpdatesTo(pipAppsAdapter)
                        pipAppsAdapter.replaceWithoutNotify(result)

                        // The saved list is rebuilt from the items in order, without duplicates,
                        // so both lists agree.
                        mPipApps.clear()
                        mPipItems.forEach {
                            if (!mPipApps.contains(it.componentName)) mPipApps.add(it.componentName)
                        }
                        mSettings.setComponentNames(Settings.KEY_EMBEDDED_APPS_NAME, mPipApps)

                    }, true)
                    dialog.show(
                        requireActivity().supportFragmentManager,
                        "Selection"
                    )
                    return true
                }
                if (meta.mDisplayName == "NULL") return true

                // The default launch app cannot be removed
                val pipLaunchApp = defLaunchApp()
                val pipClazz = defClazz()
                if (pipClazz.isEmpty()) {
                    if (meta.componentName.packageName ==
                        pipLaunchApp
                    ) return true
                } else if (meta.componentName == ComponentName(pipLaunchApp, pipClazz)) {
                    return true
                }

                // The placeholder's position is read before the dialog opens; -1 means the list
                // has no placeholder at that time.
                val emptyNode = pipAppsAdapter.findNode(emptyItem)
                val index =
                    if (emptyNode != null) pipAppsAdapter.mData.indexOf(emptyNode) else -1
                val confirmDialog = ConfirmDialog {
                    if (it) {
                        mPipItems.remove(meta)
                        // Example: removing B from [A, B, C, D] leaves 3 items and no placeholder,
                        // so one is appended. Removing A from [A, B, placeholder] leaves [B,
                        // placeholder] unchanged.
                        if (mPipItems.size < 4 && index < 0) {
                            mPipItems.add(emptyItem)
                        }

                        val result = Node.createNodesWithAdapter(
                            mPipItems,
                            PipItem::class.java,
                            pipAppsAdapter,
                            this@StyleEmbeddedWindow
                        )
                        val diffResult = DiffUtil.calculateDiff(
                            NodeDiffAdapter(
                                pipAppsAdapter.mData.children, result
                            ), true
                        )
                        diffResult.dispatchUpdatesTo(pipAppsAdapter)
                        pipAppsAdapter.replaceWithoutNotify(result)

                        mPipApps.clear()
                        mPipItems.forEach {
                            if (!mPipApps.contains(it.componentName)) mPipApps.add(it.componentName)
                        }
                        mSettings.setComponentNames(Settings.KEY_EMBEDDED_APPS_NAME, mPipApps)
                    }
                }

                confirmDialog.show(
                    requireActivity().supportFragmentManager,
                    "Confirm"
                )
            }

            // The long click is consumed in every case.
            return  true
        }
    }

    /**
     * Focus changes are passed to MainActivity's "already on home" flag; any other activity is
     * ignored.
     */
    override fun onFocusChanged(hasFocus: Boolean) {
        val activity = requireActivity()
        if (activity is MainActivity) {
            activity.setAlreadyOnHome(hasFocus)
        }
    }
}
