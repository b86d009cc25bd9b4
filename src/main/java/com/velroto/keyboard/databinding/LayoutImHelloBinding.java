/*
 * Gives typed access to the hello panel layout: a ConstraintLayout root holding a send button,
 * close and tip images, a tip title, a style TabLayout, two RecyclerViews, a SmartRefreshLayout,
 * an empty-state pair, a loading container with its image, and three views held only as View. Both
 * inflate overloads delegate to bind, which must find all fifteen children or throw. As a result,
 * a binding object either holds every field non-null or is never built. The fields are final and
 * set once in the private constructor.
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
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class LayoutImHelloBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * This field is typed only as View, so callers get no subclass methods without a cast. The same
   * holds for the two shadow fields.
   */
  @NonNull
  public final View bgSuggest;

  @NonNull
  public final TextView btnSend;

  @NonNull
  public final ImageView closeHello;

  @NonNull
  public final LinearLayout emptyLayout;

  @NonNull
  public final ConstraintLayout emptyMain;

  @NonNull
  public final SmartRefreshLayout helloRefreshLayout;

  @NonNull
  public final ImageView helloTip;

  @NonNull
  public final TextView helloTipTitle;

  @NonNull
  public final View imHelloShadowEnd;

  @NonNull
  public final View imHelloShadowStart;

  @NonNull
  public final FrameLayout loadingRoot;

  @NonNull
  public final ImageView loadingView;

  @NonNull
  public final RecyclerView rvHello;

  @NonNull
  public final RecyclerView rvStyle;

  @NonNull
  public final TabLayout tabStyle;

  private LayoutImHelloBinding(@NonNull ConstraintLayout rootView, @NonNull View bgSuggest,
      @NonNull TextView btnSend, @NonNull ImageView closeHello, @NonNull LinearLayout emptyLayout,
      @NonNull ConstraintLayout emptyMain, @NonNull SmartRefreshLayout helloRefreshLayout,
      @NonNull ImageView helloTip, @NonNull TextView helloTipTitle,
      @NonNull View imHelloShadowEnd, @NonNull View imHelloShadowStart,
      @NonNull FrameLayout loadingRoot, @NonNull ImageView loadingView,
      @NonNull RecyclerView rvHello, @NonNull RecyclerView rvStyle, @NonNull TabLayout tabStyle) {
    this.rootView = rootView;
    this.bgSuggest = bgSuggest;
    this.btnSend = btnSend;
    this.closeHello = closeHello;
    this.emptyLayout = emptyLayout;
    this.emptyMain = emptyMain;
    this.helloRefreshLayout = helloRefreshLayout;
    this.helloTip = helloTip;
    this.helloTipTitle = helloTipTitle;
    this.imHelloShadowEnd = imHelloShadowEnd;
    this.imHelloShadowStart = imHelloShadowStart;
    this.loadingRoot = loadingRoot;
    this.loadingView = loadingView;
    this.rvHello = rvHello;
    this.rvStyle = rvStyle;
    this.tabStyle = tabStyle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutImHelloBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflating with no parent means the root gets no layout params from a parent and is left
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutImHelloBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so the inflater returns the layout's root. A true
    // attachToParent then calls addView on parent, which must be non-null in that case. The view
    // is attached before bind checks its children, so a failed bind still leaves it in parent.
    View root = inflater.inflate(R.layout.layout_im_hello, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutImHelloBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is overwritten before each lookup, so at a break it names the view that was missing. The
    // fifteen lookups run in a fixed order, so a layout lacking both btn_send and tab_style
    // reports only btn_send.
    missingId: {
      id = R.id.bg_suggest;
      View bgSuggest = ViewBindings.findChildViewById(rootView, id);
      if (bgSuggest == null) {
        break missingId;
      }

      id = R.id.btn_send;
      TextView btnSend = ViewBindings.findChildViewById(rootView, id);
      if (btnSend == null) {
        break missingId;
      }

      id = R.id.close_hello;
      ImageView closeHello = ViewBindings.findChildViewById(rootView, id);
      if (closeHello == null) {
        break missingId;
      }

      id = R.id.empty_layout;
      LinearLayout emptyLayout = ViewBindings.findChildViewById(rootView, id);
      if (emptyLayout == null) {
        break missingId;
      }

      id = R.id.empty_main;
      ConstraintLayout emptyMain = ViewBindings.findChildViewById(rootView, id);
      if (emptyMain == null) {
        break missingId;
      }

      id = R.id.hello_refresh_layout;
      SmartRefreshLayout helloRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (helloRefreshLayout == null) {
        break missingId;
      }

      id = R.id.hello_tip;
      ImageView helloTip = ViewBindings.findChildViewById(rootView, id);
      if (helloTip == null) {
        break missingId;
      }

      id = R.id.hello_tip_title;
      TextView helloTipTitle = ViewBindings.findChildViewById(rootView, id);
      if (helloTipTitle == null) {
        break missingId;
      }

      id = R.id.im_hello_shadow_end;
      View imHelloShadowEnd = ViewBindings.findChildViewById(rootView, id);
      if (imHelloShadowEnd == null) {
        break missingId;
      }

      id = R.id.im_hello_shadow_start;
      View imHelloShadowStart = ViewBindings.findChildViewById(rootView, id);
      if (imHelloShadowStart == null) {
        break missingId;
      }

      id = R.id.loading_root;
      FrameLayout loadingRoot = ViewBindings.findChildViewById(rootView, id);
      if (loadingRoot == null) {
        break missingId;
      }

      id = R.id.loading_view;
      ImageView loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.rv_hello;
      RecyclerView rvHello = ViewBindings.findChildViewById(rootView, id);
      if (rvHello == null) {
        break missingId;
      }

      id = R.id.rv_style;
      RecyclerView rvStyle = ViewBindings.findChildViewById(rootView, id);
      if (rvStyle == null) {
        break missingId;
      }

      id = R.id.tab_style;
      TabLayout tabStyle = ViewBindings.findChildViewById(rootView, id);
      if (tabStyle == null) {
        break missingId;
      }

      // The unchecked cast requires the layout root to be a ConstraintLayout. Any other root type
      // fails here with ClassCastException, after all children were found.
      return new LayoutImHelloBinding((ConstraintLayout) rootView, bgSuggest, btnSend, closeHello,
          emptyLayout, emptyMain, helloRefreshLayout, helloTip, helloTipTitle, imHelloShadowEnd,
          imHelloShadowStart, loadingRoot, loadingView, rvHello, rvStyle, tabStyle);
    }
    // getResourceName turns the numeric id into its full package:type/entry name for the message.
    // The failure surfaces as a NullPointerException, so callers that want to handle a missing
    // view must catch that type.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
