/*
 * Binds the views of the activity_minor_mode layout to typed final fields, so callers do not need
 * to look them up again. Either inflate overload parses the layout and passes its root to bind, or
 * a caller can pass bind a root that is already inflated. bind looks up each required id under
 * that root in a fixed alphabetical order. It stops at the first id it cannot find and throws with
 * that id's resource name; if all are found, it calls the private constructor once with every
 * view. The object keeps no other state, and getRoot returns the ConstraintLayout the lookups
 * started from.
 */
package com.velroto.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velroto.app.R;

/**
 * Instances can only come from bind, because the constructor is private, so every public field is
 * already non-null when a caller gets the object.
 */
public final class ActivityMinorModeBinding implements ViewBinding {
  /**
   * This is the same object bind received, cast to ConstraintLayout, and it is exposed only
   * through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView btnCancel;

  @NonNull
  public final TextView btnDetermine;

  @NonNull
  public final TextView btnToService;

  @NonNull
  public final ConstraintLayout constraintLayout3;

  @NonNull
  public final FrameLayout dialogBg;

  @NonNull
  public final View dialogBgBlur;

  @NonNull
  public final ConstraintLayout dialogTip;

  @NonNull
  public final ImageView imageView8;

  @NonNull
  public final EditText inputMinorCode1;

  @NonNull
  public final EditText inputMinorCode2;

  @NonNull
  public final EditText inputMinorCode3;

  @NonNull
  public final EditText inputMinorCode4;

  @NonNull
  public final ImageView ivBack;

  /**
   * The fields use camel case for their ids, so iv_back becomes ivBack and switch_minor_mode
   * becomes switchMinorMode. main is a NestedScrollView found below the root, not the root itself.
   */
  @NonNull
  public final NestedScrollView main;

  @NonNull
  public final TextView subTitleTip;

  @NonNull
  public final ImageView switchMinorMode;

  @NonNull
  public final TextView textView3;

  @NonNull
  public final TextView titleTip;

  /**
   * The constructor only stores references and does no checks. Several parameters are adjacent
   * TextViews or EditTexts, so arguments swapped by position would still compile but would land in
   * the wrong fields.
   */
  private ActivityMinorModeBinding(@NonNull ConstraintLayout rootView, @NonNull TextView btnCancel,
      @NonNull TextView btnDetermine, @NonNull TextView btnToService,
      @NonNull ConstraintLayout constraintLayout3, @NonNull FrameLayout dialogBg,
      @NonNull View dialogBgBlur, @NonNull ConstraintLayout dialogTip, @NonNull ImageView imageView8,
      @NonNull EditText inputMinorCode1, @NonNull EditText inputMinorCode2,
      @NonNull EditText inputMinorCode3, @NonNull EditText inputMinorCode4,
      @NonNull ImageView ivBack, @NonNull NestedScrollView main, @NonNull TextView subTitleTip,
      @NonNull ImageView switchMinorMode, @NonNull TextView textView3,
      @NonNull TextView titleTip) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnDetermine = btnDetermine;
    this.btnToService = btnToService;
    this.constraintLayout3 = constraintLayout3;
    this.dialogBg = dialogBg;
    this.dialogBgBlur = dialogBgBlur;
    this.dialogTip = dialogTip;
    this.imageView8 = imageView8;
    this.inputMinorCode1 = inputMinorCode1;
    this.inputMinorCode2 = inputMinorCode2;
    this.inputMinorCode3 = inputMinorCode3;
    this.inputMinorCode4 = inputMinorCode4;
    this.ivBack = ivBack;
    this.main = main;
    this.subTitleTip = subTitleTip;
    this.switchMinorMode = switchMinorMode;
    this.textView3 = textView3;
    this.titleTip = titleTip;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root's layout attributes get no container to resolve against, and the root
   * is not attached anywhere.
   */
  @NonNull
  public static ActivityMinorModeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMinorModeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, even when attachToParent is true. parent is still
    // passed so the root gets layout params suited to that container, and the attach is done by
    // hand below.
    View root = inflater.inflate(R.layout.activity_minor_mode, parent, false);
    if (attachToParent) {
      // Precondition: parent must be non-null whenever attachToParent is true, because addView is
      // called on it directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMinorModeBinding bind(@NonNull View rootView) {
    // id is declared outside the labeled block so that after a break it still holds the id that
    // failed, which the error message needs.
    int id;
    missingId: {
      id = R.id.btnCancel;
      // findChildViewById searches beneath the root's children. Its generic result is cast to the
      // declared type on assignment, so a view of a different class at this id throws
      // ClassCastException instead of breaking out.
      TextView btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btnDetermine;
      TextView btnDetermine = ViewBindings.findChildViewById(rootView, id);
      if (btnDetermine == null) {
        // Example: if btnCancel is found but btnDetermine is not, the break leaves id equal to
        // R.id.btnDetermine. The exception then names btnDetermine, and no later id is ever
        // checked.
        break missingId;
      }

      id = R.id.btnToService;
      TextView btnToService = ViewBindings.findChildViewById(rootView, id);
      if (btnToService == null) {
        break missingId;
      }

      id = R.id.constraintLayout3;
      ConstraintLayout constraintLayout3 = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout3 == null) {
        break missingId;
      }

      id = R.id.dialogBg;
      FrameLayout dialogBg = ViewBindings.findChildViewById(rootView, id);
      if (dialogBg == null) {
        break missingId;
      }

      id = R.id.dialogBgBlur;
      View dialogBgBlur = ViewBindings.findChildViewById(rootView, id);
      if (dialogBgBlur == null) {
        break missingId;
      }

      id = R.id.dialogTip;
      ConstraintLayout dialogTip = ViewBindings.findChildViewById(rootView, id);
      if (dialogTip == null) {
        break missingId;
      }

      id = R.id.imageView8;
      ImageView imageView8 = ViewBindings.findChildViewById(rootView, id);
      if (imageView8 == null) {
        break missingId;
      }

      id = R.id.inputMinorCode1;
      EditText inputMinorCode1 = ViewBindings.findChildViewById(rootView, id);
      if (inputMinorCode1 == null) {
        break missingId;
      }

      id = R.id.inputMinorCode2;
      EditText inputMinorCode2 = ViewBindings.findChildViewById(rootView, id);
      if (inputMinorCode2 == null) {
        break missingId;
      }

      id = R.id.inputMinorCode3;
      EditText inputMinorCode3 = ViewBindings.findChildViewById(rootView, id);
      if (inputMinorCode3 == null) {
        break missingId;
      }

      id = R.id.inputMinorCode4;
      EditText inputMinorCode4 = ViewBindings.findChildViewById(rootView, id);
      if (inputMinorCode4 == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.main;
      NestedScrollView main = ViewBindings.findChildViewById(rootView, id);
      if (main == null) {
        break missingId;
      }

      id = R.id.subTitleTip;
      TextView subTitleTip = ViewBindings.findChildViewById(rootView, id);
      if (subTitleTip == null) {
        break missingId;
      }

      id = R.id.switch_minor_mode;
      ImageView switchMinorMode = ViewBindings.findChildViewById(rootView, id);
      if (switchMinorMode == null) {
        break missingId;
      }

      id = R.id.textView3;
      TextView textView3 = ViewBindings.findChildViewById(rootView, id);
      if (textView3 == null) {
        break missingId;
      }

      id = R.id.titleTip;
      TextView titleTip = ViewBindings.findChildViewById(rootView, id);
      if (titleTip == null) {
        break missingId;
      }

      // This line is reached only when all lookups succeed. The cast assumes the layout's root
      // element is a ConstraintLayout; any other root class throws ClassCastException here.
      return new ActivityMinorModeBinding((ConstraintLayout) rootView, btnCancel, btnDetermine,
          btnToService, constraintLayout3, dialogBg, dialogBgBlur, dialogTip, imageView8,
          inputMinorCode1, inputMinorCode2, inputMinorCode3, inputMinorCode4, ivBack, main,
          subTitleTip, switchMinorMode, textView3, titleTip);
    }
    // Only a break reaches this line. getResourceName turns the numeric id into a
    // package:type/entry name, such as one ending in id/titleTip, so the message names the missing
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null keeps the NonNull contract of bind for every caller.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
