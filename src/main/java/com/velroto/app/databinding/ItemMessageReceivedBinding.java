/*
 * Gives typed access to the views of the item_message_received layout, so callers reach them
 * without repeated id lookups. Either inflate overload builds the view tree and passes its root to
 * bind. bind looks up each required child by id in a fixed order and creates the object only after
 * all seventeen are found. If a child is missing, the lookup stops at the first absent id and a
 * NullPointerException names it, so a returned binding never holds a null view. Every field is
 * final and is set once in the private constructor, so the object does not change after bind
 * returns it.
 */
package com.velroto.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velroto.app.R;

public final class ItemMessageReceivedBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, which returns it as a ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Each public field below is the child view found under the root by the matching id in bind, and
   * it keeps pointing at that same view for the binding's lifetime.
   */
  @NonNull
  public final LinearLayout actionLayout;

  @NonNull
  public final ImageView btnCopy;

  @NonNull
  public final ImageView btnDislike;

  @NonNull
  public final ImageView btnLike;

  @NonNull
  public final View divider;

  @NonNull
  public final Guideline guidelineRight;

  @NonNull
  public final ImageView ivMessageImage;

  @NonNull
  public final LinearLayout messageContainer;

  @NonNull
  public final RecyclerView suggestedQuestionsRecycler;

  @NonNull
  public final LinearLayout thinkingContainer;

  @NonNull
  public final TextView thinkingDot1;

  @NonNull
  public final TextView thinkingDot2;

  @NonNull
  public final TextView thinkingDot3;

  @NonNull
  public final LinearLayout thinkingDotsContainer;

  @NonNull
  public final TextView tvError;

  @NonNull
  public final TextView tvMessage;

  @NonNull
  public final TextView tvThinkingText;

  private ItemMessageReceivedBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout actionLayout, @NonNull ImageView btnCopy, @NonNull ImageView btnDislike,
      @NonNull ImageView btnLike, @NonNull View divider, @NonNull Guideline guidelineRight,
      @NonNull ImageView ivMessageImage, @NonNull LinearLayout messageContainer,
      @NonNull RecyclerView suggestedQuestionsRecycler, @NonNull LinearLayout thinkingContainer,
      @NonNull TextView thinkingDot1, @NonNull TextView thinkingDot2, @NonNull TextView thinkingDot3,
      @NonNull LinearLayout thinkingDotsContainer, @NonNull TextView tvError,
      @NonNull TextView tvMessage, @NonNull TextView tvThinkingText) {
    this.rootView = rootView;
    this.actionLayout = actionLayout;
    this.btnCopy = btnCopy;
    this.btnDislike = btnDislike;
    this.btnLike = btnLike;
    this.divider = divider;
    this.guidelineRight = guidelineRight;
    this.ivMessageImage = ivMessageImage;
    this.messageContainer = messageContainer;
    this.suggestedQuestionsRecycler = suggestedQuestionsRecycler;
    this.thinkingContainer = thinkingContainer;
    this.thinkingDot1 = thinkingDot1;
    this.thinkingDot2 = thinkingDot2;
    this.thinkingDot3 = thinkingDot3;
    this.thinkingDotsContainer = thinkingDotsContainer;
    this.tvError = tvError;
    this.tvMessage = tvMessage;
    this.tvThinkingText = tvThinkingText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root gets no layout params from a container and is not attached; the
   * caller must add getRoot() to a parent itself.
   */
  @NonNull
  public static ItemMessageReceivedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMessageReceivedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given only so the inflater can build layout params for the root, while
    // attachToRoot stays false. With false, the inflater returns the layout's own root rather than
    // the parent, which is the view bind needs.
    View root = inflater.inflate(R.layout.item_message_received, parent, false);
    // Attaching is done here, apart from inflation; if attachToParent is true and parent is null,
    // addView throws a NullPointerException, so a parent is required whenever attaching is asked
    // for.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any view tree already inflated from this layout, not only one made by inflate above.
   */
  @NonNull
  public static ItemMessageReceivedBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported below.
    int id;
    // The labelled block lets any failed lookup jump straight past the constructor call to the
    // error report, with id still holding the id that failed.
    missingId: {
      // The checks run in this order, and the first failure wins. For example, if both btn_copy
      // and tv_error are absent, action_layout is found, btn_copy fails, and the message names
      // btn_copy; tv_error is never checked.
      id = R.id.action_layout;
      LinearLayout actionLayout = ViewBindings.findChildViewById(rootView, id);
      if (actionLayout == null) {
        break missingId;
      }

      id = R.id.btn_copy;
      ImageView btnCopy = ViewBindings.findChildViewById(rootView, id);
      if (btnCopy == null) {
        break missingId;
      }

      id = R.id.btn_dislike;
      ImageView btnDislike = ViewBindings.findChildViewById(rootView, id);
      if (btnDislike == null) {
        break missingId;
      }

      id = R.id.btn_like;
      ImageView btnLike = ViewBindings.findChildViewById(rootView, id);
      if (btnLike == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.guideline_right;
      Guideline guidelineRight = ViewBindings.findChildViewById(rootView, id);
      if (guidelineRight == null) {
        break missingId;
      }

      id = R.id.iv_message_image;
      ImageView ivMessageImage = ViewBindings.findChildViewById(rootView, id);
      if (ivMessageImage == null) {
        break missingId;
      }

      id = R.id.message_container;
      LinearLayout messageContainer = ViewBindings.findChildViewById(rootView, id);
      if (messageContainer == null) {
        break missingId;
      }

      id = R.id.suggested_questions_recycler;
      RecyclerView suggestedQuestionsRecycler = ViewBindings.findChildViewById(rootView, id);
      if (suggestedQuestionsRecycler == null) {
        break missingId;
      }

      id = R.id.thinking_container;
      LinearLayout thinkingContainer = ViewBindings.findChildViewById(rootView, id);
      if (thinkingContainer == null) {
        break missingId;
      }

      id = R.id.thinking_dot1;
      TextView thinkingDot1 = ViewBindings.findChildViewById(rootView, id);
      if (thinkingDot1 == null) {
        break missingId;
      }

      id = R.id.thinking_dot2;
      TextView thinkingDot2 = ViewBindings.findChildViewById(rootView, id);
      if (thinkingDot2 == null) {
        break missingId;
      }

      id = R.id.thinking_dot3;
      TextView thinkingDot3 = ViewBindings.findChildViewById(rootView, id);
      if (thinkingDot3 == null) {
        break missingId;
      }

      id = R.id.thinking_dots_container;
      LinearLayout thinkingDotsContainer = ViewBindings.findChildViewById(rootView, id);
      if (thinkingDotsContainer == null) {
        break missingId;
      }

      id = R.id.tv_error;
      TextView tvError = ViewBindings.findChildViewById(rootView, id);
      if (tvError == null) {
        break missingId;
      }

      id = R.id.tv_message;
      TextView tvMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvMessage == null) {
        break missingId;
      }

      id = R.id.tv_thinking_text;
      TextView tvThinkingText = ViewBindings.findChildViewById(rootView, id);
      if (tvThinkingText == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout, so a tree whose root is another type fails here with
      // a ClassCastException, even when every child was found.
      return new ItemMessageReceivedBinding((ConstraintLayout) rootView, actionLayout, btnCopy,
          btnDislike, btnLike, divider, guidelineRight, ivMessageImage, messageContainer,
          suggestedQuestionsRecycler, thinkingContainer, thinkingDot1, thinkingDot2, thinkingDot3,
          thinkingDotsContainer, tvError, tvMessage, tvThinkingText);
    }
    // getResourceName turns the numeric id into its readable package:type/entry form, so the
    // message names the missing view rather than showing a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    // Reached only through a break, so id is always the first id whose lookup returned null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
