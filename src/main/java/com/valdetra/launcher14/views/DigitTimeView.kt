/*
 * Shows the current 24-hour time as four digit images around a fixed colon image, laid out in one
 * horizontal row. A broadcast receiver reacts to minute ticks and to clock or time-zone changes by
 * calling updateTime. updateTime formats the time and, only when the text has changed, hands it to
 * updateTimeDisplay. That method splits the text into four digits, compares them with
 * currentDigits and passes only the changed ones to updateDigitWithAnimation, which swaps the
 * drawable and plays a shrink-and-fade then grow-and-show animation. The receiver is registered
 * during construction and again on attach, and unregistered on detach.
 */
package com.valdetra.launcher14.views

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.LinearLayout
import com.valdetra.launcher14.R
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

class DigitTimeView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * The 24-hour pattern pads each field with zeros, so the output has two digits on each side of
     * the colon; updateTimeDisplay reads characters 0 and 1 of each half and relies on that.
     */
    private val timeFormat = SimpleDateFormat("HH:mm", Locale.getDefault())
    /**
     * Holds the text from the last call that reached updateTimeDisplay; ticks within the same
     * minute compare equal and skip all work.
     */
    private var lastTimeString = ""

    // 时间变化广播接收器
    private val timeReceiver = object : BroadcastReceiver() {
        // Intents with any other action, or a null intent, are ignored; the three handled actions
        // match the filters built in init and onAttachedToWindow.
        override fun onReceive(context: Context?, intent: Intent?) {
            when (intent?.action) {
                Intent.ACTION_TIME_TICK, Intent.ACTION_TIME_CHANGED, Intent.ACTION_TIMEZONE_CHANGED -> {
                    updateTime()
                }
            }
        }
    }

    // 数字数组，用于存储数字0-9对应的资源ID
    private val digitDrawables = arrayOf(
        R.drawable.num00, R.drawable.num01, R.drawable.num02,
        R.drawable.num03, R.drawable.num04, R.drawable.num05,
        R.drawable.num06, R.drawable.num07, R.drawable.num08,
        R.drawable.num09
    )
    /**
     * Child views in layout order are hourTens, hourUnits, colon, minuteTens, minuteUnits; the
     * colon image is set once and never changed.
     */
    private val hourTens: ImageView
    private val hourUnits: ImageView
    private val colon: ImageView
    private val minuteTens: ImageView
    private val minuteUnits: ImageView
    /**
     * Slots are ordered hour tens, hour units, minute tens, minute units; -1 matches no real
     * digit, so the first update animates all four slots.
     */
    private val currentDigits = intArrayOf(-1, -1, -1, -1) // 记录当前显示的数字

    init {
        orientation = HORIZONTAL
        // 数字与冒号图片的尺寸
        val digitWidth = resources.getDimensionPixelSize(R.dimen.x80)
        val digitHeight = resources.getDimensionPixelSize(R.dimen.y92)
        val colonWidth = resources.getDimensionPixelSize(R.dimen.x38)

        // 初始化5个ImageView（4个数字+1个冒号）
        hourTens = createImageView(digitWidth, digitHeight)
        hourUnits = createImageView(digitWidth, digitHeight)
        colon = createImageView(colonWidth, digitHeight)
        minuteTens = createImageView(digitWidth, digitHeight)
        minuteUnits = createImageView(digitWidth, digitHeight)

        // 添加到布局
        addView(hourTens)
        addView(hourUnits)
        addView(colon)
        addView(minuteTens)
        addView(minuteUnits)

        // 设置冒号
        colon.setImageResource(R.drawable.ic_colon)

        // 注册时间变化广播
        val filter = IntentFilter().apply {
            addAction(Intent.ACTION_TIME_TICK)
            addAction(Intent.ACTION_TIME_CHANGED)
            addAction(Intent.ACTION_TIMEZONE_CHANGED)
        }
        // Registering here means ticks can arrive before the view is attached to a window.
        context.registerReceiver(timeReceiver, filter)

        // 初始更新时间
        updateTime()
    }

    private fun createImageView(width: Int, height: Int): ImageView {
        return ImageView(context).apply {
            layoutParams = LayoutParams(width, height)
        }
    }

    // 更新时间显示
    private fun updateTime() {
        // The device's time zone may have changed since the last update.
        timeFormat.timeZone = TimeZone.getDefault()
        // With the zone refreshed above, a local time of 14:07 formats as "14:07".
        val currentTime = timeFormat.format(Date())
        if (currentTime != lastTimeString) {
            // 更新全部
            updateTimeDisplay(currentTime)
            lastTimeString = currentTime
        }
    }

    // 更新时间显示
    private fun updateTimeDisplay(timeString: String) {
        // 分割时间（格式：HH:mm）
        val parts = timeString.split(":")
        // With the HH:mm pattern the split gives exactly two parts; any other count leaves the
        // display unchanged.
        if (parts.size != 2) return

        // 提取4个数字（小时+分钟的个位和十位）
        val hourStr = parts[0]
        val minuteStr = parts[1]
        // Each character becomes one Int, e.g. "09:05" gives [0, 9, 0, 5].
        val digits = intArrayOf(
            hourStr[0].toString().toInt(), // 小时十位
            hourStr[1].toString().toInt(), // 小时个位
            minuteStr[0].toString().toInt(), // 分钟十位
            minuteStr[1].toString().toInt()  // 分钟个位
        )
        // 画面对应的ImageView
        val imageViews = arrayOf(
            hourTens, hourUnits, minuteTens, minuteUnits
        )
        // 更新当前值不同的数字
        for (i in imageViews.indices) {
            // Only changed slots animate: going from 09:59 to 10:00 changes all four, while 10:00
            // to 10:01 animates only minuteUnits.
            if (digits[i] != currentDigits[i]) {
                updateDigitWithAnimation(imageViews[i], digits[i])
                currentDigits[i] = digits[i]
            }
        }
    }

    // 带动画的图片更新逻辑
    private fun updateDigitWithAnimation(imageView: ImageView, digit: Int) {
        // Values outside 0..9 would index past digitDrawables, so they leave the view untouched.
        if (digit in 0..9) {
            // 先取消当前动画，避免动画叠加
            imageView.clearAnimation()
            // 确保当前显示的是最新数字
            imageView.setImageResource(digitDrawables[digit])
            // 构建“缩小+透明”动画
            val shrinkAlpha =
                ObjectAnimator.ofFloat(imageView, "alpha", 1f, 0f)
            val shrinkScaleX =
                ObjectAnimator.ofFloat(imageView, "scaleX", 1f, 0.8f)
            val shrinkScaleY =
                ObjectAnimator.ofFloat(imageView, "scaleY", 1f, 0.8f)

            // 构建“放大+显示”动画
            val expandAlpha =
                ObjectAnimator.ofFloat(imageView, "alpha", 0f, 1f)
            val expandScaleX =
                ObjectAnimator.ofFloat(imageView, "scaleX", 0.8f, 1f)
            val expandScaleY =
                ObjectAnimator.ofFloat(imageView, "scaleY", 0.8f, 1f)

            // 动画集合：先缩小消失→放大显示
            val shrinkSet = AnimatorSet().apply {
                playTogether(shrinkAlpha, shrinkScaleX, shrinkScaleY)
                duration = 150 // 缩小动画时长（ms）
            }

            val expandSet = AnimatorSet().apply {
                playTogether(expandAlpha, expandScaleX, expandScaleY)
                duration = 150 // 放大动画时长（ms）
            }

            // 总动画：缩小（隐藏）→ 放大（显示）
            AnimatorSet().apply {
                // The whole run takes 300 ms: 150 ms shrinking to 80% scale and zero alpha, then
                // 150 ms back to full size and opacity. The drawable was already swapped, so both
                // phases show the new digit.
                playSequentially(shrinkSet, expandSet) // 按顺序执行动画
                start()
            }
        }
    }

    // 生命周期中注册/解除广播
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // 重新注册广播
        val filter = IntentFilter().apply {
            addAction(Intent.ACTION_TIME_TICK)
            addAction(Intent.ACTION_TIME_CHANGED)
            addAction(Intent.ACTION_TIMEZONE_CHANGED)
        }
        // Listens for the same three actions as the filter in init.
        context.registerReceiver(timeReceiver, filter)
    }
    override fun onDetachedFromWindow() {
        // Unregisters from the context when the view leaves the window; the next attach registers
        // it again.
        super.onDetachedFromWindow()
        // 解除广播注册，释放资源
        context.unregisterReceiver(timeReceiver)
    }
}
