/*
 * Wraps item_character_style, whose root is a CardView that also serves as the cardCharacter
 * field. bind takes the card straight from the root without a lookup. It then finds the
 * RoundImageView avatar and the two text views by id. The inflate overloads build the tree and
 * pass it to bind.
 */
package com.velroto.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velroto.app.R;
import com.velroto.widget.RoundImageView;

public final class ItemCharacterStyleBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  /**
   * The same object as rootView, because bind passes the cast root for both, so getRoot() and
   * cardCharacter are identical.
   */
  @NonNull
  public final CardView cardCharacter;

  @NonNull
  public final RoundImageView ivCharacterAvatar;

  @NonNull
  public final TextView tvCharacterDescription;

  @NonNull
  public final TextView tvCharacterName;

  private ItemCharacterStyleBinding(@NonNull CardView rootView, @NonNull CardView cardCharacter,
      @NonNull RoundImageView ivCharacterAvatar, @NonNull TextView tvCharacterDescription,
      @NonNull TextView tvCharacterName) {
    this.rootView = rootView;
    this.cardCharacter = cardCharacter;
    this.ivCharacterAvatar = ivCharacterAvatar;
    this.tvCharacterDescription = tvCharacterDescription;
    this.tvCharacterName = tvCharacterName;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCharacterStyleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCharacterStyleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false, and the parent only supplies LayoutParams; attachToParent true
    // requires a non-null parent for the addView call.
    View root = inflater.inflate(R.layout.item_character_style, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCharacterStyleBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // There is no lookup or null check for the card, because the root view is itself the card. A
      // root that is not a CardView throws ClassCastException here, before any id is checked.
      CardView cardCharacter = (CardView) rootView;
      // From here on, id tracks the lookup in progress so the error path can name it.
      id = R.id.iv_character_avatar;
      RoundImageView ivCharacterAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivCharacterAvatar == null) {
        break missingId;
      }

      id = R.id.tv_character_description;
      TextView tvCharacterDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvCharacterDescription == null) {
        break missingId;
      }

      id = R.id.tv_character_name;
      TextView tvCharacterName = ViewBindings.findChildViewById(rootView, id);
      if (tvCharacterName == null) {
        break missingId;
      }

      return new ItemCharacterStyleBinding((CardView) rootView, cardCharacter, ivCharacterAvatar,
          tvCharacterDescription, tvCharacterName);
    }
    // Reached only when one of the three lookups returned null; the message names the first one
    // that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
