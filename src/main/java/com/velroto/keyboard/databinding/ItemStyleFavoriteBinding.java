/*
 * Binds the item_style_favorite layout: two text views, four images and the root ConstraintLayout,
 * which is also exposed as the main field. Both inflate overloads build the tree and forward its
 * root to bind. bind looks up six children in a fixed order and passes them, with the root, to the
 * private constructor. A missing child throws an exception naming its id, so a returned holder has
 * every field non-null.
 */
package com.velroto.keyboard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velroto.keyboard.R;

public final class ItemStyleFavoriteBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView content;

  @NonNull
  public final ImageView dragDots;

  @NonNull
  public final ImageView favorite;

  @NonNull
  public final ImageView header;

  @NonNull
  public final ImageView headerTag;

  @NonNull
  public final ConstraintLayout main;

  @NonNull
  public final TextView name;

  private ItemStyleFavoriteBinding(@NonNull ConstraintLayout rootView, @NonNull TextView content,
      @NonNull ImageView dragDots, @NonNull ImageView favorite, @NonNull ImageView header,
      @NonNull ImageView headerTag, @NonNull ConstraintLayout main, @NonNull TextView name) {
    this.rootView = rootView;
    this.content = content;
    this.dragDots = dragDots;
    this.favorite = favorite;
    this.header = header;
    this.headerTag = headerTag;
    this.main = main;
    this.name = name;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemStyleFavoriteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemStyleFavoriteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater returns this layout's root because it is not attaching. When the flag is true,
    // addView below attaches the root and needs a non-null parent.
    View root = inflater.inflate(R.layout.item_style_favorite, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemStyleFavoriteBinding bind(@NonNull View rootView) {
    // id tracks the view being looked up so a missing one can be reported by name.
    int id;
    // The first null lookup breaks out and is the one named. For example, with drag_dots and name
    // both absent, only drag_dots is reported.
    missingId: {
      id = R.id.content;
      TextView content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.drag_dots;
      ImageView dragDots = ViewBindings.findChildViewById(rootView, id);
      if (dragDots == null) {
        break missingId;
      }

      id = R.id.favorite;
      ImageView favorite = ViewBindings.findChildViewById(rootView, id);
      if (favorite == null) {
        break missingId;
      }

      id = R.id.header;
      ImageView header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.headerTag;
      ImageView headerTag = ViewBindings.findChildViewById(rootView, id);
      if (headerTag == null) {
        break missingId;
      }

      // main is the root itself, cast rather than looked up, so it equals getRoot(). A root of
      // another type throws ClassCastException before name is checked.
      ConstraintLayout main = (ConstraintLayout) rootView;

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      // Arguments follow the constructor's order, so the root appears twice, as the private root
      // and as main.
      return new ItemStyleFavoriteBinding((ConstraintLayout) rootView, content, dragDots, favorite,
          header, headerTag, main, name);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
