/*
 * Shows the expanded media panel, where a row of tab buttons picks which source content fills the
 * media_content area, and the chosen source follows mainModel.appId. Source codes 8, 1, 3 and 7
 * map to tabs and content fragments, while 10 has no content here and instead asks for the PiP
 * card window to show again. checkMediaType derives mediaType from appId before setType or
 * cardFragment build the matching view, and a tab click goes through fixPage, which also asks
 * AutoManager to open that source. While a Bluetooth call is active the tabs refuse clicks and
 * mediaType keeps its value; when the call ends, fixPageRunner resyncs the tabs after 200 ms.
 */
package com.valdetra.launcher14.style.media

import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.RadioButton
import android.widget.RadioGroup
import com.valdetra.launcher14.LauncherApplication
import com.valdetra.launcher14.R
import com.valdetra.launcher14.style.CardFragment
import com.valdetra.launcher14.style.ExpandFragment
import com.valdetra.launcher14.style.StyleModel
import com.valdetra.launcher14.style.media.content.BtMusicContent
import com.valdetra.launcher14.style.media.content.MusicContent
import com.valdetra.launcher14.style.media.content.OnlineContent
import com.valdetra.launcher14.style.media.content.RadioContent
import com.valdetra.manger.AutoManager
import com.valdetra.manger.module.bt.BluetoothModel
import com.valdetra.manger.module.main.MainModel

class MediaExpand : ExpandFragment(R.layout.auto_style_host_media_expand) {
    companion object {
        /**
         * Single shared instance, so mediaType and the cached content fragments live on this one
         * object.
         */
        val me: MediaExpand = MediaExpand()
    }

    /**
     * 通话中保持当前类型不变
     */
    override var mediaType: Int = 0
        set(value) {
            // Only a real change is considered, and while isCalling is true the old value is kept:
            // setting 8 during a call on type 3 leaves 3.
            if (field != value) {
                field = if (bluetoothModel.isCalling().value == true) {
                    field
                } else {
                    value
                }
            }
        }
    private var radioGroup: RadioGroup? = null
    /**
     * Typed Nothing?, so it can only ever be null; type 10 in setType resolves here and falls into
     * the PiP branch.
     */
    private var thirdContent: Nothing? = null
    /**
     * Content fragments are created once and reused by both setType and fixPage.
     */
    private var musicContent: MusicContent = MusicContent()
    private var radioContent: RadioContent = RadioContent()
    private var btMusicContent: BtMusicContent = BtMusicContent()
    private var onlineContent: OnlineContent = OnlineContent()


    /**
     * 通过BaseApp获取VM存储器
     */
    val mainModel: MainModel by lazy {
        LauncherApplication.me.getViewModelProvider().get(MainModel::class.java)
    }

    private val bluetoothModel: BluetoothModel by lazy {
        LauncherApplication.me.getViewModelProvider()[BluetoothModel::class.java]
    }

    /**
     * Maps the checked button to a source code; an id not listed gives 0, and fixPage(0) opens
     * nothing and only asks for the PiP window.
     */
    val mOnCheckedChangeListener: RadioGroup.OnCheckedChangeListener =
        RadioGroup.OnCheckedChangeListener { group, id ->
            Log.e(
                "Home",
                "------- $group  $id ${R.id.style_media_music} ${R.id.style_media_radio} ${R.id.style_media_btav}"
            )
            val from = if (id == R.id.style_media_music) {
                8
            } else if (id == R.id.style_media_radio) {
                1
            } else if (id == R.id.style_media_btav) {
                3
            } else if (id == R.id.style_media_fm) {
                7
            } else {
                0
            }
            fixPage(from)
        }

    private val fixPageRunner: Runnable = Runnable {
        // A null appId becomes 0, and codes without a tab give null, so the runner then does
        // nothing and leaves the listener as it was.
        val appId = mainModel.appId.value ?: 0
        val id = when (appId) {
            8 -> R.id.style_media_music
            1 -> R.id.style_media_radio
            3 -> R.id.style_media_btav
            7 -> R.id.style_media_fm
            else -> null
        }
        id?.let { tabId ->
            radioGroup?.let {
                if (it.checkedRadioButtonId != tabId) {
                    // Detaching first keeps check() from firing the listener; fixPage then runs
                    // with the appId that is already current, so it only swaps content and skips
                    // openAppId.
                    it.setOnCheckedChangeListener(null)
                    it.check(tabId)
                    val from = mainModel.appId.value ?: 0
                    fixPage(from)
                }
                it.setOnCheckedChangeListener(mOnCheckedChangeListener)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Log.e("Mira"," onViewCreated goto type  -- $mediaType")
        radioGroup = view.findViewById(R.id.tab_layout)
        // During a call all four tabs refuse clicks, so the source cannot be changed mid-call.
        bluetoothModel.isCalling().observe(viewLifecycleOwner) {
            radioGroup?.findViewById<RadioButton>(R.id.style_media_music)?.isClickable = !it
            radioGroup?.findViewById<RadioButton>(R.id.style_media_radio)?.isClickable = !it
            radioGroup?.findViewById<RadioButton>(R.id.style_media_btav)?.isClickable = !it
            radioGroup?.findViewById<RadioButton>(R.id.style_media_fm)?.isClickable = !it
        }
        // The FM tab is shown only when the online_enable resource is true.
        view.findViewById<View>(R.id.style_media_fm).visibility =
            if (resources.getBoolean(R.bool.online_enable)) View.VISIBLE else View.GONE
        // checkMediaType must run first so that setType uses the type derived from appId rather
        // than a stale one.
        checkMediaType()
        setType(mediaType)
        // Back to the card: StyleContainer closes this panel when the PiP window shows again.
        view.findViewById<View>(R.id.imageView4).setOnClickListener { StyleModel.pipWindowShowing.postValue(true) }
        // The EQ view is looked up nullably, so layouts without it simply get no handler; a tap
        // sends a fixed command pair through AutoManager's main controller.
        view.findViewById<View>(R.id.style_media_eq)?.setOnClickListener {
            AutoManager.requestInstance().mainController.sendCmd(
                133,
                545
            )
        }
        // When a call ends, any pending resync is cancelled before a new one is posted 200 ms
        // later, so quick toggles lead to a single run.
        bluetoothModel.isCalling().observe(viewLifecycleOwner) {
            if (!it) {
                mH?.removeCallbacks(fixPageRunner)
                mH?.postDelayed(fixPageRunner, 200)
            }
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (hidden) {
            // While hidden the listener is removed, so tab checks made during that time cannot
            // open a source.
            radioGroup?.setOnCheckedChangeListener(null)
        } else {
            checkMediaType()
            setType(mediaType)
            // Type 10 and any other code fall to the music tab because 10 has no tab; the listener
            // was removed on hide, so this check does not reach fixPage.
            radioGroup?.check(
                when (mediaType) {
                    1 -> R.id.style_media_radio
                    3 -> R.id.style_media_btav
                    7 -> R.id.style_media_fm
                    else -> R.id.style_media_music
                }
            )
            radioGroup?.setOnCheckedChangeListener(mOnCheckedChangeListener)
        }
    }

    override fun onResume() {
        Log.e("Mira"," onResume goto type  -- $mediaType")
        super.onResume()
        checkMediaType()
        setType(mediaType)
        // Same mapping as onHiddenChanged; onPause removed the listener, so this check stays
        // silent until it is reattached below.
        radioGroup?.check(
            when (mediaType) {
                1 -> R.id.style_media_radio
                3 -> R.id.style_media_btav
                7 -> R.id.style_media_fm
                else -> R.id.style_media_music
            }
        )
        radioGroup?.setOnCheckedChangeListener(mOnCheckedChangeListener)
    }

    override fun onPause() {
        radioGroup?.setOnCheckedChangeListener(null)
        super.onPause()
    }


    override fun close() {
        // Returns to the card widget of the current source with a fade; nothing happens if no card
        // exists for that type.
        cardFragment()?.let {
            startFragmentWithAnimator(this, it, R.anim.fade_enter, R.anim.fade_exit)
        }
    }

    override fun cardFragment(): CardFragment? {
        checkMediaType()
        // A widget is created only when the base lookup finds none, and it is stored in mCards
        // under mediaType; a type outside this list adds nothing, so the result can stay null.
        if (super.cardFragment() == null) {
            when (mediaType) {
                8 -> mCards.put(mediaType, StyleMusicWidget())
                1 -> mCards.put(mediaType, StyleRadioWidget())
                3 -> mCards.put(mediaType, StyleBtMusicWidget())
                7 -> mCards.put(mediaType, StyleOnlineWidget())
                10 -> mCards.put(mediaType, StyleMediaWidget())
            }
        }
        return super.cardFragment()
    }

    private fun setType(type: Int) {
        Log.e("Home"," setType goto type $type -- last: $mediaType")
        val content = when (type) {
            8 -> musicContent
            1 -> radioContent
            3 -> btMusicContent
            7 -> onlineContent
            10 -> thirdContent
            else -> {
                musicContent
            }
        }
        // Without content, for type 10, the area is left unchanged and the PiP window is requested
        // instead.
        if (content == null) {
            StyleModel.pipWindowShowing.postValue(true)
        }

        content?.let {
            replayContent(
                R.id.media_content,
                it,
                R.anim.fade_enter,
                R.anim.fade_exit
            )
        }
    }

    private fun checkMediaType(): Int {
        val isCalling = bluetoothModel.isCalling().value == true
        // During a call the current type is kept; otherwise appId is used, with 8 when it is null.
        val type = if (isCalling) {
            mediaType
        } else{
            mainModel.appId.value ?: 8
        }
        // Codes outside the known set are clamped, so an appId of 5 yields 8.
        val last = if (type == 1
            || type == 3
            || type == 10
            || type == 7
            || type == 8
        ) {
            type
        } else {
            8
        }
        Log.e("Home"," goto type $last  -- $mediaType")

        if (last != mediaType) {
            mediaType = last
        } else {
            // An unchanged type of 10 still requests the PiP window, because type 10 has no panel
            // content.
            if (mediaType == 10) {
                StyleModel.pipWindowShowing.postValue(true)
            }
        }
        return last
    }

    fun fixPage(appId: Int) {
        Log.e("Home"," fixPage from: $appId")

        val content = when (appId) {
            8 -> musicContent
            1 -> radioContent
            3 -> btMusicContent
            7 -> onlineContent
            else -> {
                null
            }
        }
        // Only positive codes can switch sources, and only when they differ from appId: tapping
        // radio while appId is 8 calls openAppId(1) and sets mediaType to 1.
        if (appId > 0) {
            val currentAppId = mainModel.appId.value
            if (currentAppId == null || currentAppId != appId) {
                AutoManager.requestInstance().openAppId(appId)
                if (appId != mediaType) {
                    mediaType = appId
                }
            }
        }

        if (content == null) {
            StyleModel.pipWindowShowing.postValue(true)
        }
        content?.let {
            // This path exits with fast_exit, whereas setType exits with fade_exit.
            replayContent(
                R.id.media_content,
                it,
                R.anim.fade_enter,
                R.anim.fast_exit
            )
        }
    }

}
