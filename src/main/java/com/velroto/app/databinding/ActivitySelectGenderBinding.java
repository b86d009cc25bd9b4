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

public final class ActivitySelectGenderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout boy;

  @NonNull
  public final TextView btnTargetConfirm;

  @NonNull
  public final ShadowView confirm;

  @NonNull
  public final ConstraintLayout girl;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView selectBoyBox;

  @NonNull
  public final ImageView selectGirlBox;

  private ActivitySelectGenderBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout boy, @NonNull TextView btnTargetConfirm, @NonNull ShadowView confirm, @NonNull ConstraintLayout girl, @NonNull ImageView ivBack, @NonNull ImageView selectBoyBox, @NonNull ImageView selectGirlBox) {
    this.rootView = rootView;
    this.boy = boy;
    this.btnTargetConfirm = btnTargetConfirm;
    this.confirm = confirm;
    this.girl = girl;
    this.ivBack = ivBack;
    this.selectBoyBox = selectBoyBox;
    this.selectGirlBox = selectGirlBox;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySelectGenderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySelectGenderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_select_gender, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySelectGenderBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.boy;
      ConstraintLayout boy = ViewBindings.findChildViewById(rootView, id);
      if (boy == null) {
        break missingId;
      }

      id = R.id.btn_target_confirm;
      TextView btnTargetConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnTargetConfirm == null) {
        break missingId;
      }

      id = R.id.confirm;
      ShadowView confirm = ViewBindings.findChildViewById(rootView, id);
      if (confirm == null) {
        break missingId;
      }

      id = R.id.girl;
      ConstraintLayout girl = ViewBindings.findChildViewById(rootView, id);
      if (girl == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.selectBoyBox;
      ImageView selectBoyBox = ViewBindings.findChildViewById(rootView, id);
      if (selectBoyBox == null) {
        break missingId;
      }

      id = R.id.selectGirlBox;
      ImageView selectGirlBox = ViewBindings.findChildViewById(rootView, id);
      if (selectGirlBox == null) {
        break missingId;
      }

      return new ActivitySelectGenderBinding((ConstraintLayout) rootView, boy, btnTargetConfirm, confirm, girl, ivBack, selectBoyBox, selectGirlBox);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
