/*
 * Gives typed access to the account layout's views: a FrameLayout root whose descendants include
 * nine MyInfoView entries and an ImageView. The inflate overloads create the layout and pass its
 * root to bind. bind checks ten child ids in a fixed order and builds the binding only when every
 * one resolves; otherwise it throws with the name of the first id not found.
 */
package com.velroto.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velroto.app.R;
import com.velroto.app.widget.MyInfoView;

public final class ActivityAccountBinding implements ViewBinding {
  /**
   * Reachable only through getRoot; it is the view passed to bind, not the result of a lookup.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final MyInfoView birthday;

  @NonNull
  public final MyInfoView btnExitLogin;

  @NonNull
  public final MyInfoView gender;

  @NonNull
  public final MyInfoView idView;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final MyInfoView mbtiType;

  @NonNull
  public final MyInfoView nicknameView;

  @NonNull
  public final MyInfoView phoneNumber;

  @NonNull
  public final MyInfoView unregister;

  @NonNull
  public final MyInfoView wechat;

  /**
   * Private, with bind as its only caller, so all eleven references are non-null once an instance
   * exists.
   */
  private ActivityAccountBinding(@NonNull FrameLayout rootView, @NonNull MyInfoView birthday,
      @NonNull MyInfoView btnExitLogin, @NonNull MyInfoView gender, @NonNull MyInfoView idView,
      @NonNull ImageView ivBack, @NonNull MyInfoView mbtiType, @NonNull MyInfoView nicknameView,
      @NonNull MyInfoView phoneNumber, @NonNull MyInfoView unregister, @NonNull MyInfoView wechat) {
    this.rootView = rootView;
    this.birthday = birthday;
    this.btnExitLogin = btnExitLogin;
    this.gender = gender;
    this.idView = idView;
    this.ivBack = ivBack;
    this.mbtiType = mbtiType;
    this.nicknameView = nicknameView;
    this.phoneNumber = phoneNumber;
    this.unregister = unregister;
    this.wechat = wechat;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAccountBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so LayoutInflater can build matching LayoutParams. Attaching
    // happens below, so bind always receives the layout root rather than the parent, which
    // inflating with attachToRoot true would return.
    View root = inflater.inflate(R.layout.activity_account, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAccountBinding bind(@NonNull View rootView) {
    // Holds the id under test; after a break it is the id reported.
    int id;
    // Ids are checked in alphabetical field order. If birthday and btn_exit_login are present but
    // gender is missing, control breaks out with id = R.id.gender, and the seven later ids go
    // unchecked.
    missingId: {
      id = R.id.birthday;
      MyInfoView birthday = ViewBindings.findChildViewById(rootView, id);
      if (birthday == null) {
        break missingId;
      }

      id = R.id.btn_exit_login;
      MyInfoView btnExitLogin = ViewBindings.findChildViewById(rootView, id);
      if (btnExitLogin == null) {
        break missingId;
      }

      id = R.id.gender;
      MyInfoView gender = ViewBindings.findChildViewById(rootView, id);
      if (gender == null) {
        break missingId;
      }

      id = R.id.id_view;
      MyInfoView idView = ViewBindings.findChildViewById(rootView, id);
      if (idView == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.mbti_type;
      MyInfoView mbtiType = ViewBindings.findChildViewById(rootView, id);
      if (mbtiType == null) {
        break missingId;
      }

      id = R.id.nickname_view;
      MyInfoView nicknameView = ViewBindings.findChildViewById(rootView, id);
      if (nicknameView == null) {
        break missingId;
      }

      // This layout id is spelled phoneNumber, unlike the snake_case ids around it; the field
      // keeps the same spelling.
      id = R.id.phoneNumber;
      MyInfoView phoneNumber = ViewBindings.findChildViewById(rootView, id);
      if (phoneNumber == null) {
        break missingId;
      }

      id = R.id.unregister;
      MyInfoView unregister = ViewBindings.findChildViewById(rootView, id);
      if (unregister == null) {
        break missingId;
      }

      id = R.id.wechat;
      MyInfoView wechat = ViewBindings.findChildViewById(rootView, id);
      if (wechat == null) {
        break missingId;
      }

      return new ActivityAccountBinding((FrameLayout) rootView, birthday, btnExitLogin, gender,
          idView, ivBack, mbtiType, nicknameView, phoneNumber, unregister, wechat);
    }
    // getResourceName turns the int id back into its package:type/entry name, so the message
    // carries a readable id instead of a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
