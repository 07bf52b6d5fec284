/*
 * Shows a grid of apps in a dialog, five columns wide, and hands the tapped app to a callback.
 * While resumed, it listens to the launcher model for either the full app list or, when embedded,
 * the picture-in-picture app list. Each change replaces the whole grid with fresh SelectItem
 * nodes. Tapping any item invokes the callback with that app and closes the dialog.
 */
package com.valdetra.launcher14.style

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.DisplayMetrics
import android.util.Log
import android.view.View
import android.view.WindowManager
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.RecyclerView
import com.valdetra.launcher14.LauncherApplication
import com.valdetra.launcher14.LauncherModel
import com.valdetra.launcher14.R
import com.valdetra.launcher14.apps.AppMetaData
import com.valdetra.launcher14.views.AppIconView
import syu.recyclerview.Node
import syu.recyclerview.NodeAdapter
import syu.recyclerview.ViewHolder
import syu.recyclerview.layoutmanager.JGridLayoutManager

/**
 * A null callback still lets a tap close the dialog. The embedded flag picks which app list the
 * dialog follows.
 */
class AppSelectionDialog(
    val callback: ((AppMetaData) -> Unit)? = null,
    val embedded: Boolean = false,
) : DialogFragment(R.layout.app_selection_dialog), LauncherModel.OnAppsChangedListener {

    var mAppsList: RecyclerView? = null
    val nodeAdapter by lazy { NodeAdapter(true) }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        mAppsList = view.findViewById(R.id.all_apps_list)
        mAppsList?.layoutManager = JGridLayoutManager(requireContext(), 5)
        mAppsList?.adapter = nodeAdapter
        // The 250 ms add and remove animations play as the list contents are replaced.
        mAppsList?.itemAnimator = DefaultItemAnimator().apply {
            addDuration = 250
            removeDuration = 250
        }
    }

    /**
     * The window is sized before super.onStart(), at 80% of the display in each direction, so a
     * 1920x720 screen gives 1536x576. The background is transparent and the dim is light.
     */
    override fun onStart() {
        dialog?.let { dialog ->
            val win = dialog.window
            win?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            win?.setDimAmount(0.2f)

            val dm = DisplayMetrics()
            requireActivity().windowManager.defaultDisplay.getMetrics(dm)
            val layoutParams: WindowManager.LayoutParams = dialog.window!!.attributes
            dialog.window!!.attributes = layoutParams
            dialog.window!!.setLayout(
                (dm.widthPixels * 0.8).toInt(),
                (dm.heightPixels * 0.8).toInt()
            )
        }
        super.onStart()
    }

    /**
     * Registration here is paired with unregistering in onPause, so updates arrive only while the
     * dialog is resumed. The embedded case also requests a pip update so the list gets filled.
     */
    override fun onResume() {
        if (!embedded)
            LauncherApplication.me.mLauncherModel.registerOnAppsChangedListenerForAllApps(this)
        else {
            LauncherApplication.me.mLauncherModel.registerOnAppsChangedListenerForPipApps(this)
            LauncherApplication.me.mLauncherModel.postUpdatePips()
        }
        super.onResume()
    }

    override fun onPause() {
        if (!embedded)
            LauncherApplication.me.mLauncherModel.unregisterOnAppsChangedListenerForAllApps(this)
        else
            LauncherApplication.me.mLauncherModel.unregisterOnAppsChangedListenerForPipApps(this)
        super.onPause()
    }

    /**
     * Every change rebuilds all the nodes instead of patching the list. The fragment is passed in
     * so the inner SelectItem class can be created.
     */
    override fun onChanged(apps: List<AppMetaData>) {
        Log.e("Qin", "--------->> ${apps.size}")
        nodeAdapter.replace(Node.createNodesWithAdapter(apps, SelectItem::class.java, nodeAdapter, this))
    }

    /**
     * Inner, so each item can reach the dialog's callback and dismiss().
     */
    inner class SelectItem : Node<AppMetaData>() {
        override fun getViewType(): Int {
            return R.layout.app_item
        }

        override fun onBindViewHolder(holder: ViewHolder) {
            // The icon and name are cleared first, so a recycled row with no data does not show
            // the previous app.
            holder.setImageView(R.id.app_icon, null)
            holder.setTextView(R.id.app_name, "")
            getData()?.let { app ->
                holder.setTextView(R.id.app_name, app.mDisplayName)
                holder.findViewById<AppIconView>(R.id.app_icon)?.setIcon(app.mIcon, app.componentName)
            }
        }

        override fun onClick(holder: RecyclerView.ViewHolder, position: Int) {
            getData()?.let { app ->
                callback?.invoke(app)
            }
            // The dialog closes even when the node has no data.
            dismiss()
        }
    }
}
