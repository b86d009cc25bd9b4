/*
 * Gives the input-method main layout typed fields for each view it needs, so callers skip repeated
 * lookups. A caller gets an instance from inflate or bind: inflate builds R.layout.layout_im_main
 * and hands its root to bind. bind looks up each required id in a fixed order and passes the
 * results to the private constructor. The first id that is not found ends the lookup, and the call
 * throws a NullPointerException naming that resource. The view with id screenshot_menu is not kept
 * as a plain view; it is wrapped in its own LayoutKeyboardScreenshotMenuBinding. All fields are
 * final and set once, so an instance always refers to the hierarchy it was bound from.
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
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.velroto.keyboard.R;
import com.velroto.keyboard.imemodule.view.ComposingView;
import com.velroto.widget.ShadowView;

/**
 * Implements ViewBinding so other code can treat it like any binding through getRoot. The
 * constructor is private, so bind is the only way to create one, and every field is checked before
 * construction.
 */
public final class LayoutImMainBinding implements ViewBinding {
  /**
   * Holds the view passed to bind, cast to ConstraintLayout at construction. If the inflated root
   * is some other class, bind fails with a ClassCastException instead of the missing-view error.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LottieAnimationView animationGuideFinger;

  @NonNull
  public final LottieAnimationView animationGuideFinish;

  /**
   * Typed as plain View, so any view class carrying this id passes the lookup. Callers get only
   * View methods without casting.
   */
  @NonNull
  public final View bgLogin;

  @NonNull
  public final ImageView bgPay;

  /**
   * Typed as plain View for the same reason as bgLogin, so its class in the layout can change
   * without touching this field.
   */
  @NonNull
  public final View bgSetting;

  @NonNull
  public final ImageView bgType9;

  @NonNull
  public final ImageView bgTypeAll;

  @NonNull
  public final ImageView btnClosePay;

  @NonNull
  public final CardView btnGoWechat;

  @NonNull
  public final TextView btnLogin;

  @NonNull
  public final TextView btnPurchase;

  @NonNull
  public final ImageView btnSend;

  @NonNull
  public final TextView btnSendGuide;

  @NonNull
  public final ImageView btnTail;

  @NonNull
  public final TextView btnTargetAction;

  /**
   * A ComposingView from the app's own module. The lookup is typed to that class, so the layout
   * must use it or a subclass for this id.
   */
  @NonNull
  public final ComposingView composing;

  @NonNull
  public final TextView content;

  @NonNull
  public final ShadowView contentConfirm;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final TextView guideBackTip;

  /**
   * Typed as LottieAnimationView although named as a tip, so callers drive it with the animation
   * API rather than as text.
   */
  @NonNull
  public final LottieAnimationView guideCaptionTip;

  @NonNull
  public final LinearLayout guideItemTipLayout;

  @NonNull
  public final ConstraintLayout guideOcrAnimLayout;

  @NonNull
  public final ConstraintLayout guideOcrItem;

  @NonNull
  public final LinearLayout guideOcrLayout;

  @NonNull
  public final LinearLayout guideOcrTipLayout;

  @NonNull
  public final ConstraintLayout guideOverLayout;

  @NonNull
  public final TextView guideOverOkBtn;

  @NonNull
  public final TextView guideOverWechatBtn;

  @NonNull
  public final TextView guideSendBackTip;

  @NonNull
  public final LottieAnimationView guideSendTip;

  @NonNull
  public final LinearLayout guideSendTipLayout;

  @NonNull
  public final View guideTopCover;

  @NonNull
  public final FrameLayout helloMain;

  @NonNull
  public final FrameLayout imLayout;

  @NonNull
  public final ConstraintLayout keyboardType9;

  @NonNull
  public final ConstraintLayout keyboardTypeAll;

  @NonNull
  public final ConstraintLayout loginLayout;

  @NonNull
  public final TextView loginTip;

  @NonNull
  public final ShadowView ocrLayoutContentConfirm;

  @NonNull
  public final FrameLayout ocrMain;

  @NonNull
  public final ConstraintLayout payLayout;

  @NonNull
  public final FrameLayout popLayout;

  @NonNull
  public final TextView popTip;

  @NonNull
  public final TextView popTopTip;

  /**
   * Only the view reference is kept here; its adapter and layout manager are not set by this class
   * and must be supplied by whoever uses the binding.
   */
  @NonNull
  public final RecyclerView rvTargets;

  /**
   * Unlike the other fields this is a nested binding, not a view. Reach the menu's own views
   * through its fields and its top view through its getRoot.
   */
  @NonNull
  public final LayoutKeyboardScreenshotMenuBinding screenshotMenu;

  @NonNull
  public final ShadowView sendContentConfirm;

  @NonNull
  public final ConstraintLayout sendLayout;

  @NonNull
  public final ConstraintLayout settingLayout;

  @NonNull
  public final TextView settingTitle;

  @NonNull
  public final FrameLayout suggestMain;

  @NonNull
  public final ConstraintLayout targetMainLayout;

  @NonNull
  public final TextView text9;

  @NonNull
  public final ImageView tipImg;

  /**
   * Parameters follow the field order. Many share a type, such as the TextView and
   * ConstraintLayout groups, so swapping two of them at the call in bind still compiles but binds
   * the wrong views.
   */
  private LayoutImMainBinding(@NonNull ConstraintLayout rootView,
      @NonNull LottieAnimationView animationGuideFinger,
      @NonNull LottieAnimationView animationGuideFinish, @NonNull View bgLogin,
      @NonNull ImageView bgPay, @NonNull View bgSetting, @NonNull ImageView bgType9,
      @NonNull ImageView bgTypeAll, @NonNull ImageView btnClosePay, @NonNull CardView btnGoWechat,
      @NonNull TextView btnLogin, @NonNull TextView btnPurchase, @NonNull ImageView btnSend,
      @NonNull TextView btnSendGuide, @NonNull ImageView btnTail, @NonNull TextView btnTargetAction,
      @NonNull ComposingView composing, @NonNull TextView content,
      @NonNull ShadowView contentConfirm, @NonNull ConstraintLayout contentLayout,
      @NonNull TextView guideBackTip, @NonNull LottieAnimationView guideCaptionTip,
      @NonNull LinearLayout guideItemTipLayout, @NonNull ConstraintLayout guideOcrAnimLayout,
      @NonNull ConstraintLayout guideOcrItem, @NonNull LinearLayout guideOcrLayout,
      @NonNull LinearLayout guideOcrTipLayout, @NonNull ConstraintLayout guideOverLayout,
      @NonNull TextView guideOverOkBtn, @NonNull TextView guideOverWechatBtn,
      @NonNull TextView guideSendBackTip, @NonNull LottieAnimationView guideSendTip,
      @NonNull LinearLayout guideSendTipLayout, @NonNull View guideTopCover,
      @NonNull FrameLayout helloMain, @NonNull FrameLayout imLayout,
      @NonNull ConstraintLayout keyboardType9, @NonNull ConstraintLayout keyboardTypeAll,
      @NonNull ConstraintLayout loginLayout, @NonNull TextView loginTip,
      @NonNull ShadowView ocrLayoutContentConfirm, @NonNull FrameLayout ocrMain,
      @NonNull ConstraintLayout payLayout, @NonNull FrameLayout popLayout, @NonNull TextView popTip,
      @NonNull TextView popTopTip, @NonNull RecyclerView rvTargets,
      @NonNull LayoutKeyboardScreenshotMenuBinding screenshotMenu,
      @NonNull ShadowView sendContentConfirm, @NonNull ConstraintLayout sendLayout,
      @NonNull ConstraintLayout settingLayout, @NonNull TextView settingTitle,
      @NonNull FrameLayout suggestMain, @NonNull ConstraintLayout targetMainLayout,
      @NonNull TextView text9, @NonNull ImageView tipImg) {
    // Plain assignments with no null checks; non-null values rest entirely on bind having checked
    // each lookup first.
    this.rootView = rootView;
    this.animationGuideFinger = animationGuideFinger;
    this.animationGuideFinish = animationGuideFinish;
    this.bgLogin = bgLogin;
    this.bgPay = bgPay;
    this.bgSetting = bgSetting;
    this.bgType9 = bgType9;
    this.bgTypeAll = bgTypeAll;
    this.btnClosePay = btnClosePay;
    this.btnGoWechat = btnGoWechat;
    this.btnLogin = btnLogin;
    this.btnPurchase = btnPurchase;
    this.btnSend = btnSend;
    this.btnSendGuide = btnSendGuide;
    this.btnTail = btnTail;
    this.btnTargetAction = btnTargetAction;
    this.composing = composing;
    this.content = content;
    this.contentConfirm = contentConfirm;
    this.contentLayout = contentLayout;
    this.guideBackTip = guideBackTip;
    this.guideCaptionTip = guideCaptionTip;
    this.guideItemTipLayout = guideItemTipLayout;
    this.guideOcrAnimLayout = guideOcrAnimLayout;
    this.guideOcrItem = guideOcrItem;
    this.guideOcrLayout = guideOcrLayout;
    this.guideOcrTipLayout = guideOcrTipLayout;
    this.guideOverLayout = guideOverLayout;
    this.guideOverOkBtn = guideOverOkBtn;
    this.guideOverWechatBtn = guideOverWechatBtn;
    this.guideSendBackTip = guideSendBackTip;
    this.guideSendTip = guideSendTip;
    this.guideSendTipLayout = guideSendTipLayout;
    this.guideTopCover = guideTopCover;
    this.helloMain = helloMain;
    this.imLayout = imLayout;
    this.keyboardType9 = keyboardType9;
    this.keyboardTypeAll = keyboardTypeAll;
    this.loginLayout = loginLayout;
    this.loginTip = loginTip;
    this.ocrLayoutContentConfirm = ocrLayoutContentConfirm;
    this.ocrMain = ocrMain;
    this.payLayout = payLayout;
    this.popLayout = popLayout;
    this.popTip = popTip;
    this.popTopTip = popTopTip;
    this.rvTargets = rvTargets;
    this.screenshotMenu = screenshotMenu;
    this.sendContentConfirm = sendContentConfirm;
    this.sendLayout = sendLayout;
    this.settingLayout = settingLayout;
    this.settingTitle = settingTitle;
    this.suggestMain = suggestMain;
    this.targetMainLayout = targetMainLayout;
    this.text9 = text9;
    this.tipImg = tipImg;
  }

  /**
   * Returns the same root on every call, which is the view that inflate produced or that was
   * passed to bind.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Delegates with no parent and attachToParent false. LayoutInflater then creates no layout
   * params from the layout root's layout_ attributes, so the caller must supply params if it adds
   * the root somewhere.
   */
  @NonNull
  public static LayoutImMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A non-null parent is only used to build layout params during inflation; with attachToParent
   * false it is not modified.
   */
  @NonNull
  public static LayoutImMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false for attach here even when the caller wants attaching. LayoutInflater then
    // returns the layout's own root rather than the parent, and that root is what bind must
    // receive.
    View root = inflater.inflate(R.layout.layout_im_main, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws a
    // NullPointerException after inflation has already happened.
    if (attachToParent) {
      parent.addView(root);
    }
    // Inflation and binding share one path, so an inflated layout missing an id fails exactly as a
    // direct bind call would.
    return bind(root);
  }

  @NonNull
  public static LayoutImMainBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that, after a break, it still holds the id whose
    // lookup failed, for the error message below.
    int id;
    // Each null check breaks out of this block, which skips the return at its end and falls
    // through to the throw. Only a run where every lookup succeeds reaches the constructor.
    missingId: {
      id = R.id.animation_guide_finger;
      // findChildViewById searches the children of rootView and their descendants, not rootView
      // itself. The generic result is cast by the assignment, so a view of the wrong class raises
      // a ClassCastException here rather than returning null.
      LottieAnimationView animationGuideFinger = ViewBindings.findChildViewById(rootView, id);
      if (animationGuideFinger == null) {
        break missingId;
      }

      id = R.id.animation_guide_finish;
      LottieAnimationView animationGuideFinish = ViewBindings.findChildViewById(rootView, id);
      if (animationGuideFinish == null) {
        break missingId;
      }

      // Looked up as plain View, matching the field type, so this check only tests presence and
      // not the view's class.
      id = R.id.bg_login;
      View bgLogin = ViewBindings.findChildViewById(rootView, id);
      if (bgLogin == null) {
        break missingId;
      }

      id = R.id.bg_pay;
      ImageView bgPay = ViewBindings.findChildViewById(rootView, id);
      if (bgPay == null) {
        break missingId;
      }

      id = R.id.bg_setting;
      View bgSetting = ViewBindings.findChildViewById(rootView, id);
      if (bgSetting == null) {
        break missingId;
      }

      id = R.id.bg_type_9;
      ImageView bgType9 = ViewBindings.findChildViewById(rootView, id);
      if (bgType9 == null) {
        break missingId;
      }

      id = R.id.bg_type_all;
      ImageView bgTypeAll = ViewBindings.findChildViewById(rootView, id);
      if (bgTypeAll == null) {
        break missingId;
      }

      id = R.id.btn_close_pay;
      ImageView btnClosePay = ViewBindings.findChildViewById(rootView, id);
      if (btnClosePay == null) {
        break missingId;
      }

      id = R.id.btn_go_wechat;
      CardView btnGoWechat = ViewBindings.findChildViewById(rootView, id);
      if (btnGoWechat == null) {
        break missingId;
      }

      id = R.id.btn_login;
      TextView btnLogin = ViewBindings.findChildViewById(rootView, id);
      if (btnLogin == null) {
        break missingId;
      }

      // This resource id is R.id.btnPurchase as written, not in the underscore style of its
      // neighbours, so any rename in the layout must keep that exact name.
      id = R.id.btnPurchase;
      TextView btnPurchase = ViewBindings.findChildViewById(rootView, id);
      if (btnPurchase == null) {
        break missingId;
      }

      id = R.id.btn_send;
      ImageView btnSend = ViewBindings.findChildViewById(rootView, id);
      if (btnSend == null) {
        break missingId;
      }

      id = R.id.btn_send_guide;
      TextView btnSendGuide = ViewBindings.findChildViewById(rootView, id);
      if (btnSendGuide == null) {
        break missingId;
      }

      id = R.id.btn_tail;
      ImageView btnTail = ViewBindings.findChildViewById(rootView, id);
      if (btnTail == null) {
        break missingId;
      }

      id = R.id.btn_target_action;
      TextView btnTargetAction = ViewBindings.findChildViewById(rootView, id);
      if (btnTargetAction == null) {
        break missingId;
      }

      // Fails with a ClassCastException if the view with this id in the layout is not a
      // ComposingView.
      id = R.id.composing;
      ComposingView composing = ViewBindings.findChildViewById(rootView, id);
      if (composing == null) {
        break missingId;
      }

      id = R.id.content;
      TextView content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.content_confirm;
      ShadowView contentConfirm = ViewBindings.findChildViewById(rootView, id);
      if (contentConfirm == null) {
        break missingId;
      }

      id = R.id.content_layout;
      ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.guide_back_tip;
      TextView guideBackTip = ViewBindings.findChildViewById(rootView, id);
      if (guideBackTip == null) {
        break missingId;
      }

      id = R.id.guide_caption_tip;
      LottieAnimationView guideCaptionTip = ViewBindings.findChildViewById(rootView, id);
      if (guideCaptionTip == null) {
        break missingId;
      }

      id = R.id.guide_item_tip_layout;
      LinearLayout guideItemTipLayout = ViewBindings.findChildViewById(rootView, id);
      if (guideItemTipLayout == null) {
        break missingId;
      }

      id = R.id.guide_ocr_anim_layout;
      ConstraintLayout guideOcrAnimLayout = ViewBindings.findChildViewById(rootView, id);
      if (guideOcrAnimLayout == null) {
        break missingId;
      }

      id = R.id.guide_ocr_item;
      ConstraintLayout guideOcrItem = ViewBindings.findChildViewById(rootView, id);
      if (guideOcrItem == null) {
        break missingId;
      }

      id = R.id.guide_ocr_layout;
      LinearLayout guideOcrLayout = ViewBindings.findChildViewById(rootView, id);
      if (guideOcrLayout == null) {
        break missingId;
      }

      id = R.id.guide_ocr_tip_layout;
      LinearLayout guideOcrTipLayout = ViewBindings.findChildViewById(rootView, id);
      if (guideOcrTipLayout == null) {
        break missingId;
      }

      id = R.id.guide_over_layout;
      ConstraintLayout guideOverLayout = ViewBindings.findChildViewById(rootView, id);
      if (guideOverLayout == null) {
        break missingId;
      }

      id = R.id.guide_over_ok_btn;
      TextView guideOverOkBtn = ViewBindings.findChildViewById(rootView, id);
      if (guideOverOkBtn == null) {
        break missingId;
      }

      id = R.id.guide_over_wechat_btn;
      TextView guideOverWechatBtn = ViewBindings.findChildViewById(rootView, id);
      if (guideOverWechatBtn == null) {
        break missingId;
      }

      id = R.id.guide_send_back_tip;
      TextView guideSendBackTip = ViewBindings.findChildViewById(rootView, id);
      if (guideSendBackTip == null) {
        break missingId;
      }

      id = R.id.guide_send_tip;
      LottieAnimationView guideSendTip = ViewBindings.findChildViewById(rootView, id);
      if (guideSendTip == null) {
        break missingId;
      }

      id = R.id.guide_send_tip_layout;
      LinearLayout guideSendTipLayout = ViewBindings.findChildViewById(rootView, id);
      if (guideSendTipLayout == null) {
        break missingId;
      }

      id = R.id.guide_top_cover;
      View guideTopCover = ViewBindings.findChildViewById(rootView, id);
      if (guideTopCover == null) {
        break missingId;
      }

      id = R.id.hello_main;
      FrameLayout helloMain = ViewBindings.findChildViewById(rootView, id);
      if (helloMain == null) {
        break missingId;
      }

      id = R.id.im_layout;
      FrameLayout imLayout = ViewBindings.findChildViewById(rootView, id);
      if (imLayout == null) {
        break missingId;
      }

      id = R.id.keyboard_type_9;
      ConstraintLayout keyboardType9 = ViewBindings.findChildViewById(rootView, id);
      if (keyboardType9 == null) {
        break missingId;
      }

      id = R.id.keyboard_type_all;
      ConstraintLayout keyboardTypeAll = ViewBindings.findChildViewById(rootView, id);
      if (keyboardTypeAll == null) {
        break missingId;
      }

      id = R.id.login_layout;
      ConstraintLayout loginLayout = ViewBindings.findChildViewById(rootView, id);
      if (loginLayout == null) {
        break missingId;
      }

      id = R.id.login_tip;
      TextView loginTip = ViewBindings.findChildViewById(rootView, id);
      if (loginTip == null) {
        break missingId;
      }

      id = R.id.ocr_layout_content_confirm;
      ShadowView ocrLayoutContentConfirm = ViewBindings.findChildViewById(rootView, id);
      if (ocrLayoutContentConfirm == null) {
        break missingId;
      }

      id = R.id.ocr_main;
      FrameLayout ocrMain = ViewBindings.findChildViewById(rootView, id);
      if (ocrMain == null) {
        break missingId;
      }

      id = R.id.pay_layout;
      ConstraintLayout payLayout = ViewBindings.findChildViewById(rootView, id);
      if (payLayout == null) {
        break missingId;
      }

      id = R.id.pop_layout;
      FrameLayout popLayout = ViewBindings.findChildViewById(rootView, id);
      if (popLayout == null) {
        break missingId;
      }

      id = R.id.pop_tip;
      TextView popTip = ViewBindings.findChildViewById(rootView, id);
      if (popTip == null) {
        break missingId;
      }

      id = R.id.pop_top_tip;
      TextView popTopTip = ViewBindings.findChildViewById(rootView, id);
      if (popTopTip == null) {
        break missingId;
      }

      id = R.id.rv_targets;
      RecyclerView rvTargets = ViewBindings.findChildViewById(rootView, id);
      if (rvTargets == null) {
        break missingId;
      }

      // Looked up as plain View because it is only the top view of an included layout; the typed
      // access comes from the nested binding built next.
      id = R.id.screenshot_menu;
      View screenshotMenu = ViewBindings.findChildViewById(rootView, id);
      if (screenshotMenu == null) {
        break missingId;
      }
      // The nested bind runs its own lookups inside screenshotMenu. Any exception it throws leaves
      // this method directly, bypassing the missingId path and its message here.
      LayoutKeyboardScreenshotMenuBinding binding_screenshotMenu = LayoutKeyboardScreenshotMenuBinding.bind(screenshotMenu);

      // Lookups resume after the nested binding. A failure here still reports
      // send_content_confirm, because id was updated before the search.
      id = R.id.send_content_confirm;
      ShadowView sendContentConfirm = ViewBindings.findChildViewById(rootView, id);
      if (sendContentConfirm == null) {
        break missingId;
      }

      id = R.id.send_layout;
      ConstraintLayout sendLayout = ViewBindings.findChildViewById(rootView, id);
      if (sendLayout == null) {
        break missingId;
      }

      id = R.id.setting_layout;
      ConstraintLayout settingLayout = ViewBindings.findChildViewById(rootView, id);
      if (settingLayout == null) {
        break missingId;
      }

      id = R.id.setting_title;
      TextView settingTitle = ViewBindings.findChildViewById(rootView, id);
      if (settingTitle == null) {
        break missingId;
      }

      id = R.id.suggest_main;
      FrameLayout suggestMain = ViewBindings.findChildViewById(rootView, id);
      if (suggestMain == null) {
        break missingId;
      }

      id = R.id.target_main_layout;
      ConstraintLayout targetMainLayout = ViewBindings.findChildViewById(rootView, id);
      if (targetMainLayout == null) {
        break missingId;
      }

      id = R.id.text_9;
      TextView text9 = ViewBindings.findChildViewById(rootView, id);
      if (text9 == null) {
        break missingId;
      }

      // Last required id; once it is found, every local passed to the constructor below has been
      // checked as non-null.
      id = R.id.tip_img;
      ImageView tipImg = ViewBindings.findChildViewById(rootView, id);
      if (tipImg == null) {
        break missingId;
      }

      // Casts the root and passes the locals in constructor order, with binding_screenshotMenu in
      // the screenshotMenu slot. Adding a view means a new lookup above, a new parameter, a new
      // field and a new argument here, all in matching positions.
      return new LayoutImMainBinding((ConstraintLayout) rootView, animationGuideFinger,
          animationGuideFinish, bgLogin, bgPay, bgSetting, bgType9, bgTypeAll, btnClosePay,
          btnGoWechat, btnLogin, btnPurchase, btnSend, btnSendGuide, btnTail, btnTargetAction,
          composing, content, contentConfirm, contentLayout, guideBackTip, guideCaptionTip,
          guideItemTipLayout, guideOcrAnimLayout, guideOcrItem, guideOcrLayout, guideOcrTipLayout,
          guideOverLayout, guideOverOkBtn, guideOverWechatBtn, guideSendBackTip, guideSendTip,
          guideSendTipLayout, guideTopCover, helloMain, imLayout, keyboardType9, keyboardTypeAll,
          loginLayout, loginTip, ocrLayoutContentConfirm, ocrMain, payLayout, popLayout, popTip,
          popTopTip, rvTargets, binding_screenshotMenu, sendContentConfirm, sendLayout,
          settingLayout, settingTitle, suggestMain, targetMainLayout, text9, tipImg);
    }
    // Reached only through a break. id still holds the failed lookup, for example R.id.bg_pay if
    // bg_pay was absent and the earlier ids were present, so only the first missing view in lookup
    // order is reported. getResourceName gives the full package:type/entry name.
    String missingId = rootView.getResources().getResourceName(id);
    // Uses NullPointerException because the failure is a required view that came back null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
