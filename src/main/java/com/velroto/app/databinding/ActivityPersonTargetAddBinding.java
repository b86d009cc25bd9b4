/*
 * Binds the views of the activity_person_target_add layout to typed final fields. An inflate
 * overload parses the layout and hands the root to bind, or bind can take an existing root
 * directly. bind checks each required id under the root in alphabetical order, from ai_layout to
 * year_tip. It throws for the first one that is missing and reports nothing about any later one.
 * When every lookup succeeds, the private constructor receives the root and each view in field
 * order. Callers then read the public fields or call getRoot, and nothing on the object changes
 * after construction.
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

/**
 * Holds the root plus thirty-one view references, all assigned once in the constructor and never
 * reassigned.
 */
public final class ActivityPersonTargetAddBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout aiLayout;

  @NonNull
  public final TextView aiTip;

  @NonNull
  public final TextView aiTipTime;

  @NonNull
  public final ImageView arrowBirth;

  @NonNull
  public final ImageView arrowMbti;

  @NonNull
  public final ImageView arrowPlatform;

  @NonNull
  public final ImageView arrowSex;

  @NonNull
  public final ImageView arrowYear;

  @NonNull
  public final TextView birthInput;

  @NonNull
  public final TextView birthTip;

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

  /**
   * The assignment in bind casts to RoundImageView, so the view at R.id.header must be that class
   * or a subclass, or bind throws ClassCastException.
   */
  @NonNull
  public final RoundImageView header;

  /**
   * This field is bound from ib_back, which is a different id from the iv_back that
   * ActivityModifyNameBinding uses. A layout with only iv_back would make bind fail here.
   */
  @NonNull
  public final ImageView ibBack;

  @NonNull
  public final TextView mbtiInput;

  @NonNull
  public final TextView mbtiTip;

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
  public final RelativeLayout rlHead;

  @NonNull
  public final TextView sexInput;

  @NonNull
  public final TextView sexTip;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final LinearLayout typeTip;

  @NonNull
  public final TextView yearInput;

  @NonNull
  public final TextView yearTip;

  /**
   * With thirty-two parameters, many of them adjacent TextViews, the order is the only thing tying
   * each view to its field. A reordered argument list would compile and silently mismatch fields
   * such as birthInput and birthTip.
   */
  private ActivityPersonTargetAddBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout aiLayout, @NonNull TextView aiTip, @NonNull TextView aiTipTime,
      @NonNull ImageView arrowBirth, @NonNull ImageView arrowMbti, @NonNull ImageView arrowPlatform,
      @NonNull ImageView arrowSex, @NonNull ImageView arrowYear, @NonNull TextView birthInput,
      @NonNull TextView birthTip, @NonNull ImageView btnCloseNameInput,
      @NonNull TextView btnDelete, @NonNull EditText desInput, @NonNull TextView desTip,
      @NonNull TextView edit, @NonNull RoundImageView header, @NonNull ImageView ibBack,
      @NonNull TextView mbtiInput, @NonNull TextView mbtiTip, @NonNull TextView nameCountTip,
      @NonNull EditText nameInput, @NonNull TextView nameTip, @NonNull TextView platformInput,
      @NonNull TextView platformTip, @NonNull RelativeLayout rlHead, @NonNull TextView sexInput,
      @NonNull TextView sexTip, @NonNull TextView tvTitle, @NonNull LinearLayout typeTip,
      @NonNull TextView yearInput, @NonNull TextView yearTip) {
    this.rootView = rootView;
    this.aiLayout = aiLayout;
    this.aiTip = aiTip;
    this.aiTipTime = aiTipTime;
    this.arrowBirth = arrowBirth;
    this.arrowMbti = arrowMbti;
    this.arrowPlatform = arrowPlatform;
    this.arrowSex = arrowSex;
    this.arrowYear = arrowYear;
    this.birthInput = birthInput;
    this.birthTip = birthTip;
    this.btnCloseNameInput = btnCloseNameInput;
    this.btnDelete = btnDelete;
    this.desInput = desInput;
    this.desTip = desTip;
    this.edit = edit;
    this.header = header;
    this.ibBack = ibBack;
    this.mbtiInput = mbtiInput;
    this.mbtiTip = mbtiTip;
    this.nameCountTip = nameCountTip;
    this.nameInput = nameInput;
    this.nameTip = nameTip;
    this.platformInput = platformInput;
    this.platformTip = platformTip;
    this.rlHead = rlHead;
    this.sexInput = sexInput;
    this.sexTip = sexTip;
    this.tvTitle = tvTitle;
    this.typeTip = typeTip;
    this.yearInput = yearInput;
    this.yearTip = yearTip;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * This overload passes a null parent and false, so the root gets no container-based layout
   * params and stays detached.
   */
  @NonNull
  public static ActivityPersonTargetAddBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPersonTargetAddBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is always passed here, whatever the caller asked for. Keeping the parent lets the
    // root's layout params match that container before the manual attach below.
    View root = inflater.inflate(R.layout.activity_person_target_add, parent, false);
    if (attachToParent) {
      // Precondition: parent must be non-null when attachToParent is true, because addView is
      // called on it without a check.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPersonTargetAddBinding bind(@NonNull View rootView) {
    // id is set before each lookup and declared outside the block, so after a break it holds
    // exactly the id that was not found.
    int id;
    // The block falls through to the return only if all thirty-one lookups succeed. Any null
    // lookup jumps past it to the throw.
    missingId: {
      id = R.id.ai_layout;
      // The generic result of findChildViewById is cast to LinearLayout on assignment. A wrongly
      // typed view at ai_layout throws ClassCastException instead of breaking out.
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

      id = R.id.arrow_birth;
      ImageView arrowBirth = ViewBindings.findChildViewById(rootView, id);
      if (arrowBirth == null) {
        break missingId;
      }

      id = R.id.arrow_mbti;
      ImageView arrowMbti = ViewBindings.findChildViewById(rootView, id);
      if (arrowMbti == null) {
        break missingId;
      }

      id = R.id.arrow_platform;
      ImageView arrowPlatform = ViewBindings.findChildViewById(rootView, id);
      if (arrowPlatform == null) {
        break missingId;
      }

      id = R.id.arrow_sex;
      ImageView arrowSex = ViewBindings.findChildViewById(rootView, id);
      if (arrowSex == null) {
        break missingId;
      }

      id = R.id.arrow_year;
      ImageView arrowYear = ViewBindings.findChildViewById(rootView, id);
      if (arrowYear == null) {
        break missingId;
      }

      id = R.id.birth_input;
      TextView birthInput = ViewBindings.findChildViewById(rootView, id);
      if (birthInput == null) {
        break missingId;
      }

      id = R.id.birth_tip;
      TextView birthTip = ViewBindings.findChildViewById(rootView, id);
      if (birthTip == null) {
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
      // A null result here leaves id equal to R.id.header. Example: if header and year_tip were
      // both absent, the error would name header, because it comes first in the alphabetical
      // order.
      RoundImageView header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.ib_back;
      // Each step repeats a tree search beneath the root, so one bind call performs thirty-one
      // searches before the constructor runs.
      ImageView ibBack = ViewBindings.findChildViewById(rootView, id);
      if (ibBack == null) {
        break missingId;
      }

      id = R.id.mbti_input;
      TextView mbtiInput = ViewBindings.findChildViewById(rootView, id);
      if (mbtiInput == null) {
        break missingId;
      }

      id = R.id.mbti_tip;
      TextView mbtiTip = ViewBindings.findChildViewById(rootView, id);
      if (mbtiTip == null) {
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
      TextView platformInput = ViewBindings.findChildViewById(rootView, id);
      if (platformInput == null) {
        break missingId;
      }

      id = R.id.platform_tip;
      TextView platformTip = ViewBindings.findChildViewById(rootView, id);
      if (platformTip == null) {
        break missingId;
      }

      id = R.id.rl_head;
      RelativeLayout rlHead = ViewBindings.findChildViewById(rootView, id);
      if (rlHead == null) {
        break missingId;
      }

      id = R.id.sex_input;
      TextView sexInput = ViewBindings.findChildViewById(rootView, id);
      if (sexInput == null) {
        break missingId;
      }

      id = R.id.sex_tip;
      TextView sexTip = ViewBindings.findChildViewById(rootView, id);
      if (sexTip == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.type_tip;
      LinearLayout typeTip = ViewBindings.findChildViewById(rootView, id);
      if (typeTip == null) {
        break missingId;
      }

      id = R.id.year_input;
      TextView yearInput = ViewBindings.findChildViewById(rootView, id);
      if (yearInput == null) {
        break missingId;
      }

      id = R.id.year_tip;
      TextView yearTip = ViewBindings.findChildViewById(rootView, id);
      if (yearTip == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only after every child has been found, so a layout
      // whose root has another class fails here rather than at the lookups.
      return new ActivityPersonTargetAddBinding((ConstraintLayout) rootView, aiLayout, aiTip,
          aiTipTime, arrowBirth, arrowMbti, arrowPlatform, arrowSex, arrowYear, birthInput, birthTip,
          btnCloseNameInput, btnDelete, desInput, desTip, edit, header, ibBack, mbtiInput, mbtiTip,
          nameCountTip, nameInput, nameTip, platformInput, platformTip, rlHead, sexInput, sexTip,
          tvTitle, typeTip, yearInput, yearTip);
    }
    // getResourceName turns the saved id into a package:type/entry string, such as one ending in
    // id/ai_tip, so the message names the exact missing view.
    String missingId = rootView.getResources().getResourceName(id);
    // An exception is thrown instead of returning null, so callers never receive a binding with a
    // missing field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
