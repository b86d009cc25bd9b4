/*
 * Gives typed access to the thirty-eight child views of the activity_chat_target layout plus its
 * ConstraintLayout root. inflate builds the tree from that layout and passes the root to bind.
 * bind looks each child up by id in a fixed order, stops at the first one it cannot find and
 * throws with that id's resource name; otherwise it hands all of them to the private constructor
 * in one call. The constructor is private and only bind calls it, so every instance has all its
 * fields set to views found in the same tree.
 */
package com.velroto.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velroto.app.R;
import com.velroto.widget.RoundImageView;
import com.velroto.widget.wheelview.view.WheelView;

public final class ActivityChatTargetBinding implements ViewBinding {
  /**
   * The layout's top view, kept private and handed out only through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Like every public field below, this is set once by bind to a view found under the root, so it
   * is never null on an instance that bind returned.
   */
  @NonNull
  public final ConstraintLayout ageLayout;

  /**
   * Typed as the app's own WheelView; if the view under age_wheel is of any other class, bind's
   * assignment fails with a ClassCastException rather than the missing-view message.
   */
  @NonNull
  public final WheelView ageWheel;

  @NonNull
  public final TextView birthdayDayLabel;

  @NonNull
  public final WheelView birthdayDayWheel;

  @NonNull
  public final ConstraintLayout birthdayLayout;

  @NonNull
  public final TextView birthdayMonthLabel;

  @NonNull
  public final WheelView birthdayMonthWheel;

  @NonNull
  public final ImageView btnAddImage;

  @NonNull
  public final ImageView btnRemoveImage1;

  @NonNull
  public final ImageView btnRemoveImage2;

  @NonNull
  public final TextView charCountText;

  @NonNull
  public final ConstraintLayout chooseLayout;

  @NonNull
  public final ImageView gallery;

  @NonNull
  public final ConstraintLayout headLayout;

  @NonNull
  public final ImageView ibBack;

  @NonNull
  public final RecyclerView imList;

  @NonNull
  public final ConstraintLayout image1Container;

  @NonNull
  public final ConstraintLayout image2Container;

  @NonNull
  public final ConstraintLayout inputContainer;

  /**
   * Filled the same way as the other fields; a view under iv_image_preview1 that is not a
   * RoundImageView fails bind with a ClassCastException.
   */
  @NonNull
  public final RoundImageView ivImagePreview1;

  @NonNull
  public final RoundImageView ivImagePreview2;

  @NonNull
  public final LinearLayout layoutImages;

  @NonNull
  public final ConstraintLayout mbtiLayout;

  @NonNull
  public final TextView mbtiTitle;

  @NonNull
  public final WheelView mbtiWheel;

  @NonNull
  public final TextView okBtn;

  @NonNull
  public final RecyclerView optionList;

  @NonNull
  public final TextView pictureDetermineBtn;

  @NonNull
  public final ConstraintLayout pictureLayout;

  @NonNull
  public final RecyclerView pictureRecycler;

  @NonNull
  public final TextView popCopyTip;

  @NonNull
  public final ConstraintLayout selectModeHeader;

  @NonNull
  public final ImageView sendBtn;

  /**
   * Bound once and final, so if this view is later replaced in the tree, the field still points at
   * the old one.
   */
  @NonNull
  public final EditText sendMessage;

  @NonNull
  public final ConstraintLayout sendMessageLayout;

  @NonNull
  public final TextView targetDetermineBtn;

  @NonNull
  public final TextView targetSkipBtn;

  @NonNull
  public final TextView tvTitle;

  /**
   * Only bind calls this, after every lookup has succeeded, so the arguments arrive non-null and
   * in the same order as the fields.
   */
  private ActivityChatTargetBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout ageLayout, @NonNull WheelView ageWheel,
      @NonNull TextView birthdayDayLabel, @NonNull WheelView birthdayDayWheel,
      @NonNull ConstraintLayout birthdayLayout, @NonNull TextView birthdayMonthLabel,
      @NonNull WheelView birthdayMonthWheel, @NonNull ImageView btnAddImage,
      @NonNull ImageView btnRemoveImage1, @NonNull ImageView btnRemoveImage2,
      @NonNull TextView charCountText, @NonNull ConstraintLayout chooseLayout,
      @NonNull ImageView gallery, @NonNull ConstraintLayout headLayout, @NonNull ImageView ibBack,
      @NonNull RecyclerView imList, @NonNull ConstraintLayout image1Container,
      @NonNull ConstraintLayout image2Container, @NonNull ConstraintLayout inputContainer,
      @NonNull RoundImageView ivImagePreview1, @NonNull RoundImageView ivImagePreview2,
      @NonNull LinearLayout layoutImages, @NonNull ConstraintLayout mbtiLayout,
      @NonNull TextView mbtiTitle, @NonNull WheelView mbtiWheel, @NonNull TextView okBtn,
      @NonNull RecyclerView optionList, @NonNull TextView pictureDetermineBtn,
      @NonNull ConstraintLayout pictureLayout, @NonNull RecyclerView pictureRecycler,
      @NonNull TextView popCopyTip, @NonNull ConstraintLayout selectModeHeader,
      @NonNull ImageView sendBtn, @NonNull EditText sendMessage,
      @NonNull ConstraintLayout sendMessageLayout, @NonNull TextView targetDetermineBtn,
      @NonNull TextView targetSkipBtn, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.ageLayout = ageLayout;
    this.ageWheel = ageWheel;
    this.birthdayDayLabel = birthdayDayLabel;
    this.birthdayDayWheel = birthdayDayWheel;
    this.birthdayLayout = birthdayLayout;
    this.birthdayMonthLabel = birthdayMonthLabel;
    this.birthdayMonthWheel = birthdayMonthWheel;
    this.btnAddImage = btnAddImage;
    this.btnRemoveImage1 = btnRemoveImage1;
    this.btnRemoveImage2 = btnRemoveImage2;
    this.charCountText = charCountText;
    this.chooseLayout = chooseLayout;
    this.gallery = gallery;
    this.headLayout = headLayout;
    this.ibBack = ibBack;
    this.imList = imList;
    this.image1Container = image1Container;
    this.image2Container = image2Container;
    this.inputContainer = inputContainer;
    this.ivImagePreview1 = ivImagePreview1;
    this.ivImagePreview2 = ivImagePreview2;
    this.layoutImages = layoutImages;
    this.mbtiLayout = mbtiLayout;
    this.mbtiTitle = mbtiTitle;
    this.mbtiWheel = mbtiWheel;
    this.okBtn = okBtn;
    this.optionList = optionList;
    this.pictureDetermineBtn = pictureDetermineBtn;
    this.pictureLayout = pictureLayout;
    this.pictureRecycler = pictureRecycler;
    this.popCopyTip = popCopyTip;
    this.selectModeHeader = selectModeHeader;
    this.sendBtn = sendBtn;
    this.sendMessage = sendMessage;
    this.sendMessageLayout = sendMessageLayout;
    this.targetDetermineBtn = targetDetermineBtn;
    this.targetSkipBtn = targetSkipBtn;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the instance stored at construction, the tree's top view, which holds every bound
    // field as a descendant.
    return rootView;
  }

  @NonNull
  public static ActivityChatTargetBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent: the root is neither attached nor given
    // layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityChatTargetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout params for the root
    // from parent without adding it; the add is done below only when asked, and attachToParent
    // true with a null parent throws a NullPointerException at addView.
    View root = inflater.inflate(R.layout.activity_chat_target, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so when a child view is missing, the throw comes after the root
    // has already been added to parent.
    return bind(root);
  }

  @NonNull
  public static ActivityChatTargetBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step writes id before its lookup, so a break leaves id holding the failing lookup's id
    // for the message below; the break skips the return, so after a break the only way on is the
    // throw.
    missingId: {
      id = R.id.age_layout;
      // The result is cast to the declared type on assignment, so a view of the wrong class shows
      // up here as a ClassCastException, not as a null.
      ConstraintLayout ageLayout = ViewBindings.findChildViewById(rootView, id);
      if (ageLayout == null) {
        break missingId;
      }

      id = R.id.age_wheel;
      WheelView ageWheel = ViewBindings.findChildViewById(rootView, id);
      if (ageWheel == null) {
        break missingId;
      }

      id = R.id.birthday_day_label;
      TextView birthdayDayLabel = ViewBindings.findChildViewById(rootView, id);
      if (birthdayDayLabel == null) {
        break missingId;
      }

      id = R.id.birthday_day_wheel;
      WheelView birthdayDayWheel = ViewBindings.findChildViewById(rootView, id);
      if (birthdayDayWheel == null) {
        break missingId;
      }

      id = R.id.birthday_layout;
      ConstraintLayout birthdayLayout = ViewBindings.findChildViewById(rootView, id);
      if (birthdayLayout == null) {
        break missingId;
      }

      id = R.id.birthday_month_label;
      TextView birthdayMonthLabel = ViewBindings.findChildViewById(rootView, id);
      if (birthdayMonthLabel == null) {
        break missingId;
      }

      id = R.id.birthday_month_wheel;
      WheelView birthdayMonthWheel = ViewBindings.findChildViewById(rootView, id);
      if (birthdayMonthWheel == null) {
        break missingId;
      }

      id = R.id.btn_add_image;
      ImageView btnAddImage = ViewBindings.findChildViewById(rootView, id);
      if (btnAddImage == null) {
        break missingId;
      }

      id = R.id.btn_remove_image1;
      ImageView btnRemoveImage1 = ViewBindings.findChildViewById(rootView, id);
      if (btnRemoveImage1 == null) {
        break missingId;
      }

      id = R.id.btn_remove_image2;
      ImageView btnRemoveImage2 = ViewBindings.findChildViewById(rootView, id);
      if (btnRemoveImage2 == null) {
        break missingId;
      }

      id = R.id.char_count_text;
      TextView charCountText = ViewBindings.findChildViewById(rootView, id);
      if (charCountText == null) {
        break missingId;
      }

      id = R.id.choose_layout;
      ConstraintLayout chooseLayout = ViewBindings.findChildViewById(rootView, id);
      if (chooseLayout == null) {
        break missingId;
      }

      id = R.id.gallery;
      ImageView gallery = ViewBindings.findChildViewById(rootView, id);
      if (gallery == null) {
        break missingId;
      }

      id = R.id.head_layout;
      ConstraintLayout headLayout = ViewBindings.findChildViewById(rootView, id);
      if (headLayout == null) {
        break missingId;
      }

      id = R.id.ib_back;
      ImageView ibBack = ViewBindings.findChildViewById(rootView, id);
      if (ibBack == null) {
        break missingId;
      }

      id = R.id.im_list;
      RecyclerView imList = ViewBindings.findChildViewById(rootView, id);
      if (imList == null) {
        break missingId;
      }

      id = R.id.image1_container;
      ConstraintLayout image1Container = ViewBindings.findChildViewById(rootView, id);
      if (image1Container == null) {
        break missingId;
      }

      id = R.id.image2_container;
      ConstraintLayout image2Container = ViewBindings.findChildViewById(rootView, id);
      if (image2Container == null) {
        break missingId;
      }

      id = R.id.input_container;
      ConstraintLayout inputContainer = ViewBindings.findChildViewById(rootView, id);
      if (inputContainer == null) {
        break missingId;
      }

      id = R.id.iv_image_preview1;
      RoundImageView ivImagePreview1 = ViewBindings.findChildViewById(rootView, id);
      if (ivImagePreview1 == null) {
        break missingId;
      }

      id = R.id.iv_image_preview2;
      RoundImageView ivImagePreview2 = ViewBindings.findChildViewById(rootView, id);
      if (ivImagePreview2 == null) {
        break missingId;
      }

      id = R.id.layout_images;
      LinearLayout layoutImages = ViewBindings.findChildViewById(rootView, id);
      if (layoutImages == null) {
        break missingId;
      }

      id = R.id.mbti_layout;
      ConstraintLayout mbtiLayout = ViewBindings.findChildViewById(rootView, id);
      if (mbtiLayout == null) {
        break missingId;
      }

      id = R.id.mbti_title;
      TextView mbtiTitle = ViewBindings.findChildViewById(rootView, id);
      if (mbtiTitle == null) {
        break missingId;
      }

      id = R.id.mbti_wheel;
      WheelView mbtiWheel = ViewBindings.findChildViewById(rootView, id);
      if (mbtiWheel == null) {
        break missingId;
      }

      id = R.id.ok_btn;
      TextView okBtn = ViewBindings.findChildViewById(rootView, id);
      if (okBtn == null) {
        break missingId;
      }

      id = R.id.option_list;
      RecyclerView optionList = ViewBindings.findChildViewById(rootView, id);
      if (optionList == null) {
        break missingId;
      }

      id = R.id.picture_determine_btn;
      TextView pictureDetermineBtn = ViewBindings.findChildViewById(rootView, id);
      if (pictureDetermineBtn == null) {
        break missingId;
      }

      id = R.id.picture_layout;
      ConstraintLayout pictureLayout = ViewBindings.findChildViewById(rootView, id);
      if (pictureLayout == null) {
        break missingId;
      }

      id = R.id.picture_recycler;
      RecyclerView pictureRecycler = ViewBindings.findChildViewById(rootView, id);
      if (pictureRecycler == null) {
        break missingId;
      }

      id = R.id.pop_copy_tip;
      TextView popCopyTip = ViewBindings.findChildViewById(rootView, id);
      if (popCopyTip == null) {
        break missingId;
      }

      id = R.id.select_mode_header;
      ConstraintLayout selectModeHeader = ViewBindings.findChildViewById(rootView, id);
      if (selectModeHeader == null) {
        break missingId;
      }

      id = R.id.send_btn;
      ImageView sendBtn = ViewBindings.findChildViewById(rootView, id);
      if (sendBtn == null) {
        break missingId;
      }

      // Lookups run in this fixed order: if both send_message and tv_title are absent, the message
      // names send_message because it is checked first.
      id = R.id.send_message;
      EditText sendMessage = ViewBindings.findChildViewById(rootView, id);
      if (sendMessage == null) {
        break missingId;
      }

      id = R.id.send_message_layout;
      ConstraintLayout sendMessageLayout = ViewBindings.findChildViewById(rootView, id);
      if (sendMessageLayout == null) {
        break missingId;
      }

      id = R.id.target_determine_btn;
      TextView targetDetermineBtn = ViewBindings.findChildViewById(rootView, id);
      if (targetDetermineBtn == null) {
        break missingId;
      }

      id = R.id.target_skip_btn;
      TextView targetSkipBtn = ViewBindings.findChildViewById(rootView, id);
      if (targetSkipBtn == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // rootView is cast only after every child was found, so a root of another class gets through
      // all the lookups and then fails here with a ClassCastException.
      return new ActivityChatTargetBinding((ConstraintLayout) rootView, ageLayout, ageWheel,
          birthdayDayLabel, birthdayDayWheel, birthdayLayout, birthdayMonthLabel,
          birthdayMonthWheel, btnAddImage, btnRemoveImage1, btnRemoveImage2, charCountText,
          chooseLayout, gallery, headLayout, ibBack, imList, image1Container, image2Container,
          inputContainer, ivImagePreview1, ivImagePreview2, layoutImages, mbtiLayout, mbtiTitle,
          mbtiWheel, okBtn, optionList, pictureDetermineBtn, pictureLayout, pictureRecycler,
          popCopyTip, selectModeHeader, sendBtn, sendMessage, sendMessageLayout, targetDetermineBtn,
          targetSkipBtn, tvTitle);
    }
    // getResourceName turns the numeric id into its package:type/entry name, for example
    // package:id/tv_title when tv_title's lookup failed; if the id cannot be resolved, this call
    // throws Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    // The failure is reported as a NullPointerException with that name appended to the fixed
    // prefix, so a caller that handles a missing layout view must catch that type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
