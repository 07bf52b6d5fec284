package com.valdetra.launcher14.style.media

import android.os.Bundle
import android.view.View
import com.valdetra.launcher14.LauncherApplication
import com.valdetra.launcher14.R
import com.valdetra.launcher14.style.CardFragment
import com.valdetra.launcher14.style.StyleModel
import syu.base.BaseFragment

/**
 * Third StyleInfo page: shows the card of the current media type, and MediaExpand in its place
 * while StyleModel.pipWindowShowing is false.
 */
class StyleContainer : BaseFragment(R.layout.auto_style_host_media_container) {
    /** The card or MediaExpand now visible in the container. */
    private fun shown() = childFragmentManager.fragments.lastOrNull { !it.isHidden }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (childFragmentManager.findFragmentById(R.id.media_card) == null) {
            MediaExpand.me.cardFragment()?.let {
                childFragmentManager.beginTransaction().add(R.id.media_card, it).commit()
            }
        }
        // A new media type swaps the card; MediaExpand follows it by itself.
        LauncherApplication.me.mainModel.appId.observe(viewLifecycleOwner) {
            val from = shown()
            val to = MediaExpand.me.cardFragment()
            if (from is CardFragment && to != null && to !== from) {
                startFragmentWithAnimator(from, to, R.anim.fade_enter, R.anim.fade_exit)
            }
        }
        StyleModel.pipWindowShowing.observe(viewLifecycleOwner) { pip ->
            val from = shown()
            if (pip == false && from is CardFragment) from.expand()
            if (pip == true && from is MediaExpand) from.close()
        }
    }
}
