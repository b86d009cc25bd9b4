/*
 * Binds the activity_reward_video layout, a ConstraintLayout root holding one button and two text
 * views. inflate creates the tree and bind resolves all three ids under the root in order. bind
 * throws with the first missing id's resource name, so a binding never holds a null view.
 */
package com.velroto.task.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velroto.task.R;

public final class ActivityRewardVideoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Looked up by the id load_ad_and_show_ad_button; the field name is the camel-case form, so
   * renaming the id requires changing bind too.
   */
  @NonNull
  public final Button loadAdAndShowAdButton;

  @NonNull
  public final TextView tvStatus;

  @NonNull
  public final TextView tvTitle;

  private ActivityRewardVideoBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button loadAdAndShowAdButton, @NonNull TextView tvStatus, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.loadAdAndShowAdButton = loadAdAndShowAdButton;
    this.tvStatus = tvStatus;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRewardVideoBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching; the caller decides where the root goes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRewardVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is added to parent only after inflation, and only when asked, which requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.activity_reward_video, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRewardVideoBinding bind(@NonNull View rootView) {
    // Leaves the block at the first required view that is missing; id then names it.
    int id;
    missingId: {
      id = R.id.load_ad_and_show_ad_button;
      Button loadAdAndShowAdButton = ViewBindings.findChildViewById(rootView, id);
      if (loadAdAndShowAdButton == null) {
        break missingId;
      }

      id = R.id.tvStatus;
      TextView tvStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvStatus == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // All three views were found. The cast fails with ClassCastException if the layout's root is
      // not a ConstraintLayout.
      return new ActivityRewardVideoBinding((ConstraintLayout) rootView, loadAdAndShowAdButton,
          tvStatus, tvTitle);
    }
    // Example: if tvStatus is missing, the loop of checks stops there and the message names
    // tvStatus even when tvTitle is absent too.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
