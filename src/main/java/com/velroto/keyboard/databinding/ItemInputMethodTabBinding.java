/*
 * Wraps the item_input_method_tab layout, whose root is a RelativeLayout, together with one child
 * image. The inflate overloads create the tree and hand its root to bind, which makes the single
 * id lookup. If that view is absent, bind throws an exception naming the id.
 */
package com.velroto.keyboard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velroto.keyboard.R;

public final class ItemInputMethodTabBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView iv;

  @NonNull
  public final RelativeLayout rlRoot;

  private ItemInputMethodTabBinding(@NonNull RelativeLayout rootView, @NonNull ImageView iv,
      @NonNull RelativeLayout rlRoot) {
    this.rootView = rootView;
    this.iv = iv;
    this.rlRoot = rlRoot;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemInputMethodTabBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemInputMethodTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets false so it returns this layout's root; attaching, when requested, happens
    // on the next lines and needs a non-null parent.
    View root = inflater.inflate(R.layout.item_input_method_tab, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemInputMethodTabBinding bind(@NonNull View rootView) {
    // id tracks the view being looked up so a missing one can be reported by name.
    int id;
    missingId: {
      id = R.id.iv;
      ImageView iv = ViewBindings.findChildViewById(rootView, id);
      if (iv == null) {
        break missingId;
      }

      // rlRoot is the root itself rather than a looked-up child, so it and getRoot() are the same
      // object. A root of another type throws ClassCastException here, not the missing-view
      // exception.
      RelativeLayout rlRoot = (RelativeLayout) rootView;

      return new ItemInputMethodTabBinding((RelativeLayout) rootView, iv, rlRoot);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
