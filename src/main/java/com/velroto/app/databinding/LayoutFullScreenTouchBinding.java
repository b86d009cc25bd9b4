/*
 * Wraps the inflated full-screen touch layout, whose FrameLayout root is the only view it exposes.
 * Both inflate overloads end in bind, which does no child lookups and only checks the root for
 * null before casting it.
 */
package com.velroto.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.velroto.app.R;

public final class LayoutFullScreenTouchBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private LayoutFullScreenTouchBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutFullScreenTouchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutFullScreenTouchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached and calls addView afterwards only if attachToParent is true, so the
    // parent serves only for layout parameters.
    View root = inflater.inflate(R.layout.layout_full_screen_touch, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutFullScreenTouchBinding bind(@NonNull View rootView) {
    // A null view throws NullPointerException with the message rootView. A root that is not a
    // FrameLayout throws ClassCastException at the cast below.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new LayoutFullScreenTouchBinding((FrameLayout) rootView);
  }
}
