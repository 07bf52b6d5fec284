/*
 * Binds the auto_style_host_info_settings layout, giving typed access to a Switch, two TextViews
 * and the ConstraintLayout root. inflate creates the view tree and forwards its root to bind. bind
 * resolves the three children by ID in field order and builds the instance. If any child cannot be
 * found, bind throws instead of returning a partial binding.
 */
package com.valdetra.launcher14.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valdetra.launcher14.R;

public final class AutoStyleHostInfoSettingsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A framework Switch, not a compat or material variant. A layout that declares a different
   * switch class under this ID fails the typed lookup in bind.
   */
  @NonNull
  public final Switch styleSettingsAuto;

  @NonNull
  public final TextView styleSettingsTitle;

  @NonNull
  public final TextView textView7;

  private AutoStyleHostInfoSettingsBinding(@NonNull ConstraintLayout rootView,
      @NonNull Switch styleSettingsAuto, @NonNull TextView styleSettingsTitle,
      @NonNull TextView textView7) {
    this.rootView = rootView;
    this.styleSettingsAuto = styleSettingsAuto;
    this.styleSettingsTitle = styleSettingsTitle;
    this.textView7 = textView7;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AutoStyleHostInfoSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AutoStyleHostInfoSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only informs layout parameters here because attachToRoot is false. Attachment is
    // done by the explicit addView below.
    View root = inflater.inflate(R.layout.auto_style_host_info_settings, parent, false);
    if (attachToParent) {
      // attachToParent true needs a non-null parent, or this call throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AutoStyleHostInfoSettingsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // id is updated before every lookup so that a break reports the right view. If
      // style_settings_title is missing, the exception names it and textView7 is not searched.
      id = R.id.style_settings_auto;
      Switch styleSettingsAuto = ViewBindings.findChildViewById(rootView, id);
      if (styleSettingsAuto == null) {
        break missingId;
      }

      id = R.id.style_settings_title;
      TextView styleSettingsTitle = ViewBindings.findChildViewById(rootView, id);
      if (styleSettingsTitle == null) {
        break missingId;
      }

      id = R.id.textView7;
      TextView textView7 = ViewBindings.findChildViewById(rootView, id);
      if (textView7 == null) {
        break missingId;
      }

      // The cast throws ClassCastException when the layout root is not a ConstraintLayout, even
      // though all children were found.
      return new AutoStyleHostInfoSettingsBinding((ConstraintLayout) rootView, styleSettingsAuto,
          styleSettingsTitle, textView7);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
