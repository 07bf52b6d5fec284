// Stand-in replacement for the maker's qin.widgets.ReflectTextView (library not available): a plain TextView.
package qin.widgets

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView

class ReflectTextView(context: Context, attrs: AttributeSet? = null) : TextView(context, attrs)
