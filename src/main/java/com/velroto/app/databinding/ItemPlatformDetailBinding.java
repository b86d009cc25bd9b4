/*
 * Wraps the item_platform_detail layout, whose root is a LinearLayout, in an object holding its
 * name, platformLayout and ratio views. inflate creates the tree and calls bind. bind checks the
 * three ids in order and builds the object only when all are present; otherwise it throws a
 * NullPointerException naming the first missing id.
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

public final class ItemPlatformDetailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView name;

  @NonNull
  public final LinearLayout platformLayout;

  @NonNull
  public final ImageView ratio;

  /**
   * Called only from bind, after all three lookups succeeded.
   */
  private ItemPlatformDetailBinding(@NonNull LinearLayout rootView, @NonNull TextView name,
      @NonNull LinearLayout platformLayout, @NonNull ImageView ratio) {
    this.rootView = rootView;
    this.name = name;
    this.platformLayout = platformLayout;
    this.ratio = ratio;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPlatformDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPlatformDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used for layout params only; attaching, if asked for, happens in the next step
    // and needs a non-null parent.
    View root = inflater.inflate(R.layout.item_platform_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPlatformDetailBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported below.
    int id;
    missingId: {
      // Lookup order decides which id is reported. If name and ratio are both missing, the error
      // names name, because it is checked first.
      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.platform_layout;
      LinearLayout platformLayout = ViewBindings.findChildViewById(rootView, id);
      if (platformLayout == null) {
        break missingId;
      }

      id = R.id.ratio;
      ImageView ratio = ViewBindings.findChildViewById(rootView, id);
      if (ratio == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout; a root of another type throws a
      // ClassCastException here.
      return new ItemPlatformDetailBinding((LinearLayout) rootView, name, platformLayout, ratio);
    }
    // id still holds the value of the lookup that failed, so its resource name identifies the
    // absent view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
