/*
 * Shows a driving dashboard: speed as digits and two meters, a frame animation whose step follows
 * speed, a speed history chart, a compass, trip figures, volume and Bluetooth status, a spectrum
 * bar, and a media card chosen from appId. Volume, Bluetooth, spectrum and appId come from view
 * model observers set in onViewCreated. Trip data comes through mListener, which is registered
 * 1500 ms after onResume and removed in onPause. Until that delay ends, isReady stays false, which
 * blocks speed handling and changes to space. mSpeed, space and mLevel are shared by updateSpeed,
 * onSpeedChanged and the fixLevel frame loop.
 */
package com.valdetra.launcher14.style

import android.graphics.Color
import android.graphics.ComposeShader
import android.graphics.LinearGradient
import android.graphics.PorterDuff.Mode.MULTIPLY
import android.graphics.Shader.TileMode.CLAMP
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.LevelListDrawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.TextView

import androidx.lifecycle.lifecycleScope

import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.utils.ColorTemplate
import com.valdetra.launcher14.LauncherApplication
import com.valdetra.launcher14.MainActivity
import com.valdetra.launcher14.R
import com.valdetra.launcher14.style.negative.NegativeBtMusic
import com.valdetra.launcher14.style.negative.NegativeMedia
import com.valdetra.launcher14.style.negative.NegativeMusic
import com.valdetra.launcher14.style.negative.NegativeOnline
import com.valdetra.launcher14.style.negative.NegativeRadio
import com.valdetra.launcher14.views.CompassView
import com.valdetra.launcher14.views.GravityBarRenderer
import com.valdetra.launcher14.views.VisualzerView
import com.valdetra.manger.AutoManager
import com.valdetra.manger.TripManager
import com.valdetra.manger.module.bt.BluetoothModel
import com.valdetra.manger.module.main.MainModel
import com.valdetra.manger.module.sound.SoundModel
import com.valdetra.utils.BitmapUtils
import com.valdetra.utils.Utils

import java.util.Locale

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import qin.skin.SkinCore
import qin.widgets.NumberView
import qin.widgets.meter.Meter
import qin.widgets.meter.adapter.RoundLevelAdapter

import syu.base.BaseFragment
import syu.utils.SystemUiHider

class NegativeScreen : BaseFragment(R.layout.auto_style_host_negative) {

    /**
     * Current animation frame, kept within 0..LEVEL_CNT by fixLevel and reapplied once the frames
     * finish loading in onResume.
     */
    var mLevel: Int = 0
    var mAnim: ImageView? = null
    /**
     * Hundreds, tens and units digits of the speed readout, filled by updateSpeed.
     */
    private var mSpeedH: NumberView? = null
    private var mSpeedM: NumberView? = null
    private var mSpeedL: NumberView? = null

    /**
     * Both meters receive the speed multiplied by 1000 in updateSpeed.
     */
    private var speedLevel: Meter? = null
    private var speedPointer: Meter? = null
    private var systemUiHider: SystemUiHider? = null

    private var mVisualzerView: VisualzerView? = null
    var mLineChart: LineChart? = null
    var xAxis: XAxis? = null
    var yAxis: YAxis? = null
    /**
     * A 100x100 bitmap holding a horizontal two-colour gradient multiplied by a vertical fade. It
     * fills the area under the chart line, both for the placeholder data and for each speed list
     * update.
     */
    val drawable by lazy {
        BitmapDrawable(
            BitmapUtils.createBitmap(
                100f,
                100f,
                ComposeShader(
                    LinearGradient(
                        0f,
                        0f,
                        100f,
                        0f, Color.parseColor("#9C27B0"), Color.parseColor("#4CAF50"),
                        CLAMP
                    ),
                    LinearGradient(
                        0f,
                        0f,
                        0f,
                        100f, Color.parseColor("#9FFFFFFF"), Color.parseColor("#00FFFFFF"),
                        CLAMP
                    ),
                    MULTIPLY
                )
            )
        )
    }

    /**
     * Looked up on first use from the provider held by LauncherApplication.me, after which the
     * same instance is reused.
     */
    val mainModel by lazy {
        LauncherApplication.me.getViewModelProvider().get(
            MainModel::class.java
        )
    }
    val bluetoothModel by lazy {
        LauncherApplication.me.getViewModelProvider().get(
            BluetoothModel::class.java
        )
    }
    val soundModel by lazy {
        LauncherApplication.me.getViewModelProvider().get(
            SoundModel::class.java
        )
    }
    /**
     * Stays null until loadAnimation fills it, and onResume checks this so the frames load only
     * once.
     */
    private var animDrawable: LevelListDrawable? = null
    /**
     * Indexed by the 45° sector computed in onBearingChanged.
     */
    private val mBearingName: Array<String> by lazy {
        resources.getStringArray(R.array.direction)
    }

    /**
     * Runs on the main looper and carries fixLevel, the delayed step in onResume and test. onPause
     * clears all of them at once.
     */
    val mHandler: Handler by lazy {
        Handler(Looper.getMainLooper())
    }

    /**
     * Splits the speed into digits, so 57 gives 0, 5 and 7 with the hundreds digit hidden, and 7
     * hides both the hundreds and tens digits. With notify false the digits stay unchanged but the
     * meters still move.
     */
    fun updateSpeed(speed: Int, notify: Boolean = true) {
        val speedH = speed / 100
        val speedM = speed / 10 % 10
        val speedL = speed % 10
        if (notify) {
            mSpeedH?.setNumberDrawable(speedH, mGetDrawable)
            mSpeedH?.setVisibility(if (speedH == 0) View.GONE else View.VISIBLE)

            mSpeedM?.setNumberDrawable(speedM, mGetDrawable)
            mSpeedM?.setVisibility(if (speedM == 0 && speedH == 0) View.GONE else View.VISIBLE)

            mSpeedL?.setNumberDrawable(speedL, mGetDrawable)
        }

        speedLevel?.updateTick(speed * 1000)
        speedPointer?.updateTick(speed * 1000)

        // The step rises with speed and is truncated: 60 gives 1 + 5.5 = 6, and 120 gives 11.
        // Gating on isReady keeps the 240 sweep in onResume from changing it.
        if (isReady && speed > 0) {
            space = (1 + speed * 0.0916666667f).toInt()
        }
    }

    /**
     * Binds the views and attaches observers tied to viewLifecycleOwner, so they stop when the
     * view is destroyed.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Log.e("Home", "------------>>> Negative  this: $this")
        this.systemUiHider = SystemUiHider(view)
        mSpeedH = view.findViewById(R.id.speed_value_h)
        mSpeedM = view.findViewById(R.id.speed_value_m)
        mSpeedL = view.findViewById(R.id.speed_value_l)
        mAnim = view.findViewById(R.id.style_driving_animation)

        speedLevel = view.findViewById(R.id.style_speed_level)
        speedPointer = view.findViewById(R.id.style_speed_pointer)
        // The level meter and the pointer meter each get an adapter built from their own drawable
        // rendered to a bitmap. They differ only in the image and the boolean flag.
        speedLevel?.let {
            val drawable = resources.getDrawable(R.drawable.style_negative_speed_level, null)
            val bitmap = BitmapUtils.drawable2Bitmap(drawable)
            val adapter = RoundLevelAdapter(true, bitmap)
            it.setAdapter(adapter)
        }
        speedPointer?.let {
            val drawable = resources.getDrawable(R.drawable.style_negative_speed_pointer, null)
            val bitmap = BitmapUtils.drawable2Bitmap(drawable)
            val adapter = RoundLevelAdapter(false, bitmap)
            it.setAdapter(adapter)
        }

        // Tapping the volume area asks the sound controller to show its volume bar. Nothing
        // happens if no controller is returned.
        view.findViewById<View>(R.id.style_negative_vol_layout).setOnClickListener {
            val soundController = AutoManager.requestInstance().soundController
            soundController?.volBarUi(true)
        }
        mLineChart = view.findViewById(R.id.style_speed_linechat)
        initLineChart()
        mVisualzerView = view.findViewById(R.id.style_test)
        mVisualzerView?.setRenderer(GravityBarRenderer(4, 2, 64,  true, true, false, true))
        mainModel.appId.observe(viewLifecycleOwner) {
            checkCardFragment()
        }
        // Both volume and mute changes rerun fixVolume, because it reads both values.
        soundModel.mCurrentVol.observe(viewLifecycleOwner) {
            fixVolume.run()
        }
        soundModel.isMute.observe(viewLifecycleOwner) {
            fixVolume.run()
        }

        // Spectrum frames are ignored unless the fragment is resumed or the list is non-empty. The
        // code reads indexes 5 and 6.
        soundModel.spectrumData.observe(viewLifecycleOwner) {
            if (isResumed) {
                if (it == null || it.isEmpty()) {
                    return@observe
                }
                // Averages bins 5 and 6 (the sum is shifted right once, since shr binds looser
                // than +) and clamps the result at zero. For example, bins of 100000 and 200000
                // give 150000, times 50 is 7500000, divided by 0x7fffff is about 0.89.
                val max = (it[5] + it[6] shr 1).coerceAtLeast(0)
                mVisualzerView?.update((max * 50f).toInt().toFloat() / 0x7fffff)
            }
        }


        bluetoothModel.bluetoothState.observe(viewLifecycleOwner) {
            // States 0, 1 and 6 show the disconnected icon, and any other value shows the
            // connected one.
            val conn = it != 0 && it != 1 && it != 6
            (requireView().findViewById<View>(R.id.style_negative_bt_status) as? ImageView)
                ?.setImageResource(if (conn) R.drawable.style_negative_bt_p else R.drawable.style_negative_bt_n)

        }

        // Debounces card swaps: each appId change cancels the pending fixFragment and posts it
        // again 500 ms later, so a burst of changes causes one swap.
        mainModel.appId.observe(viewLifecycleOwner) {
            getMH()?.removeCallbacks(fixFragment)
            getMH()?.postDelayed(fixFragment, 500)
        }

        // A long press opens the wallpaper screen only when the host is MainActivity. Returning
        // true consumes the press.
        view.setOnLongClickListener {
            val hostActivity = requireActivity()
            if (hostActivity is MainActivity) {
                hostActivity.startWallpaperActivity()
            }
            true
        }
    }

    /**
     * Redraws the volume colour bar and number from the current volume, treating mute as 0.
     */
    private val fixVolume = Runnable {
        val cur = soundModel.mCurrentVol.value ?: 0
        val mute = soundModel.isMute.value
        val curReal = if (mute == true) 0 else cur

        val max = 37
        val h = 18
        val colorCur: Int
        // Level 18 fits both ranges but takes this first branch. So 1..18 blend blue toward green
        // with per equal to the volume, and 19..36 blend green toward red with per = volume − 18
        // (27 gives 9 of 18). Zero or 37 and above show grey.
        if (curReal in 1..h) {
            val per = curReal
            val colorMin = Color.BLUE
            val colorMax = Color.GREEN
            colorCur = Utils.blendColor(colorMin, colorMax, per, h)
        } else if (curReal in h..<max) {
            val per = curReal - h
            val colorMin = Color.GREEN
            val colorMax = Color.RED
            colorCur = Utils.blendColor(colorMin, colorMax, per, h)
        } else {
            colorCur = Color.argb(1.0f, 0.5f, 0.5f, 0.5f)
        }

        requireView().findViewById<View>(R.id.style_negative_vol_color)
            .setBackground(ColorDrawable(colorCur))

        val textView = requireView().findViewById<View>(R.id.style_negative_vol) as? TextView
        textView?.let {
            // The volume is shown zero-padded to two digits and turns red at 0.
            it.text = String.format("%02d", curReal)
            it.setTextColor(if (curReal == 0) Color.RED else Color.WHITE)
        }
    }

    /**
     * Every callback calls requireView(), so it relies on the listener being registered only
     * between the delayed step in onResume and onPause.
     */
    val mListener: TripManager.SimpleTripListener = object :
        TripManager.SimpleTripListener() {
        // Unit 1 selects miles for the speed and trip labels, and any other value selects
        // kilometres.
        override fun onUnitChanged(unit: Int) {
            val speedUnit = getText(if (unit == 1) R.string.speed_unit_mi_h else R.string.speed_unit_km_h)
            (requireView().findViewById<View>(R.id.style_negative_average_unit) as? TextView)?.setText(speedUnit)
            (requireView().findViewById<View>(R.id.style_negative_speed_unit) as? TextView)?.setText(speedUnit)
            (requireView().findViewById<View>(R.id.style_negative_mileage_unit) as? TextView)?.setText(getText(if (unit == 1) R.string.trip_unit_mi else R.string.trip_unit_km))
        }
        // The compass receives the raw bearing. Only the text is normalised, by a single ±360
        // step.
        override fun onBearingChanged(bearing: Int) {
            var bearing: Int = bearing
            requireView().findViewById<CompassView>(R.id.style_compass)
                .setBearing(bearing)

            if (bearing >= 360) {
                bearing -= 360
            } else if (bearing < 0) {
                bearing += 360
            }

            // Rounds to the nearest 45° sector, so 100 gives 122.5 / 45 = 2 and 350 gives 8. The
            // modulo wraps 8 to 0 when the array holds eight names.
            val p = ((bearing + 22.5) / 45).toInt() % mBearingName.size

            requireView().findViewById<TextView>(R.id.compass_bearing_title)
                .setText(mBearingName[p] + "    " + bearing + "°")
        }

        override fun onMileageChanged(mileage: Float) {
            super.onMileageChanged(mileage)
            (requireView().findViewById<View>(R.id.style_negative_mileage) as? TextView)?.text =
                String.format(Locale.US, "%.2f", mileage)
        }

        override fun onDurationChanged(duration: Long) {
            super.onDurationChanged(duration)
            // Milliseconds become whole minutes, which are then split into hours and minutes, so
            // 5,400,000 ms shows 01 and 30.
            val min = duration / 60000
            (requireView().findViewById<View>(R.id.style_negative_mileage_duration) as? TextView)?.text =
                String.format(Locale.US, "%02d", min / 60)
            (requireView().findViewById<View>(R.id.style_negative_mileage_duration_min) as? TextView)?.text =
                String.format(Locale.US, "%02d", min % 60)
        }

        override fun onAverageSpeedChanged(speed: Int) {
            super.onAverageSpeedChanged(speed)
            (requireView().findViewById<View>(R.id.style_negative_average) as? TextView)?.text =
                speed.toString()
        }

        override fun onSpeedChanged(speed: Int) {
            // Speeds arriving before isReady, or while the fragment is not resumed, are dropped
            // without touching mSpeed. onResume later redraws whatever mSpeed holds.
            if (isReady && mSpeed != speed) {
                if (isReady && isResumed) {
                    updateSpeed(speed)
                    // The animation loop starts when speed rises from zero or below and stops when
                    // it falls back. mSpeed then keeps the speed shown, so only a change passes the
                    // mSpeed != speed check.
                    if (mSpeed <= 0 && speed > 0) {
                        mHandler.removeCallbacks(fixLevel)
                        mHandler.postDelayed(fixLevel, 20)
                    } else if (mSpeed > 0 && speed <= 0) {
                        mHandler.removeCallbacks(fixLevel)
                    }
                    mSpeed = speed
                }
            }
        }

        override fun onSpeedListChanged(list: ArrayList<Int>) {
            // Max only changes when an item exceeds it and then jumps to item + 10. For [30, 35,
            // 20], 30 sets 40, and 35 does not pass.
            var max = 0
            list.forEach {
                if (max < it) {
                    max = it + 10
                }
            }
            val y = yAxis
            // The axis top only ever rises, starting from the 80 set in initLineChart.
            if (y != null && max > y.mAxisMaximum) {
                y.mAxisMaximum = max.toFloat()
            }
            mLineChart?.let { chart ->
                val entries = list.reversed().mapIndexed { index, item ->
                    Entry(index.toFloat(), item.toFloat())
                }
                val set = LineDataSet(entries, "D0").apply {
                    mode = LineDataSet.Mode.LINEAR
                    fillDrawable = drawable
                    setDrawFilled(true)
                    setDrawValues(false)
                    setDrawCircleHole(false)
                    setDrawCircles(false)
                }
                chart.data = LineData(set)
                chart.postInvalidate()
            }
        }
    }

    /**
     * False for the 1500 ms after each onResume, then true until the next onResume.
     */
    var isReady: Boolean = false

    /**
     * Loads the skin drawable whose name is the given name followed by the digit. A missing
     * drawable makes !! throw.
     */
    private val mGetDrawable: (value: Int, name: String) -> Drawable = { value, name ->
        mSkinCore.getSkinDelegate().getDrawable(name + value, "drawable")!!
    }
    val mSkinCore by lazy {
        SkinCore.skinCore()
    }
    /**
     * The speed last shown, starting at 0, and compared in onSpeedChanged to detect changes.
     */
    var mSpeed: Int = 0
    /**
     * launchWhenResumed suspends until the view lifecycle is resumed, so a posted swap runs only
     * while the fragment is on screen.
     */
    private val fixFragment = Runnable {
        viewLifecycleOwner.lifecycleScope.launchWhenResumed {
            fixFragment()
        }
    }
    /**
     * Each card fragment is created on first use and reused for later swaps.
     */
    private val negativeMusic by lazy {
        NegativeMusic()
    }
    private val negativeMedia by lazy {
        NegativeMedia()
    }
    private val negativeBtMusic by lazy {
        NegativeBtMusic()
    }
    private val negativeRadio by lazy {
        NegativeRadio()
    }
    private val negativeOnline by lazy {
        NegativeOnline()
    }

    /**
     * Maps appId to a card: 3, 10, 7 and 1 pick their own fragments, and null or any other value
     * falls back to negativeMusic.
     */
    private fun checkCardFragment(): BaseFragment {
        return when (mainModel.appId.value) {
            3 -> { // Bt Music 蓝牙音乐
                negativeBtMusic
            }
            10 -> { // Media 媒体
                negativeMedia
            }
            7 -> { // Online 车载电台
                negativeOnline
            }
            1 -> { // Radio 收音机
                negativeRadio
            }
            else -> { // local 本地音乐
                negativeMusic
            }
        }
    }

    var testSpeed = 0

    /**
     * Feeds onSpeedChanged a ramp of 0, 3, …, 129, then 2, 5, … (132 % 130 = 2) once a second.
     * Because it is posted on mHandler, onPause also cancels it.
     */
    val test = object : Runnable {
        override fun run() {
            mListener.onSpeedChanged(testSpeed)
            testSpeed = (testSpeed + 3) % 130
            mHandler.postDelayed(this, 1000)
        }

    }

    /**
     * The current fragment is only logged. The chosen card is always passed to replaceContent with
     * fade enter and exit animations.
     */
    internal fun fixFragment() {
        val from = childFragmentManager.currentShowFragment(R.id.media_widget)
        val to = checkCardFragment()
        Log.e("Home", "fixFragment  from: $from  to: $to")
        replaceContent(
            R.id.media_widget, to, R.anim.fade_enter, R.anim.fade_exit
        )
    }


    override fun onResume() {
        // Removing before posting leaves a single pending swap, 200 ms after resuming.
        getMH()?.removeCallbacks(fixFragment)
        systemUiHider?.setup()
        getMH()?.postDelayed(fixFragment, 200)
        super.onResume()

        if (animDrawable == null) {
            // Frames are decoded off the main thread. Only the view updates hop back to the UI
            // thread, and not after the fragment is destroyed.
            lifecycleScope.launch(Dispatchers.IO) {
                loadAnimation()
                withContext(Dispatchers.Main) {
                    mAnim?.setImageDrawable(animDrawable)
                    mAnim?.setImageLevel(mLevel)
                }
            }
        }

        isReady = false
        // Drives the meters to 240 without touching the digits or space, then shows the real speed
        // 1500 ms later.
        updateSpeed(+240, false)
        mHandler.postDelayed({
            updateSpeed(mSpeed)
            isReady = true
            // onPause removed the frame loop, so it restarts here if the vehicle is already
            // moving.
            if (mSpeed > 0) mHandler.postDelayed(fixLevel, 20)
            LauncherApplication.me.mTripManager.addOnTripListener(mListener)
        }, 1500)
    }

    override fun onPause() {
        getMH()?.removeCallbacks(fixFragment)
        // Unregistering here pairs with the registration made 1500 ms into onResume; a registration
        // still pending and the frame loop are dropped with it, and onResume starts both again.
        mHandler.removeCallbacksAndMessages(null)
        LauncherApplication.me.mTripManager.removeOnTripListener(mListener)
        this.systemUiHider?.clear()
        super.onPause()
    }

    /**
     * Frames 0..113 inclusive, which is 114 levels.
     */
    val LEVEL_CNT = 113

    /**
     * Builds zero-padded resource names such as style_negative_animation_007. A name that does not
     * resolve gives identifier 0, and getDrawable then throws. The early return makes repeated
     * calls do nothing.
     */
    fun loadAnimation() {
        if (animDrawable != null) return
        val context = requireContext()
        animDrawable = LevelListDrawable()
        for (k in 0..LEVEL_CNT) {
            val frameName = String.format(Locale.US, "style_negative_animation_%03d", k)
            val identifier = context.resources.getIdentifier(frameName, "drawable", context.packageName)
            val drawable = context.resources.getDrawable(identifier, null)
            animDrawable?.addLevel(k, k, drawable)
        }
    }

    /**
     * One frame tick every 40 ms, which is 25 per second.
     */
    val delay = 40L
    /**
     * Frames advanced per tick, set from speed in updateSpeed.
     */
    var space = 1
    var mSpace = space

    val fixLevel = object : Runnable {
        override fun run() {
            // Moves mSpace one step per tick toward space, so going from 2 to 6 takes four ticks.
            if (mSpace != space) {
                if (mSpace > space) {
                    mSpace--
                } else if (mSpace < space) {
                    mSpace++
                }
            }
            // Advances the frame by space and wraps within 0..LEVEL_CNT, e.g. level 110 + step 5
            // gives 1. The callback is removed before reposting, so at most one tick is pending
            // and the cycle repeats every delay ms.
            mLevel = (mLevel + space) % (LEVEL_CNT + 1)
            mAnim?.setImageLevel(mLevel)
            mHandler.removeCallbacks(this)
            mHandler.postDelayed(this, delay)
        }
    }

    /**
     * Sets up a static chart: no scaling or touch, transparent x labels, no right axis or legend,
     * and a placeholder data set of two zero points at x 0 and 30.
     */
    private fun initLineChart() {

        mLineChart?.setBackgroundColor(Color.TRANSPARENT)

        mLineChart?.description?.isEnabled = false // 不显示描述文本

        mLineChart?.setScaleEnabled(false) // 禁止缩放
        mLineChart?.setTouchEnabled(false) // 禁止触摸

        xAxis = mLineChart?.xAxis
        xAxis?.setDrawGridLines(false) // 不显示X轴网格线
        xAxis?.setDrawAxisLine(false) // 不显示X轴轴线
        xAxis?.position = XAxis.XAxisPosition.BOTTOM
        xAxis?.setAxisLineColor(Color.parseColor("#66989494"))
        xAxis?.setTextColor(Color.TRANSPARENT)

        mLineChart?.axisRight?.isEnabled = false // 不显示右侧Y轴

        yAxis = mLineChart?.axisLeft
        yAxis?.axisMinimum = 0f
        // Written straight to the field, and onSpeedListChanged raises it when the data goes
        // higher.
        yAxis?.mAxisMaximum = 80f
        yAxis?.setAxisLineColor(Color.parseColor("#66989494"))
        yAxis?.setTextColor(Color.parseColor("#C4C0C0"))
        yAxis?.textSize =
            resources.getDimension(R.dimen.style_host_trip_textsize_min) * 2 / 3
        // Forces exactly four labels spread evenly between the axis minimum and maximum.
        yAxis?.setLabelCount(4, true) // Y轴标签数为4

        // 创建和设置LineDataSet
        val values = arrayListOf<Entry>(Entry(0F, 0f), Entry(30f, 0f))
        val dataSet = LineDataSet(values, "D0").apply {
            setDrawHighlightIndicators(false)
            mode = LineDataSet.Mode.LINEAR
            setDrawValues(false)
            setDrawCircleHole(false)
            setDrawCircles(false)
            color = Color.TRANSPARENT
            fillDrawable = drawable
            setDrawFilled(true)
        }

        // 隐藏图例
        mLineChart?.legend?.isEnabled = false

        // 创建LineData对象并添加LineDataSet
        val lineData = LineData(dataSet)
        mLineChart?.setData(lineData)


        // Waits until the chart has a non-zero size, because the shader spans contentRect's width.
        // The listener then removes itself, so this runs once.
        mLineChart?.viewTreeObserver?.addOnGlobalLayoutListener(object :
            ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // 确保视图已经测量完成
                val chart = mLineChart
                if (chart != null) {
                    // 检查视图尺寸
                    if (chart.width > 0 && chart.height > 0) {
                        val renderer = chart.renderer
                        renderer?.paintRender?.shader = LinearGradient(
                            0f,
                            0f,
                            chart.contentRect.width(),
                            0f, Color.parseColor("#9C27B0"), Color.parseColor("#4CAF50"),
                            CLAMP
                        )
                        chart.data.dataSets?.forEach {
                            if (it is LineDataSet) {
                                it.color = ColorTemplate.getHoloBlue()
                            }
                        }
                        // 移除监听器
                        chart.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    }
                }
            }
        })
    }

}
