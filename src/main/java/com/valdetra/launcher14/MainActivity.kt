/*
 * Holds one top-level fragment in host_fragment, chosen once from a system property, and passes
 * HOME and Back presses on to it.
 */
package com.valdetra.launcher14

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.valdetra.launcher14.base.Host
import com.valdetra.launcher14.style.StyleHost
import com.valdetra.utils.Utils
import syu.base.BaseFragment

/**
 * The HOME activity. Holds the style host, or the classic host when persist.launcher.host is
 * "classic".
 */
class MainActivity : AppCompatActivity() {

    private var alreadyOnHome = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        // Only on first creation; after recreation the fragment manager restores the existing
        // host, and replacing it would throw away its state.
        if (savedInstanceState == null) {
            val classic = Utils.getPropForString("persist.launcher.host", "") == "classic"
            supportFragmentManager.beginTransaction()
                .replace(R.id.host_fragment, if (classic) Host() else StyleHost())
                .commit()
        }
    }

    private fun host() = supportFragmentManager.findFragmentById(R.id.host_fragment)

    fun startWallpaperActivity() {
        startActivity(Intent(this, WallpaperActivity::class.java))
    }

    /**
     * onNewIntent reads this flag to tell a HOME press while home has focus apart from one that
     * brings the launcher forward.
     */
    fun setAlreadyOnHome(hasFocus: Boolean) {
        alreadyOnHome = hasFocus
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // HOME pressed while on home closes the app page
        if (alreadyOnHome && intent.hasCategory(Intent.CATEGORY_HOME)) (host() as? StyleHost)?.goHome()
    }

    override fun onBackPressed() {
        // The host consumes Back when its onBackPressed returns true; a missing host or one that
        // is not a BaseFragment falls through to the default.
        if ((host() as? BaseFragment)?.onBackPressed() != true) super.onBackPressed()
    }
}
