/*
 * Binds the views of the activity_guide layout to typed final fields, so callers reach each one
 * without repeated lookups. A caller either inflates the layout through one of the two inflate
 * methods, which both end in bind, or passes an already-inflated root straight to bind. bind looks
 * up fifteen required child views by id in a fixed order and fails on the first one that is
 * absent. Only after all fifteen are found does it run the private constructor, so every field of
 * a returned binding is non-null. The root itself must be a ConstraintLayout, because bind casts
 * it.
 */
package com.velroto.guide.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velroto.guide.R;
import com.velroto.widget.ShadowView;

public final class ActivityGuideBinding implements ViewBinding {
  /**
   * Root of the inflated layout, kept private and exposed only through getRoot as the ViewBinding
   * contract requires.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView btnBack;

  @NonNull
  public final TextView findTip;

  @NonNull
  public final VideoView guideVideo;

  @NonNull
  public final ImageView selectTip;

  @NonNull
  public final TextView startKeyboard;

  @NonNull
  public final ShadowView startKeyboardConfirm;

  @NonNull
  public final TextView startKeyboardSelect;

  @NonNull
  public final ShadowView startKeyboardSelectConfirm;

  @NonNull
  public final ImageView startTip;

  @NonNull
  public final TextView tip;

  @NonNull
  public final TextView title;

  @NonNull
  public final View videoBottom;

  @NonNull
  public final View videoLeft;

  @NonNull
  public final View videoRight;

  @NonNull
  public final View videoTop;

  /**
   * Private, so a binding can only come from bind, which has already found and null-checked every
   * argument; it does nothing beyond storing the references.
   */
  private ActivityGuideBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView btnBack,
      @NonNull TextView findTip, @NonNull VideoView guideVideo, @NonNull ImageView selectTip,
      @NonNull TextView startKeyboard, @NonNull ShadowView startKeyboardConfirm,
      @NonNull TextView startKeyboardSelect, @NonNull ShadowView startKeyboardSelectConfirm,
      @NonNull ImageView startTip, @NonNull TextView tip, @NonNull TextView title,
      @NonNull View videoBottom, @NonNull View videoLeft, @NonNull View videoRight,
      @NonNull View videoTop) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.findTip = findTip;
    this.guideVideo = guideVideo;
    this.selectTip = selectTip;
    this.startKeyboard = startKeyboard;
    this.startKeyboardConfirm = startKeyboardConfirm;
    this.startKeyboardSelect = startKeyboardSelect;
    this.startKeyboardSelectConfirm = startKeyboardSelectConfirm;
    this.startTip = startTip;
    this.tip = tip;
    this.title = title;
    this.videoBottom = videoBottom;
    this.videoLeft = videoLeft;
    this.videoRight = videoRight;
    this.videoTop = videoTop;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, LayoutInflater applies none of the root's layout_ attributes from the XML, and
   * the returned root is detached.
   */
  @NonNull
  public static ActivityGuideBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when the view will be attached, so inflate returns the inflated
    // root rather than the parent; a given parent only supplies layout params here.
    View root = inflater.inflate(R.layout.activity_guide, parent, false);
    // parent must be non-null whenever attachToParent is true, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGuideBinding bind(@NonNull View rootView) {
    // Any missing required view breaks out to the error below with its id.
    int id;
    // Each failed lookup leaves the labeled block with break, which skips the return inside it, so
    // the code after the block runs only on failure.
    missingId: {
      // id is overwritten before each lookup, so after a break it holds the id that failed; if
      // btn_back and title were both absent, the error would name btn_back because it is tried
      // first.
      id = R.id.btn_back;
      ImageView btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.find_tip;
      TextView findTip = ViewBindings.findChildViewById(rootView, id);
      if (findTip == null) {
        break missingId;
      }

      id = R.id.guide_video;
      VideoView guideVideo = ViewBindings.findChildViewById(rootView, id);
      if (guideVideo == null) {
        break missingId;
      }

      id = R.id.select_tip;
      ImageView selectTip = ViewBindings.findChildViewById(rootView, id);
      if (selectTip == null) {
        break missingId;
      }

      id = R.id.start_keyboard;
      TextView startKeyboard = ViewBindings.findChildViewById(rootView, id);
      if (startKeyboard == null) {
        break missingId;
      }

      id = R.id.start_keyboard_confirm;
      // findChildViewById is generic, so the result is cast to the declared type on assignment; a
      // view with this id but of another class throws ClassCastException here instead of reaching
      // the null check.
      ShadowView startKeyboardConfirm = ViewBindings.findChildViewById(rootView, id);
      if (startKeyboardConfirm == null) {
        break missingId;
      }

      id = R.id.start_keyboard_select;
      TextView startKeyboardSelect = ViewBindings.findChildViewById(rootView, id);
      if (startKeyboardSelect == null) {
        break missingId;
      }

      id = R.id.start_keyboard_select_confirm;
      ShadowView startKeyboardSelectConfirm = ViewBindings.findChildViewById(rootView, id);
      if (startKeyboardSelectConfirm == null) {
        break missingId;
      }

      id = R.id.start_tip;
      ImageView startTip = ViewBindings.findChildViewById(rootView, id);
      if (startTip == null) {
        break missingId;
      }

      id = R.id.tip;
      TextView tip = ViewBindings.findChildViewById(rootView, id);
      if (tip == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.video_bottom;
      View videoBottom = ViewBindings.findChildViewById(rootView, id);
      if (videoBottom == null) {
        break missingId;
      }

      id = R.id.video_left;
      View videoLeft = ViewBindings.findChildViewById(rootView, id);
      if (videoLeft == null) {
        break missingId;
      }

      id = R.id.video_right;
      View videoRight = ViewBindings.findChildViewById(rootView, id);
      if (videoRight == null) {
        break missingId;
      }

      id = R.id.video_top;
      View videoTop = ViewBindings.findChildViewById(rootView, id);
      if (videoTop == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout; a root of any other type
      // throws ClassCastException even after every child was found.
      return new ActivityGuideBinding((ConstraintLayout) rootView, btnBack, findTip, guideVideo,
          selectTip, startKeyboard, startKeyboardConfirm, startKeyboardSelect,
          startKeyboardSelectConfirm, startTip, tip, title, videoBottom, videoLeft, videoRight,
          videoTop);
    }
    // getResourceName turns the numeric id into its package:type/entry form, so the message names
    // the layout id rather than a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
