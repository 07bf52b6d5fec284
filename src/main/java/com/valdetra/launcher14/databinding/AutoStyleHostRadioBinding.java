/*
 * Exposes the views of the auto_style_host_radio layout: four text views and two image views,
 * found under the root by ID and held as final public fields beside the root ConstraintLayout.
 * inflate creates the tree, optionally adds it to a parent, then calls bind. bind checks the six
 * IDs in a fixed order and constructs the binding only when all are present. The first absent ID
 * ends the search and is reported in a NullPointerException, so no partly filled binding is
 * returned.
 */
package com.valdetra.launcher14.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valdetra.launcher14.R;

/**
 * {@link ViewBinding} for {@code auto_style_host_radio.xml}.
 */
public final class AutoStyleHostRadioBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView styleRadioBandName;

  @NonNull
  public final TextView styleRadioFreq;

  /**
   * Only the two image views are held; no click handling is attached in this class.
   */
  @NonNull
  public final ImageView styleRadioNext;

  @NonNull
  public final ImageView styleRadioPrev;

  @NonNull
  public final TextView styleRadioTitle;

  @NonNull
  public final TextView styleRadioUnit;

  /**
   * Private, so bind is the only entry point; arguments are stored without further checks.
   */
  private AutoStyleHostRadioBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView styleRadioBandName, @NonNull TextView styleRadioFreq,
      @NonNull ImageView styleRadioNext, @NonNull ImageView styleRadioPrev,
      @NonNull TextView styleRadioTitle, @NonNull TextView styleRadioUnit) {
    this.rootView = rootView;
    this.styleRadioBandName = styleRadioBandName;
    this.styleRadioFreq = styleRadioFreq;
    this.styleRadioNext = styleRadioNext;
    this.styleRadioPrev = styleRadioPrev;
    this.styleRadioTitle = styleRadioTitle;
    this.styleRadioUnit = styleRadioUnit;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Without a parent the root's layout_ attributes are not turned into LayoutParams until the view
   * is later added to a container.
   */
  @NonNull
  public static AutoStyleHostRadioBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AutoStyleHostRadioBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build matching LayoutParams while
    // still returning the layout's own root; parent must be non-null if attachToParent is true.
    View root = inflater.inflate(R.layout.auto_style_host_radio, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AutoStyleHostRadioBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup assigns id first; a null result breaks out with that id, so a layout missing
    // style_radio_freq fails on the second check and never looks up style_radio_next.
    missingId: {
      id = R.id.style_radio_band_name;
      TextView styleRadioBandName = ViewBindings.findChildViewById(rootView, id);
      if (styleRadioBandName == null) {
        break missingId;
      }

      id = R.id.style_radio_freq;
      TextView styleRadioFreq = ViewBindings.findChildViewById(rootView, id);
      if (styleRadioFreq == null) {
        break missingId;
      }

      id = R.id.style_radio_next;
      ImageView styleRadioNext = ViewBindings.findChildViewById(rootView, id);
      if (styleRadioNext == null) {
        break missingId;
      }

      id = R.id.style_radio_prev;
      ImageView styleRadioPrev = ViewBindings.findChildViewById(rootView, id);
      if (styleRadioPrev == null) {
        break missingId;
      }

      id = R.id.style_radio_title;
      TextView styleRadioTitle = ViewBindings.findChildViewById(rootView, id);
      if (styleRadioTitle == null) {
        break missingId;
      }

      id = R.id.style_radio_unit;
      TextView styleRadioUnit = ViewBindings.findChildViewById(rootView, id);
      if (styleRadioUnit == null) {
        break missingId;
      }

      return new AutoStyleHostRadioBinding((ConstraintLayout) rootView, styleRadioBandName,
          styleRadioFreq, styleRadioNext, styleRadioPrev, styleRadioTitle, styleRadioUnit);
    }
    // Resolves the numeric ID to a readable name such as
    // com.valdetra.launcher14:id/style_radio_freq for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
