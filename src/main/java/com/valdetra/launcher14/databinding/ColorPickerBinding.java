/*
 * Binds the color_picker layout. Under a CardView root it finds a ColorPickerView, a title
 * TextView and a LightnessSlider from the com.flask.colorpicker library, and keeps each as a
 * public field. bind resolves them in order and returns a binding only if all three exist.
 * Otherwise it throws with the missing ID's name.
 */
package com.valdetra.launcher14.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.slider.LightnessSlider;
import com.valdetra.launcher14.R;

public final class ColorPickerBinding implements ViewBinding {
    @NonNull
    private final CardView rootView;

    @NonNull
    public final ColorPickerView colorPickerView;

    @NonNull
    public final TextView dialogTitle;

    /**
     * This binding only holds the slider; nothing here links it to colorPickerView.
     */
    @NonNull
    public final LightnessSlider vLightnessSlider;

    private ColorPickerBinding(@NonNull CardView rootView,
            @NonNull ColorPickerView colorPickerView, @NonNull TextView dialogTitle,
            @NonNull LightnessSlider vLightnessSlider) {
        this.rootView = rootView;
        this.colorPickerView = colorPickerView;
        this.dialogTitle = dialogTitle;
        this.vLightnessSlider = vLightnessSlider;
    }

    @Override
    @NonNull
    public CardView getRoot() {
        return rootView;
    }

    @NonNull
    public static ColorPickerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ColorPickerBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // parent only supplies layout params, and the add happens below, so attachToParent true
        // needs a non-null parent.
        View root = inflater.inflate(R.layout.color_picker, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ColorPickerBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        int id;
        // Lookups stop at the first missing view, and id keeps that view's ID. For example, if
        // color_picker_view and dialog_title are found but v_lightness_slider is not, the
        // exception names v_lightness_slider.
        missingId: {
            id = R.id.color_picker_view;
            // The view with this ID must be a ColorPickerView or a subclass, or the assignment
            // throws ClassCastException.
            ColorPickerView colorPickerView = ViewBindings.findChildViewById(rootView, id);
            if (colorPickerView == null) {
                break missingId;
            }

            id = R.id.dialog_title;
            TextView dialogTitle = ViewBindings.findChildViewById(rootView, id);
            if (dialogTitle == null) {
                break missingId;
            }

            id = R.id.v_lightness_slider;
            LightnessSlider vLightnessSlider = ViewBindings.findChildViewById(rootView, id);
            if (vLightnessSlider == null) {
                break missingId;
            }

            // A root that is not a CardView throws ClassCastException.
            return new ColorPickerBinding((CardView) rootView, colorPickerView, dialogTitle,
                    vLightnessSlider);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
