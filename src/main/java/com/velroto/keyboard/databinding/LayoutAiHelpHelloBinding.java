/*
 * Binds the views of the AI help hello layout, rooted at a LinearLayout, into a holder whose
 * public final fields are all guaranteed non-null. inflate creates a new tree from the layout,
 * adds it to a parent only on request, and hands the new root to bind. bind casts the root and
 * then resolves thirteen child views by id in a fixed order. If any id is absent, it throws a
 * NullPointerException carrying that id's resource name. The root is reachable both through
 * getRoot and through aiHelloRoot.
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

import com.google.android.material.tabs.TabLayout;
import com.velroto.keyboard.R;
import com.velroto.keyboard.widget.KeyEventView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class LayoutAiHelpHelloBinding implements ViewBinding {
  /**
   * Stored as LinearLayout because bind casts the root to that type before building the holder.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ConstraintLayout aiHelloMainLayout;

  /**
   * Refers to the root itself, the same object getRoot returns.
   */
  @NonNull
  public final LinearLayout aiHelloRoot;

  @NonNull
  public final FrameLayout helloErrorLayout;

  @NonNull
  public final LinearLayout helloFunctionBtn;

  @NonNull
  public final KeyEventView helloIvDelete;

  @NonNull
  public final FrameLayout helloLoadingRoot;

  @NonNull
  public final SmartRefreshLayout helloRefreshLayout;

  @NonNull
  public final RecyclerView helloRvSuggest;

  @NonNull
  public final TextView helloTvClear;

  @NonNull
  public final TextView helloTvSend;

  /**
   * A plain View, so the lookup succeeds whatever widget carries nav_hello_holder.
   */
  @NonNull
  public final View navHelloHolder;

  @NonNull
  public final RecyclerView rvStyle;

  /**
   * Uses the same R.id.switch_lan constant as the back layout's binding. The id alone does not
   * tell which layout a view came from.
   */
  @NonNull
  public final ImageView switchLan;

  @NonNull
  public final TabLayout tabStyle;

  /**
   * Only bind constructs instances, and only once every required view has been found.
   */
  private LayoutAiHelpHelloBinding(@NonNull LinearLayout rootView,
      @NonNull ConstraintLayout aiHelloMainLayout, @NonNull LinearLayout aiHelloRoot,
      @NonNull FrameLayout helloErrorLayout, @NonNull LinearLayout helloFunctionBtn,
      @NonNull KeyEventView helloIvDelete, @NonNull FrameLayout helloLoadingRoot,
      @NonNull SmartRefreshLayout helloRefreshLayout, @NonNull RecyclerView helloRvSuggest,
      @NonNull TextView helloTvClear, @NonNull TextView helloTvSend, @NonNull View navHelloHolder,
      @NonNull RecyclerView rvStyle, @NonNull ImageView switchLan, @NonNull TabLayout tabStyle) {
    this.rootView = rootView;
    this.aiHelloMainLayout = aiHelloMainLayout;
    this.aiHelloRoot = aiHelloRoot;
    this.helloErrorLayout = helloErrorLayout;
    this.helloFunctionBtn = helloFunctionBtn;
    this.helloIvDelete = helloIvDelete;
    this.helloLoadingRoot = helloLoadingRoot;
    this.helloRefreshLayout = helloRefreshLayout;
    this.helloRvSuggest = helloRvSuggest;
    this.helloTvClear = helloTvClear;
    this.helloTvSend = helloTvSend;
    this.navHelloHolder = navHelloHolder;
    this.rvStyle = rvStyle;
    this.switchLan = switchLan;
    this.tabStyle = tabStyle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Delegates with no parent and no attaching, giving a free-standing tree the caller places
   * itself.
   */
  @NonNull
  public static LayoutAiHelpHelloBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null because addView is called on it.
   */
  @NonNull
  public static LayoutAiHelpHelloBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false keeps root as the layout's own LinearLayout. The parent
    // contributes layout params only.
    View root = inflater.inflate(R.layout.layout_ai_help_hello, parent, false);
    if (attachToParent) {
      // Attaching here rather than in inflate means bind still receives the inflated root, not the
      // parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutAiHelpHelloBinding bind(@NonNull View rootView) {
    // Last id tried. If a lookup fails it is left holding the missing view's id.
    int id;
    // A failed lookup breaks out of this block, skipping the constructor. For example, if
    // hello_error_layout is found but hello_function_btn is not, id ends as
    // R.id.hello_function_btn, and that name is reported.
    missingId: {
      id = R.id.ai_hello_main_layout;
      ConstraintLayout aiHelloMainLayout = ViewBindings.findChildViewById(rootView, id);
      if (aiHelloMainLayout == null) {
        break missingId;
      }

      // Placed after the ai_hello_main_layout lookup, so a root lacking that child fails with the
      // NullPointerException below before this cast can throw ClassCastException.
      LinearLayout aiHelloRoot = (LinearLayout) rootView;

      id = R.id.hello_error_layout;
      FrameLayout helloErrorLayout = ViewBindings.findChildViewById(rootView, id);
      if (helloErrorLayout == null) {
        break missingId;
      }

      id = R.id.hello_function_btn;
      LinearLayout helloFunctionBtn = ViewBindings.findChildViewById(rootView, id);
      if (helloFunctionBtn == null) {
        break missingId;
      }

      id = R.id.hello_iv_delete;
      KeyEventView helloIvDelete = ViewBindings.findChildViewById(rootView, id);
      if (helloIvDelete == null) {
        break missingId;
      }

      id = R.id.hello_loading_root;
      FrameLayout helloLoadingRoot = ViewBindings.findChildViewById(rootView, id);
      if (helloLoadingRoot == null) {
        break missingId;
      }

      id = R.id.hello_refresh_layout;
      SmartRefreshLayout helloRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (helloRefreshLayout == null) {
        break missingId;
      }

      id = R.id.hello_rv_suggest;
      RecyclerView helloRvSuggest = ViewBindings.findChildViewById(rootView, id);
      if (helloRvSuggest == null) {
        break missingId;
      }

      id = R.id.hello_tv_clear;
      TextView helloTvClear = ViewBindings.findChildViewById(rootView, id);
      if (helloTvClear == null) {
        break missingId;
      }

      id = R.id.hello_tv_send;
      TextView helloTvSend = ViewBindings.findChildViewById(rootView, id);
      if (helloTvSend == null) {
        break missingId;
      }

      id = R.id.nav_hello_holder;
      View navHelloHolder = ViewBindings.findChildViewById(rootView, id);
      if (navHelloHolder == null) {
        break missingId;
      }

      id = R.id.rv_style;
      RecyclerView rvStyle = ViewBindings.findChildViewById(rootView, id);
      if (rvStyle == null) {
        break missingId;
      }

      id = R.id.switch_lan;
      ImageView switchLan = ViewBindings.findChildViewById(rootView, id);
      if (switchLan == null) {
        break missingId;
      }

      id = R.id.tab_style;
      TabLayout tabStyle = ViewBindings.findChildViewById(rootView, id);
      if (tabStyle == null) {
        break missingId;
      }

      // Reached only if all thirteen lookups succeeded. The root is passed twice, as the private
      // root and as aiHelloRoot.
      return new LayoutAiHelpHelloBinding((LinearLayout) rootView, aiHelloMainLayout, aiHelloRoot,
          helloErrorLayout, helloFunctionBtn, helloIvDelete, helloLoadingRoot, helloRefreshLayout,
          helloRvSuggest, helloTvClear, helloTvSend, navHelloHolder, rvStyle, switchLan, tabStyle);
    }
    // Resolves the id to its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
