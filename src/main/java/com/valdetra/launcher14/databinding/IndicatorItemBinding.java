/*
 * Binds indicator_item, whose root is itself an ImageView, so rootView and indicatorIcon are the
 * same object. bind does no ID lookup; it rejects null and casts the view.
 */
package com.valdetra.launcher14.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.valdetra.launcher14.R;

public final class IndicatorItemBinding implements ViewBinding {
    @NonNull
    private final ImageView rootView;

    /**
     * Holds the same reference as rootView, so getRoot() and indicatorIcon return one object.
     */
    @NonNull
    public final ImageView indicatorIcon;

    private IndicatorItemBinding(@NonNull ImageView rootView, @NonNull ImageView indicatorIcon) {
        this.rootView = rootView;
        this.indicatorIcon = indicatorIcon;
    }

    @Override
    @NonNull
    public ImageView getRoot() {
        return rootView;
    }

    @NonNull
    public static IndicatorItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static IndicatorItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // parent only supplies layout params, and the add happens below, so attachToParent true
        // needs a non-null parent.
        View root = inflater.inflate(R.layout.indicator_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static IndicatorItemBinding bind(@NonNull View rootView) {
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // The icon is the root itself, so no child search is needed. A root that is not an
        // ImageView throws ClassCastException.
        ImageView indicatorIcon = (ImageView) rootView;
        return new IndicatorItemBinding((ImageView) rootView, indicatorIcon);
    }
}
