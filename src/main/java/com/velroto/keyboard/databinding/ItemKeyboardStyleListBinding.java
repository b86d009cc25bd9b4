/*
 * Wraps the item_keyboard_style_list layout: a ConstraintLayout root with a text label and an
 * icon. The inflate overloads create the tree and pass the root to bind, which looks up the two
 * children. bind also exposes the root through a public field as well as getRoot().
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velroto.keyboard.R;

public final class ItemKeyboardStyleListBinding implements ViewBinding {
  /**
   * The private root behind getRoot(); it refers to the same object as the public rootView field
   * below.
   */
  @NonNull
  private final ConstraintLayout rootView_;

  @NonNull
  public final TextView itemStyleContent;

  @NonNull
  public final ImageView itemStyleIcon;

  /**
   * Not a child: bind sets it to the root cast to ConstraintLayout, so it equals getRoot().
   */
  @NonNull
  public final ConstraintLayout rootView;

  private ItemKeyboardStyleListBinding(@NonNull ConstraintLayout rootView_,
      @NonNull TextView itemStyleContent, @NonNull ImageView itemStyleIcon,
      @NonNull ConstraintLayout rootView) {
    this.rootView_ = rootView_;
    this.itemStyleContent = itemStyleContent;
    this.itemStyleIcon = itemStyleIcon;
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView_;
  }

  @NonNull
  public static ItemKeyboardStyleListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemKeyboardStyleListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_keyboard_style_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemKeyboardStyleListBinding bind(@NonNull View rootView) {
    // id tracks the view being looked up so a missing one can be reported by name.
    int id;
    // Only the label and the icon are looked up, label first, so that id is named when both are
    // absent.
    missingId: {
      id = R.id.item_style_content;
      TextView itemStyleContent = ViewBindings.findChildViewById(rootView, id);
      if (itemStyleContent == null) {
        break missingId;
      }

      id = R.id.item_style_icon;
      ImageView itemStyleIcon = ViewBindings.findChildViewById(rootView, id);
      if (itemStyleIcon == null) {
        break missingId;
      }

      // The root is reused instead of looked up, so this step cannot fail as a missing view. A
      // root of another type throws ClassCastException instead.
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;

      return new ItemKeyboardStyleListBinding((ConstraintLayout) rootView, itemStyleContent,
          itemStyleIcon, rootLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
