/*
 * Inflates or wraps the fragment_home layout and exposes its root ConstraintLayout plus 21 child
 * views as final typed fields. Among them are a session-limit dialog group (title, content,
 * confirm and cancel buttons, background and blur views), a RecyclerView, a NestedScrollView, a
 * BlurBackgroundView and a TabCarouselView. Both inflate overloads hand the inflated root to bind.
 * bind resolves the 21 IDs in a fixed order and either builds the holder or throws an exception
 * naming the first ID it did not find. The fields are final, so every reference stays pointed at
 * the views found under that one root.
 */
package com.velroto.app.databinding;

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
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velroto.app.R;
import com.velroto.app.widget.BlurBackgroundView;
import com.velroto.keyboard.widget.TabCarouselView;

public final class FragmentHomeBinding implements ViewBinding {
  /**
   * This is the view bind was called with, and getRoot returns it. It is a different object from
   * the child field main, which is looked up by ID beneath it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final BlurBackgroundView blurBackgroundContainer;

  @NonNull
  public final TextView btnSessionLimitCancel;

  @NonNull
  public final TextView btnSessionLimitConfirm;

  @NonNull
  public final TextView contentSessionLimit;

  @NonNull
  public final ConstraintLayout dialogSessionLimit;

  @NonNull
  public final FrameLayout dialogSessionLimitBg;

  @NonNull
  public final View dialogSessionLimitBlur;

  @NonNull
  public final LinearLayout floatingLayout;

  @NonNull
  public final LinearLayout galleryChooseLayout;

  /**
   * Bound as a TextView, not an ImageView, so callers get TextView methods on it.
   */
  @NonNull
  public final TextView imageView5;

  @NonNull
  public final ImageView imageView6;

  /**
   * Also bound as a TextView, whatever its name suggests.
   */
  @NonNull
  public final TextView ivLogo;

  /**
   * A nested ConstraintLayout found by ID below the root, not the root itself.
   */
  @NonNull
  public final ConstraintLayout main;

  @NonNull
  public final NestedScrollView nestedScrollView;

  @NonNull
  public final RecyclerView rvChatbot;

  @NonNull
  public final TextView sendMessageBtn;

  @NonNull
  public final LinearLayout settingLayout;

  @NonNull
  public final ConstraintLayout settingViewLayout;

  @NonNull
  public final LinearLayout suggestLayout;

  @NonNull
  public final TabCarouselView tabCarouselView;

  @NonNull
  public final TextView titleSessionLimit;

  /**
   * Private, so the only caller is bind, which has already rejected a null for each of the 21
   * child references.
   */
  private FragmentHomeBinding(@NonNull ConstraintLayout rootView,
      @NonNull BlurBackgroundView blurBackgroundContainer,
      @NonNull TextView btnSessionLimitCancel, @NonNull TextView btnSessionLimitConfirm,
      @NonNull TextView contentSessionLimit, @NonNull ConstraintLayout dialogSessionLimit,
      @NonNull FrameLayout dialogSessionLimitBg, @NonNull View dialogSessionLimitBlur,
      @NonNull LinearLayout floatingLayout, @NonNull LinearLayout galleryChooseLayout,
      @NonNull TextView imageView5, @NonNull ImageView imageView6, @NonNull TextView ivLogo,
      @NonNull ConstraintLayout main, @NonNull NestedScrollView nestedScrollView,
      @NonNull RecyclerView rvChatbot, @NonNull TextView sendMessageBtn,
      @NonNull LinearLayout settingLayout, @NonNull ConstraintLayout settingViewLayout,
      @NonNull LinearLayout suggestLayout, @NonNull TabCarouselView tabCarouselView,
      @NonNull TextView titleSessionLimit) {
    this.rootView = rootView;
    this.blurBackgroundContainer = blurBackgroundContainer;
    this.btnSessionLimitCancel = btnSessionLimitCancel;
    this.btnSessionLimitConfirm = btnSessionLimitConfirm;
    this.contentSessionLimit = contentSessionLimit;
    this.dialogSessionLimit = dialogSessionLimit;
    this.dialogSessionLimitBg = dialogSessionLimitBg;
    this.dialogSessionLimitBlur = dialogSessionLimitBlur;
    this.floatingLayout = floatingLayout;
    this.galleryChooseLayout = galleryChooseLayout;
    this.imageView5 = imageView5;
    this.imageView6 = imageView6;
    this.ivLogo = ivLogo;
    this.main = main;
    this.nestedScrollView = nestedScrollView;
    this.rvChatbot = rvChatbot;
    this.sendMessageBtn = sendMessageBtn;
    this.settingLayout = settingLayout;
    this.settingViewLayout = settingViewLayout;
    this.suggestLayout = suggestLayout;
    this.tabCarouselView = tabCarouselView;
    this.titleSessionLimit = titleSessionLimit;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root gets no layout params from a container and stays detached
    // until the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed with attach false so the inflater can derive layout params for the root.
    // Attaching, when requested, is done by the addView below. That call requires a non-null
    // parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHomeBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The labelled block is the single failure exit. Each step sets id, then searches, and a break
    // skips the constructor. Control then falls to the error path with id still holding the
    // unresolved ID.
    missingId: {
      id = R.id.blur_background_container;
      // The lookup searches beneath rootView and yields null when no view there has the ID. The
      // assignment to the declared type is a checked cast, so a view of another class carrying
      // this ID throws ClassCastException here.
      BlurBackgroundView blurBackgroundContainer = ViewBindings.findChildViewById(rootView, id);
      if (blurBackgroundContainer == null) {
        break missingId;
      }

      id = R.id.btn_session_limit_cancel;
      TextView btnSessionLimitCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnSessionLimitCancel == null) {
        break missingId;
      }

      id = R.id.btn_session_limit_confirm;
      TextView btnSessionLimitConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnSessionLimitConfirm == null) {
        break missingId;
      }

      id = R.id.content_session_limit;
      TextView contentSessionLimit = ViewBindings.findChildViewById(rootView, id);
      if (contentSessionLimit == null) {
        break missingId;
      }

      id = R.id.dialog_session_limit;
      ConstraintLayout dialogSessionLimit = ViewBindings.findChildViewById(rootView, id);
      if (dialogSessionLimit == null) {
        break missingId;
      }

      id = R.id.dialog_session_limit_bg;
      FrameLayout dialogSessionLimitBg = ViewBindings.findChildViewById(rootView, id);
      if (dialogSessionLimitBg == null) {
        break missingId;
      }

      id = R.id.dialog_session_limit_blur;
      // Declared as plain View, so any view class with this ID satisfies the check.
      View dialogSessionLimitBlur = ViewBindings.findChildViewById(rootView, id);
      if (dialogSessionLimitBlur == null) {
        break missingId;
      }

      id = R.id.floating_layout;
      LinearLayout floatingLayout = ViewBindings.findChildViewById(rootView, id);
      if (floatingLayout == null) {
        break missingId;
      }

      id = R.id.gallery_choose_layout;
      LinearLayout galleryChooseLayout = ViewBindings.findChildViewById(rootView, id);
      if (galleryChooseLayout == null) {
        break missingId;
      }

      // If the nine lookups before this one all succeed and imageView5 is absent, the break
      // happens here with id equal to R.id.imageView5. The eleven later lookups then never run.
      id = R.id.imageView5;
      TextView imageView5 = ViewBindings.findChildViewById(rootView, id);
      if (imageView5 == null) {
        break missingId;
      }

      id = R.id.imageView6;
      ImageView imageView6 = ViewBindings.findChildViewById(rootView, id);
      if (imageView6 == null) {
        break missingId;
      }

      id = R.id.iv_logo;
      TextView ivLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivLogo == null) {
        break missingId;
      }

      id = R.id.main;
      ConstraintLayout main = ViewBindings.findChildViewById(rootView, id);
      if (main == null) {
        break missingId;
      }

      id = R.id.nestedScrollView;
      NestedScrollView nestedScrollView = ViewBindings.findChildViewById(rootView, id);
      if (nestedScrollView == null) {
        break missingId;
      }

      id = R.id.rv_chatbot;
      RecyclerView rvChatbot = ViewBindings.findChildViewById(rootView, id);
      if (rvChatbot == null) {
        break missingId;
      }

      id = R.id.send_message_btn;
      TextView sendMessageBtn = ViewBindings.findChildViewById(rootView, id);
      if (sendMessageBtn == null) {
        break missingId;
      }

      id = R.id.setting_layout;
      LinearLayout settingLayout = ViewBindings.findChildViewById(rootView, id);
      if (settingLayout == null) {
        break missingId;
      }

      id = R.id.setting_view_layout;
      ConstraintLayout settingViewLayout = ViewBindings.findChildViewById(rootView, id);
      if (settingViewLayout == null) {
        break missingId;
      }

      id = R.id.suggest_layout;
      LinearLayout suggestLayout = ViewBindings.findChildViewById(rootView, id);
      if (suggestLayout == null) {
        break missingId;
      }

      id = R.id.tab_carousel_view;
      TabCarouselView tabCarouselView = ViewBindings.findChildViewById(rootView, id);
      if (tabCarouselView == null) {
        break missingId;
      }

      id = R.id.title_session_limit;
      TextView titleSessionLimit = ViewBindings.findChildViewById(rootView, id);
      if (titleSessionLimit == null) {
        break missingId;
      }

      // Argument order must follow the constructor's parameter order. Several arguments share a
      // type (TextView, LinearLayout, ConstraintLayout), so swapping two of them would still
      // compile but wire the wrong views to the fields.
      return new FragmentHomeBinding((ConstraintLayout) rootView, blurBackgroundContainer,
          btnSessionLimitCancel, btnSessionLimitConfirm, contentSessionLimit, dialogSessionLimit,
          dialogSessionLimitBg, dialogSessionLimitBlur, floatingLayout, galleryChooseLayout,
          imageView5, imageView6, ivLogo, main, nestedScrollView, rvChatbot, sendMessageBtn,
          settingLayout, settingViewLayout, suggestLayout, tabCarouselView, titleSessionLimit);
    }
    // Reached only through a break, with id set to the failed lookup. getResourceName gives its
    // package:id/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // The failure surfaces as a NullPointerException whose message carries the resource name, not
    // as a null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
