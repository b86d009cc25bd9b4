/*
 * Holds the avatar image and name text of the item_style_popup layout under its LinearLayout root.
 * inflate builds the tree and passes the root to bind, which looks up the two children by id. It
 * returns a binding only if both are found; otherwise it throws a NullPointerException naming the
 * missing id.
 */
package com.velroto.app.databinding;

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

import com.velroto.app.R;

public final class ItemStylePopupBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView itemStyleAvatar;

  @NonNull
  public final TextView itemStyleName;

  /**
   * Private, so the two public fields are set only from views that bind has already found.
   */
  private ItemStylePopupBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView itemStyleAvatar, @NonNull TextView itemStyleName) {
    this.rootView = rootView;
    this.itemStyleAvatar = itemStyleAvatar;
    this.itemStyleName = itemStyleName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemStylePopupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemStylePopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Because attachToRoot is false, the returned view is the layout root, and the parent
    // contributes only layout params.
    View root = inflater.inflate(R.layout.item_style_popup, parent, false);
    // Attaching is done by hand and needs a non-null parent; passing true with a null parent
    // throws at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemStylePopupBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported below.
    int id;
    missingId: {
      // item_style_avatar is checked before item_style_name, so if both are missing the error
      // reports item_style_avatar.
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

      // The root must be a LinearLayout for this cast to succeed.
      return new ItemStylePopupBinding((LinearLayout) rootView, itemStyleAvatar, itemStyleName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
