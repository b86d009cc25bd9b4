/*
 * Collects the views of the activity_area_code_select layout: an ImageView, a RecyclerView, a
 * LinearLayout and a TextView under a ConstraintLayout root. inflate creates the layout and hands
 * the root to bind. bind finds the four children by id and either constructs the binding or throws
 * on the first one missing.
 */
package com.velroto.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velroto.app.R;

public final class ActivityAreaCodeSelectBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView btnBack;

  /**
   * Only the reference is held; the binding sets no adapter or layout manager.
   */
  @NonNull
  public final RecyclerView recycler;

  @NonNull
  public final LinearLayout sideIndex;

  @NonNull
  public final TextView title;

  private ActivityAreaCodeSelectBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView btnBack, @NonNull RecyclerView recycler, @NonNull LinearLayout sideIndex,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.recycler = recycler;
    this.sideIndex = sideIndex;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAreaCodeSelectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAreaCodeSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies LayoutParams only. Adding to it is done explicitly below, so bind receives
    // the inflated root and not the parent.
    View root = inflater.inflate(R.layout.activity_area_code_select, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAreaCodeSelectBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btn_back;
      // Each lookup searches below the root, and the result is cast to the declared type. A view
      // with this id of an unrelated class therefore throws ClassCastException instead of breaking
      // out.
      ImageView btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.recycler;
      RecyclerView recycler = ViewBindings.findChildViewById(rootView, id);
      if (recycler == null) {
        break missingId;
      }

      id = R.id.side_index;
      LinearLayout sideIndex = ViewBindings.findChildViewById(rootView, id);
      if (sideIndex == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new ActivityAreaCodeSelectBinding((ConstraintLayout) rootView, btnBack, recycler,
          sideIndex, title);
    }
    // Reached only through a break, with id as the last id tried. With btn_back and recycler
    // present but side_index absent, the message names side_index.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
