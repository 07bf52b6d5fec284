/*
 * Wraps one inflated auto_style_host_negative layout and exposes its views as typed public fields,
 * so callers reach the speed readouts, compass, clock, chart, meters and fragment container
 * without repeated lookups. The static inflate methods build the view tree and hand its root to
 * bind. bind looks up every required child by resource ID in a fixed order and only then calls the
 * private constructor. The first lookup that returns null stops the process with a
 * NullPointerException naming that ID, so a binding object exists only when every field is filled.
 * All fields are final and set once, so the object holds references and no other state.
 */
package com.valdetra.launcher14.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextClock;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.mikephil.charting.charts.LineChart;
import com.valdetra.launcher14.R;
import com.valdetra.launcher14.views.CompassView;
import com.valdetra.launcher14.views.VisualzerView;

import qin.widgets.NumberView;
import qin.widgets.meter.Meter;

/**
 * {@link ViewBinding} for {@code auto_style_host_negative.xml}.
 */
public final class AutoStyleHostNegativeBinding implements ViewBinding {
  /**
   * Root of the inflated tree; bind casts the view it is given to ConstraintLayout, so a layout
   * with a different top element fails in bind with a ClassCastException and never reaches this
   * field.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView compassBearingTitle;

  @NonNull
  public final ImageView imageView13;

  @NonNull
  public final ImageView imageView2;

  /**
   * Typed as ConstraintLayout; the lookup in bind assigns whatever view carries this ID to that
   * type, so the layout element must be a ConstraintLayout or a subclass, or bind throws
   * ClassCastException.
   */
  @NonNull
  public final ConstraintLayout imageView3;

  @NonNull
  public final ImageView imageView9;

  @NonNull
  public final LinearLayout linearLayout6;

  /**
   * Only the container reference is kept; nothing in this class adds or replaces a fragment inside
   * it.
   */
  @NonNull
  public final FragmentContainerView mediaWidget;

  /**
   * Not found by ID: bind assigns the root view itself, so this field, rootView and getRoot all
   * refer to the same object.
   */
  @NonNull
  public final ConstraintLayout negativeRoot;

  /**
   * speedValueH, speedValueL and speedValueM are three separate NumberView elements, each found
   * under its own ID and each able to fail bind on its own.
   */
  @NonNull
  public final NumberView speedValueH;

  @NonNull
  public final NumberView speedValueL;

  @NonNull
  public final NumberView speedValueM;

  @NonNull
  public final CompassView styleCompass;

  @NonNull
  public final ImageView styleDrivingAnimation;

  @NonNull
  public final TextView styleNegativeAverage;

  @NonNull
  public final TextView styleNegativeAverageUnit;

  @NonNull
  public final ImageView styleNegativeBtStatus;

  @NonNull
  public final TextView styleNegativeMileage;

  @NonNull
  public final TextView styleNegativeMileageDuration;

  @NonNull
  public final TextView styleNegativeMileageDurationMin;

  @NonNull
  public final TextView styleNegativeMileageUnit;

  @NonNull
  public final ImageView styleNegativeSpace;

  @NonNull
  public final TextView styleNegativeSpeedUnit;

  @NonNull
  public final TextView styleNegativeTimeHour;

  @NonNull
  public final TextView styleNegativeTimeMin;

  @NonNull
  public final TextView styleNegativeVol;

  /**
   * Declared as plain View, so any element type with this ID satisfies the lookup; only a missing
   * ID can make it fail.
   */
  @NonNull
  public final View styleNegativeVolColor;

  @NonNull
  public final ConstraintLayout styleNegativeVolLayout;

  @NonNull
  public final ImageView styleSpeedDial;

  /**
   * styleSpeedLevel and styleSpeedPointer are both Meter views under different IDs; the binding
   * keeps them apart and sets no values on either.
   */
  @NonNull
  public final Meter styleSpeedLevel;

  /**
   * Only located here; its data sets, axes and styling are not touched by this class.
   */
  @NonNull
  public final LineChart styleSpeedLinechat;

  @NonNull
  public final Meter styleSpeedPointer;

  @NonNull
  public final VisualzerView styleTest;

  @NonNull
  public final TextClock textClock4;

  @NonNull
  public final TextView textView2;

  /**
   * Private, so bind is the only way to build an instance; each argument is stored unchanged with
   * no checks of its own, which relies on bind having rejected every null lookup first.
   */
  private AutoStyleHostNegativeBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView compassBearingTitle, @NonNull ImageView imageView13,
      @NonNull ImageView imageView2, @NonNull ConstraintLayout imageView3,
      @NonNull ImageView imageView9, @NonNull LinearLayout linearLayout6,
      @NonNull FragmentContainerView mediaWidget, @NonNull ConstraintLayout negativeRoot,
      @NonNull NumberView speedValueH, @NonNull NumberView speedValueL,
      @NonNull NumberView speedValueM, @NonNull CompassView styleCompass,
      @NonNull ImageView styleDrivingAnimation, @NonNull TextView styleNegativeAverage,
      @NonNull TextView styleNegativeAverageUnit, @NonNull ImageView styleNegativeBtStatus,
      @NonNull TextView styleNegativeMileage, @NonNull TextView styleNegativeMileageDuration,
      @NonNull TextView styleNegativeMileageDurationMin,
      @NonNull TextView styleNegativeMileageUnit, @NonNull ImageView styleNegativeSpace,
      @NonNull TextView styleNegativeSpeedUnit, @NonNull TextView styleNegativeTimeHour,
      @NonNull TextView styleNegativeTimeMin, @NonNull TextView styleNegativeVol,
      @NonNull View styleNegativeVolColor, @NonNull ConstraintLayout styleNegativeVolLayout,
      @NonNull ImageView styleSpeedDial, @NonNull Meter styleSpeedLevel,
      @NonNull LineChart styleSpeedLinechat, @NonNull Meter styleSpeedPointer,
      @NonNull VisualzerView styleTest, @NonNull TextClock textClock4, @NonNull TextView textView2) {
    this.rootView = rootView;
    this.compassBearingTitle = compassBearingTitle;
    this.imageView13 = imageView13;
    this.imageView2 = imageView2;
    this.imageView3 = imageView3;
    this.imageView9 = imageView9;
    this.linearLayout6 = linearLayout6;
    this.mediaWidget = mediaWidget;
    this.negativeRoot = negativeRoot;
    this.speedValueH = speedValueH;
    this.speedValueL = speedValueL;
    this.speedValueM = speedValueM;
    this.styleCompass = styleCompass;
    this.styleDrivingAnimation = styleDrivingAnimation;
    this.styleNegativeAverage = styleNegativeAverage;
    this.styleNegativeAverageUnit = styleNegativeAverageUnit;
    this.styleNegativeBtStatus = styleNegativeBtStatus;
    this.styleNegativeMileage = styleNegativeMileage;
    this.styleNegativeMileageDuration = styleNegativeMileageDuration;
    this.styleNegativeMileageDurationMin = styleNegativeMileageDurationMin;
    this.styleNegativeMileageUnit = styleNegativeMileageUnit;
    this.styleNegativeSpace = styleNegativeSpace;
    this.styleNegativeSpeedUnit = styleNegativeSpeedUnit;
    this.styleNegativeTimeHour = styleNegativeTimeHour;
    this.styleNegativeTimeMin = styleNegativeTimeMin;
    this.styleNegativeVol = styleNegativeVol;
    this.styleNegativeVolColor = styleNegativeVolColor;
    this.styleNegativeVolLayout = styleNegativeVolLayout;
    this.styleSpeedDial = styleSpeedDial;
    this.styleSpeedLevel = styleSpeedLevel;
    this.styleSpeedLinechat = styleSpeedLinechat;
    this.styleSpeedPointer = styleSpeedPointer;
    this.styleTest = styleTest;
    this.textClock4 = textClock4;
    this.textView2 = textView2;
  }

  /**
   * Returns the object passed to the constructor, typed as ConstraintLayout rather than View so
   * callers can use its constraint APIs without casting.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With a null parent the inflater has no container to build LayoutParams for, so the root's
   * layout_width and layout_height are not applied until the view is later added somewhere.
   */
  @NonNull
  public static AutoStyleHostNegativeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AutoStyleHostNegativeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed so the inflater builds LayoutParams that fit its type, while attachToRoot
    // stays false so the call returns the layout's own root instead of the parent; attaching is
    // done by hand below.
    View root = inflater.inflate(R.layout.auto_style_host_negative, parent, false);
    // Precondition: parent must be non-null whenever attachToParent is true, because addView is
    // called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the optional addView, so if it throws, the inflated tree remains added to
    // parent.
    return bind(root);
  }

  @NonNull
  public static AutoStyleHostNegativeBinding bind(@NonNull View rootView) {
    // Set immediately before each lookup, so after a break it still holds the ID of the view that
    // was not found.
    int id;
    // Labeled block: each failed lookup breaks to the code after it, so success returns from
    // inside and every failure shares one throw. The order of checks decides what is reported. For
    // example, if both style_negative_average and style_speed_dial were absent, the break happens
    // at style_negative_average, which is checked first, and style_speed_dial is never looked up.
    missingId: {
      id = R.id.compass_bearing_title;
      // findChildViewById searches the descendants of rootView, not rootView itself, and yields
      // null when none has the ID; its return type is taken from the variable, so a view of the
      // wrong class fails here with ClassCastException rather than a break.
      TextView compassBearingTitle = ViewBindings.findChildViewById(rootView, id);
      if (compassBearingTitle == null) {
        break missingId;
      }

      id = R.id.imageView13;
      ImageView imageView13 = ViewBindings.findChildViewById(rootView, id);
      if (imageView13 == null) {
        break missingId;
      }

      id = R.id.imageView2;
      ImageView imageView2 = ViewBindings.findChildViewById(rootView, id);
      if (imageView2 == null) {
        break missingId;
      }

      id = R.id.imageView3;
      ConstraintLayout imageView3 = ViewBindings.findChildViewById(rootView, id);
      if (imageView3 == null) {
        break missingId;
      }

      id = R.id.imageView9;
      ImageView imageView9 = ViewBindings.findChildViewById(rootView, id);
      if (imageView9 == null) {
        break missingId;
      }

      id = R.id.linearLayout6;
      LinearLayout linearLayout6 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout6 == null) {
        break missingId;
      }

      id = R.id.media_widget;
      FragmentContainerView mediaWidget = ViewBindings.findChildViewById(rootView, id);
      if (mediaWidget == null) {
        break missingId;
      }

      // The root is cast instead of searched, since the search only covers descendants; this step
      // cannot break out, but a root that is not a ConstraintLayout throws ClassCastException
      // here.
      ConstraintLayout negativeRoot = (ConstraintLayout) rootView;

      id = R.id.speed_value_h;
      NumberView speedValueH = ViewBindings.findChildViewById(rootView, id);
      if (speedValueH == null) {
        break missingId;
      }

      id = R.id.speed_value_l;
      NumberView speedValueL = ViewBindings.findChildViewById(rootView, id);
      if (speedValueL == null) {
        break missingId;
      }

      id = R.id.speed_value_m;
      NumberView speedValueM = ViewBindings.findChildViewById(rootView, id);
      if (speedValueM == null) {
        break missingId;
      }

      id = R.id.style_compass;
      CompassView styleCompass = ViewBindings.findChildViewById(rootView, id);
      if (styleCompass == null) {
        break missingId;
      }

      id = R.id.style_driving_animation;
      ImageView styleDrivingAnimation = ViewBindings.findChildViewById(rootView, id);
      if (styleDrivingAnimation == null) {
        break missingId;
      }

      id = R.id.style_negative_average;
      TextView styleNegativeAverage = ViewBindings.findChildViewById(rootView, id);
      if (styleNegativeAverage == null) {
        break missingId;
      }

      id = R.id.style_negative_average_unit;
      TextView styleNegativeAverageUnit = ViewBindings.findChildViewById(rootView, id);
      if (styleNegativeAverageUnit == null) {
        break missingId;
      }

      id = R.id.style_negative_bt_status;
      ImageView styleNegativeBtStatus = ViewBindings.findChildViewById(rootView, id);
      if (styleNegativeBtStatus == null) {
        break missingId;
      }

      id = R.id.style_negative_mileage;
      TextView styleNegativeMileage = ViewBindings.findChildViewById(rootView, id);
      if (styleNegativeMileage == null) {
        break missingId;
      }

      id = R.id.style_negative_mileage_duration;
      TextView styleNegativeMileageDuration = ViewBindings.findChildViewById(rootView, id);
      if (styleNegativeMileageDuration == null) {
        break missingId;
      }

      id = R.id.style_negative_mileage_duration_min;
      TextView styleNegativeMileageDurationMin = ViewBindings.findChildViewById(rootView, id);
      if (styleNegativeMileageDurationMin == null) {
        break missingId;
      }

      id = R.id.style_negative_mileage_unit;
      TextView styleNegativeMileageUnit = ViewBindings.findChildViewById(rootView, id);
      if (styleNegativeMileageUnit == null) {
        break missingId;
      }

      id = R.id.style_negative_space;
      ImageView styleNegativeSpace = ViewBindings.findChildViewById(rootView, id);
      if (styleNegativeSpace == null) {
        break missingId;
      }

      id = R.id.style_negative_speed_unit;
      TextView styleNegativeSpeedUnit = ViewBindings.findChildViewById(rootView, id);
      if (styleNegativeSpeedUnit == null) {
        break missingId;
      }

      id = R.id.style_negative_time_hour;
      TextView styleNegativeTimeHour = ViewBindings.findChildViewById(rootView, id);
      if (styleNegativeTimeHour == null) {
        break missingId;
      }

      id = R.id.style_negative_time_min;
      TextView styleNegativeTimeMin = ViewBindings.findChildViewById(rootView, id);
      if (styleNegativeTimeMin == null) {
        break missingId;
      }

      id = R.id.style_negative_vol;
      TextView styleNegativeVol = ViewBindings.findChildViewById(rootView, id);
      if (styleNegativeVol == null) {
        break missingId;
      }

      id = R.id.style_negative_vol_color;
      View styleNegativeVolColor = ViewBindings.findChildViewById(rootView, id);
      if (styleNegativeVolColor == null) {
        break missingId;
      }

      id = R.id.style_negative_vol_layout;
      ConstraintLayout styleNegativeVolLayout = ViewBindings.findChildViewById(rootView, id);
      if (styleNegativeVolLayout == null) {
        break missingId;
      }

      id = R.id.style_speed_dial;
      ImageView styleSpeedDial = ViewBindings.findChildViewById(rootView, id);
      if (styleSpeedDial == null) {
        break missingId;
      }

      id = R.id.style_speed_level;
      Meter styleSpeedLevel = ViewBindings.findChildViewById(rootView, id);
      if (styleSpeedLevel == null) {
        break missingId;
      }

      id = R.id.style_speed_linechat;
      LineChart styleSpeedLinechat = ViewBindings.findChildViewById(rootView, id);
      if (styleSpeedLinechat == null) {
        break missingId;
      }

      id = R.id.style_speed_pointer;
      Meter styleSpeedPointer = ViewBindings.findChildViewById(rootView, id);
      if (styleSpeedPointer == null) {
        break missingId;
      }

      id = R.id.style_test;
      VisualzerView styleTest = ViewBindings.findChildViewById(rootView, id);
      if (styleTest == null) {
        break missingId;
      }

      id = R.id.textClock4;
      TextClock textClock4 = ViewBindings.findChildViewById(rootView, id);
      if (textClock4 == null) {
        break missingId;
      }

      id = R.id.textView2;
      TextView textView2 = ViewBindings.findChildViewById(rootView, id);
      if (textView2 == null) {
        break missingId;
      }

      // Reached only when all 33 lookups succeeded; the root is cast again and also handed over as
      // negativeRoot, so two constructor slots receive the same object.
      return new AutoStyleHostNegativeBinding((ConstraintLayout) rootView, compassBearingTitle,
          imageView13, imageView2, imageView3, imageView9, linearLayout6, mediaWidget, negativeRoot,
          speedValueH, speedValueL, speedValueM, styleCompass, styleDrivingAnimation,
          styleNegativeAverage, styleNegativeAverageUnit, styleNegativeBtStatus, styleNegativeMileage,
          styleNegativeMileageDuration, styleNegativeMileageDurationMin, styleNegativeMileageUnit,
          styleNegativeSpace, styleNegativeSpeedUnit, styleNegativeTimeHour, styleNegativeTimeMin,
          styleNegativeVol, styleNegativeVolColor, styleNegativeVolLayout, styleSpeedDial, styleSpeedLevel,
          styleSpeedLinechat, styleSpeedPointer, styleTest, textClock4, textView2);
    }
    // getResourceName turns the numeric ID into its package:type/entry form, for example
    // com.valdetra.launcher14:id/style_negative_vol, so the message names the layout element
    // rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception is a NullPointerException even though nothing was dereferenced; callers of
    // bind and of both inflate methods receive it directly.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
