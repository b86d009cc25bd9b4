/*
 * Holds typed references to the FrameLayout root of the layout_im_more_footer layout and to its
 * three child views. A caller either inflates the layout through inflate, which hands the new tree
 * to bind, or passes an already inflated tree straight to bind. bind looks up each child by id and
 * builds the holder only when all three are found; otherwise it throws, naming the first id it
 * could not find.
 */
package com.velroto.keyboard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velroto.keyboard.R;

/**
 * 更多的底部
 */
public final class LayoutImMoreFooterBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Looked up by id among the root's children, so it is a separate object from rootView.
   */
  @NonNull
  public final FrameLayout loadMoreRoot;

  @NonNull
  public final ImageView loadingImg;

  @NonNull
  public final TextView loadingTip;

  private LayoutImMoreFooterBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout loadMoreRoot, @NonNull ImageView loadingImg,
      @NonNull TextView loadingTip) {
    this.rootView = rootView;
    this.loadMoreRoot = loadMoreRoot;
    this.loadingImg = loadingImg;
    this.loadingTip = loadingTip;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutImMoreFooterBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutImMoreFooterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root, and
    // attaching is done separately below. Because of that, attachToParent true needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.layout_im_more_footer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutImMoreFooterBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id, which is reported below.
    int id;
    // The lookups run in a fixed order and id always holds the id being checked, so a break
    // reports the first view that is absent.
    missingId: {
      id = R.id.load_more_root;
      FrameLayout loadMoreRoot = ViewBindings.findChildViewById(rootView, id);
      if (loadMoreRoot == null) {
        break missingId;
      }

      id = R.id.loading_img;
      ImageView loadingImg = ViewBindings.findChildViewById(rootView, id);
      if (loadingImg == null) {
        break missingId;
      }

      id = R.id.loading_tip;
      TextView loadingTip = ViewBindings.findChildViewById(rootView, id);
      if (loadingTip == null) {
        break missingId;
      }

      // The cast requires the inflated root to be a FrameLayout; any other root type fails here
      // with a ClassCastException.
      return new LayoutImMoreFooterBinding((FrameLayout) rootView, loadMoreRoot, loadingImg,
          loadingTip);
    }
    // getResourceName turns the numeric id into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
