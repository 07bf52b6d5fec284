package com.valdetra.launcher14.apps

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.google.android.material.tabs.TabLayoutMediator
import com.valdetra.launcher14.R
import com.valdetra.launcher14.databinding.FragmentAppsBinding
import com.valdetra.launcher14.style.StyleApps
import com.valdetra.launcher14.style.apps.AppViewModel
import com.valdetra.launcher14.utils.collectWithLifecycle
import syu.base.BaseFragment

/**
 * App drawer: pages of StyleApps.COLUMN × StyleApps.ROW apps, with the tabs as page indicator. The
 * pages share this fragment's AppViewModel.
 */
class ApplicationsCenter : BaseFragment(R.layout.fragment_apps) {
    private val vm by viewModels<AppViewModel>()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = FragmentAppsBinding.bind(view)
        val adapter = object : FragmentStateAdapter(this) {
            var pages = 0
            override fun getItemCount() = pages
            override fun createFragment(position: Int): Fragment = StyleApps.newInstance(position)
        }
        binding.viewPager2.adapter = adapter
        TabLayoutMediator(binding.tabLayout, binding.viewPager2) { _, _ -> }.attach()
        // The classic side panel makes this page while hidden, in a layout pass that drops the pager's
        // layout requests: asked again after that pass, the pager is laid out once the panel is shown.
        view.post { binding.viewPager2.requestLayout() }
        val pageSize = StyleApps.COLUMN * StyleApps.ROW
        vm.apps.collectWithLifecycle(viewLifecycleOwner) {
            val pages = (it.size + pageSize - 1) / pageSize
            if (pages != adapter.pages) {
                adapter.pages = pages
                adapter.notifyDataSetChanged()
            }
        }
    }
}
