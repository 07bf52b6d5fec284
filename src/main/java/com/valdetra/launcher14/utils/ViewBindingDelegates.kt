/*
 * Property delegates that create a view binding on first read and cache it in one field per
 * delegate. The activity delegate inflates from the activity's layout inflater and installs the
 * root as the content view. The fragment delegate binds the fragment's current view and clears its
 * cache when that view's lifecycle is destroyed, so the next read binds the new view.
 */
package com.valdetra.launcher14.utils

import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.viewbinding.ViewBinding
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

/**
 * Inflates the activity's binding and sets it as content view on first access.
 */
class ContentViewBindingDelegate<A : AppCompatActivity, T : ViewBinding>(
    private val inflate: (LayoutInflater) -> T
) : ReadOnlyProperty<A, T> {
    private var binding: T? = null

    override fun getValue(thisRef: A, property: KProperty<*>): T =
        binding ?: inflate(thisRef.layoutInflater).also {
            thisRef.setContentView(it.root)
            binding = it
        }
}

/**
 * Binds the fragment's view on first access; dropped when the view is destroyed.
 */
class FragmentViewBindingDelegate<F : Fragment, T : ViewBinding>(
    private val bind: (View) -> T
) : ReadOnlyProperty<F, T> {
    private var binding: T? = null

    override fun getValue(thisRef: F, property: KProperty<*>): T =
        binding ?: bind(thisRef.requireView()).also {
            thisRef.viewLifecycleOwner.lifecycle.addObserver(object : DefaultLifecycleObserver {
                override fun onDestroy(owner: LifecycleOwner) {
                    binding = null
                }
            })
            binding = it
        }
}
