/*
 * Holds direct references to the views of the item_im_target layout so callers need no repeated id
 * lookups. Both inflate overloads create the tree and pass its root to bind, which finds seven
 * child views in a fixed order and stores them in final fields through the private constructor.
 * bind can also wrap a view inflated elsewhere, as long as that tree has the same ids.
 */
package com.velroto.keyboard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velroto.keyboard.R;
import com.velroto.widget.RoundImageView;

public final class ItemImTargetBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout actionLayout;

  @NonNull
  public final ImageView btnChange;

  @NonNull
  public final ImageView btnDelete;

  @NonNull
  public final RoundImageView header;

  @NonNull
  public final ImageView select;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final ImageView type;

  private ItemImTargetBinding(@NonNull ConstraintLayout rootView, @NonNull LinearLayout actionLayout,
      @NonNull ImageView btnChange, @NonNull ImageView btnDelete, @NonNull RoundImageView header,
      @NonNull ImageView select, @NonNull TextView tvName, @NonNull ImageView type) {
    this.rootView = rootView;
    this.actionLayout = actionLayout;
    this.btnChange = btnChange;
    this.btnDelete = btnDelete;
    this.header = header;
    this.select = select;
    this.tvName = tvName;
    this.type = type;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemImTargetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemImTargetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params from it. Attaching is done
    // separately below, so bind always gets this layout's own root and not the parent, which
    // inflate would return if asked to attach.
    View root = inflater.inflate(R.layout.item_im_target, parent, false);
    // When the flag is true the parent must be non-null, or addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemImTargetBinding bind(@NonNull View rootView) {
    // id tracks the view being looked up so a missing one can be reported by name.
    int id;
    // Any lookup that returns null breaks out of this block to the code after it, which runs only
    // on failure and names the id assigned last. If several views are absent, only the first in
    // this order is reported; for example, with both btn_change and type missing, the message
    // names btn_change.
    missingId: {
      id = R.id.action_layout;
      LinearLayout actionLayout = ViewBindings.findChildViewById(rootView, id);
      if (actionLayout == null) {
        break missingId;
      }

      id = R.id.btn_change;
      ImageView btnChange = ViewBindings.findChildViewById(rootView, id);
      if (btnChange == null) {
        break missingId;
      }

      id = R.id.btn_delete;
      ImageView btnDelete = ViewBindings.findChildViewById(rootView, id);
      if (btnDelete == null) {
        break missingId;
      }

      id = R.id.header;
      RoundImageView header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.select;
      ImageView select = ViewBindings.findChildViewById(rootView, id);
      if (select == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.type;
      ImageView type = ViewBindings.findChildViewById(rootView, id);
      if (type == null) {
        break missingId;
      }

      // This cast needs the layout's top element to be a ConstraintLayout; any other root type
      // throws ClassCastException, but only after all seven lookups have succeeded.
      return new ItemImTargetBinding((ConstraintLayout) rootView, actionLayout, btnChange,
          btnDelete, header, select, tvName, type);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
