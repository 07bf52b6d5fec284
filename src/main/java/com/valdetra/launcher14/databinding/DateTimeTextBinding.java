/*
 * Binds date_time_text: three TextClock views for date, time and weekday under a ConstraintLayout
 * root. TextClock formats and refreshes its own text, so this class only holds references to the
 * three views. bind resolves them in order and throws an exception naming the first one that is
 * missing.
 */
package com.valdetra.launcher14.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextClock;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valdetra.launcher14.R;

public final class DateTimeTextBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * All three fields are TextClock, so each matching ID must be a TextClock or a subclass, or
     * bind throws ClassCastException.
     */
    @NonNull
    public final TextClock dateText;

    @NonNull
    public final TextClock timeText;

    @NonNull
    public final TextClock weekdayText;

    private DateTimeTextBinding(@NonNull ConstraintLayout rootView, @NonNull TextClock dateText,
            @NonNull TextClock timeText, @NonNull TextClock weekdayText) {
        this.rootView = rootView;
        this.dateText = dateText;
        this.timeText = timeText;
        this.weekdayText = weekdayText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DateTimeTextBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DateTimeTextBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // parent provides layout params only, and attaching is done below. attachToParent true
        // with a null parent fails on addView.
        View root = inflater.inflate(R.layout.date_time_text, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DateTimeTextBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        int id;
        // If date_text and time_text are found but weekday_text is not, id still holds
        // R.id.weekday_text and the message names it. If date_text is missing, the other two IDs
        // are never checked.
        missingId: {
            id = R.id.date_text;
            TextClock dateText = ViewBindings.findChildViewById(rootView, id);
            if (dateText == null) {
                break missingId;
            }

            id = R.id.time_text;
            TextClock timeText = ViewBindings.findChildViewById(rootView, id);
            if (timeText == null) {
                break missingId;
            }

            id = R.id.weekday_text;
            TextClock weekdayText = ViewBindings.findChildViewById(rootView, id);
            if (weekdayText == null) {
                break missingId;
            }

            // A root that is not a ConstraintLayout throws ClassCastException.
            return new DateTimeTextBinding((ConstraintLayout) rootView, dateText, timeText,
                    weekdayText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
