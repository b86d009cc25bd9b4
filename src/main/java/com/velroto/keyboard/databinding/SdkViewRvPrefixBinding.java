/*
 * Wraps the sdk_view_rv_prefix layout, whose root is itself a SwipeRecyclerView, so one view is
 * exposed under two names. inflate builds the view tree and hands its root to bind, which checks
 * it for null and casts it.
 */
package com.velroto.keyboard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewbinding.ViewBinding;

import com.velroto.keyboard.R;
import com.velroto.keyboard.imemodule.libs.recyclerview.SwipeRecyclerView;

public final class SdkViewRvPrefixBinding implements ViewBinding {
  private final SwipeRecyclerView rootView;

  public final SwipeRecyclerView rvPrefix;

  private SdkViewRvPrefixBinding(SwipeRecyclerView rootView, SwipeRecyclerView rvPrefix) {
    this.rootView = rootView;
    this.rvPrefix = rvPrefix;
  }

  @Override
  public SwipeRecyclerView getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attaching, so the root gets no layout parameters from a
   * container.
   */
  public static SdkViewRvPrefixBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static SdkViewRvPrefixBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.sdk_view_rv_prefix, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static SdkViewRvPrefixBinding bind(View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the layout root is not a SwipeRecyclerView; after this cast
    // rvPrefix and rootView are the same object.
    SwipeRecyclerView rvPrefix = (SwipeRecyclerView) rootView;

    return new SdkViewRvPrefixBinding((SwipeRecyclerView) rootView, rvPrefix);
  }
}
