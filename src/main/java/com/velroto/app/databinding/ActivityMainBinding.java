/*
 * Holds typed references to the views of the activity_main layout, covering its tab bar, points
 * display, dialogs and overlays, so callers can reach them without repeated lookups. The inflate
 * methods inflate the layout and pass its root to bind, and bind can also be called directly on a
 * view tree that is already inflated. bind looks up twenty-five child views by ID in a fixed order
 * and throws on the first one that is absent. The one field it does not look up, container, is the
 * root view itself.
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
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.velroto.app.R;

public final class ActivityMainBinding implements ViewBinding {
  /**
   * The view passed to bind, cast to ConstraintLayout and returned by getRoot; the container field
   * refers to the same object.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout bottomMenu;

  @NonNull
  public final TextView btnBackHome;

  @NonNull
  public final CardView btnGoWechat;

  @NonNull
  public final TextView btnNotVipCancel;

  @NonNull
  public final TextView btnNotVipDetermine;

  @NonNull
  public final TextView btnVipCancel;

  @NonNull
  public final TextView btnVipDetermine;

  /**
   * Not a child view: bind sets this to the root itself, so container and getRoot() are the same
   * instance, and changes made through one show in the other.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final TextView contentPointsTip;

  @NonNull
  public final ConstraintLayout dialogMasterRecognition;

  /**
   * Typed as a LottieAnimationView rather than a plain ImageView, so the layout must declare that
   * class at img_buy or the assignment in bind throws a ClassCastException.
   */
  @NonNull
  public final LottieAnimationView imgBuy;

  @NonNull
  public final ImageView imgVip;

  @NonNull
  public final ConstraintLayout llytPoints;

  /**
   * Held as a FrameLayout; whatever is hosted inside it is not set up by this class.
   */
  @NonNull
  public final FrameLayout navHostFragment;

  @NonNull
  public final FrameLayout notVipDialog;

  @NonNull
  public final TextView notVipDialogPoints;

  @NonNull
  public final TextView purchaseTip;

  @NonNull
  public final FrameLayout successOverlay;

  @NonNull
  public final ImageView tabHome;

  @NonNull
  public final ImageView tabKeyboard;

  @NonNull
  public final ImageView tabMine;

  @NonNull
  public final TextView titleAnchor;

  @NonNull
  public final TextView titleMasterRecognition;

  @NonNull
  public final LinearLayout topRightContainer;

  @NonNull
  public final TextView tvPoints;

  @NonNull
  public final FrameLayout vipDialog;

  private ActivityMainBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout bottomMenu, @NonNull TextView btnBackHome,
      @NonNull CardView btnGoWechat, @NonNull TextView btnNotVipCancel,
      @NonNull TextView btnNotVipDetermine, @NonNull TextView btnVipCancel,
      @NonNull TextView btnVipDetermine, @NonNull ConstraintLayout container,
      @NonNull TextView contentPointsTip, @NonNull ConstraintLayout dialogMasterRecognition,
      @NonNull LottieAnimationView imgBuy, @NonNull ImageView imgVip,
      @NonNull ConstraintLayout llytPoints, @NonNull FrameLayout navHostFragment,
      @NonNull FrameLayout notVipDialog, @NonNull TextView notVipDialogPoints,
      @NonNull TextView purchaseTip, @NonNull FrameLayout successOverlay,
      @NonNull ImageView tabHome, @NonNull ImageView tabKeyboard, @NonNull ImageView tabMine,
      @NonNull TextView titleAnchor, @NonNull TextView titleMasterRecognition,
      @NonNull LinearLayout topRightContainer, @NonNull TextView tvPoints,
      @NonNull FrameLayout vipDialog) {
    this.rootView = rootView;
    this.bottomMenu = bottomMenu;
    this.btnBackHome = btnBackHome;
    this.btnGoWechat = btnGoWechat;
    this.btnNotVipCancel = btnNotVipCancel;
    this.btnNotVipDetermine = btnNotVipDetermine;
    this.btnVipCancel = btnVipCancel;
    this.btnVipDetermine = btnVipDetermine;
    this.container = container;
    this.contentPointsTip = contentPointsTip;
    this.dialogMasterRecognition = dialogMasterRecognition;
    this.imgBuy = imgBuy;
    this.imgVip = imgVip;
    this.llytPoints = llytPoints;
    this.navHostFragment = navHostFragment;
    this.notVipDialog = notVipDialog;
    this.notVipDialogPoints = notVipDialogPoints;
    this.purchaseTip = purchaseTip;
    this.successOverlay = successOverlay;
    this.tabHome = tabHome;
    this.tabKeyboard = tabKeyboard;
    this.tabMine = tabMine;
    this.titleAnchor = titleAnchor;
    this.titleMasterRecognition = titleMasterRecognition;
    this.topRightContainer = topRightContainer;
    this.tvPoints = tvPoints;
    this.vipDialog = vipDialog;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the layout's top-level view, the one an activity passes to setContentView.
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root receives no layout params from a container and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false flag keeps the inflater from attaching the root; parent, if given, is used only to
    // build the root's layout params, and attaching happens in the addView call below.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must not be null, or addView throws a
      // NullPointerException.
      parent.addView(root);
    }
    // A view that is missing from the inflated layout makes bind throw here, so the inflate call
    // fails instead of returning a binding with null fields.
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; id then holds that view's ID.
    int id;
    // The order of these lookups sets which ID is reported when several views are absent; with
    // both btn_back_home and vip_dialog missing, the message names btn_back_home.
    missingId: {
      id = R.id.bottom_menu;
      // The search covers the views below rootView, not rootView itself, which is why container is
      // taken from rootView directly further down.
      ConstraintLayout bottomMenu = ViewBindings.findChildViewById(rootView, id);
      if (bottomMenu == null) {
        break missingId;
      }

      id = R.id.btn_back_home;
      TextView btnBackHome = ViewBindings.findChildViewById(rootView, id);
      if (btnBackHome == null) {
        break missingId;
      }

      id = R.id.btn_go_wechat;
      CardView btnGoWechat = ViewBindings.findChildViewById(rootView, id);
      if (btnGoWechat == null) {
        break missingId;
      }

      id = R.id.btnNotVipCancel;
      TextView btnNotVipCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnNotVipCancel == null) {
        break missingId;
      }

      id = R.id.btnNotVipDetermine;
      TextView btnNotVipDetermine = ViewBindings.findChildViewById(rootView, id);
      if (btnNotVipDetermine == null) {
        break missingId;
      }

      id = R.id.btnVipCancel;
      TextView btnVipCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnVipCancel == null) {
        break missingId;
      }

      id = R.id.btnVipDetermine;
      TextView btnVipDetermine = ViewBindings.findChildViewById(rootView, id);
      if (btnVipDetermine == null) {
        break missingId;
      }

      // There is no lookup and no null check here, because the root always exists; a root that is
      // not a ConstraintLayout throws a ClassCastException at this point.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.contentPointsTip;
      TextView contentPointsTip = ViewBindings.findChildViewById(rootView, id);
      if (contentPointsTip == null) {
        break missingId;
      }

      id = R.id.dialogMasterRecognition;
      ConstraintLayout dialogMasterRecognition = ViewBindings.findChildViewById(rootView, id);
      if (dialogMasterRecognition == null) {
        break missingId;
      }

      id = R.id.img_buy;
      LottieAnimationView imgBuy = ViewBindings.findChildViewById(rootView, id);
      if (imgBuy == null) {
        break missingId;
      }

      id = R.id.img_vip;
      ImageView imgVip = ViewBindings.findChildViewById(rootView, id);
      if (imgVip == null) {
        break missingId;
      }

      id = R.id.llyt_points;
      ConstraintLayout llytPoints = ViewBindings.findChildViewById(rootView, id);
      if (llytPoints == null) {
        break missingId;
      }

      id = R.id.nav_host_fragment;
      FrameLayout navHostFragment = ViewBindings.findChildViewById(rootView, id);
      if (navHostFragment == null) {
        break missingId;
      }

      id = R.id.not_vip_dialog;
      FrameLayout notVipDialog = ViewBindings.findChildViewById(rootView, id);
      if (notVipDialog == null) {
        break missingId;
      }

      id = R.id.not_vip_dialog_points;
      TextView notVipDialogPoints = ViewBindings.findChildViewById(rootView, id);
      if (notVipDialogPoints == null) {
        break missingId;
      }

      id = R.id.purchase_tip;
      TextView purchaseTip = ViewBindings.findChildViewById(rootView, id);
      if (purchaseTip == null) {
        break missingId;
      }

      id = R.id.success_overlay;
      FrameLayout successOverlay = ViewBindings.findChildViewById(rootView, id);
      if (successOverlay == null) {
        break missingId;
      }

      id = R.id.tab_home;
      ImageView tabHome = ViewBindings.findChildViewById(rootView, id);
      if (tabHome == null) {
        break missingId;
      }

      id = R.id.tab_keyboard;
      ImageView tabKeyboard = ViewBindings.findChildViewById(rootView, id);
      if (tabKeyboard == null) {
        break missingId;
      }

      id = R.id.tab_mine;
      ImageView tabMine = ViewBindings.findChildViewById(rootView, id);
      if (tabMine == null) {
        break missingId;
      }

      id = R.id.title_anchor;
      TextView titleAnchor = ViewBindings.findChildViewById(rootView, id);
      if (titleAnchor == null) {
        break missingId;
      }

      id = R.id.titleMasterRecognition;
      TextView titleMasterRecognition = ViewBindings.findChildViewById(rootView, id);
      if (titleMasterRecognition == null) {
        break missingId;
      }

      id = R.id.top_right_container;
      LinearLayout topRightContainer = ViewBindings.findChildViewById(rootView, id);
      if (topRightContainer == null) {
        break missingId;
      }

      id = R.id.tvPoints;
      TextView tvPoints = ViewBindings.findChildViewById(rootView, id);
      if (tvPoints == null) {
        break missingId;
      }

      id = R.id.vip_dialog;
      FrameLayout vipDialog = ViewBindings.findChildViewById(rootView, id);
      if (vipDialog == null) {
        break missingId;
      }

      // Reached only after all twenty-five lookups have succeeded; rootView is cast again to fill
      // the private root field with the same object as container.
      return new ActivityMainBinding((ConstraintLayout) rootView, bottomMenu, btnBackHome,
          btnGoWechat, btnNotVipCancel, btnNotVipDetermine, btnVipCancel, btnVipDetermine,
          container, contentPointsTip, dialogMasterRecognition, imgBuy, imgVip, llytPoints,
          navHostFragment, notVipDialog, notVipDialogPoints, purchaseTip, successOverlay, tabHome,
          tabKeyboard, tabMine, titleAnchor, titleMasterRecognition, topRightContainer, tvPoints,
          vipDialog);
    }
    // Converts the ID left in id by the break into its full resource name; for a missing tvPoints
    // the message reads "Missing required view with ID: com.velroto.app:id/tvPoints".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
