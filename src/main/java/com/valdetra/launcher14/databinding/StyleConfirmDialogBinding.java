/*
 * Binds the style_confirm_dialog layout: a CardView root holding a cancel Button, a message
 * TextView and an OK Button. Both inflate overloads inflate it unattached, optionally attach it to
 * the parent and then call bind. bind looks up the three children in turn and returns a binding
 * only if all are present; otherwise it throws a NullPointerException naming the first missing id.
 */
package com.valdetra.launcher14.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valdetra.launcher14.R;

/**
 * getRoot is typed as CardView, which is the class the root is cast to in bind.
 */
public final class StyleConfirmDialogBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final Button confirmCancelBtn;

  @NonNull
  public final TextView confirmMsgTv;

  @NonNull
  public final Button confirmOkBtn;

  private StyleConfirmDialogBinding(@NonNull CardView rootView, @NonNull Button confirmCancelBtn,
      @NonNull TextView confirmMsgTv, @NonNull Button confirmOkBtn) {
    this.rootView = rootView;
    this.confirmCancelBtn = confirmCancelBtn;
    this.confirmMsgTv = confirmMsgTv;
    this.confirmOkBtn = confirmOkBtn;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static StyleConfirmDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StyleConfirmDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the CardView root itself is returned and bound. A true
    // attachToParent with a null parent throws at the addView below.
    View root = inflater.inflate(R.layout.style_confirm_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StyleConfirmDialogBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order cancel button, message, OK button. Since id is overwritten before
    // each one, a layout missing both buttons reports confirm_cancel_btn, because that lookup
    // fails first.
    missingId: {
      id = R.id.confirm_cancel_btn;
      Button confirmCancelBtn = ViewBindings.findChildViewById(rootView, id);
      if (confirmCancelBtn == null) {
        break missingId;
      }

      id = R.id.confirm_msg_tv;
      TextView confirmMsgTv = ViewBindings.findChildViewById(rootView, id);
      if (confirmMsgTv == null) {
        break missingId;
      }

      id = R.id.confirm_ok_btn;
      Button confirmOkBtn = ViewBindings.findChildViewById(rootView, id);
      if (confirmOkBtn == null) {
        break missingId;
      }

      // Reached only when all three lookups succeed. A root that is not a CardView throws a
      // ClassCastException here.
      return new StyleConfirmDialogBinding((CardView) rootView, confirmCancelBtn, confirmMsgTv,
          confirmOkBtn);
    }
    // The missing view's resource name, rather than its integer id, is placed in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
