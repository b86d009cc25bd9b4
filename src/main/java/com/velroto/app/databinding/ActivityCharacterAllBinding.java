/*
 * Binds the activity_character_all layout, giving typed access to a RecyclerView, two TextViews
 * and an ImageView under a ConstraintLayout root. bind resolves the four ids in order and builds
 * an instance only if each one is present. The inflate overloads only create the layout first and
 * then call bind.
 */
package com.velroto.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velroto.app.R;

public final class ActivityCharacterAllBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Only the reference is held; no adapter or layout manager is set here.
   */
  @NonNull
  public final RecyclerView dataList;

  @NonNull
  public final TextView edit;

  @NonNull
  public final ImageView ibBack;

  @NonNull
  public final TextView tvTitle;

  private ActivityCharacterAllBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView dataList, @NonNull TextView edit, @NonNull ImageView ibBack,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.dataList = dataList;
    this.edit = edit;
    this.ibBack = ibBack;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCharacterAllBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so nothing is attached; getRoot() has to be placed in a window or
    // container to be shown.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCharacterAllBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false, so the inflated root, not parent, is what bind receives.
    View root = inflater.inflate(R.layout.activity_character_all, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCharacterAllBinding bind(@NonNull View rootView) {
    int id;
    // With data_list present but edit missing, control breaks out with id = R.id.edit and the
    // exception names edit; ib_back and tv_title are then never checked.
    missingId: {
      id = R.id.data_list;
      RecyclerView dataList = ViewBindings.findChildViewById(rootView, id);
      if (dataList == null) {
        break missingId;
      }

      id = R.id.edit;
      TextView edit = ViewBindings.findChildViewById(rootView, id);
      if (edit == null) {
        break missingId;
      }

      id = R.id.ib_back;
      ImageView ibBack = ViewBindings.findChildViewById(rootView, id);
      if (ibBack == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast assumes the bound view is the layout's ConstraintLayout root; any other root type
      // throws ClassCastException.
      return new ActivityCharacterAllBinding((ConstraintLayout) rootView, dataList, edit, ibBack,
          tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
