/*
 * Binds the auto_style_host_media_expand layout, holding a RadioGroup, four RadioButtons, two
 * ImageViews and a FragmentContainerView under a ConstraintLayout root. The inflate methods create
 * the view tree and give its root to bind. bind resolves the eight children by ID in field order
 * and hands them to the private constructor. The binding stores the radio buttons and the group as
 * separate fields; it sets no checked state and no listeners, and places no fragment in
 * mediaContent.
 */
package com.valdetra.launcher14.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valdetra.launcher14.R;

public final class AutoStyleHostMediaExpandBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imageView4;

  /**
   * Only the container for media content; the binding adds no fragment to it.
   */
  @NonNull
  public final FragmentContainerView mediaContent;

  @NonNull
  public final RadioButton styleMediaBtav;

  @NonNull
  public final ImageView styleMediaEq;

  @NonNull
  public final RadioButton styleMediaFm;

  @NonNull
  public final RadioButton styleMediaMusic;

  @NonNull
  public final RadioButton styleMediaRadio;

  /**
   * Held as its own field next to the four RadioButton fields. This class adds no links among
   * them.
   */
  @NonNull
  public final RadioGroup tabLayout;

  /**
   * Private; bind is the only caller. RadioButton appears four times and ImageView twice in this
   * list, so a swap between same-typed arguments would still compile and silently misassign
   * fields.
   */
  private AutoStyleHostMediaExpandBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imageView4, @NonNull FragmentContainerView mediaContent,
      @NonNull RadioButton styleMediaBtav, @NonNull ImageView styleMediaEq,
      @NonNull RadioButton styleMediaFm, @NonNull RadioButton styleMediaMusic,
      @NonNull RadioButton styleMediaRadio, @NonNull RadioGroup tabLayout) {
    this.rootView = rootView;
    this.imageView4 = imageView4;
    this.mediaContent = mediaContent;
    this.styleMediaBtav = styleMediaBtav;
    this.styleMediaEq = styleMediaEq;
    this.styleMediaFm = styleMediaFm;
    this.styleMediaMusic = styleMediaMusic;
    this.styleMediaRadio = styleMediaRadio;
    this.tabLayout = tabLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AutoStyleHostMediaExpandBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AutoStyleHostMediaExpandBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only contributes layout parameters, since attachToRoot is false. Attaching is
    // left to the explicit addView below.
    View root = inflater.inflate(R.layout.auto_style_host_media_expand, parent, false);
    if (attachToParent) {
      // attachToParent true with a null parent throws NullPointerException here, before bind runs.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AutoStyleHostMediaExpandBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // id is assigned before each lookup so that a break leaves the failing ID in place. If
      // style_media_fm and tab_layout are both missing, only style_media_fm is reported.
      id = R.id.imageView4;
      ImageView imageView4 = ViewBindings.findChildViewById(rootView, id);
      if (imageView4 == null) {
        break missingId;
      }

      id = R.id.media_content;
      FragmentContainerView mediaContent = ViewBindings.findChildViewById(rootView, id);
      if (mediaContent == null) {
        break missingId;
      }

      id = R.id.style_media_btav;
      // A view with this ID that is not a RadioButton throws ClassCastException on assignment,
      // rather than being reported as missing.
      RadioButton styleMediaBtav = ViewBindings.findChildViewById(rootView, id);
      if (styleMediaBtav == null) {
        break missingId;
      }

      id = R.id.style_media_eq;
      ImageView styleMediaEq = ViewBindings.findChildViewById(rootView, id);
      if (styleMediaEq == null) {
        break missingId;
      }

      id = R.id.style_media_fm;
      RadioButton styleMediaFm = ViewBindings.findChildViewById(rootView, id);
      if (styleMediaFm == null) {
        break missingId;
      }

      id = R.id.style_media_music;
      RadioButton styleMediaMusic = ViewBindings.findChildViewById(rootView, id);
      if (styleMediaMusic == null) {
        break missingId;
      }

      id = R.id.style_media_radio;
      RadioButton styleMediaRadio = ViewBindings.findChildViewById(rootView, id);
      if (styleMediaRadio == null) {
        break missingId;
      }

      id = R.id.tab_layout;
      RadioGroup tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      // Reached only when all eight lookups succeed. The cast then requires the layout root to be
      // a ConstraintLayout.
      return new AutoStyleHostMediaExpandBinding((ConstraintLayout) rootView, imageView4,
          mediaContent, styleMediaBtav, styleMediaEq, styleMediaFm, styleMediaMusic,
          styleMediaRadio, tabLayout);
    }
    // The failing ID is resolved to its "package:id/name" string, so the exception message shows
    // which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
