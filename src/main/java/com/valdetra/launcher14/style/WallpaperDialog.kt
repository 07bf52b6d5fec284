/*
 * Dialog showing wallpaper thumbnails in a three-column grid. The names come from the
 * R.array.wallpapers string array; each is wrapped in a WallpaperData and bound through a
 * SelectItem node. Tapping an item looks up the full-size drawable by name and passes its resource
 * id to callback. In onStart the window gets a transparent background, a light dim, and a size
 * relative to the display.
 */
package com.valdetra.launcher14.style

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.valdetra.launcher14.AppViewModel
import com.valdetra.launcher14.LauncherApplication
import com.valdetra.launcher14.R
import syu.recyclerview.Node
import syu.recyclerview.Node.Companion.createNodesWithAdapter
import syu.recyclerview.NodeAdapter
import syu.recyclerview.SimpleItemDecoration
import syu.recyclerview.ViewHolder

/**
 * callback receives the chosen wallpaper's drawable id. When it is null, tapping an item does
 * nothing.
 */
class WallpaperDialog(val callback: ((Int) -> Unit)? = null) :
    DialogFragment(R.layout.auto_style_wallpaper) {
    var mWallpapersList: RecyclerView? = null

    val nodeAdapter by lazy {
        NodeAdapter(true)
    }

    val appModel by lazy {
        LauncherApplication.me.getViewModelProvider()[AppViewModel::class.java]
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mWallpapersList = view.findViewById(R.id.wallpapers_list)
        mWallpapersList?.apply {
            this.layoutManager = GridLayoutManager(requireContext(), 3)
        }

        mWallpapersList?.apply {
            this.addItemDecoration(
                SimpleItemDecoration(
                    left = 20,
                    right = 24,
                    top = 16,
                    bottom = 24
                )
            )
        }

        mWallpapersList?.apply {
            this.adapter = nodeAdapter
        }
        mWallpapersList?.apply {
            this.itemAnimator = DefaultItemAnimator().apply {
                addDuration = 250
                removeDuration = 250
            }
        }

        // One node per name, in array order. Replacing the adapter contents rebuilds the list each
        // time the view is created.
        val wallpapers = resources.getStringArray(R.array.wallpapers)
        nodeAdapter.replace(wallpapers.map { WallpaperData(it) }
            .createNodesWithAdapter(SelectItem::class.java, nodeAdapter, this))
    }

    override fun onStart() {
        dialog?.apply {
            this.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            this.window?.setDimAmount(0.2f)
            val dm = DisplayMetrics()
            requireActivity().windowManager.defaultDisplay.getMetrics(dm)
            val params = this.window!!.attributes
            this.window!!.attributes = params
            // The window takes 60% of the display width and 55% of its height. Example: a 1920x720
            // display gives 1152x396.
            this.window!!.setLayout(
                (dm.widthPixels * 0.6).toInt(), (dm.heightPixels * 0.55).toInt()
            )

        }
        super.onStart()
    }

    /**
     * Inner class so nodes can use the dialog's resources, requireContext() and callback.
     */
    inner class SelectItem : Node<WallpaperData>() {
        override fun getViewType(): Int {
            return R.layout.wallpaper_item_layout
        }

        override fun onBindViewHolder(holder: ViewHolder) {
            // Resets the image slot first, so a node without data still clears what a reused
            // holder showed before.
            holder.setImageView(R.id.small_image, null)
            data?.apply {
                // Looks up the thumbnail drawable named <title>_small. getIdentifier returns 0
                // when no such drawable exists.
                val resId =
                    resources.getIdentifier(smallTitle, "drawable", requireContext().packageName)
                holder.setBackground(R.id.small_image, resId)
                // The thumbnail becomes the background, and wallpaper_background is set as the
                // image on top of it.
                holder.setImageView(R.id.small_image, R.drawable.wallpaper_background)
            }

        }

        override fun onClick(holder: RecyclerView.ViewHolder, position: Int) {
            data?.apply {
                val resId =
                    resources.getIdentifier(title, "drawable", requireContext().packageName)
                callback?.invoke(resId)
            }
        }
    }
}
