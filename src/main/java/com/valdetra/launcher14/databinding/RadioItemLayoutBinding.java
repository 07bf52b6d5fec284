/*
 * Binds the radio_item_layout hierarchy: a ConstraintLayout root holding a RelativeLayout, a cover
 * ImageView, three TextViews and two NumberViews. Inflation and binding follow one path. inflate
 * builds the tree unattached, adds it to the parent if requested, then calls bind, which resolves
 * all seven children or throws a NullPointerException naming the first absent one.
 */
package com.valdetra.launcher14.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valdetra.launcher14.R;

import qin.widgets.NumberView;

/**
 * All views are final fields assigned once by the private constructor, so a binding stays tied to
 * the hierarchy it was built from.
 */
public final class RadioItemLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RelativeLayout relativeLayout;

  @NonNull
  public final ImageView stationItemCover;

  @NonNull
  public final TextView stationItemFreq;

  @NonNull
  public final NumberView stationItemNumberH;

  @NonNull
  public final NumberView stationItemNumberL;

  @NonNull
  public final TextView stationItemTitle;

  @NonNull
  public final TextView stationItemUnit;

  private RadioItemLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull RelativeLayout relativeLayout, @NonNull ImageView stationItemCover,
      @NonNull TextView stationItemFreq, @NonNull NumberView stationItemNumberH,
      @NonNull NumberView stationItemNumberL, @NonNull TextView stationItemTitle,
      @NonNull TextView stationItemUnit) {
    this.rootView = rootView;
    this.relativeLayout = relativeLayout;
    this.stationItemCover = stationItemCover;
    this.stationItemFreq = stationItemFreq;
    this.stationItemNumberH = stationItemNumberH;
    this.stationItemNumberL = stationItemNumberL;
    this.stationItemTitle = stationItemTitle;
    this.stationItemUnit = stationItemUnit;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RadioItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RadioItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes the inflater return the layout root, which bind casts. parent here only
    // supplies layout params.
    View root = inflater.inflate(R.layout.radio_item_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RadioItemLayoutBinding bind(@NonNull View rootView) {
    int id;
    // The seven lookups run in a fixed order, from relativeLayout to station_item_unit. id is
    // overwritten before each lookup, so a break leaves id at the first child that is missing in
    // that order. For example, missing station_item_number_l and station_item_title together
    // yields a message naming station_item_number_l.
    missingId: {
      id = R.id.relativeLayout;
      RelativeLayout relativeLayout = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayout == null) {
        break missingId;
      }

      id = R.id.station_item_cover;
      ImageView stationItemCover = ViewBindings.findChildViewById(rootView, id);
      if (stationItemCover == null) {
        break missingId;
      }

      id = R.id.station_item_freq;
      TextView stationItemFreq = ViewBindings.findChildViewById(rootView, id);
      if (stationItemFreq == null) {
        break missingId;
      }

      id = R.id.station_item_number_h;
      // The generic lookup is cast to NumberView on assignment. A view of a different class under
      // this id therefore throws a ClassCastException rather than reaching the missing-id path.
      NumberView stationItemNumberH = ViewBindings.findChildViewById(rootView, id);
      if (stationItemNumberH == null) {
        break missingId;
      }

      id = R.id.station_item_number_l;
      NumberView stationItemNumberL = ViewBindings.findChildViewById(rootView, id);
      if (stationItemNumberL == null) {
        break missingId;
      }

      id = R.id.station_item_title;
      TextView stationItemTitle = ViewBindings.findChildViewById(rootView, id);
      if (stationItemTitle == null) {
        break missingId;
      }

      id = R.id.station_item_unit;
      TextView stationItemUnit = ViewBindings.findChildViewById(rootView, id);
      if (stationItemUnit == null) {
        break missingId;
      }

      // Reached only once every lookup has found a view. A root that is not a ConstraintLayout
      // throws a ClassCastException here.
      return new RadioItemLayoutBinding((ConstraintLayout) rootView, relativeLayout,
          stationItemCover, stationItemFreq, stationItemNumberH, stationItemNumberL,
          stationItemTitle, stationItemUnit);
    }
    // Builds the message from the id's resource name, so it points at the view rather than a
    // number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
