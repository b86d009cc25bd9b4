/*
 * Binds the sdk_view_symbols_emoji_type layout: inflate builds the tree from a LayoutInflater and
 * passes its root to bind, which looks up the delete and return ImageViews and the TabLayout by ID
 * and stores them with the root in final fields. The LinearLayout root also serves as
 * llSymbolsEmojiTypeItem, so getRoot() and that field give the same view.
 */
package com.velroto.keyboard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.tabs.TabLayout;
import com.velroto.keyboard.R;

public final class SdkViewSymbolsEmojiTypeBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final ImageView ivSymbolsEmojiTypeDelete;

  public final ImageView ivSymbolsEmojiTypeReturn;

  /**
   * Same object as rootView; bind assigns it by casting the root, not by an ID lookup.
   */
  public final LinearLayout llSymbolsEmojiTypeItem;

  public final TabLayout tabSymbolsEmojiType;

  private SdkViewSymbolsEmojiTypeBinding(LinearLayout rootView,
      ImageView ivSymbolsEmojiTypeDelete, ImageView ivSymbolsEmojiTypeReturn,
      LinearLayout llSymbolsEmojiTypeItem, TabLayout tabSymbolsEmojiType) {
    this.rootView = rootView;
    this.ivSymbolsEmojiTypeDelete = ivSymbolsEmojiTypeDelete;
    this.ivSymbolsEmojiTypeReturn = ivSymbolsEmojiTypeReturn;
    this.llSymbolsEmojiTypeItem = llSymbolsEmojiTypeItem;
    this.tabSymbolsEmojiType = tabSymbolsEmojiType;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static SdkViewSymbolsEmojiTypeBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static SdkViewSymbolsEmojiTypeBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // The parent is passed only so layout parameters can be built from it; attaching is done by
    // addView below, so parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.sdk_view_symbols_emoji_type, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static SdkViewSymbolsEmojiTypeBinding bind(View rootView) {
    // Stops at the first missing child view and reports its ID.
    int id;
    // id holds the ID of the lookup in progress, so after a break it still names the view that was
    // not found.
    missingId: {
      id = R.id.iv_symbols_emoji_type_delete;
      ImageView ivSymbolsEmojiTypeDelete = ViewBindings.findChildViewById(rootView, id);
      if (ivSymbolsEmojiTypeDelete == null) {
        break missingId;
      }

      id = R.id.iv_symbols_emoji_type_return;
      ImageView ivSymbolsEmojiTypeReturn = ViewBindings.findChildViewById(rootView, id);
      if (ivSymbolsEmojiTypeReturn == null) {
        break missingId;
      }

      // Cast without a lookup; a root that is not a LinearLayout throws ClassCastException here,
      // before the tab lookup runs.
      LinearLayout llSymbolsEmojiTypeItem = (LinearLayout) rootView;

      id = R.id.tab_symbols_emoji_type;
      TabLayout tabSymbolsEmojiType = ViewBindings.findChildViewById(rootView, id);
      if (tabSymbolsEmojiType == null) {
        break missingId;
      }

      return new SdkViewSymbolsEmojiTypeBinding((LinearLayout) rootView, ivSymbolsEmojiTypeDelete,
          ivSymbolsEmojiTypeReturn, llSymbolsEmojiTypeItem, tabSymbolsEmojiType);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
