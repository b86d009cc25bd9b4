/*
 * Wraps an inflated layout_im_ocr view tree and hands out typed references to its named
 * descendants, so callers avoid repeated findViewById calls. Callers either inflate the layout
 * through one of the inflate overloads, which then call bind, or call bind directly on a tree
 * inflated elsewhere. bind looks up every required id below the root in a fixed order and throws
 * at the first one it cannot find, so it never returns a partial object. When all lookups succeed,
 * the private constructor stores each view in a public final field, and getRoot exposes the root
 * ConstraintLayout. An instance holds no other state and does not change after construction.
 */
package com.velroto.keyboard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextSwitcher;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.velroto.keyboard.R;
import com.velroto.keyboard.widget.KeyboardTabView;
import com.velroto.widget.BlurBackgroundView;

/**
 * Instances exist only through bind, because the constructor is private. Each one ties a single
 * inflated tree to its field references, so inflating again produces a second, independent binding
 * with its own views.
 */
public final class LayoutImOcrBinding implements ViewBinding {
  /**
   * The view passed to bind, after its cast to ConstraintLayout; kept private and returned by
   * getRoot as the ViewBinding contract requires.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Found under R.id.bg_ocr and typed as a plain View, so only View methods are available on it
   * without a further cast; dialogBgBlur is typed the same way.
   */
  @NonNull
  public final View bgOcr;

  @NonNull
  public final FrameLayout blurParent;

  /**
   * One of the TextView fields that bind fills from btn_ ids. Like every field here it is final
   * and non-null, because bind returns no instance unless each lookup found a view.
   */
  @NonNull
  public final TextView btnMasterRecognitionCancel;

  @NonNull
  public final TextView btnMasterRecognitionDetermine;

  @NonNull
  public final TextView btnMasterTipCancel;

  @NonNull
  public final TextView btnMasterTipDetermine;

  @NonNull
  public final TextView btnPointTipCancel;

  @NonNull
  public final TextView btnPointTipDetermine;

  @NonNull
  public final TextView btnProMaster;

  @NonNull
  public final TextView btnSend;

  @NonNull
  public final TextView btnStyleChangeCancel;

  @NonNull
  public final TextView btnStyleChangeDetermine;

  @NonNull
  public final ImageView closeOcr;

  @NonNull
  public final TextView contentMasterTip;

  @NonNull
  public final TextView contentPointTip;

  @NonNull
  public final TextView contentProMasterTip;

  @NonNull
  public final ConstraintLayout dialogBg;

  @NonNull
  public final View dialogBgBlur;

  @NonNull
  public final ImageView dialogCloseBtn;

  /**
   * The dialog_ containers are ConstraintLayout fields. Their title_, content_ and btn_ views are
   * separate fields, each found by its own lookup from the root and not through these containers.
   */
  @NonNull
  public final ConstraintLayout dialogMasterRecognition;

  @NonNull
  public final ConstraintLayout dialogMasterTip;

  @NonNull
  public final ConstraintLayout dialogPointTip;

  @NonNull
  public final ConstraintLayout dialogProMasterTip;

  @NonNull
  public final ConstraintLayout dialogStyleChange;

  @NonNull
  public final LinearLayout emptyLayout;

  @NonNull
  public final ConstraintLayout emptyMain;

  /**
   * Uses the app's own KeyboardTabView type, so the view under R.id.help_tabs must be that class
   * or a subclass, or the typed assignment in bind fails.
   */
  @NonNull
  public final KeyboardTabView helpTabs;

  /**
   * Filled from R.id.linearLayout. linearLayout1 below is filled from the separate id
   * R.id.linear_layout, and the two names differ only by the suffix, so check the id in bind
   * before using either.
   */
  @NonNull
  public final LinearLayout linearLayout;

  /**
   * Filled from R.id.linear_layout, not from R.id.linearLayout; see linearLayout above.
   */
  @NonNull
  public final LinearLayout linearLayout1;

  @NonNull
  public final LinearLayout linearPointLayout;

  @NonNull
  public final FrameLayout loadingRoot;

  @NonNull
  public final ProgressBar loadingView;

  @NonNull
  public final ConstraintLayout mainLayout;

  /**
   * masterBtn and its arrow, collapsed, icon and text views are bound as five independent fields.
   * Changing one view does not touch the others. The styleBtn group further down follows the same
   * pattern, with an avatar image where this group has an icon.
   */
  @NonNull
  public final LinearLayout masterBtn;

  @NonNull
  public final ImageView masterBtnArrow;

  @NonNull
  public final ImageView masterBtnCollapsed;

  @NonNull
  public final ImageView masterBtnIcon;

  @NonNull
  public final TextView masterBtnText;

  /**
   * masterPopupContainer and stylePopupContainer share the BlurBackgroundView type and are found
   * under R.id.master_popup_container and R.id.style_popup_container.
   */
  @NonNull
  public final BlurBackgroundView masterPopupContainer;

  @NonNull
  public final TextView popPointsTip;

  @NonNull
  public final TextView popSpendPoints;

  @NonNull
  public final TextView popTopTip;

  @NonNull
  public final TextView popWaitTip;

  @NonNull
  public final ImageView popupModeIcon;

  @NonNull
  public final LinearLayout popupModeItem;

  @NonNull
  public final TextView popupModeText;

  /**
   * rvStyle and rvStylePopup are two separate RecyclerView instances from R.id.rv_style and
   * R.id.rv_style_popup. This class sets neither an adapter nor a layout manager on either, so the
   * caller must configure each one before it can show items.
   */
  @NonNull
  public final RecyclerView rvStyle;

  @NonNull
  public final RecyclerView rvStylePopup;

  /**
   * secondSwitcher comes from the camel-case id R.id.secondSwitcher and switcher from
   * R.id.switcher; both are TextSwitcher views.
   */
  @NonNull
  public final TextSwitcher secondSwitcher;

  @NonNull
  public final LinearLayout styleBtn;

  @NonNull
  public final ImageView styleBtnArrow;

  @NonNull
  public final ImageView styleBtnAvatar;

  @NonNull
  public final ImageView styleBtnCollapsed;

  @NonNull
  public final TextView styleBtnText;

  @NonNull
  public final BlurBackgroundView stylePopupContainer;

  @NonNull
  public final TextSwitcher switcher;

  @NonNull
  public final TextView titleMasterRecognition;

  @NonNull
  public final TextView titleMasterTip;

  @NonNull
  public final TextView titlePointTip;

  @NonNull
  public final TextView titleProMasterTip;

  @NonNull
  public final TextView titleStyleChange;

  @NonNull
  public final TextView tvTip;

  /**
   * vp is the ViewPager under R.id.vp. bind checks this id last, so a missing vp is reported only
   * when every earlier lookup has already succeeded.
   */
  @NonNull
  public final ViewPager vp;

  /**
   * Parameter order must match the argument list in bind's return statement one for one. Many
   * neighbouring parameters share a type, such as the long runs of TextView, so swapping two of
   * them still compiles but binds each field to the other's view without any error.
   */
  private LayoutImOcrBinding(@NonNull ConstraintLayout rootView, @NonNull View bgOcr,
      @NonNull FrameLayout blurParent, @NonNull TextView btnMasterRecognitionCancel,
      @NonNull TextView btnMasterRecognitionDetermine, @NonNull TextView btnMasterTipCancel,
      @NonNull TextView btnMasterTipDetermine, @NonNull TextView btnPointTipCancel,
      @NonNull TextView btnPointTipDetermine, @NonNull TextView btnProMaster,
      @NonNull TextView btnSend, @NonNull TextView btnStyleChangeCancel,
      @NonNull TextView btnStyleChangeDetermine, @NonNull ImageView closeOcr,
      @NonNull TextView contentMasterTip, @NonNull TextView contentPointTip,
      @NonNull TextView contentProMasterTip, @NonNull ConstraintLayout dialogBg,
      @NonNull View dialogBgBlur, @NonNull ImageView dialogCloseBtn,
      @NonNull ConstraintLayout dialogMasterRecognition, @NonNull ConstraintLayout dialogMasterTip,
      @NonNull ConstraintLayout dialogPointTip, @NonNull ConstraintLayout dialogProMasterTip,
      @NonNull ConstraintLayout dialogStyleChange, @NonNull LinearLayout emptyLayout,
      @NonNull ConstraintLayout emptyMain, @NonNull KeyboardTabView helpTabs,
      @NonNull LinearLayout linearLayout, @NonNull LinearLayout linearLayout1,
      @NonNull LinearLayout linearPointLayout, @NonNull FrameLayout loadingRoot,
      @NonNull ProgressBar loadingView, @NonNull ConstraintLayout mainLayout,
      @NonNull LinearLayout masterBtn, @NonNull ImageView masterBtnArrow,
      @NonNull ImageView masterBtnCollapsed, @NonNull ImageView masterBtnIcon,
      @NonNull TextView masterBtnText, @NonNull BlurBackgroundView masterPopupContainer,
      @NonNull TextView popPointsTip, @NonNull TextView popSpendPoints, @NonNull TextView popTopTip,
      @NonNull TextView popWaitTip, @NonNull ImageView popupModeIcon,
      @NonNull LinearLayout popupModeItem, @NonNull TextView popupModeText,
      @NonNull RecyclerView rvStyle, @NonNull RecyclerView rvStylePopup,
      @NonNull TextSwitcher secondSwitcher, @NonNull LinearLayout styleBtn,
      @NonNull ImageView styleBtnArrow, @NonNull ImageView styleBtnAvatar,
      @NonNull ImageView styleBtnCollapsed, @NonNull TextView styleBtnText,
      @NonNull BlurBackgroundView stylePopupContainer, @NonNull TextSwitcher switcher,
      @NonNull TextView titleMasterRecognition, @NonNull TextView titleMasterTip,
      @NonNull TextView titlePointTip, @NonNull TextView titleProMasterTip,
      @NonNull TextView titleStyleChange, @NonNull TextView tvTip, @NonNull ViewPager vp) {
    // Plain field stores with no checks. The @NonNull promises rest on bind having rejected every
    // null before it calls here.
    this.rootView = rootView;
    this.bgOcr = bgOcr;
    this.blurParent = blurParent;
    this.btnMasterRecognitionCancel = btnMasterRecognitionCancel;
    this.btnMasterRecognitionDetermine = btnMasterRecognitionDetermine;
    this.btnMasterTipCancel = btnMasterTipCancel;
    this.btnMasterTipDetermine = btnMasterTipDetermine;
    this.btnPointTipCancel = btnPointTipCancel;
    this.btnPointTipDetermine = btnPointTipDetermine;
    this.btnProMaster = btnProMaster;
    this.btnSend = btnSend;
    this.btnStyleChangeCancel = btnStyleChangeCancel;
    this.btnStyleChangeDetermine = btnStyleChangeDetermine;
    this.closeOcr = closeOcr;
    this.contentMasterTip = contentMasterTip;
    this.contentPointTip = contentPointTip;
    this.contentProMasterTip = contentProMasterTip;
    this.dialogBg = dialogBg;
    this.dialogBgBlur = dialogBgBlur;
    this.dialogCloseBtn = dialogCloseBtn;
    this.dialogMasterRecognition = dialogMasterRecognition;
    this.dialogMasterTip = dialogMasterTip;
    this.dialogPointTip = dialogPointTip;
    this.dialogProMasterTip = dialogProMasterTip;
    this.dialogStyleChange = dialogStyleChange;
    this.emptyLayout = emptyLayout;
    this.emptyMain = emptyMain;
    this.helpTabs = helpTabs;
    this.linearLayout = linearLayout;
    this.linearLayout1 = linearLayout1;
    this.linearPointLayout = linearPointLayout;
    this.loadingRoot = loadingRoot;
    this.loadingView = loadingView;
    this.mainLayout = mainLayout;
    this.masterBtn = masterBtn;
    this.masterBtnArrow = masterBtnArrow;
    this.masterBtnCollapsed = masterBtnCollapsed;
    this.masterBtnIcon = masterBtnIcon;
    this.masterBtnText = masterBtnText;
    this.masterPopupContainer = masterPopupContainer;
    this.popPointsTip = popPointsTip;
    this.popSpendPoints = popSpendPoints;
    this.popTopTip = popTopTip;
    this.popWaitTip = popWaitTip;
    this.popupModeIcon = popupModeIcon;
    this.popupModeItem = popupModeItem;
    this.popupModeText = popupModeText;
    this.rvStyle = rvStyle;
    this.rvStylePopup = rvStylePopup;
    this.secondSwitcher = secondSwitcher;
    this.styleBtn = styleBtn;
    this.styleBtnArrow = styleBtnArrow;
    this.styleBtnAvatar = styleBtnAvatar;
    this.styleBtnCollapsed = styleBtnCollapsed;
    this.styleBtnText = styleBtnText;
    this.stylePopupContainer = stylePopupContainer;
    this.switcher = switcher;
    this.titleMasterRecognition = titleMasterRecognition;
    this.titleMasterTip = titleMasterTip;
    this.titlePointTip = titlePointTip;
    this.titleProMasterTip = titleProMasterTip;
    this.titleStyleChange = titleStyleChange;
    this.tvTip = tvTip;
    this.vp = vp;
  }

  /**
   * Returns the same object that was passed to bind, now typed as ConstraintLayout; when reached
   * through inflate, it is the freshly inflated root.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With a null parent, LayoutInflater builds no layout params for the root element, and nothing
   * is attached. The caller must add getRoot() to a hierarchy itself if the views are to be shown.
   */
  @NonNull
  public static LayoutImOcrBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with parent null and attachToParent false, so the addView branch in the other
    // overload is never reached from here.
    return inflate(inflater, null, false);
  }

  /**
   * Inflates layout_im_ocr and binds it. When a parent is given, LayoutInflater uses it only to
   * build matching layout params for the root. Attachment happens here instead, through addView,
   * and only when attachToParent is true. That branch calls addView on parent, so a null parent
   * with a true flag throws NullPointerException; pass a parent whenever attachment is requested.
   */
  @NonNull
  public static LayoutImOcrBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is fixed at false so that inflate returns the layout's own root rather than the
    // parent. bind needs that root, both to cast it to ConstraintLayout and to search below it.
    View root = inflater.inflate(R.layout.layout_im_ocr, parent, false);
    // The root is added before bind runs. If bind then throws for a missing view, the inflated
    // tree stays attached to parent.
    if (attachToParent) {
      parent.addView(root);
    }
    // Any exception from bind propagates from here unchanged, and no binding is returned.
    return bind(root);
  }

  /**
   * Works on any tree whose root is a ConstraintLayout that contains the required ids, whether it
   * was inflated by inflate or elsewhere. Each lookup uses ViewBindings.findChildViewById, which
   * searches the root's descendants. The result goes into a typed local, so a view of the wrong
   * class under an expected id throws ClassCastException at that assignment. Lookups run sorted by
   * id name, and the error reports only the first missing id, nothing about later ones.
   */
  @NonNull
  public static LayoutImOcrBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then holds that view's id for the error message.
    int id;
    // The labeled block lets each failed lookup jump past the return with break. The success path
    // leaves by return from inside the block, so the code after the block runs only on failure.
    missingId: {
      id = R.id.bg_ocr;
      View bgOcr = ViewBindings.findChildViewById(rootView, id);
      if (bgOcr == null) {
        break missingId;
      }

      id = R.id.blur_parent;
      FrameLayout blurParent = ViewBindings.findChildViewById(rootView, id);
      if (blurParent == null) {
        break missingId;
      }

      id = R.id.btn_master_recognition_cancel;
      TextView btnMasterRecognitionCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnMasterRecognitionCancel == null) {
        break missingId;
      }

      id = R.id.btn_master_recognition_determine;
      TextView btnMasterRecognitionDetermine = ViewBindings.findChildViewById(rootView, id);
      if (btnMasterRecognitionDetermine == null) {
        break missingId;
      }

      id = R.id.btn_master_tip_cancel;
      TextView btnMasterTipCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnMasterTipCancel == null) {
        break missingId;
      }

      id = R.id.btn_master_tip_determine;
      TextView btnMasterTipDetermine = ViewBindings.findChildViewById(rootView, id);
      if (btnMasterTipDetermine == null) {
        break missingId;
      }

      id = R.id.btn_point_tip_cancel;
      TextView btnPointTipCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnPointTipCancel == null) {
        break missingId;
      }

      id = R.id.btn_point_tip_determine;
      TextView btnPointTipDetermine = ViewBindings.findChildViewById(rootView, id);
      if (btnPointTipDetermine == null) {
        break missingId;
      }

      id = R.id.btn_pro_master;
      TextView btnProMaster = ViewBindings.findChildViewById(rootView, id);
      if (btnProMaster == null) {
        break missingId;
      }

      // Worked case: if the tree has every id except R.id.btn_send, all lookups from bg_ocr
      // through btn_pro_master succeed. id is then set to R.id.btn_send, the lookup yields null,
      // the break leaves the block, and the message carries the resource name of btn_send.
      id = R.id.btn_send;
      TextView btnSend = ViewBindings.findChildViewById(rootView, id);
      if (btnSend == null) {
        break missingId;
      }

      id = R.id.btn_style_change_cancel;
      TextView btnStyleChangeCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnStyleChangeCancel == null) {
        break missingId;
      }

      id = R.id.btn_style_change_determine;
      TextView btnStyleChangeDetermine = ViewBindings.findChildViewById(rootView, id);
      if (btnStyleChangeDetermine == null) {
        break missingId;
      }

      id = R.id.close_ocr;
      ImageView closeOcr = ViewBindings.findChildViewById(rootView, id);
      if (closeOcr == null) {
        break missingId;
      }

      id = R.id.content_master_tip;
      TextView contentMasterTip = ViewBindings.findChildViewById(rootView, id);
      if (contentMasterTip == null) {
        break missingId;
      }

      id = R.id.content_point_tip;
      TextView contentPointTip = ViewBindings.findChildViewById(rootView, id);
      if (contentPointTip == null) {
        break missingId;
      }

      id = R.id.content_pro_master_tip;
      TextView contentProMasterTip = ViewBindings.findChildViewById(rootView, id);
      if (contentProMasterTip == null) {
        break missingId;
      }

      id = R.id.dialog_bg;
      ConstraintLayout dialogBg = ViewBindings.findChildViewById(rootView, id);
      if (dialogBg == null) {
        break missingId;
      }

      id = R.id.dialog_bg_blur;
      View dialogBgBlur = ViewBindings.findChildViewById(rootView, id);
      if (dialogBgBlur == null) {
        break missingId;
      }

      id = R.id.dialog_close_btn;
      ImageView dialogCloseBtn = ViewBindings.findChildViewById(rootView, id);
      if (dialogCloseBtn == null) {
        break missingId;
      }

      id = R.id.dialog_master_recognition;
      ConstraintLayout dialogMasterRecognition = ViewBindings.findChildViewById(rootView, id);
      if (dialogMasterRecognition == null) {
        break missingId;
      }

      id = R.id.dialog_master_tip;
      ConstraintLayout dialogMasterTip = ViewBindings.findChildViewById(rootView, id);
      if (dialogMasterTip == null) {
        break missingId;
      }

      id = R.id.dialog_point_tip;
      ConstraintLayout dialogPointTip = ViewBindings.findChildViewById(rootView, id);
      if (dialogPointTip == null) {
        break missingId;
      }

      id = R.id.dialog_pro_master_tip;
      ConstraintLayout dialogProMasterTip = ViewBindings.findChildViewById(rootView, id);
      if (dialogProMasterTip == null) {
        break missingId;
      }

      id = R.id.dialog_style_change;
      ConstraintLayout dialogStyleChange = ViewBindings.findChildViewById(rootView, id);
      if (dialogStyleChange == null) {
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

      id = R.id.help_tabs;
      KeyboardTabView helpTabs = ViewBindings.findChildViewById(rootView, id);
      if (helpTabs == null) {
        break missingId;
      }

      // The camel-case id sorts before linear_layout because uppercase letters precede the
      // underscore, so it is checked first; the two ids fill different fields.
      id = R.id.linearLayout;
      LinearLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout == null) {
        break missingId;
      }

      id = R.id.linear_layout;
      LinearLayout linearLayout1 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout1 == null) {
        break missingId;
      }

      id = R.id.linear_point_layout;
      LinearLayout linearPointLayout = ViewBindings.findChildViewById(rootView, id);
      if (linearPointLayout == null) {
        break missingId;
      }

      id = R.id.loading_root;
      FrameLayout loadingRoot = ViewBindings.findChildViewById(rootView, id);
      if (loadingRoot == null) {
        break missingId;
      }

      id = R.id.loading_view;
      ProgressBar loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.main_layout;
      ConstraintLayout mainLayout = ViewBindings.findChildViewById(rootView, id);
      if (mainLayout == null) {
        break missingId;
      }

      id = R.id.master_btn;
      LinearLayout masterBtn = ViewBindings.findChildViewById(rootView, id);
      if (masterBtn == null) {
        break missingId;
      }

      id = R.id.master_btn_arrow;
      ImageView masterBtnArrow = ViewBindings.findChildViewById(rootView, id);
      if (masterBtnArrow == null) {
        break missingId;
      }

      id = R.id.master_btn_collapsed;
      ImageView masterBtnCollapsed = ViewBindings.findChildViewById(rootView, id);
      if (masterBtnCollapsed == null) {
        break missingId;
      }

      id = R.id.master_btn_icon;
      ImageView masterBtnIcon = ViewBindings.findChildViewById(rootView, id);
      if (masterBtnIcon == null) {
        break missingId;
      }

      id = R.id.master_btn_text;
      TextView masterBtnText = ViewBindings.findChildViewById(rootView, id);
      if (masterBtnText == null) {
        break missingId;
      }

      id = R.id.master_popup_container;
      BlurBackgroundView masterPopupContainer = ViewBindings.findChildViewById(rootView, id);
      if (masterPopupContainer == null) {
        break missingId;
      }

      id = R.id.pop_points_tip;
      TextView popPointsTip = ViewBindings.findChildViewById(rootView, id);
      if (popPointsTip == null) {
        break missingId;
      }

      id = R.id.pop_spend_points;
      TextView popSpendPoints = ViewBindings.findChildViewById(rootView, id);
      if (popSpendPoints == null) {
        break missingId;
      }

      id = R.id.pop_top_tip;
      TextView popTopTip = ViewBindings.findChildViewById(rootView, id);
      if (popTopTip == null) {
        break missingId;
      }

      id = R.id.pop_wait_tip;
      TextView popWaitTip = ViewBindings.findChildViewById(rootView, id);
      if (popWaitTip == null) {
        break missingId;
      }

      id = R.id.popup_mode_icon;
      ImageView popupModeIcon = ViewBindings.findChildViewById(rootView, id);
      if (popupModeIcon == null) {
        break missingId;
      }

      id = R.id.popup_mode_item;
      LinearLayout popupModeItem = ViewBindings.findChildViewById(rootView, id);
      if (popupModeItem == null) {
        break missingId;
      }

      id = R.id.popup_mode_text;
      TextView popupModeText = ViewBindings.findChildViewById(rootView, id);
      if (popupModeText == null) {
        break missingId;
      }

      id = R.id.rv_style;
      RecyclerView rvStyle = ViewBindings.findChildViewById(rootView, id);
      if (rvStyle == null) {
        break missingId;
      }

      id = R.id.rv_style_popup;
      RecyclerView rvStylePopup = ViewBindings.findChildViewById(rootView, id);
      if (rvStylePopup == null) {
        break missingId;
      }

      id = R.id.secondSwitcher;
      TextSwitcher secondSwitcher = ViewBindings.findChildViewById(rootView, id);
      if (secondSwitcher == null) {
        break missingId;
      }

      id = R.id.style_btn;
      LinearLayout styleBtn = ViewBindings.findChildViewById(rootView, id);
      if (styleBtn == null) {
        break missingId;
      }

      id = R.id.style_btn_arrow;
      ImageView styleBtnArrow = ViewBindings.findChildViewById(rootView, id);
      if (styleBtnArrow == null) {
        break missingId;
      }

      id = R.id.style_btn_avatar;
      ImageView styleBtnAvatar = ViewBindings.findChildViewById(rootView, id);
      if (styleBtnAvatar == null) {
        break missingId;
      }

      id = R.id.style_btn_collapsed;
      ImageView styleBtnCollapsed = ViewBindings.findChildViewById(rootView, id);
      if (styleBtnCollapsed == null) {
        break missingId;
      }

      id = R.id.style_btn_text;
      TextView styleBtnText = ViewBindings.findChildViewById(rootView, id);
      if (styleBtnText == null) {
        break missingId;
      }

      id = R.id.style_popup_container;
      BlurBackgroundView stylePopupContainer = ViewBindings.findChildViewById(rootView, id);
      if (stylePopupContainer == null) {
        break missingId;
      }

      id = R.id.switcher;
      TextSwitcher switcher = ViewBindings.findChildViewById(rootView, id);
      if (switcher == null) {
        break missingId;
      }

      id = R.id.title_master_recognition;
      TextView titleMasterRecognition = ViewBindings.findChildViewById(rootView, id);
      if (titleMasterRecognition == null) {
        break missingId;
      }

      id = R.id.title_master_tip;
      TextView titleMasterTip = ViewBindings.findChildViewById(rootView, id);
      if (titleMasterTip == null) {
        break missingId;
      }

      id = R.id.title_point_tip;
      TextView titlePointTip = ViewBindings.findChildViewById(rootView, id);
      if (titlePointTip == null) {
        break missingId;
      }

      id = R.id.title_pro_master_tip;
      TextView titleProMasterTip = ViewBindings.findChildViewById(rootView, id);
      if (titleProMasterTip == null) {
        break missingId;
      }

      id = R.id.title_style_change;
      TextView titleStyleChange = ViewBindings.findChildViewById(rootView, id);
      if (titleStyleChange == null) {
        break missingId;
      }

      id = R.id.tv_tip;
      TextView tvTip = ViewBindings.findChildViewById(rootView, id);
      if (tvTip == null) {
        break missingId;
      }

      id = R.id.vp;
      ViewPager vp = ViewBindings.findChildViewById(rootView, id);
      if (vp == null) {
        break missingId;
      }

      // The root cast happens only here, so a root that is not a ConstraintLayout throws
      // ClassCastException after every child lookup has already succeeded.
      return new LayoutImOcrBinding((ConstraintLayout) rootView, bgOcr, blurParent,
          btnMasterRecognitionCancel, btnMasterRecognitionDetermine, btnMasterTipCancel,
          btnMasterTipDetermine, btnPointTipCancel, btnPointTipDetermine, btnProMaster, btnSend,
          btnStyleChangeCancel, btnStyleChangeDetermine, closeOcr, contentMasterTip, contentPointTip,
          contentProMasterTip, dialogBg, dialogBgBlur, dialogCloseBtn, dialogMasterRecognition,
          dialogMasterTip, dialogPointTip, dialogProMasterTip, dialogStyleChange, emptyLayout,
          emptyMain, helpTabs, linearLayout, linearLayout1, linearPointLayout, loadingRoot,
          loadingView, mainLayout, masterBtn, masterBtnArrow, masterBtnCollapsed, masterBtnIcon,
          masterBtnText, masterPopupContainer, popPointsTip, popSpendPoints, popTopTip, popWaitTip,
          popupModeIcon, popupModeItem, popupModeText, rvStyle, rvStylePopup, secondSwitcher,
          styleBtn, styleBtnArrow, styleBtnAvatar, styleBtnCollapsed, styleBtnText,
          stylePopupContainer, switcher, titleMasterRecognition, titleMasterTip, titlePointTip,
          titleProMasterTip, titleStyleChange, tvTip, vp);
    }
    // getResourceName gives the full name in package:type/entry form, so the message shows the
    // missing id as written in the layout. This line runs only after a break, when id still holds
    // the value that failed.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here, instead of returning null, keeps bind's @NonNull contract. Callers that want
    // to recover from an incomplete layout must catch the NullPointerException.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
