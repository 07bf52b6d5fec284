/*
 * Binds the recent_apps_row layout: a LinearLayout root holding a divider view and a nested
 * LinearLayout with the id recent_apps_row. Unlike RecentAppsBinding, where that row is the root
 * itself, here it is found as a descendant of the root. bind resolves the divider and then the
 * row, and throws a NullPointerException naming the first one that is missing.
 */
package com.valdetra.launcher14.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valdetra.launcher14.R;

public final class RecentAppsRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View divider;

  @NonNull
  public final LinearLayout recentAppsRow;

  private RecentAppsRowBinding(@NonNull LinearLayout rootView, @NonNull View divider,
      @NonNull LinearLayout recentAppsRow) {
    this.rootView = rootView;
    this.divider = divider;
    this.recentAppsRow = recentAppsRow;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecentAppsRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecentAppsRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.recent_apps_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecentAppsRowBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so a break leaves it at R.id.divider or R.id.recent_apps_row,
    // whichever lookup returned null first.
    missingId: {
      id = R.id.divider;
      // The divider is typed as a plain View, so any view class under this id is accepted without
      // a cast failure.
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.recent_apps_row;
      LinearLayout recentAppsRow = ViewBindings.findChildViewById(rootView, id);
      if (recentAppsRow == null) {
        break missingId;
      }

      // Reached only when both children exist. The root cast throws a ClassCastException if the
      // root is not a LinearLayout.
      return new RecentAppsRowBinding((LinearLayout) rootView, divider, recentAppsRow);
    }
    // Converts the failing id to its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
