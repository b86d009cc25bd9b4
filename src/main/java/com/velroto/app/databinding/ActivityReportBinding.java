package com.velroto.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velroto.app.R;

public final class ActivityReportBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView commitBtn;

  @NonNull
  public final EditText desInput;

  @NonNull
  public final ImageView ibBack;

  @NonNull
  public final EditText nameInput;

  @NonNull
  public final TextView popTopTip;

  private ActivityReportBinding(@NonNull ConstraintLayout rootView, @NonNull TextView commitBtn, @NonNull EditText desInput, @NonNull ImageView ibBack, @NonNull EditText nameInput, @NonNull TextView popTopTip) {
    this.rootView = rootView;
    this.commitBtn = commitBtn;
    this.desInput = desInput;
    this.ibBack = ibBack;
    this.nameInput = nameInput;
    this.popTopTip = popTopTip;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityReportBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityReportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_report, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityReportBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.commit_btn;
      TextView commitBtn = ViewBindings.findChildViewById(rootView, id);
      if (commitBtn == null) {
        break missingId;
      }

      id = R.id.des_input;
      EditText desInput = ViewBindings.findChildViewById(rootView, id);
      if (desInput == null) {
        break missingId;
      }

      id = R.id.ib_back;
      ImageView ibBack = ViewBindings.findChildViewById(rootView, id);
      if (ibBack == null) {
        break missingId;
      }

      id = R.id.name_input;
      EditText nameInput = ViewBindings.findChildViewById(rootView, id);
      if (nameInput == null) {
        break missingId;
      }

      id = R.id.pop_top_tip;
      TextView popTopTip = ViewBindings.findChildViewById(rootView, id);
      if (popTopTip == null) {
        break missingId;
      }

      return new ActivityReportBinding((ConstraintLayout) rootView, commitBtn, desInput, ibBack, nameInput, popTopTip);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
