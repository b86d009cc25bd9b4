/*
 * Binds the activity_group_target_add layout, whose ConstraintLayout root has twenty-three
 * required children, to typed fields. The inflate overloads produce the root and hand it to bind.
 * bind checks the children in alphabetical order of field name and stops at the first absent id.
 * Only a complete set reaches the private constructor, which stores each view in a final public
 * field. Callers then work with the inputs, tips and buttons through those fields, and with the
 * root through getRoot.
 */
package com.velroto.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velroto.app.R;
import com.velroto.widget.RoundImageView;

public final class ActivityGroupTargetAddBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout aiLayout;

  @NonNull
  public final TextView aiTip;

  @NonNull
  public final TextView aiTipTime;

  @NonNull
  public final ImageView arrowPlatform;

  @NonNull
  public final ImageView btnCloseNameInput;

  @NonNull
  public final TextView btnDelete;

  @NonNull
  public final EditText desInput;

  @NonNull
  public final TextView desTip;

  @NonNull
  public final TextView edit;

  @NonNull
  public final RoundImageView header;

  @NonNull
  public final ImageView ibBack;

  @NonNull
  public final TextView nameCountTip;

  @NonNull
  public final EditText nameInput;

  @NonNull
  public final TextView nameTip;

  @NonNull
  public final TextView platformInput;

  @NonNull
  public final TextView platformTip;

  @NonNull
  public final EditText purposeInput;

  @NonNull
  public final TextView purposeTip;

  @NonNull
  public final RelativeLayout rlHead;

  @NonNull
  public final EditText ruleInput;

  @NonNull
  public final TextView ruleTip;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final LinearLayout typeTip;

  /**
   * The constructor takes the root plus the twenty-three children in the same order that bind
   * finds them. It is private, so each instance comes from a bind call in which every lookup
   * succeeded.
   */
  private ActivityGroupTargetAddBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout aiLayout, @NonNull TextView aiTip, @NonNull TextView aiTipTime,
      @NonNull ImageView arrowPlatform, @NonNull ImageView btnCloseNameInput,
      @NonNull TextView btnDelete, @NonNull EditText desInput, @NonNull TextView desTip,
      @NonNull TextView edit, @NonNull RoundImageView header, @NonNull ImageView ibBack,
      @NonNull TextView nameCountTip, @NonNull EditText nameInput, @NonNull TextView nameTip,
      @NonNull TextView platformInput, @NonNull TextView platformTip,
      @NonNull EditText purposeInput, @NonNull TextView purposeTip,
      @NonNull RelativeLayout rlHead, @NonNull EditText ruleInput, @NonNull TextView ruleTip,
      @NonNull TextView tvTitle, @NonNull LinearLayout typeTip) {
    this.rootView = rootView;
    this.aiLayout = aiLayout;
    this.aiTip = aiTip;
    this.aiTipTime = aiTipTime;
    this.arrowPlatform = arrowPlatform;
    this.btnCloseNameInput = btnCloseNameInput;
    this.btnDelete = btnDelete;
    this.desInput = desInput;
    this.desTip = desTip;
    this.edit = edit;
    this.header = header;
    this.ibBack = ibBack;
    this.nameCountTip = nameCountTip;
    this.nameInput = nameInput;
    this.nameTip = nameTip;
    this.platformInput = platformInput;
    this.platformTip = platformTip;
    this.purposeInput = purposeInput;
    this.purposeTip = purposeTip;
    this.rlHead = rlHead;
    this.ruleInput = ruleInput;
    this.ruleTip = ruleTip;
    this.tvTitle = tvTitle;
    this.typeTip = typeTip;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGroupTargetAddBinding inflate(@NonNull LayoutInflater inflater) {
    // This overload yields a detached root with no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGroupTargetAddBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // inflate is told not to attach, so it returns the layout root, which bind needs, rather than
    // the parent. Attaching is done afterwards by addView, which requires a non-null parent
    // whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_group_target_add, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGroupTargetAddBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one breaks out with its id.
    int id;
    missingId: {
      id = R.id.ai_layout;
      // Each result is cast to its field's type when it is assigned. A view under ai_layout that
      // is not a LinearLayout throws ClassCastException rather than taking the missing-id path.
      LinearLayout aiLayout = ViewBindings.findChildViewById(rootView, id);
      if (aiLayout == null) {
        break missingId;
      }

      id = R.id.ai_tip;
      TextView aiTip = ViewBindings.findChildViewById(rootView, id);
      if (aiTip == null) {
        break missingId;
      }

      id = R.id.ai_tip_time;
      TextView aiTipTime = ViewBindings.findChildViewById(rootView, id);
      if (aiTipTime == null) {
        break missingId;
      }

      id = R.id.arrow_platform;
      ImageView arrowPlatform = ViewBindings.findChildViewById(rootView, id);
      if (arrowPlatform == null) {
        break missingId;
      }

      id = R.id.btn_close_name_input;
      ImageView btnCloseNameInput = ViewBindings.findChildViewById(rootView, id);
      if (btnCloseNameInput == null) {
        break missingId;
      }

      id = R.id.btn_delete;
      TextView btnDelete = ViewBindings.findChildViewById(rootView, id);
      if (btnDelete == null) {
        break missingId;
      }

      id = R.id.des_input;
      EditText desInput = ViewBindings.findChildViewById(rootView, id);
      if (desInput == null) {
        break missingId;
      }

      id = R.id.des_tip;
      TextView desTip = ViewBindings.findChildViewById(rootView, id);
      if (desTip == null) {
        break missingId;
      }

      id = R.id.edit;
      TextView edit = ViewBindings.findChildViewById(rootView, id);
      if (edit == null) {
        break missingId;
      }

      id = R.id.header;
      // The view under header must be the custom round image class or a subclass, otherwise the
      // assignment cast fails.
      RoundImageView header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.ib_back;
      ImageView ibBack = ViewBindings.findChildViewById(rootView, id);
      if (ibBack == null) {
        break missingId;
      }

      id = R.id.name_count_tip;
      TextView nameCountTip = ViewBindings.findChildViewById(rootView, id);
      if (nameCountTip == null) {
        break missingId;
      }

      id = R.id.name_input;
      EditText nameInput = ViewBindings.findChildViewById(rootView, id);
      if (nameInput == null) {
        break missingId;
      }

      id = R.id.name_tip;
      TextView nameTip = ViewBindings.findChildViewById(rootView, id);
      if (nameTip == null) {
        break missingId;
      }

      id = R.id.platform_input;
      // platform_input is typed as TextView, unlike the other inputs, which are EditText. Because
      // EditText extends TextView, either class passes this lookup.
      TextView platformInput = ViewBindings.findChildViewById(rootView, id);
      if (platformInput == null) {
        break missingId;
      }

      id = R.id.platform_tip;
      TextView platformTip = ViewBindings.findChildViewById(rootView, id);
      if (platformTip == null) {
        break missingId;
      }

      id = R.id.purpose_input;
      EditText purposeInput = ViewBindings.findChildViewById(rootView, id);
      if (purposeInput == null) {
        break missingId;
      }

      id = R.id.purpose_tip;
      TextView purposeTip = ViewBindings.findChildViewById(rootView, id);
      if (purposeTip == null) {
        break missingId;
      }

      id = R.id.rl_head;
      RelativeLayout rlHead = ViewBindings.findChildViewById(rootView, id);
      if (rlHead == null) {
        break missingId;
      }

      id = R.id.rule_input;
      EditText ruleInput = ViewBindings.findChildViewById(rootView, id);
      if (ruleInput == null) {
        break missingId;
      }

      id = R.id.rule_tip;
      TextView ruleTip = ViewBindings.findChildViewById(rootView, id);
      if (ruleTip == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // type_tip is the twenty-third and last check, so a layout missing only this id fails after
      // twenty-two successful lookups.
      id = R.id.type_tip;
      LinearLayout typeTip = ViewBindings.findChildViewById(rootView, id);
      if (typeTip == null) {
        break missingId;
      }

      // The root cast runs only after every child has been resolved. A root that is not a
      // ConstraintLayout throws ClassCastException here.
      return new ActivityGroupTargetAddBinding((ConstraintLayout) rootView, aiLayout, aiTip,
          aiTipTime, arrowPlatform, btnCloseNameInput, btnDelete, desInput, desTip, edit, header,
          ibBack, nameCountTip, nameInput, nameTip, platformInput, platformTip, purposeInput,
          purposeTip, rlHead, ruleInput, ruleTip, tvTitle, typeTip);
    }
    // id holds the lookup that broke out, expanded by getResourceName into a package:id/entry
    // name. If name_input and type_tip are both absent, the message names name_input, because it
    // comes earlier in the order.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
