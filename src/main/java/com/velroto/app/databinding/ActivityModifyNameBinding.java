/*
 * Binds the views of the activity_modify_name layout to typed final fields. inflate parses the
 * layout and hands its root to bind. bind finds the required ids in a fixed order and throws on
 * the first one that is absent; otherwise it builds the binding through the private constructor,
 * which only stores the references.
 */
package com.velroto.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velroto.app.R;

public final class ActivityModifyNameBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView confirm;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final TextView nameInfo;

  @NonNull
  public final TextView nameTip;

  @NonNull
  public final EditText nickname;

  @NonNull
  public final RelativeLayout titleLayout;

  /**
   * Each argument is stored as given, and bind's return statement supplies them in field order.
   * The TextViews confirm, nameInfo and nameTip share a type, so a swap among them would compile
   * unnoticed.
   */
  private ActivityModifyNameBinding(@NonNull ConstraintLayout rootView, @NonNull TextView confirm,
      @NonNull ImageView ivBack, @NonNull TextView nameInfo, @NonNull TextView nameTip,
      @NonNull EditText nickname, @NonNull RelativeLayout titleLayout) {
    this.rootView = rootView;
    this.confirm = confirm;
    this.ivBack = ivBack;
    this.nameInfo = nameInfo;
    this.nameTip = nameTip;
    this.nickname = nickname;
    this.titleLayout = titleLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityModifyNameBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityModifyNameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never passed to the inflater; the attach happens below with addView, so a
    // null parent combined with true fails there.
    View root = inflater.inflate(R.layout.activity_modify_name, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityModifyNameBinding bind(@NonNull View rootView) {
    int id;
    // The lookup order is confirm, iv_back, name_info, name_tip, nickname, title_layout. If both
    // name_tip and nickname are missing, only name_tip is reported.
    missingId: {
      id = R.id.confirm;
      TextView confirm = ViewBindings.findChildViewById(rootView, id);
      if (confirm == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.name_info;
      TextView nameInfo = ViewBindings.findChildViewById(rootView, id);
      if (nameInfo == null) {
        break missingId;
      }

      id = R.id.name_tip;
      TextView nameTip = ViewBindings.findChildViewById(rootView, id);
      if (nameTip == null) {
        break missingId;
      }

      id = R.id.nickname;
      EditText nickname = ViewBindings.findChildViewById(rootView, id);
      if (nickname == null) {
        break missingId;
      }

      // titleLayout is assigned as a RelativeLayout, so a view of another class at title_layout
      // throws ClassCastException instead of taking the missing-view path.
      id = R.id.title_layout;
      RelativeLayout titleLayout = ViewBindings.findChildViewById(rootView, id);
      if (titleLayout == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws after all six lookups have
      // passed.
      return new ActivityModifyNameBinding((ConstraintLayout) rootView, confirm, ivBack, nameInfo,
          nameTip, nickname, titleLayout);
    }
    // id still holds the value assigned just before the failing lookup, and getResourceName turns
    // it into a readable resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
