/*
 * Binds the bt_number_bar layout, whose only bound view is its ConstraintLayout root. Both inflate
 * overloads end in bind, and bind also accepts a view that was inflated somewhere else.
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

public final class BtNumberBarBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    private BtNumberBarBinding(@NonNull ConstraintLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static BtNumberBarBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent there is no container to build layout params from, so the root's
        // layout_ attributes are not applied.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static BtNumberBarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent, if given, only supplies layout params here. Attaching happens below, so
        // attachToParent true with a null parent fails on addView.
        View root = inflater.inflate(R.layout.bt_number_bar, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static BtNumberBarBinding bind(@NonNull View rootView) {
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // A root that is not a ConstraintLayout throws ClassCastException.
        return new BtNumberBarBinding((ConstraintLayout) rootView);
    }
}
