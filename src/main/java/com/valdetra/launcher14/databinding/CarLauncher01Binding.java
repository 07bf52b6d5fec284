/*
 * Binds the car_launcher_01 layout, whose LinearLayout root holds two FragmentContainerViews,
 * containerMainCard and containerSide. Callers either inflate through the overloads or pass an
 * existing view to bind. bind resolves both containers and throws with the missing ID's name if
 * either is absent.
 */
package com.valdetra.launcher14.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valdetra.launcher14.R;

public final class CarLauncher01Binding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final FragmentContainerView containerMainCard;

    @NonNull
    public final FragmentContainerView containerSide;

    private CarLauncher01Binding(@NonNull LinearLayout rootView,
            @NonNull FragmentContainerView containerMainCard,
            @NonNull FragmentContainerView containerSide) {
        this.rootView = rootView;
        this.containerMainCard = containerMainCard;
        this.containerSide = containerSide;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CarLauncher01Binding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CarLauncher01Binding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // parent only provides layout params here, and attaching is done below. Passing
        // attachToParent true with a null parent fails on addView.
        View root = inflater.inflate(R.layout.car_launcher_01, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CarLauncher01Binding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        int id;
        // The lookups run in field order. On the first null, control leaves the block with id
        // still holding that lookup's ID, so if container_main_card exists but container_side does
        // not, the exception names container_side.
        missingId: {
            id = R.id.container_main_card;
            // The search covers views below rootView only, so an ID placed on the root itself is
            // not found.
            FragmentContainerView containerMainCard = ViewBindings.findChildViewById(rootView, id);
            if (containerMainCard == null) {
                break missingId;
            }

            id = R.id.container_side;
            FragmentContainerView containerSide = ViewBindings.findChildViewById(rootView, id);
            if (containerSide == null) {
                break missingId;
            }

            // A root that is not a LinearLayout throws ClassCastException.
            return new CarLauncher01Binding((LinearLayout) rootView, containerMainCard,
                    containerSide);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
