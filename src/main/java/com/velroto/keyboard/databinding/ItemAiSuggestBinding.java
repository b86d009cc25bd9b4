/*
 * Inflates or wraps the item_ai_suggest layout and exposes its ImageView iv_character and
 * TextViews tv and tv_character under a ConstraintLayout root. inflate inflates without attaching,
 * optionally adds the root to parent, then calls bind. bind finds the three views in order and
 * either builds the binding or throws, naming the first id not found.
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

public final class ItemAiSuggestBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivCharacter;

  @NonNull
  public final TextView tv;

  @NonNull
  public final TextView tvCharacter;

  /**
   * Private, so every instance comes from bind with all three views present.
   */
  private ItemAiSuggestBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivCharacter,
      @NonNull TextView tv, @NonNull TextView tvCharacter) {
    this.rootView = rootView;
    this.ivCharacter = ivCharacter;
    this.tv = tv;
    this.tvCharacter = tvCharacter;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAiSuggestBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAiSuggestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the layout root as the return value; a null parent with
    // attachToParent true fails at addView below.
    View root = inflater.inflate(R.layout.item_ai_suggest, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAiSuggestBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id for the error message.
    int id;
    // Lookup order is iv_character, tv, tv_character; if tv and tv_character are both absent, the
    // message names tv.
    missingId: {
      id = R.id.iv_character;
      ImageView ivCharacter = ViewBindings.findChildViewById(rootView, id);
      if (ivCharacter == null) {
        break missingId;
      }

      id = R.id.tv;
      TextView tv = ViewBindings.findChildViewById(rootView, id);
      if (tv == null) {
        break missingId;
      }

      id = R.id.tv_character;
      TextView tvCharacter = ViewBindings.findChildViewById(rootView, id);
      if (tvCharacter == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a ConstraintLayout.
      return new ItemAiSuggestBinding((ConstraintLayout) rootView, ivCharacter, tv, tvCharacter);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
