/*
 * Gives typed access to the six children of the item_target layout: a RoundImageView header, a
 * horizontal scroll view, three text views and a tags LinearLayout. inflate creates the tree and
 * calls bind, which looks up each id in turn under the ConstraintLayout root. It constructs the
 * binding only when every lookup succeeds. The first missing id ends the search and is reported by
 * name in a NullPointerException.
 */
package com.velroto.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velroto.app.R;
import com.velroto.widget.RoundImageView;

public final class ItemTargetBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RoundImageView header;

  @NonNull
  public final HorizontalScrollView horizontalScrollView;

  @NonNull
  public final TextView info;

  @NonNull
  public final TextView name;

  @NonNull
  public final LinearLayout tags;

  @NonNull
  public final TextView time;

  /**
   * Only bind reaches this constructor, and only with all six views found.
   */
  private ItemTargetBinding(@NonNull ConstraintLayout rootView, @NonNull RoundImageView header,
      @NonNull HorizontalScrollView horizontalScrollView, @NonNull TextView info,
      @NonNull TextView name, @NonNull LinearLayout tags, @NonNull TextView time) {
    this.rootView = rootView;
    this.header = header;
    this.horizontalScrollView = horizontalScrollView;
    this.info = info;
    this.name = name;
    this.tags = tags;
    this.time = time;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTargetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTargetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params for the root; attachToRoot stays false so the returned
    // view is the root that bind expects.
    View root = inflater.inflate(R.layout.item_target, parent, false);
    // Asking to attach without a parent throws a NullPointerException at addView, so a parent is
    // required in that case.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTargetBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported below.
    int id;
    missingId: {
      id = R.id.header;
      // The lookup's generic result is cast to RoundImageView when it is assigned, so a view with
      // this id but a different class throws a ClassCastException here rather than breaking out.
      RoundImageView header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.horizontalScrollView;
      HorizontalScrollView horizontalScrollView = ViewBindings.findChildViewById(rootView, id);
      if (horizontalScrollView == null) {
        break missingId;
      }

      id = R.id.info;
      TextView info = ViewBindings.findChildViewById(rootView, id);
      if (info == null) {
        break missingId;
      }

      // The search covers only the views under this root, so the same name id used by other
      // layouts does not interfere.
      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      // The tags container is stored as a plain LinearLayout reference; bind only checks that it
      // exists and does not read its children.
      id = R.id.tags;
      LinearLayout tags = ViewBindings.findChildViewById(rootView, id);
      if (tags == null) {
        break missingId;
      }

      id = R.id.time;
      TextView time = ViewBindings.findChildViewById(rootView, id);
      if (time == null) {
        break missingId;
      }

      // The ConstraintLayout cast is the last check, made after all six lookups have passed.
      return new ItemTargetBinding((ConstraintLayout) rootView, header, horizontalScrollView, info,
          name, tags, time);
    }
    // Reports the first id, in checking order, that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
