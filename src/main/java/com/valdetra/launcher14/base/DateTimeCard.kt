/*
 * Fragment that just inflates the date_time_text layout, adding no behaviour.
 */
package com.valdetra.launcher14.base

import com.valdetra.launcher14.R

import syu.base.BaseFragment

class DateTimeCard : BaseFragment(R.layout.date_time_text)
