/*
 * Binds the views of the AI help back layout, whose root is a LinearLayout, into a holder with one
 * final field per required view. Either inflate overload builds a new view tree from the layout,
 * optionally adds it to a parent, and passes the new root to bind. bind casts the root and finds
 * sixteen child views by id in a fixed order. It throws a NullPointerException naming the first id
 * it cannot find. getRoot and aiBackRoot refer to the same root object.
 */
package com.velroto.keyboard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.velroto.keyboard.R;
import com.velroto.keyboard.widget.KeyEventView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class LayoutAiHelpBackBinding implements ViewBinding {
  /**
   * Typed as LinearLayout so getRoot can return it without a cast. The cast in bind guarantees the
   * type.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ConstraintLayout aiBackMainLayout;

  /**
   * Same instance as rootView. bind takes it from the root itself rather than from a child lookup.
   */
  @NonNull
  public final LinearLayout aiBackRoot;

  @NonNull
  public final LottieAnimationView btnCapture;

  @NonNull
  public final FrameLayout captureLayout;

  @NonNull
  public final FrameLayout errorLayout;

  @NonNull
  public final KeyEventView ivDelete;

  @NonNull
  public final FrameLayout loadingRoot;

  /**
   * Declared as a plain View, so any view type with the nav_holder id satisfies the lookup.
   */
  @NonNull
  public final View navHolder;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final LinearLayout rlFunctionBtn;

  @NonNull
  public final RecyclerView rvSuggest;

  @NonNull
  public final ImageView switchLan;

  @NonNull
  public final FrameLayout tipLayout;

  @NonNull
  public final TextView tvCapture;

  @NonNull
  public final TextView tvClear;

  @NonNull
  public final TextView tvGuide;

  @NonNull
  public final TextView tvSend;

  /**
   * Private. bind is the only caller, and it calls only after every lookup has returned a view.
   */
  private LayoutAiHelpBackBinding(@NonNull LinearLayout rootView,
      @NonNull ConstraintLayout aiBackMainLayout, @NonNull LinearLayout aiBackRoot,
      @NonNull LottieAnimationView btnCapture, @NonNull FrameLayout captureLayout,
      @NonNull FrameLayout errorLayout, @NonNull KeyEventView ivDelete,
      @NonNull FrameLayout loadingRoot, @NonNull View navHolder,
      @NonNull SmartRefreshLayout refreshLayout, @NonNull LinearLayout rlFunctionBtn,
      @NonNull RecyclerView rvSuggest, @NonNull ImageView switchLan,
      @NonNull FrameLayout tipLayout, @NonNull TextView tvCapture, @NonNull TextView tvClear,
      @NonNull TextView tvGuide, @NonNull TextView tvSend) {
    this.rootView = rootView;
    this.aiBackMainLayout = aiBackMainLayout;
    this.aiBackRoot = aiBackRoot;
    this.btnCapture = btnCapture;
    this.captureLayout = captureLayout;
    this.errorLayout = errorLayout;
    this.ivDelete = ivDelete;
    this.loadingRoot = loadingRoot;
    this.navHolder = navHolder;
    this.refreshLayout = refreshLayout;
    this.rlFunctionBtn = rlFunctionBtn;
    this.rvSuggest = rvSuggest;
    this.switchLan = switchLan;
    this.tipLayout = tipLayout;
    this.tvCapture = tvCapture;
    this.tvClear = tvClear;
    this.tvGuide = tvGuide;
    this.tvSend = tvSend;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Builds a detached tree with no parent. The caller must add getRoot to a hierarchy before it
   * can be shown.
   */
  @NonNull
  public static LayoutAiHelpBackBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false, because the attach step calls addView on
   * it.
   */
  @NonNull
  public static LayoutAiHelpBackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here. The parent, if there is one, only supplies layout params,
    // so the returned view is the inflated LinearLayout rather than the parent.
    View root = inflater.inflate(R.layout.layout_ai_help_back, parent, false);
    if (attachToParent) {
      // Attached separately after inflation so that root stays the layout's own root, which bind
      // needs for its LinearLayout cast.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutAiHelpBackBinding bind(@NonNull View rootView) {
    // Holds the id currently being looked up, so the error path can name it.
    int id;
    // Each failed lookup leaves this labelled block early. For example, if ai_back_main_layout and
    // btn_capture are found but capture_layout is not, id is R.id.capture_layout when control
    // reaches the throw.
    missingId: {
      id = R.id.ai_back_main_layout;
      ConstraintLayout aiBackMainLayout = ViewBindings.findChildViewById(rootView, id);
      if (aiBackMainLayout == null) {
        break missingId;
      }

      // Runs after the first lookup. A root without ai_back_main_layout therefore ends in the
      // NullPointerException below. A root that has that child but is not a LinearLayout throws
      // ClassCastException here instead.
      LinearLayout aiBackRoot = (LinearLayout) rootView;

      id = R.id.btn_capture;
      LottieAnimationView btnCapture = ViewBindings.findChildViewById(rootView, id);
      if (btnCapture == null) {
        break missingId;
      }

      id = R.id.capture_layout;
      FrameLayout captureLayout = ViewBindings.findChildViewById(rootView, id);
      if (captureLayout == null) {
        break missingId;
      }

      id = R.id.error_layout;
      FrameLayout errorLayout = ViewBindings.findChildViewById(rootView, id);
      if (errorLayout == null) {
        break missingId;
      }

      id = R.id.iv_delete;
      KeyEventView ivDelete = ViewBindings.findChildViewById(rootView, id);
      if (ivDelete == null) {
        break missingId;
      }

      id = R.id.loading_root;
      FrameLayout loadingRoot = ViewBindings.findChildViewById(rootView, id);
      if (loadingRoot == null) {
        break missingId;
      }

      id = R.id.nav_holder;
      View navHolder = ViewBindings.findChildViewById(rootView, id);
      if (navHolder == null) {
        break missingId;
      }

      id = R.id.refresh_layout;
      SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.rl_function_btn;
      LinearLayout rlFunctionBtn = ViewBindings.findChildViewById(rootView, id);
      if (rlFunctionBtn == null) {
        break missingId;
      }

      id = R.id.rv_suggest;
      RecyclerView rvSuggest = ViewBindings.findChildViewById(rootView, id);
      if (rvSuggest == null) {
        break missingId;
      }

      id = R.id.switch_lan;
      ImageView switchLan = ViewBindings.findChildViewById(rootView, id);
      if (switchLan == null) {
        break missingId;
      }

      id = R.id.tip_layout;
      FrameLayout tipLayout = ViewBindings.findChildViewById(rootView, id);
      if (tipLayout == null) {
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

      // rootView is cast again for the private root field, and aiBackRoot passes the same object.
      return new LayoutAiHelpBackBinding((LinearLayout) rootView, aiBackMainLayout, aiBackRoot,
          btnCapture, captureLayout, errorLayout, ivDelete, loadingRoot, navHolder, refreshLayout,
          rlFunctionBtn, rvSuggest, switchLan, tipLayout, tvCapture, tvClear, tvGuide, tvSend);
    }
    // Reports the missing view by its resource name rather than its numeric id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
