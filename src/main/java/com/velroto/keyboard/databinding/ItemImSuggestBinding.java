/*
 * Inflates or wraps the item_im_suggest layout and exposes eleven of its views, plus the root
 * ConstraintLayout, as typed final fields. The ids and field types match
 * ItemAiReplyImSuggestBinding; only the layout differs. inflate inflates the layout, may attach
 * it, then calls bind. bind checks each id beneath the root in a fixed order and either hands all
 * eleven views to the private constructor or throws, naming the first missing id, so no field is
 * ever null.
 */
package com.velroto.keyboard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velroto.keyboard.R;

public final class ItemImSuggestBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView btnSend;

  @NonNull
  public final ImageView btnTail;

  @NonNull
  public final TextView content;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final TextView explain;

  @NonNull
  public final ConstraintLayout explainLayout;

  @NonNull
  public final FrameLayout loadMoreLayout;

  @NonNull
  public final ProgressBar loadingProgress;

  @NonNull
  public final ConstraintLayout loadingRoot;

  @NonNull
  public final TextView loadingTip;

  @NonNull
  public final View view;

  /**
   * Private; reachable only from bind once every view has been found.
   */
  private ItemImSuggestBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView btnSend,
      @NonNull ImageView btnTail, @NonNull TextView content,
      @NonNull ConstraintLayout contentLayout, @NonNull TextView explain,
      @NonNull ConstraintLayout explainLayout, @NonNull FrameLayout loadMoreLayout,
      @NonNull ProgressBar loadingProgress, @NonNull ConstraintLayout loadingRoot,
      @NonNull TextView loadingTip, @NonNull View view) {
    this.rootView = rootView;
    this.btnSend = btnSend;
    this.btnTail = btnTail;
    this.content = content;
    this.contentLayout = contentLayout;
    this.explain = explain;
    this.explainLayout = explainLayout;
    this.loadMoreLayout = loadMoreLayout;
    this.loadingProgress = loadingProgress;
    this.loadingRoot = loadingRoot;
    this.loadingTip = loadingTip;
    this.view = view;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemImSuggestBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent, no attach: the returned root has no parent to build its layout params from.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemImSuggestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches, so inflate returns the layout root; a supplied parent only shapes
    // the root's layout params here.
    View root = inflater.inflate(R.layout.item_im_suggest, parent, false);
    // addView on a null parent throws NullPointerException, so attachToParent true requires a
    // parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemImSuggestBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id for the error message.
    int id;
    // Checks run from btn_send to view in field order; if explain and loading_root are both
    // absent, the message names explain.
    missingId: {
      id = R.id.btn_send;
      ImageView btnSend = ViewBindings.findChildViewById(rootView, id);
      if (btnSend == null) {
        break missingId;
      }

      id = R.id.btn_tail;
      ImageView btnTail = ViewBindings.findChildViewById(rootView, id);
      if (btnTail == null) {
        break missingId;
      }

      id = R.id.content;
      TextView content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.content_layout;
      ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.explain;
      TextView explain = ViewBindings.findChildViewById(rootView, id);
      if (explain == null) {
        break missingId;
      }

      id = R.id.explain_layout;
      ConstraintLayout explainLayout = ViewBindings.findChildViewById(rootView, id);
      if (explainLayout == null) {
        break missingId;
      }

      id = R.id.load_more_layout;
      FrameLayout loadMoreLayout = ViewBindings.findChildViewById(rootView, id);
      if (loadMoreLayout == null) {
        break missingId;
      }

      id = R.id.loading_progress;
      ProgressBar loadingProgress = ViewBindings.findChildViewById(rootView, id);
      if (loadingProgress == null) {
        break missingId;
      }

      id = R.id.loading_root;
      ConstraintLayout loadingRoot = ViewBindings.findChildViewById(rootView, id);
      if (loadingRoot == null) {
        break missingId;
      }

      id = R.id.loading_tip;
      TextView loadingTip = ViewBindings.findChildViewById(rootView, id);
      if (loadingTip == null) {
        break missingId;
      }

      // The final lookup; getting past it means all eleven views exist.
      id = R.id.view;
      View view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout or this cast throws ClassCastException, even with
      // every child present.
      return new ItemImSuggestBinding((ConstraintLayout) rootView, btnSend, btnTail, content,
          contentLayout, explain, explainLayout, loadMoreLayout, loadingProgress, loadingRoot,
          loadingTip, view);
    }
    // id keeps the value of the step that broke out, e.g. a missing btn_tail gives a message
    // ending in id/btn_tail.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
