/*
 * Wraps the activity_long_screenshot layout, whose root is a FrameLayout with no bound children,
 * so bind only validates and casts the root, and getRoot returns it.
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

public final class ActivityLongScreenshotBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private ActivityLongScreenshotBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLongScreenshotBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLongScreenshotBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the layout's root, not the parent; attaching, if asked
    // for, happens next and needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_long_screenshot, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLongScreenshotBinding bind(@NonNull View rootView) {
    // With no child lookups, this is the only check made on the input.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException unless the root is a FrameLayout.
    return new ActivityLongScreenshotBinding((FrameLayout) rootView);
  }
}
