/*
 * Shows a dialog with a color wheel and a lightness slider for choosing the vehicle color, backed
 * by the shared AppViewModel's mVehicleColor LiveData. The widgets write to it and the LiveData
 * writes back to them: every color selection or change on the wheel is posted to mVehicleColor,
 * and every value mVehicleColor emits is pushed into both widgets. onStart sizes a transparent,
 * lightly dimmed window from the screen metrics. onViewCreated links the slider to the wheel and
 * subscribes to the LiveData. onResume resyncs the slider once the view has settled.
 */
package com.valdetra.launcher14.style

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Handler
import android.util.DisplayMetrics
import android.view.View
import androidx.fragment.app.DialogFragment
import com.flask.colorpicker.ColorPickerView
import com.flask.colorpicker.OnColorChangedListener
import com.flask.colorpicker.OnColorSelectedListener
import com.flask.colorpicker.slider.LightnessSlider
import com.valdetra.launcher14.AppViewModel
import com.valdetra.launcher14.LauncherApplication
import com.valdetra.launcher14.R

class ColorPicker(val confirmCallback: ((ok: Boolean) -> Unit)? = null) : DialogFragment(R.layout.color_picker), OnColorSelectedListener, OnColorChangedListener {
    private val appModel by lazy {
        LauncherApplication.me.getViewModelProvider()[AppViewModel::class.java]
    }

    override fun onStart() {
        dialog?.run {
            val window = dialog?.window
            window?.setBackgroundDrawable(ColorDrawable(android.graphics.Color.TRANSPARENT))
            window?.setDimAmount(0.2f)
            //获取当前屏幕的长和宽
            val dm = DisplayMetrics()
            // 从默认显示器中获取显示参数,
            requireActivity().windowManager.defaultDisplay.getMetrics(dm)
            val lp = this.window!!.attributes
            this.window!!.attributes = lp
            // The screen's pixel width and height are multiplied by the values of the two
            // dimension resources, so those values act as scale factors, e.g. 1920 px times 0.5
            // gives a 960 px wide window.
            this.window!!.setLayout(
                (dm.widthPixels * resources.getDimension(R.dimen.vechicle_color_dialog_h)).toInt(),
                (dm.heightPixels * resources.getDimension(R.dimen.vechicle_color_dialog_v)).toInt()
            )
        }
        // DialogFragment's own onStart shows the dialog, so the window is styled and sized before
        // it appears.
        super.onStart()
    }

    override fun onResume() {
        super.onResume()
        colorPickerView?.run {
            // The lambda reads selectedColor from the wheel when it runs 200 ms later, not when it
            // is posted, so the slider gets whatever the wheel holds at that moment.
            Handler().postDelayed({
                lightnessSlider?.setColor(selectedColor)
            }, 200)
        }
    }

    private var colorPickerView: ColorPickerView? = null
    private var lightnessSlider: LightnessSlider? = null
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        colorPickerView = view.findViewById(R.id.color_picker_view)
        lightnessSlider = view.findViewById(R.id.v_lightness_slider)
        // The slider must be attached to the wheel before any color is set, so that lightness
        // changes act on the wheel.
        lightnessSlider?.setColorPicker(colorPickerView)
        // Observing with viewLifecycleOwner stops updates once the view is destroyed; each emitted
        // color is applied to the slider first and then to the wheel.
        appModel.mVehicleColor.observe(viewLifecycleOwner) {
            lightnessSlider?.setColor(it)
            colorPickerView?.setColor(it, true)
        }

        colorPickerView?.addOnColorSelectedListener(this)
        colorPickerView?.addOnColorChangedListener(this)
    }

    override fun onColorSelected(color: Int) {
        appModel.mVehicleColor.postValue(color)
    }

    /**
     * Both listeners post the same value; postValue delivers on the main thread, and several posts
     * made before it runs collapse into the last one.
     */
    override fun onColorChanged(color: Int) {
        appModel.mVehicleColor.postValue(color)
    }
}
