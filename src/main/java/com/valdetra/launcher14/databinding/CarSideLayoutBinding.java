/*
 * Binds car_side_layout: under a FrameLayout root it resolves nine child views of mixed types and
 * stores them as public final fields. Three of the views are fragment containers, and the others
 * include a checkbox, a card and layout groups. bind checks the views one by one in a fixed order
 * and builds the binding only when every lookup succeeds. Otherwise it throws with the name of the
 * first missing ID. Both inflate overloads hand their result to bind.
 */
package com.valdetra.launcher14.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valdetra.launcher14.R;

public final class CarSideLayoutBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final FragmentContainerView allApps;

    @NonNull
    public final LinearLayout allAppsLayout;

    /**
     * Bound as a CheckBox, so the view with ID all_apps_panel must be a CheckBox or a subclass, or
     * bind throws ClassCastException.
     */
    @NonNull
    public final CheckBox allAppsPanel;

    @NonNull
    public final CardView appsCard;

    @NonNull
    public final FragmentContainerView model3dWidget;

    @NonNull
    public final FragmentContainerView recentApps;

    /**
     * Typed as plain View, so any view class under recent_apps_space is accepted without a cast
     * failure.
     */
    @NonNull
    public final View recentAppsSpace;

    @NonNull
    public final FrameLayout recentAppsSpace1;

    @NonNull
    public final LinearLayout widgetsLayout;

    private CarSideLayoutBinding(@NonNull FrameLayout rootView,
            @NonNull FragmentContainerView allApps, @NonNull LinearLayout allAppsLayout,
            @NonNull CheckBox allAppsPanel, @NonNull CardView appsCard,
            @NonNull FragmentContainerView model3dWidget,
            @NonNull FragmentContainerView recentApps, @NonNull View recentAppsSpace,
            @NonNull FrameLayout recentAppsSpace1, @NonNull LinearLayout widgetsLayout) {
        this.rootView = rootView;
        this.allApps = allApps;
        this.allAppsLayout = allAppsLayout;
        this.allAppsPanel = allAppsPanel;
        this.appsCard = appsCard;
        this.model3dWidget = model3dWidget;
        this.recentApps = recentApps;
        this.recentAppsSpace = recentAppsSpace;
        this.recentAppsSpace1 = recentAppsSpace1;
        this.widgetsLayout = widgetsLayout;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CarSideLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CarSideLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // parent only supplies layout params; the add happens below. attachToParent true with a
        // null parent fails on addView.
        View root = inflater.inflate(R.layout.car_side_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CarSideLayoutBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        int id;
        // Each lookup first stores its ID in id, and the first null breaks out of this block. For
        // example, if all_apps, all_apps_layout and all_apps_panel are found but apps_card is
        // missing, id holds R.id.apps_card, the exception names apps_card, and the remaining five
        // IDs are not checked.
        missingId: {
            id = R.id.all_apps;
            // findChildViewById searches the views below rootView, so the root's own ID is never
            // matched.
            FragmentContainerView allApps = ViewBindings.findChildViewById(rootView, id);
            if (allApps == null) {
                break missingId;
            }

            id = R.id.all_apps_layout;
            LinearLayout allAppsLayout = ViewBindings.findChildViewById(rootView, id);
            if (allAppsLayout == null) {
                break missingId;
            }

            id = R.id.all_apps_panel;
            CheckBox allAppsPanel = ViewBindings.findChildViewById(rootView, id);
            if (allAppsPanel == null) {
                break missingId;
            }

            id = R.id.apps_card;
            CardView appsCard = ViewBindings.findChildViewById(rootView, id);
            if (appsCard == null) {
                break missingId;
            }

            id = R.id.model_3d_widget;
            FragmentContainerView model3dWidget = ViewBindings.findChildViewById(rootView, id);
            if (model3dWidget == null) {
                break missingId;
            }

            id = R.id.recent_apps;
            FragmentContainerView recentApps = ViewBindings.findChildViewById(rootView, id);
            if (recentApps == null) {
                break missingId;
            }

            id = R.id.recent_apps_space;
            View recentAppsSpace = ViewBindings.findChildViewById(rootView, id);
            if (recentAppsSpace == null) {
                break missingId;
            }

            id = R.id.recent_apps_space1;
            FrameLayout recentAppsSpace1 = ViewBindings.findChildViewById(rootView, id);
            if (recentAppsSpace1 == null) {
                break missingId;
            }

            id = R.id.widgets_layout;
            LinearLayout widgetsLayout = ViewBindings.findChildViewById(rootView, id);
            if (widgetsLayout == null) {
                break missingId;
            }

            // Reached only after all nine lookups succeed. A root that is not a FrameLayout throws
            // ClassCastException.
            return new CarSideLayoutBinding((FrameLayout) rootView, allApps, allAppsLayout,
                    allAppsPanel, appsCard, model3dWidget, recentApps, recentAppsSpace,
                    recentAppsSpace1, widgetsLayout);
        }
        // Runs only on the failure path and turns the integer ID into its package:id/entry
        // resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
