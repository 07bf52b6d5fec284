/*
 * Binds the recent_apps layout, whose LinearLayout root is also exposed as recentAppsRow, so
 * getRoot and that field return the same view. bind looks up no children. It only rejects null and
 * casts the root.
 */
package com.valdetra.launcher14.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.valdetra.launcher14.R;

public final class RecentAppsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout recentAppsRow;

  private RecentAppsBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout recentAppsRow) {
    this.rootView = rootView;
    this.recentAppsRow = recentAppsRow;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecentAppsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecentAppsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the layout root, not parent, is returned and bound. Attaching
    // happens through addView, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.recent_apps, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecentAppsBinding bind(@NonNull View rootView) {
    // Casting null succeeds in Java. Without this check, a null root would pass the casts below
    // and produce a binding holding null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The row is the root itself, so a root that is not a LinearLayout throws a ClassCastException
    // here.
    LinearLayout recentAppsRow = (LinearLayout) rootView;

    return new RecentAppsBinding((LinearLayout) rootView, recentAppsRow);
  }
}
