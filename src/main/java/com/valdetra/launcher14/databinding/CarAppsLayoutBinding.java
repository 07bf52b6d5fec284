/*
 * Binds the car_apps_layout layout by finding two RecyclerViews and three TextViews under its
 * ConstraintLayout root and keeping them as public final fields. Inflation through either overload
 * ends in bind. bind looks the five views up in a fixed order and returns a binding only when all
 * of them are present. Otherwise it throws an exception naming the first missing ID.
 */
package com.valdetra.launcher14.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valdetra.launcher14.R;

public final class CarAppsLayoutBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Each view field is set once in the constructor, which only bind calls after every lookup has
     * succeeded, so none of them is null.
     */
    @NonNull
    public final RecyclerView allAppsRecyclerView;

    @NonNull
    public final TextView allAppsTv;

    @NonNull
    public final RecyclerView commonAppsRecyclerView;

    @NonNull
    public final TextView commonAppsTv;

    @NonNull
    public final TextView textView;

    private CarAppsLayoutBinding(@NonNull ConstraintLayout rootView,
            @NonNull RecyclerView allAppsRecyclerView, @NonNull TextView allAppsTv,
            @NonNull RecyclerView commonAppsRecyclerView, @NonNull TextView commonAppsTv,
            @NonNull TextView textView) {
        this.rootView = rootView;
        this.allAppsRecyclerView = allAppsRecyclerView;
        this.allAppsTv = allAppsTv;
        this.commonAppsRecyclerView = commonAppsRecyclerView;
        this.commonAppsTv = commonAppsTv;
        this.textView = textView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CarAppsLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CarAppsLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // parent only supplies layout params here. Attaching is done just below, so attachToParent
        // true requires a non-null parent.
        View root = inflater.inflate(R.layout.car_apps_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CarAppsLayoutBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        int id;
        // id holds the ID of the lookup in progress, so breaking out of this block leaves it set
        // to the view that was missing. For example, if all_apps_recyclerView is found but
        // all_apps_tv is not, the message names all_apps_tv and the later IDs are never checked.
        missingId: {
            id = R.id.all_apps_recyclerView;
            // findChildViewById searches below rootView, not rootView itself. Its result is cast
            // to the declared type on assignment.
            RecyclerView allAppsRecyclerView = ViewBindings.findChildViewById(rootView, id);
            if (allAppsRecyclerView == null) {
                break missingId;
            }

            id = R.id.all_apps_tv;
            TextView allAppsTv = ViewBindings.findChildViewById(rootView, id);
            if (allAppsTv == null) {
                break missingId;
            }

            id = R.id.common_apps_recyclerView;
            RecyclerView commonAppsRecyclerView = ViewBindings.findChildViewById(rootView, id);
            if (commonAppsRecyclerView == null) {
                break missingId;
            }

            id = R.id.common_apps_tv;
            TextView commonAppsTv = ViewBindings.findChildViewById(rootView, id);
            if (commonAppsTv == null) {
                break missingId;
            }

            id = R.id.textView;
            TextView textView = ViewBindings.findChildViewById(rootView, id);
            if (textView == null) {
                break missingId;
            }

            // Reached only when all five lookups returned views. A root that is not a
            // ConstraintLayout throws ClassCastException here.
            return new CarAppsLayoutBinding((ConstraintLayout) rootView, allAppsRecyclerView,
                    allAppsTv, commonAppsRecyclerView, commonAppsTv, textView);
        }
        // getResourceName turns the integer ID into its package:id/entry name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
