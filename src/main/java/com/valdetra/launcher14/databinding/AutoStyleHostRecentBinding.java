/*
 * Binds the auto_style_host_recent layout, whose only required child is the recent_apps_list
 * RecyclerView under a ConstraintLayout root. inflate creates the tree and passes its root to
 * bind, which finds the list and builds the binding or throws a NullPointerException naming the
 * missing ID.
 */
package com.valdetra.launcher14.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valdetra.launcher14.R;

/**
 * {@link ViewBinding} for {@code auto_style_host_recent.xml}.
 */
public final class AutoStyleHostRecentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView recentAppsList;

  private AutoStyleHostRecentBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView recentAppsList) {
    this.rootView = rootView;
    this.recentAppsList = recentAppsList;
  }

  /**
   * Returns the same ConstraintLayout that bind cast from its argument.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AutoStyleHostRecentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AutoStyleHostRecentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.auto_style_host_recent, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AutoStyleHostRecentBinding bind(@NonNull View rootView) {
    // With a single lookup no labeled block is needed; the missing-ID throw sits directly in the
    // null check.
    int id = R.id.recent_apps_list;
    RecyclerView recentAppsList = ViewBindings.findChildViewById(rootView, id);
    if (recentAppsList == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    // The cast throws ClassCastException if the layout's root is not a ConstraintLayout, even
    // though the list was found.
    return new AutoStyleHostRecentBinding((ConstraintLayout) rootView, recentAppsList);
  }
}
