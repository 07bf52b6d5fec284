/*
 * Gives typed access to the radio_browser layout. It has a ConstraintLayout root, an ImageView,
 * seven radio_content TextViews, a LinearLayout label group and a RecyclerView station list.
 * Callers either inflate the layout through an inflate overload or pass an existing root to bind.
 * Both paths end in bind, which resolves all ten children and returns a binding only when every
 * one was found; otherwise it throws, naming the first missing id.
 */
package com.valdetra.launcher14.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valdetra.launcher14.R;

/**
 * Holds the views resolved by bind. Every field is final and set once in the private constructor,
 * so a binding always points at the same views it was created with.
 */
public final class RadioBrowserBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final TextView radioContentBand;

  @NonNull
  public final TextView radioContentLoc;

  @NonNull
  public final TextView radioContentPty;

  @NonNull
  public final TextView radioContentRds;

  @NonNull
  public final TextView radioContentScan;

  @NonNull
  public final TextView radioContentStereo;

  @NonNull
  public final TextView radioContentTa;

  @NonNull
  public final LinearLayout radioLabelGroup;

  @NonNull
  public final RecyclerView radioStationList;

  private RadioBrowserBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView imageView,
      @NonNull TextView radioContentBand, @NonNull TextView radioContentLoc,
      @NonNull TextView radioContentPty, @NonNull TextView radioContentRds,
      @NonNull TextView radioContentScan, @NonNull TextView radioContentStereo,
      @NonNull TextView radioContentTa, @NonNull LinearLayout radioLabelGroup,
      @NonNull RecyclerView radioStationList) {
    this.rootView = rootView;
    this.imageView = imageView;
    this.radioContentBand = radioContentBand;
    this.radioContentLoc = radioContentLoc;
    this.radioContentPty = radioContentPty;
    this.radioContentRds = radioContentRds;
    this.radioContentScan = radioContentScan;
    this.radioContentStereo = radioContentStereo;
    this.radioContentTa = radioContentTa;
    this.radioLabelGroup = radioLabelGroup;
    this.radioStationList = radioStationList;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RadioBrowserBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no layout params from a container and stays detached
    // until the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RadioBrowserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the layout's own root instead of parent. That root
    // is what bind needs to cast and search.
    View root = inflater.inflate(R.layout.radio_browser, parent, false);
    if (attachToParent) {
      // The root is attached only after inflation, and only once. If attachToParent is true and
      // parent is null, this line throws a NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RadioBrowserBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in a fixed order, from imageView through radio_station_list. Because id is
    // updated before each one, a break leaves id set to the first missing child in that order. For
    // example, if both radio_content_pty and radio_content_ta are missing, the exception names
    // radio_content_pty.
    missingId: {
      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.radio_content_band;
      TextView radioContentBand = ViewBindings.findChildViewById(rootView, id);
      if (radioContentBand == null) {
        break missingId;
      }

      id = R.id.radio_content_loc;
      TextView radioContentLoc = ViewBindings.findChildViewById(rootView, id);
      if (radioContentLoc == null) {
        break missingId;
      }

      id = R.id.radio_content_pty;
      TextView radioContentPty = ViewBindings.findChildViewById(rootView, id);
      if (radioContentPty == null) {
        break missingId;
      }

      id = R.id.radio_content_rds;
      TextView radioContentRds = ViewBindings.findChildViewById(rootView, id);
      if (radioContentRds == null) {
        break missingId;
      }

      id = R.id.radio_content_scan;
      TextView radioContentScan = ViewBindings.findChildViewById(rootView, id);
      if (radioContentScan == null) {
        break missingId;
      }

      id = R.id.radio_content_stereo;
      TextView radioContentStereo = ViewBindings.findChildViewById(rootView, id);
      if (radioContentStereo == null) {
        break missingId;
      }

      id = R.id.radio_content_ta;
      TextView radioContentTa = ViewBindings.findChildViewById(rootView, id);
      if (radioContentTa == null) {
        break missingId;
      }

      id = R.id.radio_label_group;
      LinearLayout radioLabelGroup = ViewBindings.findChildViewById(rootView, id);
      if (radioLabelGroup == null) {
        break missingId;
      }

      id = R.id.radio_station_list;
      RecyclerView radioStationList = ViewBindings.findChildViewById(rootView, id);
      if (radioStationList == null) {
        break missingId;
      }

      // This line is reached only when all ten lookups found a view. The cast throws a
      // ClassCastException if rootView is not a ConstraintLayout.
      return new RadioBrowserBinding((ConstraintLayout) rootView, imageView, radioContentBand,
          radioContentLoc, radioContentPty, radioContentRds, radioContentScan, radioContentStereo,
          radioContentTa, radioLabelGroup, radioStationList);
    }
    // getResourceName turns the id into its package:type/entry name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
