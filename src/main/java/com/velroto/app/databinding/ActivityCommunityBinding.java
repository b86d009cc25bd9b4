/*
 * Binds the activity_community layout: inflate creates the tree, and bind finds its three image
 * views by id under the ConstraintLayout root. It returns an instance only when all three are
 * present and otherwise throws with the first missing id's name.
 */
package com.velroto.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velroto.app.R;

public final class ActivityCommunityBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView codeBg;

  @NonNull
  public final ImageView image;

  @NonNull
  public final ImageView ivBack;

  private ActivityCommunityBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView codeBg,
      @NonNull ImageView image, @NonNull ImageView ivBack) {
    this.rootView = rootView;
    this.codeBg = codeBg;
    this.image = image;
    this.ivBack = ivBack;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCommunityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCommunityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true with a null parent throws at addView; given a parent, the root takes
    // layout params from it either way.
    View root = inflater.inflate(R.layout.activity_community, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCommunityBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is set before each lookup, so after a break it names the view that was missing; code_bg
    // is checked first, then image, then iv_back.
    missingId: {
      id = R.id.code_bg;
      ImageView codeBg = ViewBindings.findChildViewById(rootView, id);
      if (codeBg == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      // The cast comes last, so a root that is not a ConstraintLayout fails with a
      // ClassCastException only after all three views were found.
      return new ActivityCommunityBinding((ConstraintLayout) rootView, codeBg, image, ivBack);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
