/*
 * Binds the dialog_market layout to nine views under a ConstraintLayout root, including a
 * MyInfoView for contact_online and a ShadowView for confirm. inflate builds the tree and passes
 * its root to bind, which resolves the ids one by one. bind builds the binding only when all nine
 * are present. A missing view surfaces as a NullPointerException with its resource name, and a
 * view of an unexpected class fails with ClassCastException at its assignment.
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
import com.velroto.app.widget.MyInfoView;
import com.velroto.widget.ShadowView;

public final class DialogMarketBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Fields stay as bound, since final blocks reassigning them, though the views themselves remain
   * mutable.
   */
  @NonNull
  public final TextView btnFeedback;

  @NonNull
  public final TextView btnRating;

  @NonNull
  public final ShadowView confirm;

  @NonNull
  public final ConstraintLayout confirmLayout;

  @NonNull
  public final MyInfoView contactOnline;

  @NonNull
  public final TextView content;

  @NonNull
  public final ImageView dialogTip;

  @NonNull
  public final ImageView handIcon;

  @NonNull
  public final LinearLayout serviceCard;

  private DialogMarketBinding(@NonNull ConstraintLayout rootView, @NonNull TextView btnFeedback,
      @NonNull TextView btnRating, @NonNull ShadowView confirm,
      @NonNull ConstraintLayout confirmLayout, @NonNull MyInfoView contactOnline,
      @NonNull TextView content, @NonNull ImageView dialogTip, @NonNull ImageView handIcon,
      @NonNull LinearLayout serviceCard) {
    this.rootView = rootView;
    this.btnFeedback = btnFeedback;
    this.btnRating = btnRating;
    this.confirm = confirm;
    this.confirmLayout = confirmLayout;
    this.contactOnline = contactOnline;
    this.content = content;
    this.dialogTip = dialogTip;
    this.handIcon = handIcon;
    this.serviceCard = serviceCard;
  }

  /**
   * Returns the same root that bind received, cast to ConstraintLayout.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogMarketBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, with no parent to supply LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogMarketBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False here keeps the returned view the layout root; the flag is honoured by the addView
    // below.
    View root = inflater.inflate(R.layout.dialog_market, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogMarketBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id kept for the error message.
    int id;
    // Lookup order is btn_feedback, btn_rating, confirm, confirm_layout, contact_online, content,
    // dialog_tip, hand_icon, service_card; the first missing one is the one reported.
    missingId: {
      id = R.id.btn_feedback;
      TextView btnFeedback = ViewBindings.findChildViewById(rootView, id);
      if (btnFeedback == null) {
        break missingId;
      }

      id = R.id.btn_rating;
      TextView btnRating = ViewBindings.findChildViewById(rootView, id);
      if (btnRating == null) {
        break missingId;
      }

      id = R.id.confirm;
      ShadowView confirm = ViewBindings.findChildViewById(rootView, id);
      if (confirm == null) {
        break missingId;
      }

      id = R.id.confirm_layout;
      ConstraintLayout confirmLayout = ViewBindings.findChildViewById(rootView, id);
      if (confirmLayout == null) {
        break missingId;
      }

      id = R.id.contact_online;
      // Assigning to MyInfoView checks the found view's class, so a plain View under this id
      // throws ClassCastException here.
      MyInfoView contactOnline = ViewBindings.findChildViewById(rootView, id);
      if (contactOnline == null) {
        break missingId;
      }

      id = R.id.content;
      TextView content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.dialog_tip;
      ImageView dialogTip = ViewBindings.findChildViewById(rootView, id);
      if (dialogTip == null) {
        break missingId;
      }

      id = R.id.hand_icon;
      ImageView handIcon = ViewBindings.findChildViewById(rootView, id);
      if (handIcon == null) {
        break missingId;
      }

      id = R.id.service_card;
      LinearLayout serviceCard = ViewBindings.findChildViewById(rootView, id);
      if (serviceCard == null) {
        break missingId;
      }

      // Reached only when all nine lookups returned non-null views.
      return new DialogMarketBinding((ConstraintLayout) rootView, btnFeedback, btnRating, confirm,
          confirmLayout, contactOnline, content, dialogTip, handIcon, serviceCard);
    }
    // For example, a layout missing both content and hand_icon breaks at content, so id is
    // R.id.content and the message names that entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
