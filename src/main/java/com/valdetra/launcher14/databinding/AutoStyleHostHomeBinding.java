/*
 * Holds typed references to the seventeen child views of the auto_style_host_home layout and to
 * its ConstraintLayout root. The children are image buttons, two plain View lines, three fragment
 * containers, a card, a volume label and a volume seek bar. The inflate methods build the tree and
 * hand its root to bind. bind finds each child by ID in a fixed order and passes all of them to
 * the private constructor. Any missing child aborts binding with an exception naming its ID, so
 * every public field of a returned instance is non-null.
 */
package com.valdetra.launcher14.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valdetra.launcher14.R;

public final class AutoStyleHostHomeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView btnApps;

  @NonNull
  public final ImageView btnBrowser;

  @NonNull
  public final ImageView btnFiles;

  @NonNull
  public final ImageView btnRadio;

  @NonNull
  public final ImageView btnSetting;

  @NonNull
  public final ImageView btnVideo;

  /**
   * centerLineHotSeat and headLineHotSeat are declared as plain View, so callers get only View
   * methods from them unless they cast.
   */
  @NonNull
  public final View centerLineHotSeat;

  @NonNull
  public final View headLineHotSeat;

  @NonNull
  public final ImageView ivHotSeat;

  @NonNull
  public final ImageView ivVolume;

  /**
   * mainContainer, pipContent and speedCard are only the container views. This class puts no
   * fragment into any of them.
   */
  @NonNull
  public final FragmentContainerView mainContainer;

  @NonNull
  public final CardView pipAppCard;

  @NonNull
  public final ImageView pipAppsButton;

  @NonNull
  public final FragmentContainerView pipContent;

  @NonNull
  public final FragmentContainerView speedCard;

  @NonNull
  public final TextView tvVolume;

  @NonNull
  public final SeekBar volumeProgress;

  /**
   * Private, so instances come only from bind. Several parameters share the ImageView and
   * FragmentContainerView types, so two swapped arguments would still compile. The argument order
   * in bind must therefore match this parameter order exactly.
   */
  private AutoStyleHostHomeBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView btnApps,
      @NonNull ImageView btnBrowser, @NonNull ImageView btnFiles, @NonNull ImageView btnRadio,
      @NonNull ImageView btnSetting, @NonNull ImageView btnVideo, @NonNull View centerLineHotSeat,
      @NonNull View headLineHotSeat, @NonNull ImageView ivHotSeat, @NonNull ImageView ivVolume,
      @NonNull FragmentContainerView mainContainer, @NonNull CardView pipAppCard,
      @NonNull ImageView pipAppsButton, @NonNull FragmentContainerView pipContent,
      @NonNull FragmentContainerView speedCard, @NonNull TextView tvVolume,
      @NonNull SeekBar volumeProgress) {
    this.rootView = rootView;
    this.btnApps = btnApps;
    this.btnBrowser = btnBrowser;
    this.btnFiles = btnFiles;
    this.btnRadio = btnRadio;
    this.btnSetting = btnSetting;
    this.btnVideo = btnVideo;
    this.centerLineHotSeat = centerLineHotSeat;
    this.headLineHotSeat = headLineHotSeat;
    this.ivHotSeat = ivHotSeat;
    this.ivVolume = ivVolume;
    this.mainContainer = mainContainer;
    this.pipAppCard = pipAppCard;
    this.pipAppsButton = pipAppsButton;
    this.pipContent = pipContent;
    this.speedCard = speedCard;
    this.tvVolume = tvVolume;
    this.volumeProgress = volumeProgress;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AutoStyleHostHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AutoStyleHostHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, is used only for layout parameters because attachToRoot is false.
    // Attaching happens separately below, so the layout root is what reaches bind.
    View root = inflater.inflate(R.layout.auto_style_host_home, parent, false);
    if (attachToParent) {
      // Callers must pass a non-null parent whenever attachToParent is true; otherwise addView
      // throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AutoStyleHostHomeBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // Lookups run in the order of the fields and stop at the first missing view. If both
      // speed_card and volume_progress are absent, only speed_card is reported.
      id = R.id.btn_apps;
      // findChildViewById hands back the view as the declared type. A view that has this ID but a
      // different class fails the assignment with ClassCastException instead of taking the
      // missing-ID path.
      ImageView btnApps = ViewBindings.findChildViewById(rootView, id);
      if (btnApps == null) {
        break missingId;
      }

      id = R.id.btn_browser;
      ImageView btnBrowser = ViewBindings.findChildViewById(rootView, id);
      if (btnBrowser == null) {
        break missingId;
      }

      id = R.id.btn_files;
      ImageView btnFiles = ViewBindings.findChildViewById(rootView, id);
      if (btnFiles == null) {
        break missingId;
      }

      id = R.id.btn_radio;
      ImageView btnRadio = ViewBindings.findChildViewById(rootView, id);
      if (btnRadio == null) {
        break missingId;
      }

      id = R.id.btn_setting;
      ImageView btnSetting = ViewBindings.findChildViewById(rootView, id);
      if (btnSetting == null) {
        break missingId;
      }

      id = R.id.btn_video;
      ImageView btnVideo = ViewBindings.findChildViewById(rootView, id);
      if (btnVideo == null) {
        break missingId;
      }

      id = R.id.center_line_hot_seat;
      View centerLineHotSeat = ViewBindings.findChildViewById(rootView, id);
      if (centerLineHotSeat == null) {
        break missingId;
      }

      id = R.id.head_line_hot_seat;
      View headLineHotSeat = ViewBindings.findChildViewById(rootView, id);
      if (headLineHotSeat == null) {
        break missingId;
      }

      id = R.id.iv_hot_seat;
      ImageView ivHotSeat = ViewBindings.findChildViewById(rootView, id);
      if (ivHotSeat == null) {
        break missingId;
      }

      id = R.id.iv_volume;
      ImageView ivVolume = ViewBindings.findChildViewById(rootView, id);
      if (ivVolume == null) {
        break missingId;
      }

      id = R.id.main_container;
      FragmentContainerView mainContainer = ViewBindings.findChildViewById(rootView, id);
      if (mainContainer == null) {
        break missingId;
      }

      id = R.id.pip_app_card;
      CardView pipAppCard = ViewBindings.findChildViewById(rootView, id);
      if (pipAppCard == null) {
        break missingId;
      }

      id = R.id.pip_apps_button;
      ImageView pipAppsButton = ViewBindings.findChildViewById(rootView, id);
      if (pipAppsButton == null) {
        break missingId;
      }

      id = R.id.pip_content;
      FragmentContainerView pipContent = ViewBindings.findChildViewById(rootView, id);
      if (pipContent == null) {
        break missingId;
      }

      id = R.id.speed_card;
      FragmentContainerView speedCard = ViewBindings.findChildViewById(rootView, id);
      if (speedCard == null) {
        break missingId;
      }

      id = R.id.tv_volume;
      TextView tvVolume = ViewBindings.findChildViewById(rootView, id);
      if (tvVolume == null) {
        break missingId;
      }

      id = R.id.volume_progress;
      SeekBar volumeProgress = ViewBindings.findChildViewById(rootView, id);
      if (volumeProgress == null) {
        break missingId;
      }

      // Reached only after all seventeen lookups succeed. The cast throws ClassCastException if
      // the layout root is not a ConstraintLayout.
      return new AutoStyleHostHomeBinding((ConstraintLayout) rootView, btnApps, btnBrowser,
          btnFiles, btnRadio, btnSetting, btnVideo, centerLineHotSeat, headLineHotSeat, ivHotSeat,
          ivVolume, mainContainer, pipAppCard, pipAppsButton, pipContent, speedCard, tvVolume,
          volumeProgress);
    }
    // getResourceName turns the int ID back into a "package:id/name" string for the message. It
    // throws Resources.NotFoundException if the ID cannot be resolved.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
