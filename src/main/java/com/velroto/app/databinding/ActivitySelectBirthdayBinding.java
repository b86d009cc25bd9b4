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
import com.velroto.app.widget.DatePickerView;
import com.velroto.widget.ShadowView;

public final class ActivitySelectBirthdayBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView btnTargetConfirm;

  @NonNull
  public final ShadowView confirm;

  @NonNull
  public final DatePickerView datePicker;

  @NonNull
  public final ImageView ivBack;

  private ActivitySelectBirthdayBinding(@NonNull ConstraintLayout rootView, @NonNull TextView btnTargetConfirm, @NonNull ShadowView confirm, @NonNull DatePickerView datePicker, @NonNull ImageView ivBack) {
    this.rootView = rootView;
    this.btnTargetConfirm = btnTargetConfirm;
    this.confirm = confirm;
    this.datePicker = datePicker;
    this.ivBack = ivBack;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySelectBirthdayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySelectBirthdayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_select_birthday, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySelectBirthdayBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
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

      id = R.id.date_picker;
      DatePickerView datePicker = ViewBindings.findChildViewById(rootView, id);
      if (datePicker == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      return new ActivitySelectBirthdayBinding((ConstraintLayout) rootView, btnTargetConfirm, confirm, datePicker, ivBack);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
