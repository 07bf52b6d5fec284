/*
 * Binds a style settings panel to the shared AppViewModel. A switch reflects and writes
 * mTripAutoPager, and the vehicle colour LiveData is drawn as a rounded swatch on an image button.
 * Tapping the title opens the fragment held in the fragment field, if one is set, and tapping the
 * swatch opens a colour picker.
 */
package com.valdetra.launcher14.style

import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.view.View
import android.widget.CompoundButton
import android.widget.ImageButton
import android.widget.Switch
import androidx.fragment.app.Fragment
import com.valdetra.launcher14.AppViewModel
import com.valdetra.launcher14.LauncherApplication
import com.valdetra.launcher14.R
import com.valdetra.utils.BitmapUtils
import syu.base.BaseFragment

class StyleSettings : BaseFragment(R.layout.auto_style_host_info_settings) {
    private val appModel: AppViewModel by lazy {
        LauncherApplication.me.getViewModelProvider().get(AppViewModel::class.java)
    }

    var mVehicleColor: ImageButton? = null

    var fragment: Fragment? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mVehicleColor = view.findViewById(R.id.style_vehicle_color)

        view.findViewById<Switch>(R.id.style_settings_auto)?.let { autoSwitch ->
            autoSwitch.isChecked = appModel.mTripAutoPager.value != false
            autoSwitch.setOnCheckedChangeListener { _: CompoundButton, checked: Boolean ->
                appModel.mTripAutoPager.postValue(checked)
            }
        }

        view.findViewById<View>(R.id.style_settings_title).setOnClickListener {
            // Nothing happens while fragment is null.
            fragment?.let {
                startFragmentWithAnimator(
                    this, it,
                    R.anim.fade_enter, R.anim.fade_exit
                )
            }
        }

        appModel.mVehicleColor.observe(viewLifecycleOwner) {
            val swatchWidth = resources.getDimension(R.dimen.vechicle_color_h)
            val swatchHeight = resources.getDimension(R.dimen.vechicle_color_v)
            val cornerRadius = resources.getDimension(R.dimen.card_layout_cardCornerRadius)
            // Builds a bitmap filled with the observed colour at the two dimension sizes. The
            // corners are then rounded with the card corner radius before it is set as the button
            // background.
            var bm = BitmapUtils.createColorBitmap(swatchWidth, swatchHeight, it)
            mVehicleColor?.background = BitmapDrawable(
                BitmapUtils.filletBitmap(bm, swatchWidth, swatchHeight, cornerRadius))
        }

        mVehicleColor?.setOnClickListener {
            showChooseColorDialog()
        }
    }

    fun showChooseColorDialog() {
        ColorPicker({}).show(requireActivity().supportFragmentManager, "Confirm")
    }
}
