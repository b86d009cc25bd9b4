/*
 * Binds the activity_floating_settings layout to typed fields. Each inflate overload produces the
 * layout root and passes it to bind. bind looks up fifteen required children in alphabetical order
 * of field name and stops at the first one that is absent. Only when all fifteen are found does it
 * build an instance through the private constructor, holding the FrameLayout root and the children
 * in final public fields. Callers read those fields directly, or the root through getRoot, once
 * bind has returned.
 */
package com.velroto.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velroto.app.R;
import com.velroto.app.widget.IOSSwitchView;

public final class ActivityFloatingSettingsBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView btnBack;

  @NonNull
  public final TextView btnBackHome;

  @NonNull
  public final CardView btnGoWechat;

  @NonNull
  public final RelativeLayout floatGuideBtn;

  @NonNull
  public final RelativeLayout highlightArea;

  @NonNull
  public final ImageView highlightPermissionCheck;

  @NonNull
  public final RelativeLayout optionFloat;

  @NonNull
  public final FrameLayout overlayContainer;

  @NonNull
  public final ImageView permissionCheck;

  @NonNull
  public final RelativeLayout permissionFloating;

  @NonNull
  public final RelativeLayout permissionPrivacy;

  @NonNull
  public final FrameLayout successOverlay;

  @NonNull
  public final IOSSwitchView switchFloat;

  @NonNull
  public final LinearLayout tipContainer;

  /**
   * This field is typed as plain View, so any kind of view carrying the view_line id satisfies
   * bind, and no narrowing cast can fail for it.
   */
  @NonNull
  public final View viewLine;

  /**
   * The constructor is private, so bind is the only way to create an instance, and every argument
   * has already been checked to be non-null.
   */
  private ActivityFloatingSettingsBinding(@NonNull FrameLayout rootView, @NonNull ImageView btnBack,
      @NonNull TextView btnBackHome, @NonNull CardView btnGoWechat,
      @NonNull RelativeLayout floatGuideBtn, @NonNull RelativeLayout highlightArea,
      @NonNull ImageView highlightPermissionCheck, @NonNull RelativeLayout optionFloat,
      @NonNull FrameLayout overlayContainer, @NonNull ImageView permissionCheck,
      @NonNull RelativeLayout permissionFloating, @NonNull RelativeLayout permissionPrivacy,
      @NonNull FrameLayout successOverlay, @NonNull IOSSwitchView switchFloat,
      @NonNull LinearLayout tipContainer, @NonNull View viewLine) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.btnBackHome = btnBackHome;
    this.btnGoWechat = btnGoWechat;
    this.floatGuideBtn = floatGuideBtn;
    this.highlightArea = highlightArea;
    this.highlightPermissionCheck = highlightPermissionCheck;
    this.optionFloat = optionFloat;
    this.overlayContainer = overlayContainer;
    this.permissionCheck = permissionCheck;
    this.permissionFloating = permissionFloating;
    this.permissionPrivacy = permissionPrivacy;
    this.successOverlay = successOverlay;
    this.switchFloat = switchFloat;
    this.tipContainer = tipContainer;
    this.viewLine = viewLine;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFloatingSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // This call is shorthand for a detached root: the null parent means no parent-derived layout
    // params, and attachToParent is false.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFloatingSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed even when attaching, so inflate returns the layout root itself instead of
    // the parent, and bind can search that root. The parent only shapes the layout params, and the
    // code adds the root to the parent afterwards. A true flag with a null parent throws
    // NullPointerException at addView.
    View root = inflater.inflate(R.layout.activity_floating_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFloatingSettingsBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one breaks out with its id.
    int id;
    missingId: {
      id = R.id.btn_back;
      // findChildViewById is generic, so assigning its result to ImageView inserts a cast. A view
      // of an unrelated class under btn_back throws ClassCastException here rather than being
      // reported as missing.
      ImageView btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btn_back_home;
      TextView btnBackHome = ViewBindings.findChildViewById(rootView, id);
      if (btnBackHome == null) {
        break missingId;
      }

      id = R.id.btn_go_wechat;
      CardView btnGoWechat = ViewBindings.findChildViewById(rootView, id);
      if (btnGoWechat == null) {
        break missingId;
      }

      id = R.id.float_guide_btn;
      RelativeLayout floatGuideBtn = ViewBindings.findChildViewById(rootView, id);
      if (floatGuideBtn == null) {
        break missingId;
      }

      id = R.id.highlight_area;
      RelativeLayout highlightArea = ViewBindings.findChildViewById(rootView, id);
      if (highlightArea == null) {
        break missingId;
      }

      id = R.id.highlight_permission_check;
      ImageView highlightPermissionCheck = ViewBindings.findChildViewById(rootView, id);
      if (highlightPermissionCheck == null) {
        break missingId;
      }

      id = R.id.option_float;
      RelativeLayout optionFloat = ViewBindings.findChildViewById(rootView, id);
      if (optionFloat == null) {
        break missingId;
      }

      id = R.id.overlay_container;
      FrameLayout overlayContainer = ViewBindings.findChildViewById(rootView, id);
      if (overlayContainer == null) {
        break missingId;
      }

      id = R.id.permission_check;
      ImageView permissionCheck = ViewBindings.findChildViewById(rootView, id);
      if (permissionCheck == null) {
        break missingId;
      }

      id = R.id.permission_floating;
      RelativeLayout permissionFloating = ViewBindings.findChildViewById(rootView, id);
      if (permissionFloating == null) {
        break missingId;
      }

      id = R.id.permission_privacy;
      RelativeLayout permissionPrivacy = ViewBindings.findChildViewById(rootView, id);
      if (permissionPrivacy == null) {
        break missingId;
      }

      id = R.id.success_overlay;
      FrameLayout successOverlay = ViewBindings.findChildViewById(rootView, id);
      if (successOverlay == null) {
        break missingId;
      }

      id = R.id.switch_float;
      // Because the result is assigned to the custom switch type, the view under switch_float must
      // be that class or a subclass of it.
      IOSSwitchView switchFloat = ViewBindings.findChildViewById(rootView, id);
      if (switchFloat == null) {
        break missingId;
      }

      id = R.id.tip_container;
      LinearLayout tipContainer = ViewBindings.findChildViewById(rootView, id);
      if (tipContainer == null) {
        break missingId;
      }

      id = R.id.view_line;
      // This is the fifteenth and last lookup, so a layout missing only view_line has already
      // passed fourteen successful lookups before it fails.
      View viewLine = ViewBindings.findChildViewById(rootView, id);
      if (viewLine == null) {
        break missingId;
      }

      // The root is cast to FrameLayout only after every child has been found. A different root
      // class throws ClassCastException at this point, not during the lookups.
      return new ActivityFloatingSettingsBinding((FrameLayout) rootView, btnBack, btnBackHome,
          btnGoWechat, floatGuideBtn, highlightArea, highlightPermissionCheck, optionFloat,
          overlayContainer, permissionCheck, permissionFloating, permissionPrivacy, successOverlay,
          switchFloat, tipContainer, viewLine);
    }
    // id keeps the last attempted lookup, and getResourceName turns it into a package:id/entry
    // name for the message. If btn_back and view_line are both absent, the message names btn_back,
    // because it is checked first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
