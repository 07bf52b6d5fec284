package com.valdetra.launcher14

import android.graphics.Bitmap
import androidx.lifecycle.MutableLiveData
import com.valdetra.launcher14.apps.AppMetaData
import com.valdetra.launcher14.utils.MusicRes
import com.valdetra.launcher14.utils.RadioRes
import com.valdetra.manger.TripManager
import com.valdetra.manger.module.main.MainModel
import com.valdetra.manger.module.radio.RadioModel
import com.valdetra.media.service.MediaPresenter
import syu.base.BaseApp

/**
 * The application: app-wide models, the trip computer, the launcher apps and the music / online
 * radio presenters.
 */
class LauncherApplication : BaseApp() {

    /** Receives a new cover bitmap (Bluetooth audio, radio station). */
    interface UpdateIcon {
        fun onUpdate(icon: Bitmap)
    }

    companion object {
        lateinit var me: LauncherApplication
            private set
    }

    val mainModel: MainModel by lazy { viewModelProvider[MainModel::class.java] }
    val radioModel: RadioModel by lazy { viewModelProvider[RadioModel::class.java] }
    lateinit var mTripManager: TripManager
    lateinit var mLauncherModel: LauncherModel
    lateinit var musicPresenter: MediaPresenter
    lateinit var onlinePresenter: MediaPresenter

    /** The app last started in the PiP window. */
    val pipApp = MutableLiveData<AppMetaData>()

    override fun onCreate() {
        super.onCreate()
        me = this
        mTripManager = TripManager()
        mLauncherModel = LauncherModel(this)
        musicPresenter = MediaPresenter(this, "com.valdetra.media.music.MusicService")
        onlinePresenter = MediaPresenter(this, "com.valdetra.media.online.OnlineRadioService")
        MusicRes.init(this)
        RadioRes.init(this)
    }
}
