// Stand-in replacement for the maker's qin.widgets.meter.Meter (library not available): a round gauge whose adapter draws the current tick; ticks are animated.
package qin.widgets.meter

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.View
import qin.widgets.meter.adapter.RoundLevelAdapter

class Meter(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    private var levelAdapter: RoundLevelAdapter? = null
    private var tick = 0f
    private var animator: ValueAnimator? = null

    fun setAdapter(adapter: RoundLevelAdapter?) {
        levelAdapter = adapter
        invalidate()
    }

    /** Moves the gauge to [tick] (full scale is [MAX_TICK]). */
    fun updateTick(tick: Int) {
        animator?.cancel()
        animator = ValueAnimator.ofFloat(this.tick, tick.toFloat()).apply {
            duration = 500
            addUpdateListener {
                this@Meter.tick = it.animatedValue as Float
                invalidate()
            }
            start()
        }
    }

    override fun onDraw(canvas: Canvas) {
        levelAdapter?.draw(canvas, width, height, (tick / MAX_TICK).coerceIn(0f, 1f))
    }

    companion object {
        /** 240 km/h scaled by 1000. */
        const val MAX_TICK = 240_000f
    }
}
