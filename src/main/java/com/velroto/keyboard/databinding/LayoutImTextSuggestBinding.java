/*
 * Wraps the layout_im_text_suggest layout, whose ConstraintLayout root is the only view it
 * exposes; no child views are looked up. inflate builds the tree and passes it to bind, which only
 * checks for null and casts the root.
 */
package com.velroto.keyboard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.velroto.keyboard.R;

public final class LayoutImTextSuggestBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private LayoutImTextSuggestBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutImTextSuggestBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutImTextSuggestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params. Attaching happens below and needs a non-null parent
    // whenever attachToParent is true.
    View root = inflater.inflate(R.layout.layout_im_text_suggest, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutImTextSuggestBinding bind(@NonNull View rootView) {
    // Explicit check despite the annotation, so a null argument fails with the message rootView
    // instead of failing later at the cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the given view is not a ConstraintLayout.
    return new LayoutImTextSuggestBinding((ConstraintLayout) rootView);
  }
}
