/*
 * Binds the activity_reward_center layout, whose root is a RelativeLayout, to twenty-six typed
 * view fields. The fields cover an invite-code card with copy and share controls, an invite-code
 * input dialog, a points-tip dialog, and a tab strip paired with a ViewPager2. inflate always
 * detaches during inflation, attaches by hand only on request, and then calls bind. bind checks
 * each id in a fixed order, builds the binding only when every view exists, and otherwise throws
 * with the name of the first id it could not find.
 */
package com.velroto.task.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.flyco.tablayout.SlidingTabLayout;
import com.velroto.task.R;
import com.velroto.widget.ShadowView;

public final class ActivityRewardCenterBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView btnBack;

  @NonNull
  public final TextView btnInvitationCodeCancel;

  @NonNull
  public final TextView btnInvitationCodeDetermine;

  /**
   * A custom view from the app's widget package; bind only finds it by id and assumes nothing else
   * about it.
   */
  @NonNull
  public final ShadowView confirm;

  @NonNull
  public final TextView contentPointsTip;

  @NonNull
  public final FrameLayout dialogInvitationCodeBg;

  /**
   * Typed as a plain View, so any widget class under this id satisfies the lookup, and no cast can
   * fail here.
   */
  @NonNull
  public final View dialogInvitationCodeBgBlur;

  @NonNull
  public final ConstraintLayout dialogPointsTip;

  /**
   * Bound from the resource id edt_code, not edtCode; changing either name breaks the lookup.
   */
  @NonNull
  public final EditText edtCode;

  @NonNull
  public final TextView inputInviteCodeBtn;

  @NonNull
  public final ConstraintLayout inviteCodeBtnLayout;

  @NonNull
  public final ConstraintLayout inviteCodeCard;

  @NonNull
  public final TextView inviteCodeCardText;

  @NonNull
  public final ImageView inviteCodeCopyBtn;

  @NonNull
  public final LinearLayout inviteCodeLayout;

  @NonNull
  public final ImageView inviteCodeShareBtn;

  @NonNull
  public final ConstraintLayout inviteCodeShareBtnCL;

  @NonNull
  public final LinearLayout inviteHistoryBtn;

  @NonNull
  public final LinearLayout linearLayout3;

  /**
   * The main and relativeLayout fields are ids looked up under the root; neither field is the root
   * itself, which stays in rootView.
   */
  @NonNull
  public final FrameLayout main;

  @NonNull
  public final RelativeLayout relativeLayout;

  /**
   * Tab strip from the FlycoTabLayout library. Its pairing with viewPager is not made here; bind
   * only checks that both exist.
   */
  @NonNull
  public final SlidingTabLayout taskTabLayout;

  @NonNull
  public final TextView textView4;

  @NonNull
  public final TextView textView5;

  @NonNull
  public final TextView titlePointsTip;

  @NonNull
  public final ViewPager2 viewPager;

  private ActivityRewardCenterBinding(@NonNull RelativeLayout rootView, @NonNull ImageView btnBack,
      @NonNull TextView btnInvitationCodeCancel, @NonNull TextView btnInvitationCodeDetermine,
      @NonNull ShadowView confirm, @NonNull TextView contentPointsTip,
      @NonNull FrameLayout dialogInvitationCodeBg, @NonNull View dialogInvitationCodeBgBlur,
      @NonNull ConstraintLayout dialogPointsTip, @NonNull EditText edtCode,
      @NonNull TextView inputInviteCodeBtn, @NonNull ConstraintLayout inviteCodeBtnLayout,
      @NonNull ConstraintLayout inviteCodeCard, @NonNull TextView inviteCodeCardText,
      @NonNull ImageView inviteCodeCopyBtn, @NonNull LinearLayout inviteCodeLayout,
      @NonNull ImageView inviteCodeShareBtn, @NonNull ConstraintLayout inviteCodeShareBtnCL,
      @NonNull LinearLayout inviteHistoryBtn, @NonNull LinearLayout linearLayout3,
      @NonNull FrameLayout main, @NonNull RelativeLayout relativeLayout,
      @NonNull SlidingTabLayout taskTabLayout, @NonNull TextView textView4,
      @NonNull TextView textView5, @NonNull TextView titlePointsTip,
      @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.btnInvitationCodeCancel = btnInvitationCodeCancel;
    this.btnInvitationCodeDetermine = btnInvitationCodeDetermine;
    this.confirm = confirm;
    this.contentPointsTip = contentPointsTip;
    this.dialogInvitationCodeBg = dialogInvitationCodeBg;
    this.dialogInvitationCodeBgBlur = dialogInvitationCodeBgBlur;
    this.dialogPointsTip = dialogPointsTip;
    this.edtCode = edtCode;
    this.inputInviteCodeBtn = inputInviteCodeBtn;
    this.inviteCodeBtnLayout = inviteCodeBtnLayout;
    this.inviteCodeCard = inviteCodeCard;
    this.inviteCodeCardText = inviteCodeCardText;
    this.inviteCodeCopyBtn = inviteCodeCopyBtn;
    this.inviteCodeLayout = inviteCodeLayout;
    this.inviteCodeShareBtn = inviteCodeShareBtn;
    this.inviteCodeShareBtnCL = inviteCodeShareBtnCL;
    this.inviteHistoryBtn = inviteHistoryBtn;
    this.linearLayout3 = linearLayout3;
    this.main = main;
    this.relativeLayout = relativeLayout;
    this.taskTabLayout = taskTabLayout;
    this.textView4 = textView4;
    this.textView5 = textView5;
    this.titlePointsTip = titlePointsTip;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRewardCenterBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form that inflates with no parent and never attaches.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRewardCenterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here even when attachToParent is true. The explicit addView below does
    // the attaching, so bind gets the layout root rather than the parent. A null parent with
    // attachToParent true throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.activity_reward_center, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRewardCenterBinding bind(@NonNull View rootView) {
    // Leaves the block at the first required view that is missing; id then names it.
    int id;
    missingId: {
      // The field btnBack is read from the id btn_back; the other fields use ids spelled like the
      // field names, except edtCode.
      id = R.id.btn_back;
      // Because findChildViewById returns whatever type the assignment expects, a view of the
      // wrong class under this id throws ClassCastException here instead of reaching the null
      // check.
      ImageView btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btnInvitationCodeCancel;
      TextView btnInvitationCodeCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnInvitationCodeCancel == null) {
        break missingId;
      }

      id = R.id.btnInvitationCodeDetermine;
      TextView btnInvitationCodeDetermine = ViewBindings.findChildViewById(rootView, id);
      if (btnInvitationCodeDetermine == null) {
        break missingId;
      }

      id = R.id.confirm;
      ShadowView confirm = ViewBindings.findChildViewById(rootView, id);
      if (confirm == null) {
        break missingId;
      }

      id = R.id.contentPointsTip;
      TextView contentPointsTip = ViewBindings.findChildViewById(rootView, id);
      if (contentPointsTip == null) {
        break missingId;
      }

      id = R.id.dialogInvitationCodeBg;
      FrameLayout dialogInvitationCodeBg = ViewBindings.findChildViewById(rootView, id);
      if (dialogInvitationCodeBg == null) {
        break missingId;
      }

      // This is the one lookup that accepts any View subclass, since its target type is View.
      id = R.id.dialogInvitationCodeBgBlur;
      View dialogInvitationCodeBgBlur = ViewBindings.findChildViewById(rootView, id);
      if (dialogInvitationCodeBgBlur == null) {
        break missingId;
      }

      id = R.id.dialogPointsTip;
      ConstraintLayout dialogPointsTip = ViewBindings.findChildViewById(rootView, id);
      if (dialogPointsTip == null) {
        break missingId;
      }

      id = R.id.edt_code;
      EditText edtCode = ViewBindings.findChildViewById(rootView, id);
      if (edtCode == null) {
        break missingId;
      }

      id = R.id.inputInviteCodeBtn;
      TextView inputInviteCodeBtn = ViewBindings.findChildViewById(rootView, id);
      if (inputInviteCodeBtn == null) {
        break missingId;
      }

      id = R.id.inviteCodeBtnLayout;
      ConstraintLayout inviteCodeBtnLayout = ViewBindings.findChildViewById(rootView, id);
      if (inviteCodeBtnLayout == null) {
        break missingId;
      }

      id = R.id.inviteCodeCard;
      ConstraintLayout inviteCodeCard = ViewBindings.findChildViewById(rootView, id);
      if (inviteCodeCard == null) {
        break missingId;
      }

      id = R.id.inviteCodeCardText;
      TextView inviteCodeCardText = ViewBindings.findChildViewById(rootView, id);
      if (inviteCodeCardText == null) {
        break missingId;
      }

      id = R.id.inviteCodeCopyBtn;
      ImageView inviteCodeCopyBtn = ViewBindings.findChildViewById(rootView, id);
      if (inviteCodeCopyBtn == null) {
        break missingId;
      }

      id = R.id.inviteCodeLayout;
      LinearLayout inviteCodeLayout = ViewBindings.findChildViewById(rootView, id);
      if (inviteCodeLayout == null) {
        break missingId;
      }

      id = R.id.inviteCodeShareBtn;
      ImageView inviteCodeShareBtn = ViewBindings.findChildViewById(rootView, id);
      if (inviteCodeShareBtn == null) {
        break missingId;
      }

      id = R.id.inviteCodeShareBtnCL;
      ConstraintLayout inviteCodeShareBtnCL = ViewBindings.findChildViewById(rootView, id);
      if (inviteCodeShareBtnCL == null) {
        break missingId;
      }

      id = R.id.inviteHistoryBtn;
      LinearLayout inviteHistoryBtn = ViewBindings.findChildViewById(rootView, id);
      if (inviteHistoryBtn == null) {
        break missingId;
      }

      id = R.id.linearLayout3;
      LinearLayout linearLayout3 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout3 == null) {
        break missingId;
      }

      // Required like every other entry; a layout variant lacking main fails here even if the
      // later views exist.
      id = R.id.main;
      FrameLayout main = ViewBindings.findChildViewById(rootView, id);
      if (main == null) {
        break missingId;
      }

      id = R.id.relativeLayout;
      RelativeLayout relativeLayout = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayout == null) {
        break missingId;
      }

      id = R.id.taskTabLayout;
      SlidingTabLayout taskTabLayout = ViewBindings.findChildViewById(rootView, id);
      if (taskTabLayout == null) {
        break missingId;
      }

      id = R.id.textView4;
      TextView textView4 = ViewBindings.findChildViewById(rootView, id);
      if (textView4 == null) {
        break missingId;
      }

      id = R.id.textView5;
      TextView textView5 = ViewBindings.findChildViewById(rootView, id);
      if (textView5 == null) {
        break missingId;
      }

      id = R.id.titlePointsTip;
      TextView titlePointsTip = ViewBindings.findChildViewById(rootView, id);
      if (titlePointsTip == null) {
        break missingId;
      }

      id = R.id.viewPager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // Reached only after all twenty-six checks pass. The argument order must match the
      // constructor's parameter list exactly, because several neighbours share a type. For
      // example, swapping textView4 and textView5, both TextView, would still compile but bind the
      // wrong views.
      return new ActivityRewardCenterBinding((RelativeLayout) rootView, btnBack,
          btnInvitationCodeCancel, btnInvitationCodeDetermine, confirm, contentPointsTip,
          dialogInvitationCodeBg, dialogInvitationCodeBgBlur, dialogPointsTip, edtCode,
          inputInviteCodeBtn, inviteCodeBtnLayout, inviteCodeCard, inviteCodeCardText,
          inviteCodeCopyBtn, inviteCodeLayout, inviteCodeShareBtn, inviteCodeShareBtnCL,
          inviteHistoryBtn, linearLayout3, main, relativeLayout, taskTabLayout, textView4, textView5,
          titlePointsTip, viewPager);
    }
    // Example: if edt_code and viewPager are both absent, edt_code is checked first, so the
    // message names that entry and viewPager is never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
