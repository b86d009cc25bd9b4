/*
 * Binds the target type selection pop layout, exposing group and person containers, both
 * LinearLayouts, and a close-button text view, along with the LinearLayout root. The inflate
 * overloads inflate the layout and hand the root to bind. bind resolves the three children in a
 * fixed order and throws a NullPointerException naming the first id it cannot find, so a returned
 * binding always has every field set.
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

public final class PopTargetTypeSelectBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout group;

  @NonNull
  public final LinearLayout person;

  @NonNull
  public final TextView targetCloseBtn;

  private PopTargetTypeSelectBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout group,
      @NonNull LinearLayout person, @NonNull TextView targetCloseBtn) {
    this.rootView = rootView;
    this.group = group;
    this.person = person;
    this.targetCloseBtn = targetCloseBtn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopTargetTypeSelectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopTargetTypeSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached, so the parent only supplies layout parameters. The root is added to the
    // parent only when attachToParent is true.
    View root = inflater.inflate(R.layout.pop_target_type_select, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopTargetTypeSelectBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // group, person and target_close_btn are resolved in that order. A missing group is
      // therefore the one reported, even if the other two are also absent.
      id = R.id.group;
      LinearLayout group = ViewBindings.findChildViewById(rootView, id);
      if (group == null) {
        break missingId;
      }

      id = R.id.person;
      LinearLayout person = ViewBindings.findChildViewById(rootView, id);
      if (person == null) {
        break missingId;
      }

      id = R.id.target_close_btn;
      TextView targetCloseBtn = ViewBindings.findChildViewById(rootView, id);
      if (targetCloseBtn == null) {
        break missingId;
      }

      // All three lookups have succeeded at this point. The root must itself be a LinearLayout for
      // the cast.
      return new PopTargetTypeSelectBinding((LinearLayout) rootView, group, person,
          targetCloseBtn);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
