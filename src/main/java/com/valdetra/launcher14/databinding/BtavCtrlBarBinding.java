/*
 * Binds the btav_ctrl_bar layout and exposes only its ConstraintLayout root, because no child view
 * is looked up by ID. The inflate overloads feed into bind, which can also wrap a view the caller
 * inflated.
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

public final class BtavCtrlBarBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    private BtavCtrlBarBinding(@NonNull ConstraintLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static BtavCtrlBarBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static BtavCtrlBarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attach false lets parent provide layout params while the add is decided
        // below. attachToParent true therefore needs a non-null parent.
        View root = inflater.inflate(R.layout.btav_ctrl_bar, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static BtavCtrlBarBinding bind(@NonNull View rootView) {
        // bind is public and may be given a caller's own view, so null is rejected with an
        // exception naming the argument.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        return new BtavCtrlBarBinding((ConstraintLayout) rootView);
    }
}
