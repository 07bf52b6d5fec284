/*
 * Binds the auto_style_host_main_01 layout, whose tracked children are three FragmentContainerView
 * slots held beside the ConstraintLayout root. The inflate methods create the tree and pass it to
 * bind. bind finds app_custom, music_widget and radio_widget in that order, then builds the
 * instance. The fields only reference the containers; this class never adds fragments to them.
 */
package com.valdetra.launcher14.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valdetra.launcher14.R;

public final class AutoStyleHostMain01Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FragmentContainerView appCustom;

  @NonNull
  public final FragmentContainerView musicWidget;

  @NonNull
  public final FragmentContainerView radioWidget;

  private AutoStyleHostMain01Binding(@NonNull ConstraintLayout rootView,
      @NonNull FragmentContainerView appCustom, @NonNull FragmentContainerView musicWidget,
      @NonNull FragmentContainerView radioWidget) {
    this.rootView = rootView;
    this.appCustom = appCustom;
    this.musicWidget = musicWidget;
    this.radioWidget = radioWidget;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AutoStyleHostMain01Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AutoStyleHostMain01Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false keeps the return value as the layout root. The parent, if
    // any, contributes only layout parameters before the optional addView below.
    View root = inflater.inflate(R.layout.auto_style_host_main_01, parent, false);
    if (attachToParent) {
      // With attachToParent true and a null parent, this line throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AutoStyleHostMain01Binding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // The first absent container stops the lookup. If music_widget and radio_widget are both
      // missing, only music_widget is named.
      id = R.id.app_custom;
      FragmentContainerView appCustom = ViewBindings.findChildViewById(rootView, id);
      if (appCustom == null) {
        break missingId;
      }

      id = R.id.music_widget;
      FragmentContainerView musicWidget = ViewBindings.findChildViewById(rootView, id);
      if (musicWidget == null) {
        break missingId;
      }

      id = R.id.radio_widget;
      FragmentContainerView radioWidget = ViewBindings.findChildViewById(rootView, id);
      if (radioWidget == null) {
        break missingId;
      }

      // Only reached when all three containers were found. The cast needs the layout root to be a
      // ConstraintLayout.
      return new AutoStyleHostMain01Binding((ConstraintLayout) rootView, appCustom, musicWidget,
          radioWidget);
    }
    // The failing ID is turned into its "package:id/name" resource name and appended to the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
