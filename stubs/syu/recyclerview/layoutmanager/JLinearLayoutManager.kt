// Stand-in replacement for the maker's syu.recyclerview.layoutmanager.JLinearLayoutManager (library not available): a vertical LinearLayoutManager.
package syu.recyclerview.layoutmanager

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager

open class JLinearLayoutManager(context: Context) : LinearLayoutManager(context)
