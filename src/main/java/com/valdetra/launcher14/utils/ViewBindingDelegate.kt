/*
 * Extension functions let an activity or a fragment get its view binding through a property
 * delegate.
 */
package com.valdetra.launcher14.utils

import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding

/**
 * The receiver goes unused; it only limits the call to activities.
 */
fun <A : AppCompatActivity, T : ViewBinding> AppCompatActivity.contentView(
    inflate: (LayoutInflater) -> T
) = ContentViewBindingDelegate<A, T>(inflate)

fun <F : Fragment, T : ViewBinding> Fragment.binding(bind: (View) -> T) =
    FragmentViewBindingDelegate<F, T>(bind)
