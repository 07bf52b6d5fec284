/*
 * Binds car_launcher_02, exposing only its ConstraintLayout root because no child views are bound.
 * Either inflate overload produces the view, and bind checks it before wrapping it.
 */
package com.valdetra.launcher14.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.valdetra.launcher14.R;

public final class CarLauncher02Binding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    private CarLauncher02Binding(@NonNull ConstraintLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CarLauncher02Binding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root's layout_ attributes cannot be turned into layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CarLauncher02Binding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater is told not to attach, and the add is done separately below, so
        // attachToParent true requires a non-null parent.
        View root = inflater.inflate(R.layout.car_launcher_02, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CarLauncher02Binding bind(@NonNull View rootView) {
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // A root of any other view class throws ClassCastException here.
        return new CarLauncher02Binding((ConstraintLayout) rootView);
    }
}
