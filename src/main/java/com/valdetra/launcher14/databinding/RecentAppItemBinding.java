/*
 * Binds the recent_app_item layout. Its LinearLayout root is exposed both through getRoot and as
 * appItem, alongside an app icon view and a title TextView. bind looks up the icon and title under
 * the root and throws a NullPointerException naming the first one it cannot find.
 */
package com.valdetra.launcher14.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valdetra.launcher14.R;
import com.valdetra.launcher14.views.AppIconView;

public final class RecentAppItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppIconView appIcon;

  @NonNull
  public final LinearLayout appItem;

  @NonNull
  public final TextView appTitle;

  private RecentAppItemBinding(@NonNull LinearLayout rootView, @NonNull AppIconView appIcon,
      @NonNull LinearLayout appItem, @NonNull TextView appTitle) {
    this.rootView = rootView;
    this.appIcon = appIcon;
    this.appItem = appItem;
    this.appTitle = appTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecentAppItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecentAppItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.recent_app_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecentAppItemBinding bind(@NonNull View rootView) {
    int id;
    // id tracks the current lookup, so after a break it is either R.id.app_icon or R.id.app_title,
    // whichever failed first.
    missingId: {
      id = R.id.app_icon;
      AppIconView appIcon = ViewBindings.findChildViewById(rootView, id);
      if (appIcon == null) {
        break missingId;
      }

      // appItem is the root itself, so it is taken by casting rather than by lookup.
      // findChildViewById searches only below rootView. A root that is not a LinearLayout throws a
      // ClassCastException here, before app_title is looked up.
      LinearLayout appItem = (LinearLayout) rootView;

      id = R.id.app_title;
      TextView appTitle = ViewBindings.findChildViewById(rootView, id);
      if (appTitle == null) {
        break missingId;
      }

      return new RecentAppItemBinding((LinearLayout) rootView, appIcon, appItem, appTitle);
    }
    // The resource name of the failing id forms the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
