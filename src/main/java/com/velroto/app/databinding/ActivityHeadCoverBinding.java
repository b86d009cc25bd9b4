/*
 * Binds the activity_head_cover layout to typed view fields: inflate builds the view tree and
 * hands its root to bind, which looks up every required child by id and stops at the first one
 * missing. Instances come only from inflate or bind, since the constructor is private, and callers
 * then read the public final fields or getRoot.
 */
package com.velroto.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velroto.app.R;
import com.velroto.keyboard.imemodule.libs.cropper.CropImageView;

public final class ActivityHeadCoverBinding implements ViewBinding {
  /**
   * The same object that was passed to bind, cast to ConstraintLayout; getRoot returns it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout bottomButtons;

  @NonNull
  public final CropImageView cropImageView;

  @NonNull
  public final TextView picCancelBtn;

  @NonNull
  public final TextView picDetermineBtn;

  @NonNull
  public final TextView textView6;

  private ActivityHeadCoverBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout bottomButtons, @NonNull CropImageView cropImageView,
      @NonNull TextView picCancelBtn, @NonNull TextView picDetermineBtn,
      @NonNull TextView textView6) {
    this.rootView = rootView;
    this.bottomButtons = bottomButtons;
    this.cropImageView = cropImageView;
    this.picCancelBtn = picCancelBtn;
    this.picDetermineBtn = picDetermineBtn;
    this.textView6 = textView6;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityHeadCoverBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHeadCoverBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the layout's own root rather than the parent, so bind
    // searches the right tree; the parent only supplies layout params.
    View root = inflater.inflate(R.layout.activity_head_cover, parent, false);
    if (attachToParent) {
      // Needs a non-null parent when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityHeadCoverBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id, which names it in the exception.
    int id;
    missingId: {
      id = R.id.bottom_buttons;
      LinearLayout bottomButtons = ViewBindings.findChildViewById(rootView, id);
      if (bottomButtons == null) {
        break missingId;
      }

      id = R.id.cropImageView;
      // The checks run in a fixed order, so if both the crop view and the cancel button are
      // absent, the crop view's id is the one reported.
      CropImageView cropImageView = ViewBindings.findChildViewById(rootView, id);
      if (cropImageView == null) {
        break missingId;
      }

      id = R.id.pic_cancel_btn;
      TextView picCancelBtn = ViewBindings.findChildViewById(rootView, id);
      if (picCancelBtn == null) {
        break missingId;
      }

      id = R.id.pic_determine_btn;
      TextView picDetermineBtn = ViewBindings.findChildViewById(rootView, id);
      if (picDetermineBtn == null) {
        break missingId;
      }

      id = R.id.textView6;
      TextView textView6 = ViewBindings.findChildViewById(rootView, id);
      if (textView6 == null) {
        break missingId;
      }

      // The layout's root must be a ConstraintLayout, or this cast throws even though every child
      // was found.
      return new ActivityHeadCoverBinding((ConstraintLayout) rootView, bottomButtons, cropImageView,
          picCancelBtn, picDetermineBtn, textView6);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
