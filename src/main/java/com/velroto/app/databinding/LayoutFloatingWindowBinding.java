/*
 * Wraps the inflated floating-window layout and keeps direct references to its confirm ShadowView
 * and its floating icon, so callers do not need repeated lookups. Callers either use one of the
 * inflate overloads, which both end in bind, or pass an already inflated view straight to bind.
 * bind finds each required child by id. It throws a NullPointerException naming the first id it
 * cannot find, so a returned binding always has every field set.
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
import com.velroto.widget.ShadowView;

public final class LayoutFloatingWindowBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ShadowView confirm;

  @NonNull
  public final ImageView floatingIcon;

  private LayoutFloatingWindowBinding(@NonNull ConstraintLayout rootView,
      @NonNull ShadowView confirm, @NonNull ImageView floatingIcon) {
    this.rootView = rootView;
    this.confirm = confirm;
    this.floatingIcon = floatingIcon;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutFloatingWindowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutFloatingWindowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated unattached, so the parent only supplies layout parameters.
    // Attaching happens afterwards through addView, and only when requested, so bind always works
    // on the inflated root itself.
    View root = inflater.inflate(R.layout.layout_floating_window, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutFloatingWindowBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.confirm;
      ShadowView confirm = ViewBindings.findChildViewById(rootView, id);
      if (confirm == null) {
        break missingId;
      }

      id = R.id.floating_icon;
      ImageView floatingIcon = ViewBindings.findChildViewById(rootView, id);
      if (floatingIcon == null) {
        break missingId;
      }

      // The cast needs the given view to be a ConstraintLayout. Any other root type throws
      // ClassCastException here instead of the missing-view error.
      return new LayoutFloatingWindowBinding((ConstraintLayout) rootView, confirm, floatingIcon);
    }
    // This line is reached only by a break, so id holds the id of the absent view. getResourceName
    // turns that id into its full package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
