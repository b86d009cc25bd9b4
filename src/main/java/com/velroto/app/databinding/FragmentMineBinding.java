/*
 * Inflates or wraps the fragment_mine layout, whose root is a NestedScrollView. It exposes 19
 * child views as final typed fields: eight MyInfoView rows, six TextViews, two ImageViews, a
 * GradientButton, and the ConstraintLayout and RelativeLayout purchase containers. Both inflate
 * overloads pass the inflated root to bind. bind resolves the 19 IDs in a fixed order and either
 * builds the holder or throws an exception naming the first ID that was not found. After
 * construction the fields never change.
 */
package com.velroto.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velroto.app.R;
import com.velroto.app.widget.MyInfoView;
import com.velroto.widget.GradientButton;

public final class FragmentMineBinding implements ViewBinding {
  /**
   * The root is a NestedScrollView, so getRoot returns that type and bind casts the incoming view
   * to it.
   */
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final MyInfoView about;

  /**
   * Bound as a TextView, so callers use TextView methods on it rather than Button ones.
   */
  @NonNull
  public final TextView btnPurchase;

  /**
   * Typed as GradientButton, so the view with this ID must be of that class or the lookup's cast
   * fails.
   */
  @NonNull
  public final GradientButton btnVipMore;

  @NonNull
  public final MyInfoView community;

  @NonNull
  public final MyInfoView contactOnline;

  @NonNull
  public final MyInfoView instruction;

  @NonNull
  public final ImageView ivAvatar;

  @NonNull
  public final MyInfoView market;

  @NonNull
  public final MyInfoView minor;

  @NonNull
  public final MyInfoView myAccount;

  @NonNull
  public final ImageView purchaseIcon;

  /**
   * purchaseLayout and vipPurchaseLayout are separate containers of different layout classes and
   * are looked up independently.
   */
  @NonNull
  public final ConstraintLayout purchaseLayout;

  @NonNull
  public final TextView purchaseTip;

  @NonNull
  public final TextView purchaseTitle;

  @NonNull
  public final MyInfoView report;

  @NonNull
  public final TextView tvUsername;

  @NonNull
  public final TextView tvVipDesc;

  @NonNull
  public final TextView tvVipTitle;

  @NonNull
  public final RelativeLayout vipPurchaseLayout;

  /**
   * Private, so instances come only from bind, after each of the 19 child lookups has returned
   * non-null.
   */
  private FragmentMineBinding(@NonNull NestedScrollView rootView, @NonNull MyInfoView about,
      @NonNull TextView btnPurchase, @NonNull GradientButton btnVipMore,
      @NonNull MyInfoView community, @NonNull MyInfoView contactOnline,
      @NonNull MyInfoView instruction, @NonNull ImageView ivAvatar, @NonNull MyInfoView market,
      @NonNull MyInfoView minor, @NonNull MyInfoView myAccount, @NonNull ImageView purchaseIcon,
      @NonNull ConstraintLayout purchaseLayout, @NonNull TextView purchaseTip,
      @NonNull TextView purchaseTitle, @NonNull MyInfoView report, @NonNull TextView tvUsername,
      @NonNull TextView tvVipDesc, @NonNull TextView tvVipTitle,
      @NonNull RelativeLayout vipPurchaseLayout) {
    this.rootView = rootView;
    this.about = about;
    this.btnPurchase = btnPurchase;
    this.btnVipMore = btnVipMore;
    this.community = community;
    this.contactOnline = contactOnline;
    this.instruction = instruction;
    this.ivAvatar = ivAvatar;
    this.market = market;
    this.minor = minor;
    this.myAccount = myAccount;
    this.purchaseIcon = purchaseIcon;
    this.purchaseLayout = purchaseLayout;
    this.purchaseTip = purchaseTip;
    this.purchaseTitle = purchaseTitle;
    this.report = report;
    this.tvUsername = tvUsername;
    this.tvVipDesc = tvVipDesc;
    this.tvVipTitle = tvVipTitle;
    this.vipPurchaseLayout = vipPurchaseLayout;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMineBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is supplied, so the root is neither attached nor given container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed with attach false so layout params come from it. addView runs only when
    // attachToParent is true, and then parent must not be null.
    View root = inflater.inflate(R.layout.fragment_mine, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMineBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step records its ID in id before searching, and a null result breaks out with that ID
    // kept. For example, if about resolves but btn_purchase does not, the break comes at the
    // second check and the message names btn_purchase. The remaining seventeen lookups are
    // skipped.
    missingId: {
      id = R.id.about;
      // The lookup searches beneath rootView. Assigning its result to MyInfoView is a checked
      // cast, so a view of another class with this ID throws ClassCastException here instead of
      // yielding null.
      MyInfoView about = ViewBindings.findChildViewById(rootView, id);
      if (about == null) {
        break missingId;
      }

      id = R.id.btn_purchase;
      TextView btnPurchase = ViewBindings.findChildViewById(rootView, id);
      if (btnPurchase == null) {
        break missingId;
      }

      id = R.id.btn_vip_more;
      GradientButton btnVipMore = ViewBindings.findChildViewById(rootView, id);
      if (btnVipMore == null) {
        break missingId;
      }

      id = R.id.community;
      MyInfoView community = ViewBindings.findChildViewById(rootView, id);
      if (community == null) {
        break missingId;
      }

      id = R.id.contact_online;
      MyInfoView contactOnline = ViewBindings.findChildViewById(rootView, id);
      if (contactOnline == null) {
        break missingId;
      }

      id = R.id.instruction;
      MyInfoView instruction = ViewBindings.findChildViewById(rootView, id);
      if (instruction == null) {
        break missingId;
      }

      id = R.id.iv_avatar;
      ImageView ivAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.market;
      MyInfoView market = ViewBindings.findChildViewById(rootView, id);
      if (market == null) {
        break missingId;
      }

      id = R.id.minor;
      // minor is another MyInfoView row and goes through the same null check as the others.
      MyInfoView minor = ViewBindings.findChildViewById(rootView, id);
      if (minor == null) {
        break missingId;
      }

      id = R.id.my_account;
      MyInfoView myAccount = ViewBindings.findChildViewById(rootView, id);
      if (myAccount == null) {
        break missingId;
      }

      id = R.id.purchase_icon;
      ImageView purchaseIcon = ViewBindings.findChildViewById(rootView, id);
      if (purchaseIcon == null) {
        break missingId;
      }

      id = R.id.purchase_layout;
      ConstraintLayout purchaseLayout = ViewBindings.findChildViewById(rootView, id);
      if (purchaseLayout == null) {
        break missingId;
      }

      id = R.id.purchase_tip;
      TextView purchaseTip = ViewBindings.findChildViewById(rootView, id);
      if (purchaseTip == null) {
        break missingId;
      }

      id = R.id.purchase_title;
      TextView purchaseTitle = ViewBindings.findChildViewById(rootView, id);
      if (purchaseTitle == null) {
        break missingId;
      }

      id = R.id.report;
      MyInfoView report = ViewBindings.findChildViewById(rootView, id);
      if (report == null) {
        break missingId;
      }

      id = R.id.tv_username;
      TextView tvUsername = ViewBindings.findChildViewById(rootView, id);
      if (tvUsername == null) {
        break missingId;
      }

      id = R.id.tv_vip_desc;
      TextView tvVipDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvVipDesc == null) {
        break missingId;
      }

      id = R.id.tv_vip_title;
      TextView tvVipTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvVipTitle == null) {
        break missingId;
      }

      id = R.id.vip_purchase_layout;
      RelativeLayout vipPurchaseLayout = ViewBindings.findChildViewById(rootView, id);
      if (vipPurchaseLayout == null) {
        break missingId;
      }

      // The cast throws ClassCastException when the root is not a NestedScrollView. The arguments
      // must keep the constructor's order, because several share a type and a swap would compile
      // but bind the wrong views.
      return new FragmentMineBinding((NestedScrollView) rootView, about, btnPurchase, btnVipMore,
          community, contactOnline, instruction, ivAvatar, market, minor, myAccount, purchaseIcon,
          purchaseLayout, purchaseTip, purchaseTitle, report, tvUsername, tvVipDesc, tvVipTitle,
          vipPurchaseLayout);
    }
    // Reached only by a break. getResourceName turns the stored id into its package:id/entry name.
    String missingId = rootView.getResources().getResourceName(id);
    // Missing views are reported as a NullPointerException carrying that name, so the failure
    // shows which layout ID is absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
