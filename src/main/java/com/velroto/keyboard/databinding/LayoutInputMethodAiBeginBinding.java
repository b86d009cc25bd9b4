/*
 * Binds the layout_input_method_ai_begin layout, exposing its RelativeLayout root and eight child
 * views: a delete icon, a progress bar, button and suggestion containers, a RecyclerView and three
 * text views. inflate creates the tree and always finishes in bind. bind looks up the children by
 * id in a fixed order and throws on the first one missing. The public root field is not a separate
 * lookup: bind fills it with the root view itself, so root and getRoot() return the same object.
 */
package com.velroto.keyboard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velroto.keyboard.R;

public final class LayoutInputMethodAiBeginBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * ivDelete and the other child fields come from id lookups under the root, and each one is
   * guaranteed non-null once a holder exists.
   */
  @NonNull
  public final ImageView ivDelete;

  @NonNull
  public final ProgressBar pbSuggest;

  /**
   * Though its name starts with rl, this view is declared as a LinearLayout, and bind requires
   * that class for the rl_function_btn id.
   */
  @NonNull
  public final LinearLayout rlFunctionBtn;

  @NonNull
  public final RelativeLayout rlSuggest;

  /**
   * The same object as rootView. Changes made through root, such as visibility or padding, affect
   * the whole layout returned by getRoot.
   */
  @NonNull
  public final RelativeLayout root;

  @NonNull
  public final RecyclerView rvSuggest;

  @NonNull
  public final TextView tvClear;

  /**
   * tvRequestError is one of the three TextViews; like the others it must exist in the layout even
   * if it stays hidden, or bind throws.
   */
  @NonNull
  public final TextView tvRequestError;

  @NonNull
  public final TextView tvSend;

  /**
   * Takes rootView and root as separate parameters even though bind passes the same view for both.
   */
  private LayoutInputMethodAiBeginBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView ivDelete, @NonNull ProgressBar pbSuggest,
      @NonNull LinearLayout rlFunctionBtn, @NonNull RelativeLayout rlSuggest,
      @NonNull RelativeLayout root, @NonNull RecyclerView rvSuggest, @NonNull TextView tvClear,
      @NonNull TextView tvRequestError, @NonNull TextView tvSend) {
    this.rootView = rootView;
    this.ivDelete = ivDelete;
    this.pbSuggest = pbSuggest;
    this.rlFunctionBtn = rlFunctionBtn;
    this.rlSuggest = rlSuggest;
    this.root = root;
    this.rvSuggest = rvSuggest;
    this.tvClear = tvClear;
    this.tvRequestError = tvRequestError;
    this.tvSend = tvSend;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Returns the same view as the public root field.
    return rootView;
  }

  @NonNull
  public static LayoutInputMethodAiBeginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutInputMethodAiBeginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only provides layout params; attaching happens through addView below, which fails
    // on a null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_input_method_ai_begin, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutInputMethodAiBeginBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id, which is reported below.
    int id;
    // Each lookup first stores its id, so when a view is missing the break leaves id set to that
    // view's id for the error message.
    missingId: {
      id = R.id.iv_delete;
      ImageView ivDelete = ViewBindings.findChildViewById(rootView, id);
      if (ivDelete == null) {
        break missingId;
      }

      id = R.id.pb_suggest;
      ProgressBar pbSuggest = ViewBindings.findChildViewById(rootView, id);
      if (pbSuggest == null) {
        break missingId;
      }

      id = R.id.rl_function_btn;
      LinearLayout rlFunctionBtn = ViewBindings.findChildViewById(rootView, id);
      if (rlFunctionBtn == null) {
        break missingId;
      }

      id = R.id.rl_suggest;
      RelativeLayout rlSuggest = ViewBindings.findChildViewById(rootView, id);
      if (rlSuggest == null) {
        break missingId;
      }

      // No lookup and no id change here. The root is reused by casting, so this step can never
      // break out of the block, and a failed lookup reported after it names the next child id.
      RelativeLayout root = (RelativeLayout) rootView;

      id = R.id.rv_suggest;
      RecyclerView rvSuggest = ViewBindings.findChildViewById(rootView, id);
      if (rvSuggest == null) {
        break missingId;
      }

      id = R.id.tv_clear;
      TextView tvClear = ViewBindings.findChildViewById(rootView, id);
      if (tvClear == null) {
        break missingId;
      }

      id = R.id.tv_request_error;
      TextView tvRequestError = ViewBindings.findChildViewById(rootView, id);
      if (tvRequestError == null) {
        break missingId;
      }

      id = R.id.tv_send;
      TextView tvSend = ViewBindings.findChildViewById(rootView, id);
      if (tvSend == null) {
        break missingId;
      }

      // The same cast is done again for the rootView argument; both arguments refer to one
      // RelativeLayout, and a root of any other class already failed with a ClassCastException at
      // the earlier cast.
      return new LayoutInputMethodAiBeginBinding((RelativeLayout) rootView, ivDelete, pbSuggest,
          rlFunctionBtn, rlSuggest, root, rvSuggest, tvClear, tvRequestError, tvSend);
    }
    // Runs only after a break. The id saved before the failed lookup is resolved to its resource
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
