/*
 * Binds the dialog_custom_toast layout, whose root is a FrameLayout. The inflate overloads inflate
 * it and call bind, which finds content_layout, message_text and warning_icon by id and stores
 * them with the root. Any of the three not found leads to a NullPointerException naming its
 * resource instead of a partly filled binding.
 */
package com.velroto.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velroto.app.R;

public final class DialogCustomToastBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final TextView messageText;

  @NonNull
  public final ImageView warningIcon;

  private DialogCustomToastBinding(@NonNull FrameLayout rootView,
      @NonNull ConstraintLayout contentLayout, @NonNull TextView messageText,
      @NonNull ImageView warningIcon) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.messageText = messageText;
    this.warningIcon = warningIcon;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCustomToastBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the layout root's own layout_ attributes have no container to build
    // LayoutParams from and are dropped by the inflater.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCustomToastBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_custom_toast, parent, false);
    if (attachToParent) {
      // The view is added here rather than by the inflater so that root, not parent, is what bind
      // receives; a true flag calls addView on parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCustomToastBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.content_layout;
      ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.message_text;
      TextView messageText = ViewBindings.findChildViewById(rootView, id);
      if (messageText == null) {
        break missingId;
      }

      id = R.id.warning_icon;
      ImageView warningIcon = ViewBindings.findChildViewById(rootView, id);
      if (warningIcon == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a FrameLayout, unlike the ConstraintLayout roots
      // of the other dialog bindings in this package.
      return new DialogCustomToastBinding((FrameLayout) rootView, contentLayout, messageText,
          warningIcon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
