/*
 * Binds the item_keyboard_style layout, a ConstraintLayout with a text label and an icon. inflate
 * creates the tree and passes the root to bind, which finds both children by id and fixes them in
 * final fields. bind can also wrap a view inflated elsewhere with matching ids.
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

public final class ItemKeyboardStyleBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView itemStyleContent;

  @NonNull
  public final ImageView itemStyleIcon;

  private ItemKeyboardStyleBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView itemStyleContent, @NonNull ImageView itemStyleIcon) {
    this.rootView = rootView;
    this.itemStyleContent = itemStyleContent;
    this.itemStyleIcon = itemStyleIcon;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemKeyboardStyleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemKeyboardStyleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is kept out of the inflater call so bind gets this layout's root; a true flag with
    // a null parent throws at addView.
    View root = inflater.inflate(R.layout.item_keyboard_style, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemKeyboardStyleBinding bind(@NonNull View rootView) {
    // id tracks the view being looked up so a missing one can be reported by name.
    int id;
    // The content label is checked first, so when both views are absent the exception names
    // item_style_content.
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

      // A root that is not a ConstraintLayout throws ClassCastException here, after both children
      // were found.
      return new ItemKeyboardStyleBinding((ConstraintLayout) rootView, itemStyleContent,
          itemStyleIcon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
