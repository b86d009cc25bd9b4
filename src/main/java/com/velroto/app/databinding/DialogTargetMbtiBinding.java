/*
 * Binds the dialog_target_mbti layout's three views, a plain View, a confirm TextView and a
 * WheelView, to final fields. inflate hands the new hierarchy to bind, which finds the three ids
 * in order and throws naming the first one missing.
 */
package com.velroto.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velroto.app.R;
import com.velroto.widget.wheelview.view.WheelView;

public final class DialogTargetMbtiBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as View, so any widget with this id passes the lookup.
   */
  @NonNull
  public final View center;

  @NonNull
  public final TextView confirm;

  @NonNull
  public final WheelView mbtiWheel;

  private DialogTargetMbtiBinding(@NonNull ConstraintLayout rootView, @NonNull View center,
      @NonNull TextView confirm, @NonNull WheelView mbtiWheel) {
    this.rootView = rootView;
    this.center = center;
    this.confirm = confirm;
    this.mbtiWheel = mbtiWheel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogTargetMbtiBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The layout is added to parent by this code, not by the inflater, so that root is the layout
   * itself and bind searches the right tree.
   */
  @NonNull
  public static DialogTargetMbtiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_target_mbti, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogTargetMbtiBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id tracks the lookup in progress; if mbti_wheel is missing, center and confirm succeed and
    // the break leaves id as R.id.mbti_wheel.
    missingId: {
      id = R.id.center;
      View center = ViewBindings.findChildViewById(rootView, id);
      if (center == null) {
        break missingId;
      }

      id = R.id.confirm;
      TextView confirm = ViewBindings.findChildViewById(rootView, id);
      if (confirm == null) {
        break missingId;
      }

      id = R.id.mbti_wheel;
      WheelView mbtiWheel = ViewBindings.findChildViewById(rootView, id);
      if (mbtiWheel == null) {
        break missingId;
      }

      // The cast needs the layout's root element to be a ConstraintLayout.
      return new DialogTargetMbtiBinding((ConstraintLayout) rootView, center, confirm, mbtiWheel);
    }
    // Turns the id into a readable resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
