/*
 * Binds the dialog_target_birth layout, which holds two WheelView pickers with a label next to
 * each, a plain View and a confirm TextView. Control runs from inflate into bind, which resolves
 * the six ids in turn and builds the object only when all exist.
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

public final class DialogTargetBirthBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Declared as a plain View, so whatever widget carries this id satisfies the lookup.
   */
  @NonNull
  public final View center;

  @NonNull
  public final TextView confirm;

  @NonNull
  public final TextView dayTip;

  @NonNull
  public final WheelView dayWheel;

  @NonNull
  public final TextView monthTip;

  @NonNull
  public final WheelView monthWheel;

  /**
   * Private, so every instance has passed bind's null checks.
   */
  private DialogTargetBirthBinding(@NonNull ConstraintLayout rootView, @NonNull View center,
      @NonNull TextView confirm, @NonNull TextView dayTip, @NonNull WheelView dayWheel,
      @NonNull TextView monthTip, @NonNull WheelView monthWheel) {
    this.rootView = rootView;
    this.center = center;
    this.confirm = confirm;
    this.dayTip = dayTip;
    this.dayWheel = dayWheel;
    this.monthTip = monthTip;
    this.monthWheel = monthWheel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogTargetBirthBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater never attaches the layout itself, because it would then return the parent; the
   * layout is added to parent by hand, and bind receives the layout root in both cases.
   */
  @NonNull
  public static DialogTargetBirthBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_target_birth, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogTargetBirthBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id always holds the id currently being resolved, so after a break it names the missing view;
    // if day_wheel is absent, center, confirm and day_tip succeed and id remains R.id.day_wheel.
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

      id = R.id.day_tip;
      TextView dayTip = ViewBindings.findChildViewById(rootView, id);
      if (dayTip == null) {
        break missingId;
      }

      id = R.id.day_wheel;
      // A view found under this id must be a WheelView, or assigning it fails with a
      // ClassCastException.
      WheelView dayWheel = ViewBindings.findChildViewById(rootView, id);
      if (dayWheel == null) {
        break missingId;
      }

      id = R.id.month_tip;
      TextView monthTip = ViewBindings.findChildViewById(rootView, id);
      if (monthTip == null) {
        break missingId;
      }

      id = R.id.month_wheel;
      WheelView monthWheel = ViewBindings.findChildViewById(rootView, id);
      if (monthWheel == null) {
        break missingId;
      }

      // Requires the layout's top element to be a ConstraintLayout for the cast to succeed.
      return new DialogTargetBirthBinding((ConstraintLayout) rootView, center, confirm, dayTip,
          dayWheel, monthTip, monthWheel);
    }
    // The resource name replaces the bare integer in the message, so the absent view is identified
    // by name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
