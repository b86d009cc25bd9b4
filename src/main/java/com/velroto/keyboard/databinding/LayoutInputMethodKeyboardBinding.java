/*
 * Binds the keyboard panel layout to typed references for a delete icon, a function button row, a
 * RecyclerView and two text views. inflate builds the view tree from the layout resource and hands
 * it to bind. bind resolves each child by ID in a fixed order and builds the immutable holder only
 * when all are present; otherwise it throws with the name of the first missing ID.
 */
package com.velroto.keyboard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velroto.keyboard.R;

public final class LayoutInputMethodKeyboardBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivDelete;

  @NonNull
  public final LinearLayout rlFunctionBtn;

  @NonNull
  public final RelativeLayout rlKeyboard;

  @NonNull
  public final RelativeLayout root;

  @NonNull
  public final RecyclerView rvKeyboard;

  @NonNull
  public final TextView tvClear;

  @NonNull
  public final TextView tvSend;

  /**
   * Private, so the only way to build one is through bind. The parameter order must match the call
   * in bind exactly.
   */
  private LayoutInputMethodKeyboardBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView ivDelete, @NonNull LinearLayout rlFunctionBtn,
      @NonNull RelativeLayout rlKeyboard, @NonNull RelativeLayout root,
      @NonNull RecyclerView rvKeyboard, @NonNull TextView tvClear, @NonNull TextView tvSend) {
    this.rootView = rootView;
    this.ivDelete = ivDelete;
    this.rlFunctionBtn = rlFunctionBtn;
    this.rlKeyboard = rlKeyboard;
    this.root = root;
    this.rvKeyboard = rvKeyboard;
    this.tvClear = tvClear;
    this.tvSend = tvSend;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutInputMethodKeyboardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutInputMethodKeyboardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to resolve layout parameters, and attaching happens below when
    // requested. attachToParent set to true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.layout_input_method_keyboard, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutInputMethodKeyboardBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is updated before every lookup, so when a break leaves the block, id identifies the view
    // that was missing. The six child lookups stop at the first failure.
    missingId: {
      id = R.id.iv_delete;
      ImageView ivDelete = ViewBindings.findChildViewById(rootView, id);
      if (ivDelete == null) {
        break missingId;
      }

      id = R.id.rl_function_btn;
      LinearLayout rlFunctionBtn = ViewBindings.findChildViewById(rootView, id);
      if (rlFunctionBtn == null) {
        break missingId;
      }

      id = R.id.rl_keyboard;
      RelativeLayout rlKeyboard = ViewBindings.findChildViewById(rootView, id);
      if (rlKeyboard == null) {
        break missingId;
      }

      // Cast rather than looked up. A root of another type throws ClassCastException here, but
      // only after the first three lookups have passed.
      RelativeLayout root = (RelativeLayout) rootView;

      id = R.id.rv_keyboard;
      RecyclerView rvKeyboard = ViewBindings.findChildViewById(rootView, id);
      if (rvKeyboard == null) {
        break missingId;
      }

      id = R.id.tv_clear;
      TextView tvClear = ViewBindings.findChildViewById(rootView, id);
      if (tvClear == null) {
        break missingId;
      }

      id = R.id.tv_send;
      TextView tvSend = ViewBindings.findChildViewById(rootView, id);
      if (tvSend == null) {
        break missingId;
      }

      return new LayoutInputMethodKeyboardBinding((RelativeLayout) rootView, ivDelete,
          rlFunctionBtn, rlKeyboard, root, rvKeyboard, tvClear, tvSend);
    }
    // Turns the numeric id into its resource name, for example an entry ending in
    // "id/rv_keyboard", so the exception names the layout entry rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
