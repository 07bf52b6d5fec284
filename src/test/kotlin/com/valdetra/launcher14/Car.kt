/*
 * Robolectric fixture that builds the environment the launcher expects around the running
 * application. It can override the host and HMI system properties, installs five packages whose
 * launcher activities are known to both the package manager and LauncherApps, registers the media
 * and radio providers, makes binding to the music and online radio services return real binders,
 * and seeds three songs, three stations and two online streams. It replaces
 * LauncherApplication.me's presenters, so it needs the application to exist already.
 */
package com.valdetra.launcher14

import android.content.ComponentName
import android.content.ContentValues
import android.content.Intent
import android.content.IntentFilter
import android.content.Context
import android.content.pm.ActivityInfo
import android.content.pm.ApplicationInfo
import android.content.pm.IncrementalStatesInfo
import android.content.pm.LauncherActivityInfo
import android.content.pm.LauncherActivityInfoInternal
import android.content.pm.LauncherApps
import android.os.Process
import android.content.pm.PackageInfo
import android.graphics.Bitmap
import java.io.File
import java.io.FileOutputStream
import org.robolectric.RuntimeEnvironment
import com.valdetra.media.music.MusicService
import com.valdetra.media.online.OnlineRadioService
import com.valdetra.media.provider.MediaProvider
import com.valdetra.media.service.MediaPresenter
import com.valdetra.radio.provider.RadioProvider
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSystemProperties

/**
 * What the car has besides this launcher: its system properties, the media and radio apps (their
 * providers, with a few songs and stations) and a few installed apps.
 */
object Car {
    /** package to label; the last one also has a maps activity. */
    val apps = listOf(
        "com.valdetra.bt" to "Bluetooth",
        "com.valdetra.carlink" to "Carlink",
        "com.valdetra.doublecamera" to "DVR",
        "com.example.weather" to "Weather",
        "com.example.maps" to "Maps",
    )

    fun setUp(host: String? = null, hmi: String? = null) {
        // Only a non-null argument overrides a property; null leaves the current value in place.
        host?.let { ShadowSystemProperties.override("persist.launcher.host", it) }
        hmi?.let { ShadowSystemProperties.override("persist.launcher.hmi", it) }
        val context = RuntimeEnvironment.getApplication()
        val pm = shadowOf(context.packageManager)
        for ((pkg, label) in apps) {
            // Each launcher activity is the package name plus ".Main", e.g. com.example.maps.Main;
            // tests build the same ComponentName to refer to an app.
            val cn = ComponentName(pkg, "$pkg.Main")
            val appInfo = ApplicationInfo().apply { packageName = pkg; nonLocalizedLabel = label }
            pm.installPackage(PackageInfo().apply { packageName = pkg; applicationInfo = appInfo })
            pm.addActivityIfNotPresent(cn)
            // the same activity as LauncherApps lists it
            val ai = ActivityInfo().apply { packageName = pkg; name = cn.className; nonLocalizedLabel = label; applicationInfo = appInfo }
            val internal = LauncherActivityInfoInternal(ai, IncrementalStatesInfo(false, 1f, 0), Process.myUserHandle())
            // The constructor is not accessible, so it is opened by reflection and called with the
            // context and the internal activity info.
            val info = LauncherActivityInfo::class.java.getDeclaredConstructor(Context::class.java, LauncherActivityInfoInternal::class.java)
                .apply { isAccessible = true }.newInstance(context, internal)
            shadowOf(context.getSystemService(LauncherApps::class.java)).addActivity(Process.myUserHandle(), info)
            // MAIN with LAUNCHER makes the activity appear in launcher queries; only
            // com.example.maps also gets CATEGORY_APP_MAPS, as the only package ending in "maps".
            pm.addIntentFilterForActivity(cn, IntentFilter(Intent.ACTION_MAIN).apply {
                addCategory(Intent.CATEGORY_LAUNCHER)
                if (pkg.endsWith("maps")) addCategory(Intent.CATEGORY_APP_MAPS)
            })
        }
        // Authorities match the content URIs used for the inserts below.
        Robolectric.setupContentProvider(MediaProvider::class.java, "com.valdetra.media")
        Robolectric.setupContentProvider(RadioProvider::class.java, "com.valdetra.radio")
        for (service in listOf(MusicService::class.java, OnlineRadioService::class.java)) {
            val cn = ComponentName("com.valdetra.media", service.name)
            // Each service is created once; its binder is what a bind to that component returns
            // from then on.
            val binder = Robolectric.buildService(service).create().get().onBind(null)
            shadowOf(context).setComponentNameAndServiceForBindServiceForIntent(Intent().setComponent(cn), cn, binder)
        }
        // the launcher bound its presenters as the application started, before the media app was in place
        LauncherApplication.me.musicPresenter = MediaPresenter(context, MusicService::class.java.name)
        LauncherApplication.me.onlinePresenter = MediaPresenter(context, OnlineRadioService::class.java.name)
        val cr = context.contentResolver
        // Paths and durations follow the index: Morning Drive is /sdcard/Music/0.mp3 at 200000 ms,
        // Night City /sdcard/Music/2.mp3 at 202000 ms.
        listOf("Morning Drive" to "The Roads", "Highway Song" to "Lane Four", "Night City" to "Neon").forEachIndexed { i, (title, artist) ->
            cr.insert(android.net.Uri.parse("content://com.valdetra.media/audio"), ContentValues().apply {
                put("path", "/sdcard/Music/$i.mp3"); put("title", title); put("artist", artist); put("duration", 200_000 + i * 1000)
            })
        }
        listOf(8750 to "City FM", 9010 to "Traffic Radio", 10170 to "Classic 101").forEach { (freq, title) ->
            cr.insert(android.net.Uri.parse("content://com.valdetra.radio/local_assert"), ContentValues().apply {
                // All stations are stored under city "DEF", the same name RadioRes falls back to
                // when no city is set, each with an empty cover.
                put("city", "DEF"); put("freq", freq); put("title", title); put("cover", "")
            })
        }
        // the media app's online streams: title, country, place, type and cover (the first has one)
        val cover = File(context.filesDir, "jazz_wave")
        // A 64×64 bitmap filled with one colour.
        FileOutputStream("$cover.png").use { Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).apply { eraseColor(0xFFE08A1E.toInt()) }.compress(Bitmap.CompressFormat.PNG, 100, it) }
        listOf(listOf("Jazz Wave", "France", "Paris", "Jazz", cover.path), listOf("Rock Road", "Germany", "Berlin", "Rock", null)).forEachIndexed { i, stream ->
            cr.insert(android.net.Uri.parse("content://com.valdetra.media/online"), ContentValues().apply {
                put("path", "http://radio.example/$i")
                // zip pairs the five column names with each stream's five values in order; the
                // second stream gets a null cover value.
                listOf("title", "country", "local", "type", "cover").zip(stream).forEach { (column, value) -> put(column, value) }
            })
        }
    }
}
