/*
 * Binds the radio_ctrl_bar layout: a ConstraintLayout root with four ImageViews, two TextViews, a
 * ReflectTextView for the frequency and a CheckBox. The inflate overloads inflate the layout
 * unattached, optionally add it to the parent, and defer to bind. bind resolves all eight children
 * in a fixed order and throws a NullPointerException naming the first one it cannot find.
 */
package com.valdetra.launcher14.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valdetra.launcher14.R;

import qin.widgets.ReflectTextView;

/**
 * The child views are public final fields set once in the private constructor, and the root is
 * reachable only through getRoot.
 */
public final class RadioCtrlBarBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView radioCtrBandName;

  @NonNull
  public final TextView radioCtrChannelTitle;

  @NonNull
  public final ImageView radioCtrCover;

  @NonNull
  public final ReflectTextView radioCtrFreq;

  @NonNull
  public final ImageView radioCtrNext;

  @NonNull
  public final CheckBox radioCtrPannelSwitch;

  @NonNull
  public final ImageView radioCtrPrev;

  @NonNull
  public final TextView radioCtrUnit;

  private RadioCtrlBarBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView radioCtrBandName, @NonNull TextView radioCtrChannelTitle,
      @NonNull ImageView radioCtrCover, @NonNull ReflectTextView radioCtrFreq,
      @NonNull ImageView radioCtrNext, @NonNull CheckBox radioCtrPannelSwitch,
      @NonNull ImageView radioCtrPrev, @NonNull TextView radioCtrUnit) {
    this.rootView = rootView;
    this.radioCtrBandName = radioCtrBandName;
    this.radioCtrChannelTitle = radioCtrChannelTitle;
    this.radioCtrCover = radioCtrCover;
    this.radioCtrFreq = radioCtrFreq;
    this.radioCtrNext = radioCtrNext;
    this.radioCtrPannelSwitch = radioCtrPannelSwitch;
    this.radioCtrPrev = radioCtrPrev;
    this.radioCtrUnit = radioCtrUnit;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RadioCtrlBarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RadioCtrlBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the call returns the layout root rather than parent. Attaching
    // happens separately below, which requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.radio_ctrl_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RadioCtrlBarBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup first stores its id, so leaving this block early leaves id naming the view that
    // was not found. With radio_ctr_cover absent, for example, id is R.id.radio_ctr_cover and no
    // later lookups run.
    missingId: {
      id = R.id.radio_ctr_band_name;
      ImageView radioCtrBandName = ViewBindings.findChildViewById(rootView, id);
      if (radioCtrBandName == null) {
        break missingId;
      }

      id = R.id.radio_ctr_channel_title;
      TextView radioCtrChannelTitle = ViewBindings.findChildViewById(rootView, id);
      if (radioCtrChannelTitle == null) {
        break missingId;
      }

      id = R.id.radio_ctr_cover;
      ImageView radioCtrCover = ViewBindings.findChildViewById(rootView, id);
      if (radioCtrCover == null) {
        break missingId;
      }

      id = R.id.radio_ctr_freq;
      // findChildViewById has a generic return, so assigning to ReflectTextView inserts a cast. A
      // view of another class under this id throws a ClassCastException instead of breaking out
      // with the missing-id message.
      ReflectTextView radioCtrFreq = ViewBindings.findChildViewById(rootView, id);
      if (radioCtrFreq == null) {
        break missingId;
      }

      id = R.id.radio_ctr_next;
      ImageView radioCtrNext = ViewBindings.findChildViewById(rootView, id);
      if (radioCtrNext == null) {
        break missingId;
      }

      id = R.id.radio_ctr_pannel_switch;
      // A view under radio_ctr_pannel_switch that is not a CheckBox likewise fails with a
      // ClassCastException at this assignment.
      CheckBox radioCtrPannelSwitch = ViewBindings.findChildViewById(rootView, id);
      if (radioCtrPannelSwitch == null) {
        break missingId;
      }

      id = R.id.radio_ctr_prev;
      ImageView radioCtrPrev = ViewBindings.findChildViewById(rootView, id);
      if (radioCtrPrev == null) {
        break missingId;
      }

      id = R.id.radio_ctr_unit;
      TextView radioCtrUnit = ViewBindings.findChildViewById(rootView, id);
      if (radioCtrUnit == null) {
        break missingId;
      }

      // Reached only after all eight lookups succeed. The root cast throws if the layout root is
      // not a ConstraintLayout.
      return new RadioCtrlBarBinding((ConstraintLayout) rootView, radioCtrBandName,
          radioCtrChannelTitle, radioCtrCover, radioCtrFreq, radioCtrNext, radioCtrPannelSwitch,
          radioCtrPrev, radioCtrUnit);
    }
    // The resource name, not the raw integer, goes into the message so the missing view can be
    // identified.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
