package com.valdetra.launcher14.style

import com.valdetra.launcher14.R
import syu.base.BaseFragment

/**
 * First StyleInfo page: its container holds StyleCompass, which swaps with StyleSettings there.
 */
class StyleCurrentTrip : BaseFragment(R.layout.auto_style_host_trip_current)
