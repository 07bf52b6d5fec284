/*
 * Binds fragment_speed: under a ConstraintLayout root it finds three ImageViews, two TextViews and
 * a DigitTimeView from the app's own views package. bind looks up the six views in a fixed order
 * and builds the binding only when all are found. Otherwise it throws naming the first missing ID.
 * Both inflate overloads pass their inflated view to bind.
 */
package com.valdetra.launcher14.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valdetra.launcher14.R;
import com.valdetra.launcher14.views.DigitTimeView;

public final class FragmentSpeedBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView animSpeed;

    /**
     * DigitTimeView is the only app-defined view type in this binding; this class only stores the
     * reference.
     */
    @NonNull
    public final DigitTimeView digitalClock;

    @NonNull
    public final ImageView ivLight;

    @NonNull
    public final ImageView speedBg;

    /**
     * tvSpeed and tvSpeedUnit are separate TextViews, and this class sets text on neither.
     */
    @NonNull
    public final TextView tvSpeed;

    @NonNull
    public final TextView tvSpeedUnit;

    private FragmentSpeedBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView animSpeed,
            @NonNull DigitTimeView digitalClock, @NonNull ImageView ivLight,
            @NonNull ImageView speedBg, @NonNull TextView tvSpeed, @NonNull TextView tvSpeedUnit) {
        this.rootView = rootView;
        this.animSpeed = animSpeed;
        this.digitalClock = digitalClock;
        this.ivLight = ivLight;
        this.speedBg = speedBg;
        this.tvSpeed = tvSpeed;
        this.tvSpeedUnit = tvSpeedUnit;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentSpeedBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentSpeedBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // parent provides layout params only, and the add happens below. attachToParent true with
        // a null parent fails on addView.
        View root = inflater.inflate(R.layout.fragment_speed, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentSpeedBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        int id;
        // id is updated before each lookup, so breaking out reports the view being looked up. For
        // example, if anim_speed is found but digital_clock is not, the exception names
        // digital_clock and the four later lookups are skipped.
        missingId: {
            id = R.id.anim_speed;
            // findChildViewById searches below rootView, so the root's own ID is not matched.
            ImageView animSpeed = ViewBindings.findChildViewById(rootView, id);
            if (animSpeed == null) {
                break missingId;
            }

            id = R.id.digital_clock;
            // The view with this ID must be a com.valdetra.launcher14.views.DigitTimeView. Any other
            // class throws ClassCastException on assignment.
            DigitTimeView digitalClock = ViewBindings.findChildViewById(rootView, id);
            if (digitalClock == null) {
                break missingId;
            }

            id = R.id.iv_light;
            ImageView ivLight = ViewBindings.findChildViewById(rootView, id);
            if (ivLight == null) {
                break missingId;
            }

            id = R.id.speed_bg;
            ImageView speedBg = ViewBindings.findChildViewById(rootView, id);
            if (speedBg == null) {
                break missingId;
            }

            id = R.id.tv_speed;
            TextView tvSpeed = ViewBindings.findChildViewById(rootView, id);
            if (tvSpeed == null) {
                break missingId;
            }

            id = R.id.tv_speed_unit;
            TextView tvSpeedUnit = ViewBindings.findChildViewById(rootView, id);
            if (tvSpeedUnit == null) {
                break missingId;
            }

            // A root that is not a ConstraintLayout throws ClassCastException.
            return new FragmentSpeedBinding((ConstraintLayout) rootView, animSpeed, digitalClock,
                    ivLight, speedBg, tvSpeed, tvSpeedUnit);
        }
        // Runs only when a lookup fails and converts the integer ID into its readable resource
        // name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
