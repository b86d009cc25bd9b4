/*
 * Binds the two views of the dialog_target_sex layout, a confirm TextView and a WheelView, under a
 * LinearLayout root. inflate builds the layout and passes it to bind, which returns a complete
 * binding or throws on the first absent id.
 */
package com.velroto.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velroto.app.R;
import com.velroto.widget.wheelview.view.WheelView;

public final class DialogTargetSexBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView confirm;

  @NonNull
  public final WheelView sexWheel;

  /**
   * Only bind constructs this, once both views are found.
   */
  private DialogTargetSexBinding(@NonNull LinearLayout rootView, @NonNull TextView confirm,
      @NonNull WheelView sexWheel) {
    this.rootView = rootView;
    this.confirm = confirm;
    this.sexWheel = sexWheel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogTargetSexBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Attaches manually after inflating, because inflating with attachment would return the parent
   * instead of the layout root.
   */
  @NonNull
  public static DialogTargetSexBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_target_sex, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogTargetSexBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // If sex_wheel is absent, confirm has been found, id is R.id.sex_wheel at the break, and that
    // id is what the error reports.
    missingId: {
      id = R.id.confirm;
      TextView confirm = ViewBindings.findChildViewById(rootView, id);
      if (confirm == null) {
        break missingId;
      }

      id = R.id.sex_wheel;
      WheelView sexWheel = ViewBindings.findChildViewById(rootView, id);
      if (sexWheel == null) {
        break missingId;
      }

      // The layout's root element must be a LinearLayout for this cast to succeed.
      return new DialogTargetSexBinding((LinearLayout) rootView, confirm, sexWheel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
