/*
 * Binds the auto_style_host_media layout and exposes its media views as typed final fields. These
 * are title, artist and duration text views, an icon, previous, play-pause and next image views,
 * and a progress SeekBar, all under a ConstraintLayout root. inflate creates the tree and bind
 * resolves all eight children by ID before calling the private constructor. Resolution stops at
 * the first missing child and throws, so a returned binding never holds a null field.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valdetra.launcher14.R;

public final class AutoStyleHostMediaBinding implements ViewBinding {
  /**
   * Exposed only through getRoot, which returns it typed as ConstraintLayout rather than View.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView mediaArtist;

  @NonNull
  public final ImageView mediaIcon;

  @NonNull
  public final ImageView mediaNext;

  @NonNull
  public final ImageView mediaPlayPause;

  @NonNull
  public final ImageView mediaPrev;

  @NonNull
  public final SeekBar mediaProgress;

  @NonNull
  public final TextView mediaTitle;

  @NonNull
  public final TextView tvDurations;

  /**
   * Private; bind is the only caller. The four ImageView parameters and three TextView parameters
   * share types, so bind must pass them in exactly this order or views would land in the wrong
   * fields without a compile error.
   */
  private AutoStyleHostMediaBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView mediaArtist, @NonNull ImageView mediaIcon, @NonNull ImageView mediaNext,
      @NonNull ImageView mediaPlayPause, @NonNull ImageView mediaPrev,
      @NonNull SeekBar mediaProgress, @NonNull TextView mediaTitle, @NonNull TextView tvDurations) {
    this.rootView = rootView;
    this.mediaArtist = mediaArtist;
    this.mediaIcon = mediaIcon;
    this.mediaNext = mediaNext;
    this.mediaPlayPause = mediaPlayPause;
    this.mediaPrev = mediaPrev;
    this.mediaProgress = mediaProgress;
    this.mediaTitle = mediaTitle;
    this.tvDurations = tvDurations;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AutoStyleHostMediaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AutoStyleHostMediaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when a parent is given, so bind always receives the layout root
    // rather than the parent.
    View root = inflater.inflate(R.layout.auto_style_host_media, parent, false);
    if (attachToParent) {
      // A parent is required whenever attachToParent is true; a null one throws
      // NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AutoStyleHostMediaBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // Each lookup records its ID first so that the exception can name the view that failed. If
      // media_next is missing, media_play_pause and the later views are not looked up at all.
      id = R.id.media_artist;
      TextView mediaArtist = ViewBindings.findChildViewById(rootView, id);
      if (mediaArtist == null) {
        break missingId;
      }

      id = R.id.media_icon;
      ImageView mediaIcon = ViewBindings.findChildViewById(rootView, id);
      if (mediaIcon == null) {
        break missingId;
      }

      id = R.id.media_next;
      ImageView mediaNext = ViewBindings.findChildViewById(rootView, id);
      if (mediaNext == null) {
        break missingId;
      }

      id = R.id.media_play_pause;
      ImageView mediaPlayPause = ViewBindings.findChildViewById(rootView, id);
      if (mediaPlayPause == null) {
        break missingId;
      }

      id = R.id.media_prev;
      ImageView mediaPrev = ViewBindings.findChildViewById(rootView, id);
      if (mediaPrev == null) {
        break missingId;
      }

      id = R.id.media_progress;
      // If the view found under media_progress is not a SeekBar, the assignment throws
      // ClassCastException rather than taking the missing-ID path.
      SeekBar mediaProgress = ViewBindings.findChildViewById(rootView, id);
      if (mediaProgress == null) {
        break missingId;
      }

      id = R.id.media_title;
      TextView mediaTitle = ViewBindings.findChildViewById(rootView, id);
      if (mediaTitle == null) {
        break missingId;
      }

      id = R.id.tv_durations;
      TextView tvDurations = ViewBindings.findChildViewById(rootView, id);
      if (tvDurations == null) {
        break missingId;
      }

      // The cast requires a ConstraintLayout root; any other root throws ClassCastException after
      // all eight lookups succeed.
      return new AutoStyleHostMediaBinding((ConstraintLayout) rootView, mediaArtist, mediaIcon,
          mediaNext, mediaPlayPause, mediaPrev, mediaProgress, mediaTitle, tvDurations);
    }
    // getResourceName resolves the failing int ID to its textual resource name. It throws
    // Resources.NotFoundException if the ID is unknown to the resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
