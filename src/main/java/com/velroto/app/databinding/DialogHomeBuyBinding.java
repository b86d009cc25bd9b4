/*
 * Binds the dialog_home_buy layout to eleven typed fields, among them a ShadowView confirm, a
 * LinearLayout service_card and a ConstraintLayout service_card_1. inflate creates the layout and
 * hands its root to bind. bind looks up each id in a fixed order and constructs the binding only
 * once all eleven are found. The first missing view stops the lookup and becomes a
 * NullPointerException naming its resource.
 */
package com.velroto.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velroto.app.R;
import com.velroto.widget.ShadowView;

/**
 * Fields are public and final, set once by the constructor and fixed for the life of the binding;
 * only the root is private and is read through getRoot.
 */
public final class DialogHomeBuyBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView btnRating;

  @NonNull
  public final ShadowView confirm;

  @NonNull
  public final ConstraintLayout confirmLayout;

  @NonNull
  public final ImageView dialogTip;

  /**
   * service_card and service_card_1 are distinct ids with distinct types: a LinearLayout and a
   * ConstraintLayout.
   */
  @NonNull
  public final LinearLayout serviceCard;

  @NonNull
  public final ConstraintLayout serviceCard1;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView tvDescription;

  @NonNull
  public final TextView tvLimitTag;

  @NonNull
  public final TextView tvPoints;

  @NonNull
  public final TextView tvToMarket;

  private DialogHomeBuyBinding(@NonNull ConstraintLayout rootView, @NonNull TextView btnRating,
      @NonNull ShadowView confirm, @NonNull ConstraintLayout confirmLayout,
      @NonNull ImageView dialogTip, @NonNull LinearLayout serviceCard,
      @NonNull ConstraintLayout serviceCard1, @NonNull TextView title,
      @NonNull TextView tvDescription, @NonNull TextView tvLimitTag, @NonNull TextView tvPoints,
      @NonNull TextView tvToMarket) {
    this.rootView = rootView;
    this.btnRating = btnRating;
    this.confirm = confirm;
    this.confirmLayout = confirmLayout;
    this.dialogTip = dialogTip;
    this.serviceCard = serviceCard;
    this.serviceCard1 = serviceCard1;
    this.title = title;
    this.tvDescription = tvDescription;
    this.tvLimitTag = tvLimitTag;
    this.tvPoints = tvPoints;
    this.tvToMarket = tvToMarket;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogHomeBuyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogHomeBuyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the view returned is the layout root; parent only supplies
    // LayoutParams here.
    View root = inflater.inflate(R.layout.dialog_home_buy, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogHomeBuyBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id kept for the error message.
    int id;
    // Lookups run in the order the views are listed below, so when several are missing only the
    // first in this order is reported.
    missingId: {
      id = R.id.btn_rating;
      TextView btnRating = ViewBindings.findChildViewById(rootView, id);
      if (btnRating == null) {
        break missingId;
      }

      id = R.id.confirm;
      // The assignment to ShadowView throws ClassCastException if the view under this id is of
      // another type.
      ShadowView confirm = ViewBindings.findChildViewById(rootView, id);
      if (confirm == null) {
        break missingId;
      }

      id = R.id.confirm_layout;
      ConstraintLayout confirmLayout = ViewBindings.findChildViewById(rootView, id);
      if (confirmLayout == null) {
        break missingId;
      }

      id = R.id.dialog_tip;
      ImageView dialogTip = ViewBindings.findChildViewById(rootView, id);
      if (dialogTip == null) {
        break missingId;
      }

      id = R.id.service_card;
      LinearLayout serviceCard = ViewBindings.findChildViewById(rootView, id);
      if (serviceCard == null) {
        break missingId;
      }

      id = R.id.service_card_1;
      ConstraintLayout serviceCard1 = ViewBindings.findChildViewById(rootView, id);
      if (serviceCard1 == null) {
        break missingId;
      }

      // title sits between service_card_1 and tv_description in lookup order, so a layout missing
      // both title and tv_points reports title.
      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.tv_description;
      TextView tvDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvDescription == null) {
        break missingId;
      }

      id = R.id.tv_limit_tag;
      TextView tvLimitTag = ViewBindings.findChildViewById(rootView, id);
      if (tvLimitTag == null) {
        break missingId;
      }

      id = R.id.tv_points;
      TextView tvPoints = ViewBindings.findChildViewById(rootView, id);
      if (tvPoints == null) {
        break missingId;
      }

      id = R.id.tv_to_market;
      TextView tvToMarket = ViewBindings.findChildViewById(rootView, id);
      if (tvToMarket == null) {
        break missingId;
      }

      // All eleven lookups succeeded here; the root is cast to ConstraintLayout, which fails for a
      // layout with another root type.
      return new DialogHomeBuyBinding((ConstraintLayout) rootView, btnRating, confirm, confirmLayout,
          dialogTip, serviceCard, serviceCard1, title, tvDescription, tvLimitTag, tvPoints,
          tvToMarket);
    }
    // id still holds the value set just before the failed lookup. For example, if tv_points is
    // absent while the first nine are found, the message ends with the tv_points entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
