/*
 * Binds the auto_style_host_pip_overlay layout. inflate builds the tree, and bind finds an app
 * list, its title and a spacer view by ID, after which the private constructor stores them with
 * the root. Any missing ID stops bind with a NullPointerException naming that ID, so every
 * instance has all fields set.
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

/**
 * {@link ViewBinding} for {@code auto_style_host_pip_overlay.xml}.
 */
public final class AutoStyleHostPipOverlayBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView pipAppsList;

  @NonNull
  public final TextView pipListTitle;

  /**
   * Declared as plain View, so any element carrying space_01 passes; only its absence fails the
   * lookup.
   */
  @NonNull
  public final View space01;

  private AutoStyleHostPipOverlayBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView pipAppsList, @NonNull TextView pipListTitle, @NonNull View space01) {
    this.rootView = rootView;
    this.pipAppsList = pipAppsList;
    this.pipListTitle = pipListTitle;
    this.space01 = space01;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AutoStyleHostPipOverlayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AutoStyleHostPipOverlayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies matching LayoutParams here; attaching is done by hand below and needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.auto_style_host_pip_overlay, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AutoStyleHostPipOverlayBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks here with id still holding that view's ID; if pip_list_title and
    // space_01 were both missing, only pip_list_title is reported, since it is checked first.
    missingId: {
      id = R.id.pip_apps_list;
      RecyclerView pipAppsList = ViewBindings.findChildViewById(rootView, id);
      if (pipAppsList == null) {
        break missingId;
      }

      id = R.id.pip_list_title;
      TextView pipListTitle = ViewBindings.findChildViewById(rootView, id);
      if (pipListTitle == null) {
        break missingId;
      }

      id = R.id.space_01;
      View space01 = ViewBindings.findChildViewById(rootView, id);
      if (space01 == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws ClassCastException after all
      // three lookups have passed.
      return new AutoStyleHostPipOverlayBinding((ConstraintLayout) rootView, pipAppsList,
          pipListTitle, space01);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
