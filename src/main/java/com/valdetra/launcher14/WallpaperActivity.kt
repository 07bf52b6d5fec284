/*
 * Lets the user pick one of the app's bundled drawable wallpapers and apply it as the system
 * wallpaper. A horizontal list is built from a string-array resource. Tapping a row stores its
 * name in mWallpaperName and swaps the full-screen ImageSwitcher preview, and every bound row
 * observes that LiveData to update its highlight. The apply button turns the stored name into a
 * drawable id and hands it to WallpaperManager on an IO coroutine. When the system broadcasts that
 * the wallpaper changed, the activity finishes shortly afterwards.
 */
package com.valdetra.launcher14

import android.app.WallpaperManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageSwitcher
import android.widget.ImageView
import android.widget.TextView
import android.widget.ViewSwitcher

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.valdetra.launcher14.style.WallpaperData

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import syu.recyclerview.Node
import syu.recyclerview.NodeAdapter
import syu.recyclerview.SimpleItemDecoration
import syu.recyclerview.ViewHolder

class WallpaperActivity : AppCompatActivity(), ViewSwitcher.ViewFactory {

    private var mSetWallpaper: TextView? = null
    var mWallpaper: ImageSwitcher? = null
    private var mWallpapersList: RecyclerView? = null

    private val nodeAdapter by lazy { NodeAdapter(true) }
    val appModel by lazy { LauncherApplication.me.getViewModelProvider().get(AppViewModel::class.java) }
    internal val wallpaperManager: WallpaperManager by lazy {
        this@WallpaperActivity.getSystemService(
            WallpaperManager::class.java
        )
    }

    /**
     * Holds the name of the selected drawable. It starts as wallpaper_def, the same drawable the
     * preview shows first in onCreate.
     */
    var mWallpaperName: MutableLiveData<String> = MutableLiveData<String>().apply {
        value = "wallpaper_def"
    }

    private val wallpaperChangeReceiver = WallpaperChangeReceiver()

    /**
     * ImageSwitcher calls this factory to create its child views. Each child is a black, full-size
     * ImageView, and FIT_XY stretches the image to fill it without keeping the aspect ratio.
     */
    override fun makeView(): View {
        return ImageView(this).apply {
            setBackgroundColor(Color.BLACK)
            scaleType = ImageView.ScaleType.FIT_XY
            layoutParams = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.wallpaper_activity)

        // 设置壁纸按钮
        mSetWallpaper = findViewById(R.id.setup_wallpaper)

        // 设置壁纸显示控件
        mWallpaper = findViewById(R.id.home_wallpaper)
        // The factory has to be set before any setImageResource call on the switcher, both below
        // and in SelectItem.onClick, so that the switcher has child views to show.
        mWallpaper?.setFactory(this@WallpaperActivity)

        // 壁纸列表
        mWallpapersList = findViewById<RecyclerView>(R.id.wallpapers_list)?.apply {
            layoutManager = LinearLayoutManager(this@WallpaperActivity, LinearLayoutManager.HORIZONTAL, false)
        }
        mWallpapersList?.addItemDecoration(SimpleItemDecoration(null, 20, 24, 16, 24))

        mWallpapersList?.adapter = nodeAdapter
        mWallpapersList?.itemAnimator = DefaultItemAnimator().apply {
           addDuration = 250
            removeDuration = 250
        }

        // getIdentifier returns 0 when no drawable has the stored name, so the resId > 0 check
        // skips unknown names. setResource runs on an IO coroutine so the UI thread is not blocked
        // while the wallpaper is written.
        mSetWallpaper?.setOnClickListener {
            mWallpaperName.value?.let {
                val resId = resources.getIdentifier(it, "drawable", packageName)
                if (resId > 0) {
                    CoroutineScope(Dispatchers.IO).launch {
                        wallpaperManager.setResource(resId)
                    }
                }
            }
        }

        // Each entry in the wallpapers array becomes a WallpaperData, and then one SelectItem node
        // attached to nodeAdapter.
        val wallpapers = resources.getStringArray(R.array.wallpapers).map { WallpaperData(it) }
        val nodes = Node.createNodesWithAdapter(wallpapers, SelectItem::class.java, nodeAdapter, this)
        nodeAdapter.replace(nodes)

        // 默认壁纸
        val wallpaperResId = resources.getIdentifier("wallpaper_def", "drawable", packageName)
        mWallpaper?.setImageResource(wallpaperResId)

        // This registration is paired with unregisterReceiver in onDestroy. Unregistering a
        // receiver that was never registered throws IllegalArgumentException.
        registerReceiver(wallpaperChangeReceiver, IntentFilter(Intent.ACTION_WALLPAPER_CHANGED))
    }

    override fun onDestroy() {
        unregisterReceiver(wallpaperChangeReceiver)
        super.onDestroy()
    }

    inner class WallpaperChangeReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            if (Intent.ACTION_WALLPAPER_CHANGED == intent?.action) {
                Log.e("Home-", "------------->>> ${intent?.action}")
                // The Handler is created inside a Main-dispatcher coroutine, so it posts to the
                // main looper. finish runs about 300 ms after the change broadcast arrives.
                CoroutineScope(Dispatchers.Main).launch {
                    Handler().postDelayed({
                        finish()
                    }, 300)
                }
            }
        }
    }

    inner class SelectItem : Node<WallpaperData>() {
        override fun getViewType(): Int = R.layout.wallpaper_item_layout
        override fun onBindViewHolder(holder: ViewHolder) {
            // Clears the image first so that a recycled holder never shows the previous row's
            // picture while the new resources are bound.
            holder.setImageView(R.id.small_image, null)

            data?.let { wallpaper ->
                val smallResId = resources.getIdentifier(wallpaper.smallTitle, "drawable", packageName)
                holder.setBackground(R.id.small_image, smallResId)
                holder.setImageView(R.id.small_image, R.drawable.wallpaper_background)
                // Sets the initial highlight from the current selection. The observer added below
                // keeps it in step after later taps.
                holder.setSelected(R.id.small_image, mWallpaperName.value == wallpaper.title)

                // Each bind adds an observer tied to the activity, so the highlight follows
                // whichever item is picked later, not just the state at bind time. The holder
                // keeps it in its tag, and its next bind removes it first.
                (holder.itemView.tag as? Observer<String>)?.let { mWallpaperName.removeObserver(it) }
                holder.itemView.tag = Observer<String> {
                    holder.setSelected(R.id.small_image, it == wallpaper.title)
                }.also { mWallpaperName.observe(this@WallpaperActivity, it) }
            }
        }

        override fun onClick(holder: RecyclerView.ViewHolder, position: Int) {
            data?.let {
                // postValue delivers the new name asynchronously on the main thread, so the row
                // highlights change after this method returns. The preview swap on the next lines
                // happens at once.
                mWallpaperName.postValue(it.title)
                val resId = resources.getIdentifier(it.title, "drawable", packageName)
                mWallpaper?.setImageResource(resId)
            }
        }
    }
}
