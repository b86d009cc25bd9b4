/*
 * Wraps the help-back layout, whose root is a SmartRefreshLayout, and exposes its close image,
 * item container, title text and RecyclerView as final fields. Both inflate overloads inflate
 * R.layout.layout_help_back without attaching and then call bind. bind finds each child by id in a
 * fixed order and fails on the first one that is absent. ocrRefreshLayout and the private root
 * field refer to the same object.
 */
package com.velroto.keyboard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velroto.keyboard.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class LayoutHelpBackBinding implements ViewBinding {
  @NonNull
  private final SmartRefreshLayout rootView;

  @NonNull
  public final ImageView btnCloseMiss;

  @NonNull
  public final ConstraintLayout itemMissLayout;

  @NonNull
  public final TextView missTitle;

  @NonNull
  public final SmartRefreshLayout ocrRefreshLayout;

  @NonNull
  public final RecyclerView rvOcr;

  private LayoutHelpBackBinding(@NonNull SmartRefreshLayout rootView,
      @NonNull ImageView btnCloseMiss, @NonNull ConstraintLayout itemMissLayout,
      @NonNull TextView missTitle, @NonNull SmartRefreshLayout ocrRefreshLayout,
      @NonNull RecyclerView rvOcr) {
    this.rootView = rootView;
    this.btnCloseMiss = btnCloseMiss;
    this.itemMissLayout = itemMissLayout;
    this.missTitle = missTitle;
    this.ocrRefreshLayout = ocrRefreshLayout;
    this.rvOcr = rvOcr;
  }

  @Override
  @NonNull
  public SmartRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutHelpBackBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutHelpBackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to the addView below so that the returned root is this layout rather than
    // parent. When attachToParent is true, parent must not be null.
    View root = inflater.inflate(R.layout.layout_help_back, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutHelpBackBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup first stores its id in id, so a break out of this labeled block carries the
    // first missing view's id to the throw. Views are checked in the order btn_close_miss,
    // item_miss_layout, miss_title, rv_ocr.
    missingId: {
      id = R.id.btn_close_miss;
      ImageView btnCloseMiss = ViewBindings.findChildViewById(rootView, id);
      if (btnCloseMiss == null) {
        break missingId;
      }

      id = R.id.item_miss_layout;
      ConstraintLayout itemMissLayout = ViewBindings.findChildViewById(rootView, id);
      if (itemMissLayout == null) {
        break missingId;
      }

      id = R.id.miss_title;
      TextView missTitle = ViewBindings.findChildViewById(rootView, id);
      if (missTitle == null) {
        break missingId;
      }

      // The refresh layout is the root itself, and findChildViewById does not match the view it is
      // called on, so the root is cast rather than looked up. A root of any other type throws
      // ClassCastException here, before rv_ocr is checked.
      SmartRefreshLayout ocrRefreshLayout = (SmartRefreshLayout) rootView;

      id = R.id.rv_ocr;
      RecyclerView rvOcr = ViewBindings.findChildViewById(rootView, id);
      if (rvOcr == null) {
        break missingId;
      }

      return new LayoutHelpBackBinding((SmartRefreshLayout) rootView, btnCloseMiss, itemMissLayout,
          missTitle, ocrRefreshLayout, rvOcr);
    }
    // This is reached only through a break. The resource name in the message shows which required
    // child was absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
