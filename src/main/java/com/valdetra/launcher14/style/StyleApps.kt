/*
 * Shows one page of the app grid: the view model, shared with the parent fragment, supplies the
 * apps for this page as a flow, and each emission is sorted alphabetically and swapped into the
 * adapter as a fresh list of nodes. Each node draws one app's name and icon, launches the app on
 * tap and offers to uninstall a non-system app on long press. The page index comes from the
 * fragment arguments, so instances should be built through newInstance.
 */
package com.valdetra.launcher14.style

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.RecyclerView
import com.valdetra.launcher14.R
import com.valdetra.launcher14.apps.AppMetaData
import com.valdetra.launcher14.apps.LauncherUtils
import com.valdetra.launcher14.style.apps.AppViewModel
import com.valdetra.launcher14.utils.collectWithLifecycle
import com.valdetra.launcher14.views.AppIconView
import com.valdetra.utils.ActivityUtils
import com.valdetra.utils.Utils
import java.util.Collections
import syu.base.BaseFragment
import syu.recyclerview.Node
import syu.recyclerview.NodeAdapter
import syu.recyclerview.ViewHolder
import syu.recyclerview.layoutmanager.JGridLayoutManager

class StyleApps : BaseFragment(R.layout.auto_style_host_apps) {

    companion object {
        /**
         * The page index travels in the arguments bundle, so it is restored with the fragment and
         * read back in onViewCreated.
         */
        fun newInstance(position: Int): StyleApps {
            val apps = StyleApps()
            val bundle = Bundle()
            bundle.putInt(POSITION, position)
            apps.arguments = bundle
            return apps
        }


        /**
         * One page holds COLUMN * ROW = 6 * 3 = 18 apps.
         */
        const val COLUMN = 6
        const val ROW = 3
        private const val POSITION = "position"
    }

    private var mAllAppsView: RecyclerView? = null
    /**
     * Scoped to the parent fragment, so every page of the same parent shares one AppViewModel
     * instance.
     */
    private val vm by viewModels<AppViewModel>({ requireParentFragment() })
    private var mAdapter: NodeAdapter = NodeAdapter(true)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without a sidebar, the top padding is the status bar height from a system property,
        // falling back to the y100 dimension when the property is not set.
        if (!resources.getBoolean(R.bool.host_has_sidebar)) {
            val statusBarHeight = Utils.getPropForInt(
                "sys.lsec.status_bar_height",
                resources.getDimensionPixelOffset(R.dimen.y100)
            )
            view.setPadding(
                view.paddingLeft,
                statusBarHeight,
                view.paddingRight,
                view.paddingBottom
            )
        }
        mAllAppsView = view.findViewById(R.id.all_apps_recyclerView)
        mAllAppsView?.layoutManager = JGridLayoutManager(requireContext(), COLUMN)
        mAllAppsView?.adapter = mAdapter
        mAllAppsView?.itemAnimator = DefaultItemAnimator().apply {
            addDuration = 250
            removeDuration = 250
        }
        val position = requireArguments().getInt(POSITION, 0)
        // Asks for page `position` with a page size of 18; collection follows the view lifecycle,
        // so it stops when the view is destroyed.
        vm.getApps(position, COLUMN * ROW)
            .collectWithLifecycle(viewLifecycleOwner) {
                onChanged(it)
            }
    }

    fun onChanged(apps: List<AppMetaData>) {
        // Sorts the emitted list in place before it becomes nodes, so the grid order is
        // alphabetical whatever order the flow emits.
        Collections.sort(apps, LauncherUtils.ALPHABETICAL_COMPARATOR)
        val nodes = Node.createNodesWithAdapter(apps, AppItem::class.java, mAdapter, this)
        // Replaces the whole node list; the 250 ms add and remove animations run on the resulting
        // changes.
        mAdapter.replace(nodes)
    }

    inner class AppItem : Node<AppMetaData?>() {
        override fun getViewType(): Int {
            return R.layout.app_page_item
        }

        override fun onBindViewHolder(holder: ViewHolder) {
            // Clears the icon and name first, because holders are recycled and a null model must
            // not show a previous app.
            holder.setImageView(R.id.app_icon, null)
            holder.setTextView(R.id.app_name, "")
            val model: AppMetaData? = data
            if (model != null) {
                holder.setTextView(R.id.app_name, model.mDisplayName)
                val appIconView = holder.findViewById<AppIconView>(R.id.app_icon)
                if (appIconView != null) {
                    appIconView.setIcon(model.mIcon, model.componentName)
                }
            }
        }

        override fun onClick(holder: RecyclerView.ViewHolder, position: Int) {
            val model = data
            if (model != null) {
                // Passes the tapped item view to the callback; nothing happens when the callback
                // is null.
                model.mLaunchCallback?.accept(holder.itemView)
            }
        }

        // Long press offers to uninstall non-system apps
        override fun onLongClick(holder: RecyclerView.ViewHolder, position: Int): Boolean {
            val model: AppMetaData? = data
            if (model != null) {
                if (!model.isSystemApp) {
                    val intent = Intent(Intent.ACTION_DELETE,
                        Uri.parse("package:" + model.componentName.packageName))
                    ActivityUtils.startActivitySafely(requireContext(), intent)
                }
                // Consumes the long press for every non-null model, so a system app gets no
                // uninstall prompt and no default handling.
                return true
            }
            // Only items with no data fall back to the base long-click behaviour.
            return super.onLongClick(holder, position)
        }
    }
}
