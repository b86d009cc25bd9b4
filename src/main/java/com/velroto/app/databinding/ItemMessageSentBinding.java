/*
 * Gives typed access to the views of the item_message_sent layout. The inflate overloads create
 * the view tree and pass its root to bind, which finds the four required children by id and wraps
 * them, along with the root, in an immutable object. If a child is absent, bind stops at the first
 * one in its checking order and throws a NullPointerException naming that id, so callers get
 * either a complete binding or none.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velroto.app.R;

public final class ItemMessageSentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Guideline guidelineLeft;

  @NonNull
  public final ImageView ivMessageImage;

  @NonNull
  public final LinearLayout layoutImages;

  @NonNull
  public final TextView tvMessage;

  /**
   * Private, so every instance comes from bind with all four children already checked as non-null.
   */
  private ItemMessageSentBinding(@NonNull ConstraintLayout rootView,
      @NonNull Guideline guidelineLeft, @NonNull ImageView ivMessageImage,
      @NonNull LinearLayout layoutImages, @NonNull TextView tvMessage) {
    this.rootView = rootView;
    this.guidelineLeft = guidelineLeft;
    this.ivMessageImage = ivMessageImage;
    this.layoutImages = layoutImages;
    this.tvMessage = tvMessage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMessageSentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMessageSentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the returned view is the layout root itself; the parent only
    // supplies layout params.
    View root = inflater.inflate(R.layout.item_message_sent, parent, false);
    // When attachToParent is true, parent must not be null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMessageSentBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported below.
    int id;
    // The lookups run in this order: guideline_left, iv_message_image, layout_images, tv_message.
    // If only layout_images is absent, the first two succeed, the third breaks out, and the
    // exception names layout_images.
    missingId: {
      id = R.id.guideline_left;
      Guideline guidelineLeft = ViewBindings.findChildViewById(rootView, id);
      if (guidelineLeft == null) {
        break missingId;
      }

      id = R.id.iv_message_image;
      ImageView ivMessageImage = ViewBindings.findChildViewById(rootView, id);
      if (ivMessageImage == null) {
        break missingId;
      }

      id = R.id.layout_images;
      LinearLayout layoutImages = ViewBindings.findChildViewById(rootView, id);
      if (layoutImages == null) {
        break missingId;
      }

      id = R.id.tv_message;
      TextView tvMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvMessage == null) {
        break missingId;
      }

      // Casting the root to ConstraintLayout means a layout with a different root type fails here
      // even after all lookups succeed.
      return new ItemMessageSentBinding((ConstraintLayout) rootView, guidelineLeft, ivMessageImage,
          layoutImages, tvMessage);
    }
    // Converts the failed id into its resource name for the message text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
