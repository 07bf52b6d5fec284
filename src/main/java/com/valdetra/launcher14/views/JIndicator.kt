/*
 * Page indicator driven by pager callbacks: setItemCount rebuilds one inflated item per page, and
 * onPageSelected marks only the child at the given position as selected; scroll callbacks do
 * nothing.
 */
package com.valdetra.launcher14.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.valdetra.launcher14.databinding.IndicatorItemBinding

/**
 * Page indicator: one indicator_item per page, the current page's item selected.
 */
class JIndicator @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : LinearLayout(context, attrs), IIndicator {

    fun setItemCount(count: Int) {
        removeAllViews()
        repeat(count) { IndicatorItemBinding.inflate(LayoutInflater.from(context), this, true) }
        // Rebuilt items always start with the first one selected; with a count of zero nothing is
        // selected.
        onPageSelected(0)
    }

    override fun onPageScrollStateChanged(state: Int) {}

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

    override fun onPageSelected(position: Int) {
        for (i in 0 until childCount) getChildAt(i).isSelected = i == position
    }
}
