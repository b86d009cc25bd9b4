/*
 * Binds the item_target_header layout: a plain bg_cover view, a RoundImageView header and a
 * select_tip image under a ConstraintLayout root. inflate creates the tree and hands its root to
 * bind, which checks the three ids in order. It returns the binding only if all are present, and
 * otherwise throws a NullPointerException naming the first absent id.
 */
package com.velroto.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velroto.app.R;
import com.velroto.widget.RoundImageView;

public final class ItemTargetHeaderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as a plain View, so any view class with this id satisfies the lookup.
   */
  @NonNull
  public final View bgCover;

  @NonNull
  public final RoundImageView header;

  @NonNull
  public final ImageView selectTip;

  /**
   * Reached only from bind, after all three children were found.
   */
  private ItemTargetHeaderBinding(@NonNull ConstraintLayout rootView, @NonNull View bgCover,
      @NonNull RoundImageView header, @NonNull ImageView selectTip) {
    this.rootView = rootView;
    this.bgCover = bgCover;
    this.header = header;
    this.selectTip = selectTip;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTargetHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTargetHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent provides layout params, but the returned view is the layout's own root because
    // attachToRoot is false.
    View root = inflater.inflate(R.layout.item_target_header, parent, false);
    // If attachToParent is true, parent must be non-null, or addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTargetHeaderBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported below.
    int id;
    missingId: {
      id = R.id.bg_cover;
      View bgCover = ViewBindings.findChildViewById(rootView, id);
      if (bgCover == null) {
        break missingId;
      }

      id = R.id.header;
      // The generic lookup result is cast to RoundImageView on assignment, so a different view
      // class under this id throws a ClassCastException here.
      RoundImageView header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.select_tip;
      ImageView selectTip = ViewBindings.findChildViewById(rootView, id);
      if (selectTip == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout, which is the type getRoot returns.
      return new ItemTargetHeaderBinding((ConstraintLayout) rootView, bgCover, header, selectTip);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
