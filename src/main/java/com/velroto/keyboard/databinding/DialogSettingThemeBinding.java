/*
 * Inflates or wraps the dialog_setting_theme layout and exposes eleven of its child views, plus
 * the root ConstraintLayout, as typed final fields. Control runs from inflate to bind to the
 * private constructor. The one-argument inflate delegates to the three-argument one, which
 * inflates, optionally attaches the root, then calls bind. bind looks up every required id beneath
 * the root in a fixed order and either builds the binding or throws naming the first absent id, so
 * an instance never holds a null view.
 */
package com.velroto.keyboard.databinding;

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

import com.velroto.keyboard.R;

public final class DialogSettingThemeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView btnDetermine;

  @NonNull
  public final ImageView followSystemImg;

  @NonNull
  public final ConstraintLayout followSystemLayout;

  @NonNull
  public final TextView followSystemTip;

  @NonNull
  public final ConstraintLayout littleLayout;

  @NonNull
  public final ImageView nightImg;

  @NonNull
  public final ConstraintLayout nightLayout;

  @NonNull
  public final TextView nightTip;

  @NonNull
  public final ImageView normalImg;

  @NonNull
  public final TextView normalTip;

  @NonNull
  public final TextView title;

  /**
   * Private, so bind is the only way in and instances exist only after every lookup has succeeded.
   */
  private DialogSettingThemeBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView btnDetermine, @NonNull ImageView followSystemImg,
      @NonNull ConstraintLayout followSystemLayout, @NonNull TextView followSystemTip,
      @NonNull ConstraintLayout littleLayout, @NonNull ImageView nightImg,
      @NonNull ConstraintLayout nightLayout, @NonNull TextView nightTip,
      @NonNull ImageView normalImg, @NonNull TextView normalTip, @NonNull TextView title) {
    this.rootView = rootView;
    this.btnDetermine = btnDetermine;
    this.followSystemImg = followSystemImg;
    this.followSystemLayout = followSystemLayout;
    this.followSystemTip = followSystemTip;
    this.littleLayout = littleLayout;
    this.nightImg = nightImg;
    this.nightLayout = nightLayout;
    this.nightTip = nightTip;
    this.normalImg = normalImg;
    this.normalTip = normalTip;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSettingThemeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSettingThemeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false, so the call returns the layout's own root rather
    // than parent; a given parent still shapes the root's layout params.
    View root = inflater.inflate(R.layout.dialog_setting_theme, parent, false);
    // Attaching is done by hand afterwards; with attachToParent true, a null parent fails here
    // with a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSettingThemeBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id for the error message.
    int id;
    // Views are searched beneath rootView in field order, so if both night_img and title were
    // absent, only night_img would be reported because its lookup runs first.
    missingId: {
      id = R.id.btn_determine;
      TextView btnDetermine = ViewBindings.findChildViewById(rootView, id);
      if (btnDetermine == null) {
        break missingId;
      }

      id = R.id.follow_system_img;
      ImageView followSystemImg = ViewBindings.findChildViewById(rootView, id);
      if (followSystemImg == null) {
        break missingId;
      }

      id = R.id.follow_system_layout;
      ConstraintLayout followSystemLayout = ViewBindings.findChildViewById(rootView, id);
      if (followSystemLayout == null) {
        break missingId;
      }

      id = R.id.follow_system_tip;
      TextView followSystemTip = ViewBindings.findChildViewById(rootView, id);
      if (followSystemTip == null) {
        break missingId;
      }

      id = R.id.little_layout;
      ConstraintLayout littleLayout = ViewBindings.findChildViewById(rootView, id);
      if (littleLayout == null) {
        break missingId;
      }

      id = R.id.night_img;
      ImageView nightImg = ViewBindings.findChildViewById(rootView, id);
      if (nightImg == null) {
        break missingId;
      }

      id = R.id.night_layout;
      ConstraintLayout nightLayout = ViewBindings.findChildViewById(rootView, id);
      if (nightLayout == null) {
        break missingId;
      }

      id = R.id.night_tip;
      TextView nightTip = ViewBindings.findChildViewById(rootView, id);
      if (nightTip == null) {
        break missingId;
      }

      id = R.id.normal_img;
      ImageView normalImg = ViewBindings.findChildViewById(rootView, id);
      if (normalImg == null) {
        break missingId;
      }

      id = R.id.normal_tip;
      TextView normalTip = ViewBindings.findChildViewById(rootView, id);
      if (normalTip == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The cast needs rootView to be a ConstraintLayout; otherwise a ClassCastException is thrown
      // here even though all lookups succeeded.
      return new DialogSettingThemeBinding((ConstraintLayout) rootView, btnDetermine, followSystemImg,
          followSystemLayout, followSystemTip, littleLayout, nightImg, nightLayout, nightTip,
          normalImg, normalTip, title);
    }
    // Reached only through a break, with id still holding the failing lookup; getResourceName
    // turns it into a full name, e.g. a missing follow_system_tip gives a message ending in
    // id/follow_system_tip.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
