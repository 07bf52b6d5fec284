/*
 * Home screen fragment of a style host that wires app shortcuts, a picture-in-picture apps toggle
 * with a skinnable icon, and a volume bar. Shared LiveData drives the views: the StyleModel pip
 * flags show the card and swap the button's drawable, PipState caps the fragment's maximum
 * lifecycle, and SoundModel volume or mute changes post a deferred redraw. The seek bar sends user
 * changes back to the sound controller, and onDestroyView drops any redraw still pending.
 */
package com.valdetra.launcher14.style

import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.SeekBar
import androidx.core.view.OneShotPreDrawListener
import androidx.lifecycle.Lifecycle
import com.valdetra.launcher14.LauncherApplication
import com.valdetra.launcher14.MainActivity
import com.valdetra.launcher14.R
import com.valdetra.launcher14.databinding.AutoStyleHostHomeBinding
import com.valdetra.launcher14.utils.IntentUtil
import com.valdetra.launcher14.utils.NO_OP_HANDLER
import com.valdetra.launcher14.utils.OpenApp
import com.valdetra.launcher14.utils.PipState
import com.valdetra.launcher14.utils.binding
import com.valdetra.manger.AutoManager
import com.valdetra.manger.module.main.MainModel
import com.valdetra.manger.module.sound.SoundModel
import com.valdetra.utils.Utils
import java.lang.reflect.Proxy
import qin.skin.SkinCore
import qin.skin.item.attr.base.DrawableSkinAttr
import syu.base.BaseFragment

class StyleHome : BaseFragment(R.layout.auto_style_host_home) {

    private val binding by binding(AutoStyleHostHomeBinding::bind)
    val mainModel by lazy {
        LauncherApplication.me.getViewModelProvider().get(MainModel::class.java)
    }
    val mSkinCore by lazy { SkinCore.skinCore() }

    private val soundModel by lazy {
        LauncherApplication.me.getViewModelProvider().get(SoundModel::class.java)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without a sidebar the top padding comes from a system property holding the status bar
        // height, falling back to 60 pixels when it is unset.
        if (!resources.getBoolean(R.bool.host_has_sidebar)) {
            view.setPadding(
                view.paddingLeft,
                Utils.getPropForInt("sys.lsec.status_bar_height", 60),
                view.paddingRight,
                view.paddingBottom
            )
        }
        initClicks()
        StyleModel.pipWindowShowing.observe(viewLifecycleOwner) {
            binding.pipAppCard.visibility = if (it) View.VISIBLE else View.GONE
        }
        StyleModel.pipOverlayShowing.observe(viewLifecycleOwner) { overlay ->
            if (StyleModel.pipWindowShowing.value != true) return@observe
            // The icon only changes while the pip window is shown; the overlay flag picks the
            // expanded or collapsed drawable, and the attr is applied again at once so the button
            // updates without a full skin refresh.
            if (overlay) {
                mSkinAttr.setAttr(
                    "icon_style_pip_apps_expanded",
                    R.drawable.icon_style_pip_apps_expanded
                )
            } else {
                mSkinAttr.setAttr("icon_style_pip_apps", R.drawable.icon_style_pip_apps)
            }
            binding.pipAppsButton.let { mSkinAttr.apply(it, mSkinCore.skinDelegate) }
        }
        view.setOnLongClickListener {
            activity.let { if (it is MainActivity) it.startWallpaperActivity() }
            return@setOnLongClickListener true
        }
        // Registering the attr lets later skin changes redraw the button; the name it carries is
        // whichever one the overlay observer set last.
        mSkinCore.addSkinAttr(binding.pipAppsButton, mSkinAttr)
        // While a PiP window is active this fragment may resume; otherwise it is capped at STARTED
        PipState.activePipState.observe(viewLifecycleOwner) { activePip ->
            if (activePip) {
                parentFragmentManager.beginTransaction()
                    .setMaxLifecycle(this, Lifecycle.State.RESUMED)
                    .commit()
            } else {
                parentFragmentManager.beginTransaction()
                    .setMaxLifecycle(this, Lifecycle.State.STARTED)
                    .commit()
            }
        }
        binding.volumeProgress.let {
            // Progress runs from 0 to 36, and that same number is passed to volume() when the user
            // drags. The progress drawable is only set just before the bar's first draw.
            it.max = 36
            OneShotPreDrawListener.add(it) {
                it.progressDrawable = LauncherApplication.me.getDrawable(R.drawable.style_volume_progressbar)
            }
        }
        soundModel.mCurrentVol.observe(viewLifecycleOwner) {
            getMH()?.apply {
                // Removing the pending runnable before posting again with a 20 ms delay merges a
                // burst of volume updates into one redraw. If getMH() returns null, the update is
                // skipped.
                removeCallbacks(updateVolumeUI)
                postDelayed(updateVolumeUI, 20)
            }
        }
        soundModel.isMute.observe(viewLifecycleOwner) {
            // A mute toggle shares the same deferred runnable, so a volume change and a mute
            // change that arrive together still redraw only once.
            getMH()?.apply {
                removeCallbacks(updateVolumeUI)
                postDelayed(updateVolumeUI, 20)
            }
        }
        // Only onProgressChanged is handled; the other callbacks go to a no-op proxy
        val noOpListener = Proxy.newProxyInstance(
            SeekBar.OnSeekBarChangeListener::class.java.classLoader,
            arrayOf(SeekBar.OnSeekBarChangeListener::class.java),
            NO_OP_HANDLER
        ) as SeekBar.OnSeekBarChangeListener
        binding.volumeProgress.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener by noOpListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // The setProgress call in updateVolumeUI arrives here with fromUser false, so the
                // bar's own redraws never feed back into the controller.
                if (!fromUser) return
                AutoManager.requestInstance().soundController?.volume(progress)
            }
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The posted runnable reads the binding, so it is cancelled here to stop it from running
        // after the view is gone.
        getMH()?.removeCallbacks(updateVolumeUI)
    }

    private fun initClicks() = binding.let { binding ->
        binding.pipAppsButton.setOnClickListener {
            // Only an explicit false opens the window. A null value falls through to the overlay
            // toggle, as does true. For example, with the window shown and the overlay null, the
            // overlay becomes true.
            if (StyleModel.pipWindowShowing.value == false) {
                StyleModel.pipWindowShowing.postValue(true)
            } else {
                StyleModel.pipOverlayShowing.postValue(!(StyleModel.pipOverlayShowing.value == true))
            }
        }
        binding.root.setOnClickListener {
            // Tapping the background while the overlay is open replays the pip button's click,
            // which flips the overlay flag.
            if (StyleModel.pipOverlayShowing.value == true) binding.pipAppsButton.callOnClick()
        }
        binding.btnVideo.setOnClickListener { IntentUtil.openApp(OpenApp.KeyCode(519)) }
        binding.btnFiles.setOnClickListener {
            IntentUtil.openApp(OpenApp.KeyCode(560))
        }
        binding.btnBrowser.setOnClickListener {
            val intent = Intent(Intent.ACTION_MAIN).apply {
                addCategory(Intent.CATEGORY_APP_BROWSER)
            }
            // startActivity throws when no activity handles the browser category; the exception is
            // only logged.
            try {
                startActivity(intent)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        binding.btnRadio.setOnClickListener { IntentUtil.openApp(OpenApp.KeyCode(513)) }
        binding.btnSetting.setOnClickListener { IntentUtil.openApp(OpenApp.KeyCode(557)) }
        binding.btnApps.setOnClickListener {
            // Nothing happens unless the fragment in host_fragment is a StyleHost.
            parentFragmentManager.findFragmentById(R.id.host_fragment).let {
                if (it is StyleHost) it.gotoApps()
            }
        }
        binding.ivHotSeat.setOnClickListener {
            // The dialog's left edge at the head guide, its middle on the centre guide.
            val head = IntArray(2).also { binding.headLineHotSeat.getLocationOnScreen(it) }
            val center = IntArray(2).also { binding.centerLineHotSeat.getLocationOnScreen(it) }
            HotSeatDialog(head[0], center[1]).show(requireActivity().supportFragmentManager, "HotSeat")
        }
    }

    private val updateVolumeUI = Runnable {
        // A null level shows as 0, and mute forces 0. For example, a level of 12 while muted shows
        // 0 on both the bar and the text.
        val v = soundModel.mCurrentVol.value ?: 0
        val vol = if (soundModel.isMute.value == true) 0 else v
        binding.volumeProgress.setProgress(vol, true)
        binding.tvVolume.text = vol.toString()
    }

    /**
     * The drawable is set only when the target is an ImageView; any other view is left unchanged.
     */
    val mSkinAttr = object : DrawableSkinAttr("icon_style_pip_apps", R.drawable.icon_style_pip_apps) {
        override fun apply(view: View, newDrawable: Drawable) {
            (view as? ImageView)?.setImageDrawable(newDrawable)
        }
    }
}
