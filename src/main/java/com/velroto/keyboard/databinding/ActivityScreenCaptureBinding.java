/*
 * Wraps the activity_screen_capture layout, whose root is a FrameLayout with no bound children, so
 * the binding holds only that root. inflate creates the tree and hands it to bind, which rejects
 * null and casts the root; a root of any other class fails with ClassCastException.
 */
package com.velroto.keyboard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.velroto.keyboard.R;

public final class ActivityScreenCaptureBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private ActivityScreenCaptureBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityScreenCaptureBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityScreenCaptureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_screen_capture, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityScreenCaptureBinding bind(@NonNull View rootView) {
    // @NonNull is only an annotation, so this check is what actually stops a null rootView, with
    // the parameter name as the message.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ActivityScreenCaptureBinding((FrameLayout) rootView);
  }
}
