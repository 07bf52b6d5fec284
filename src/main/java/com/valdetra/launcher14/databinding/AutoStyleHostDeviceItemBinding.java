/*
 * Wraps the auto_style_host_device_item layout so its views can be reached through typed final
 * fields. The two inflate methods build the view tree and pass its root to bind. bind looks up one
 * ImageView and two TextViews by ID and stores them with the ConstraintLayout root. If any one of
 * the three is absent, bind throws, so no half-filled instance is ever returned.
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

public final class AutoStyleHostDeviceItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView funcIcon;

  @NonNull
  public final TextView funcMsg;

  @NonNull
  public final TextView funcName;

  private AutoStyleHostDeviceItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView funcIcon, @NonNull TextView funcMsg, @NonNull TextView funcName) {
    this.rootView = rootView;
    this.funcIcon = funcIcon;
    this.funcMsg = funcMsg;
    this.funcName = funcName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AutoStyleHostDeviceItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AutoStyleHostDeviceItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, even when a parent is given, so the parent only shapes
    // the root's layout parameters. The returned view is then the layout root rather than the
    // parent.
    View root = inflater.inflate(R.layout.auto_style_host_device_item, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws NullPointerException on this line.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AutoStyleHostDeviceItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // id is set before each lookup so that a break leaves it holding the ID that failed. If
      // func_msg is missing, the exception names func_msg and func_name is never looked up.
      id = R.id.func_icon;
      ImageView funcIcon = ViewBindings.findChildViewById(rootView, id);
      if (funcIcon == null) {
        break missingId;
      }

      id = R.id.func_msg;
      TextView funcMsg = ViewBindings.findChildViewById(rootView, id);
      if (funcMsg == null) {
        break missingId;
      }

      id = R.id.func_name;
      TextView funcName = ViewBindings.findChildViewById(rootView, id);
      if (funcName == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout; any other root type throws ClassCastException here,
      // after all three children were found.
      return new AutoStyleHostDeviceItemBinding((ConstraintLayout) rootView, funcIcon, funcMsg,
          funcName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
