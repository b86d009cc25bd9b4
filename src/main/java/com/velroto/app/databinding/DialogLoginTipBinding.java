/*
 * Binds the dialog_login_tip layout. inflate creates the tree under a ConstraintLayout root, and
 * bind looks up back, btn_target_confirm, confirm, confirm_layout, dialog_tip and title. Only a
 * root where all six are found yields an instance. The first absent id turns into a
 * NullPointerException naming it, and a view of the wrong type fails its assignment with
 * ClassCastException.
 */
package com.velroto.app.databinding;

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

import com.velroto.app.R;
import com.velroto.widget.ShadowView;

public final class DialogLoginTipBinding implements ViewBinding {
  /**
   * Private and exposed through getRoot; it is the view bind received, not one of its children.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView back;

  @NonNull
  public final TextView btnTargetConfirm;

  @NonNull
  public final ShadowView confirm;

  @NonNull
  public final ConstraintLayout confirmLayout;

  @NonNull
  public final ImageView dialogTip;

  @NonNull
  public final TextView title;

  /**
   * The constructor only stores references; every check happens in bind, its sole caller.
   */
  private DialogLoginTipBinding(@NonNull ConstraintLayout rootView, @NonNull TextView back,
      @NonNull TextView btnTargetConfirm, @NonNull ShadowView confirm,
      @NonNull ConstraintLayout confirmLayout, @NonNull ImageView dialogTip,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.back = back;
    this.btnTargetConfirm = btnTargetConfirm;
    this.confirm = confirm;
    this.confirmLayout = confirmLayout;
    this.dialogTip = dialogTip;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogLoginTipBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflate(inflater, null, false); the root is returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogLoginTipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is kept false so inflate returns the layout root, the view bind must receive.
    View root = inflater.inflate(R.layout.dialog_login_tip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogLoginTipBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.back;
      TextView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.btn_target_confirm;
      TextView btnTargetConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnTargetConfirm == null) {
        break missingId;
      }

      id = R.id.confirm;
      // ShadowView here, against TextView for btn_target_confirm: the two confirm ids bind to
      // different view classes.
      ShadowView confirm = ViewBindings.findChildViewById(rootView, id);
      if (confirm == null) {
        break missingId;
      }

      id = R.id.confirm_layout;
      ConstraintLayout confirmLayout = ViewBindings.findChildViewById(rootView, id);
      if (confirmLayout == null) {
        break missingId;
      }

      id = R.id.dialog_tip;
      ImageView dialogTip = ViewBindings.findChildViewById(rootView, id);
      if (dialogTip == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root cast expects a ConstraintLayout, matching the return type of getRoot.
      return new DialogLoginTipBinding((ConstraintLayout) rootView, back, btnTargetConfirm, confirm,
          confirmLayout, dialogTip, title);
    }
    // If back and btn_target_confirm are found but confirm is not, id is R.id.confirm here and the
    // message names that entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
