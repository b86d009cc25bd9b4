/*
 * Wraps the item_style_popup_im layout, a LinearLayout holding an avatar, a name label and a
 * nested LinearLayout. inflate creates the tree and passes the root to bind, which resolves the
 * three children in order and stores them in final fields. If a child is absent, bind throws an
 * exception naming that child's id instead of returning a partial holder.
 */
package com.velroto.keyboard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velroto.keyboard.R;

public final class ItemStylePopupImBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView itemStyleAvatar;

  @NonNull
  public final TextView itemStyleName;

  @NonNull
  public final LinearLayout llyt;

  private ItemStylePopupImBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView itemStyleAvatar, @NonNull TextView itemStyleName,
      @NonNull LinearLayout llyt) {
    this.rootView = rootView;
    this.itemStyleAvatar = itemStyleAvatar;
    this.itemStyleName = itemStyleName;
    this.llyt = llyt;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemStylePopupImBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemStylePopupImBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attaching in the inflater keeps the returned view this layout's root. A true flag with a
    // null parent throws at addView.
    View root = inflater.inflate(R.layout.item_style_popup_im, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemStylePopupImBinding bind(@NonNull View rootView) {
    // id tracks the view being looked up so a missing one can be reported by name.
    int id;
    // Checks run avatar, name, then llyt, and the first missing one is the id named in the
    // exception.
    missingId: {
      id = R.id.item_style_avatar;
      ImageView itemStyleAvatar = ViewBindings.findChildViewById(rootView, id);
      if (itemStyleAvatar == null) {
        break missingId;
      }

      id = R.id.item_style_name;
      TextView itemStyleName = ViewBindings.findChildViewById(rootView, id);
      if (itemStyleName == null) {
        break missingId;
      }

      // llyt is searched for among the root's descendants, so it is a nested LinearLayout separate
      // from the root that getRoot() returns.
      id = R.id.llyt;
      LinearLayout llyt = ViewBindings.findChildViewById(rootView, id);
      if (llyt == null) {
        break missingId;
      }

      // This cast needs a LinearLayout root and throws ClassCastException otherwise, after all
      // three lookups have succeeded.
      return new ItemStylePopupImBinding((LinearLayout) rootView, itemStyleAvatar, itemStyleName,
          llyt);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
