/*
 * Binds the two required views of the activity_quick_register layout to typed final fields.
 * Inflation hands the root to bind, which throws for whichever of confirm_btn or title it finds
 * missing first.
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

public final class ActivityQuickRegisterBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * confirmBtn is bound as a ConstraintLayout, not a TextView, so the view at confirm_btn must be
   * that class or bind throws ClassCastException.
   */
  @NonNull
  public final ConstraintLayout confirmBtn;

  @NonNull
  public final TextView title;

  private ActivityQuickRegisterBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout confirmBtn, @NonNull TextView title) {
    this.rootView = rootView;
    this.confirmBtn = confirmBtn;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityQuickRegisterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityQuickRegisterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; when attachToParent is true, the parent, which must be
    // non-null, receives the root through addView below.
    View root = inflater.inflate(R.layout.activity_quick_register, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityQuickRegisterBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.confirm_btn;
      ConstraintLayout confirmBtn = ViewBindings.findChildViewById(rootView, id);
      if (confirmBtn == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // This line is reached only with both views found. It casts the root to ConstraintLayout,
      // which throws if the layout's root element is another class.
      return new ActivityQuickRegisterBinding((ConstraintLayout) rootView, confirmBtn, title);
    }
    // If confirm_btn is missing, id still equals R.id.confirm_btn and title is never checked, so
    // the message names confirm_btn.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
