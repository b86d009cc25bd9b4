/*
 * Binds the AI suggestion panel layout to typed references for each of its views. inflate turns
 * the layout resource into a view tree and passes it to bind. bind looks up each required child by
 * ID and builds the holder only when every lookup succeeds, so callers receive either a complete
 * set of views or an exception naming the first ID that was not found. The public fields are final
 * and are set once in the private constructor.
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

public final class LayoutInputMethodAiSuggestBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivDelete;

  @NonNull
  public final ProgressBar pbSuggest;

  @NonNull
  public final LinearLayout rlFunctionBtn;

  @NonNull
  public final RelativeLayout rlSuggest;

  @NonNull
  public final RelativeLayout root;

  @NonNull
  public final RecyclerView rvSuggest;

  @NonNull
  public final TextView tvCapture;

  @NonNull
  public final TextView tvClear;

  @NonNull
  public final TextView tvGuide;

  @NonNull
  public final TextView tvSend;

  /**
   * Private, so instances can only come from bind after all lookups have succeeded. It stores the
   * references as given without checking them.
   */
  private LayoutInputMethodAiSuggestBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView ivDelete, @NonNull ProgressBar pbSuggest,
      @NonNull LinearLayout rlFunctionBtn, @NonNull RelativeLayout rlSuggest,
      @NonNull RelativeLayout root, @NonNull RecyclerView rvSuggest, @NonNull TextView tvCapture,
      @NonNull TextView tvClear, @NonNull TextView tvGuide, @NonNull TextView tvSend) {
    this.rootView = rootView;
    this.ivDelete = ivDelete;
    this.pbSuggest = pbSuggest;
    this.rlFunctionBtn = rlFunctionBtn;
    this.rlSuggest = rlSuggest;
    this.root = root;
    this.rvSuggest = rvSuggest;
    this.tvCapture = tvCapture;
    this.tvClear = tvClear;
    this.tvGuide = tvGuide;
    this.tvSend = tvSend;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutInputMethodAiSuggestBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so nothing is attached and the root's layout parameters are not
    // resolved against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutInputMethodAiSuggestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while not attaching here lets the inflater build layout parameters suited to
    // parent, and attaching is done separately below. When attachToParent is true, parent must be
    // non-null or addView fails.
    View root = inflater.inflate(R.layout.layout_input_method_ai_suggest, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutInputMethodAiSuggestBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step sets id before searching, so after any break id still holds the ID that was not
    // found. Lookups run in a fixed order, and only the first missing view in that order is
    // reported.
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

      // The root is not searched for; rootView itself is cast. A root that is not a RelativeLayout
      // therefore fails here with ClassCastException, not with the missing-view error, and only if
      // the four lookups before it succeeded.
      RelativeLayout root = (RelativeLayout) rootView;

      id = R.id.rv_suggest;
      RecyclerView rvSuggest = ViewBindings.findChildViewById(rootView, id);
      if (rvSuggest == null) {
        break missingId;
      }

      id = R.id.tv_capture;
      TextView tvCapture = ViewBindings.findChildViewById(rootView, id);
      if (tvCapture == null) {
        break missingId;
      }

      id = R.id.tv_clear;
      TextView tvClear = ViewBindings.findChildViewById(rootView, id);
      if (tvClear == null) {
        break missingId;
      }

      id = R.id.tv_guide;
      TextView tvGuide = ViewBindings.findChildViewById(rootView, id);
      if (tvGuide == null) {
        break missingId;
      }

      id = R.id.tv_send;
      TextView tvSend = ViewBindings.findChildViewById(rootView, id);
      if (tvSend == null) {
        break missingId;
      }

      return new LayoutInputMethodAiSuggestBinding((RelativeLayout) rootView, ivDelete, pbSuggest,
          rlFunctionBtn, rlSuggest, root, rvSuggest, tvCapture, tvClear, tvGuide, tvSend);
    }
    // getResourceName returns the package:type/entry form, so a missing send label produces a
    // message ending in "id/tv_send".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
