/*
 * Binds the activity_guide_start layout, the largest of these bindings, to thirty-one typed final
 * fields plus its ConstraintLayout root. It mixes platform widgets with a Lottie animation view,
 * two ExoPlayer PlayerViews and a ConstraintLayout Group. Both inflate methods end in bind, which
 * tries thirty-one ids in a fixed order and stops at the first absent one. It builds the binding
 * only when all are present, so every public field of a returned instance is non-null. Views
 * carrying different stage prefixes all live in this one layout, so bind resolves them together
 * whichever ones a caller uses.
 */
package com.velroto.guide.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.exoplayer2.ui.PlayerView;
import com.velroto.guide.R;

public final class ActivityGuideStartBinding implements ViewBinding {
  /**
   * Returned by getRoot; it is the same view that was passed to bind, cast to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A ConstraintLayout Group is itself a View subclass, which is why the generic child lookup can
   * return it; it draws nothing itself but controls the visibility of the views it references.
   */
  @NonNull
  public final Group action;

  /**
   * Lottie view, only referenced here; this class never loads or starts its animation.
   */
  @NonNull
  public final LottieAnimationView animationGuideFinish;

  @NonNull
  public final ImageView btnBack;

  @NonNull
  public final ImageView cover;

  /**
   * etFocus and etFocusCore are two separate EditTexts under different ids, and bind requires both
   * even if a caller uses only one.
   */
  @NonNull
  public final EditText etFocus;

  @NonNull
  public final EditText etFocusCore;

  @NonNull
  public final TextView findTip;

  /**
   * guideVideo and stageTwoGuideVideo are ExoPlayer PlayerViews, unlike the VideoView of the same
   * name in ActivityGuideBinding; a PlayerView shows nothing until a player is attached, which
   * this class does not do.
   */
  @NonNull
  public final PlayerView guideVideo;

  @NonNull
  public final ImageView imBtnBack;

  /**
   * No adapter is set here, so the list stays empty until a caller attaches one.
   */
  @NonNull
  public final RecyclerView imList;

  @NonNull
  public final ImageView selectTip;

  @NonNull
  public final FrameLayout stageOneBg;

  @NonNull
  public final ImageView stageOneTipBg;

  @NonNull
  public final ConstraintLayout stageThreeLayout;

  @NonNull
  public final ImageView stageTwoBtnBack;

  @NonNull
  public final PlayerView stageTwoGuideVideo;

  @NonNull
  public final FrameLayout stageTwoLayout;

  @NonNull
  public final TextView stageTwoTip;

  @NonNull
  public final TextView stageTwoTitle;

  @NonNull
  public final View stageTwoVideoLeft;

  @NonNull
  public final View stageTwoVideoRight;

  @NonNull
  public final View stageTwoVideoTop;

  @NonNull
  public final TextView startKeyboard;

  @NonNull
  public final TextView startKeyboardSelect;

  @NonNull
  public final ImageView startTip;

  @NonNull
  public final TextView tip;

  @NonNull
  public final TextView title;

  @NonNull
  public final View videoBottom;

  @NonNull
  public final View videoLeft;

  @NonNull
  public final View videoRight;

  @NonNull
  public final View videoTop;

  /**
   * Private, so bindings come only from bind after all thirty-one lookups succeed. The argument
   * order must stay in step with the call in bind, because many parameters share a type and a swap
   * would still compile.
   */
  private ActivityGuideStartBinding(@NonNull ConstraintLayout rootView, @NonNull Group action,
      @NonNull LottieAnimationView animationGuideFinish, @NonNull ImageView btnBack,
      @NonNull ImageView cover, @NonNull EditText etFocus, @NonNull EditText etFocusCore,
      @NonNull TextView findTip, @NonNull PlayerView guideVideo, @NonNull ImageView imBtnBack,
      @NonNull RecyclerView imList, @NonNull ImageView selectTip, @NonNull FrameLayout stageOneBg,
      @NonNull ImageView stageOneTipBg, @NonNull ConstraintLayout stageThreeLayout,
      @NonNull ImageView stageTwoBtnBack, @NonNull PlayerView stageTwoGuideVideo,
      @NonNull FrameLayout stageTwoLayout, @NonNull TextView stageTwoTip,
      @NonNull TextView stageTwoTitle, @NonNull View stageTwoVideoLeft,
      @NonNull View stageTwoVideoRight, @NonNull View stageTwoVideoTop,
      @NonNull TextView startKeyboard, @NonNull TextView startKeyboardSelect,
      @NonNull ImageView startTip, @NonNull TextView tip, @NonNull TextView title,
      @NonNull View videoBottom, @NonNull View videoLeft, @NonNull View videoRight,
      @NonNull View videoTop) {
    this.rootView = rootView;
    this.action = action;
    this.animationGuideFinish = animationGuideFinish;
    this.btnBack = btnBack;
    this.cover = cover;
    this.etFocus = etFocus;
    this.etFocusCore = etFocusCore;
    this.findTip = findTip;
    this.guideVideo = guideVideo;
    this.imBtnBack = imBtnBack;
    this.imList = imList;
    this.selectTip = selectTip;
    this.stageOneBg = stageOneBg;
    this.stageOneTipBg = stageOneTipBg;
    this.stageThreeLayout = stageThreeLayout;
    this.stageTwoBtnBack = stageTwoBtnBack;
    this.stageTwoGuideVideo = stageTwoGuideVideo;
    this.stageTwoLayout = stageTwoLayout;
    this.stageTwoTip = stageTwoTip;
    this.stageTwoTitle = stageTwoTitle;
    this.stageTwoVideoLeft = stageTwoVideoLeft;
    this.stageTwoVideoRight = stageTwoVideoRight;
    this.stageTwoVideoTop = stageTwoVideoTop;
    this.startKeyboard = startKeyboard;
    this.startKeyboardSelect = startKeyboardSelect;
    this.startTip = startTip;
    this.tip = tip;
    this.title = title;
    this.videoBottom = videoBottom;
    this.videoLeft = videoLeft;
    this.videoRight = videoRight;
    this.videoTop = videoTop;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGuideStartBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes from the XML are not applied and the result is
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGuideStartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so inflate returns the inflated root itself; parent only supplies
    // layout params, and addView below attaches the root by hand, so parent must be non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.activity_guide_start, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGuideStartBinding bind(@NonNull View rootView) {
    // Any missing required view breaks out to the error below with its id.
    int id;
    // A break from this block skips the return and lands on the throw below, with id still holding
    // the value assigned just before the failing lookup.
    missingId: {
      // Order matters only for error reporting: the first absent id in this sequence is the one
      // named, so with both cover and video_top missing the exception names cover.
      id = R.id.action;
      Group action = ViewBindings.findChildViewById(rootView, id);
      if (action == null) {
        break missingId;
      }

      id = R.id.animation_guide_finish;
      LottieAnimationView animationGuideFinish = ViewBindings.findChildViewById(rootView, id);
      if (animationGuideFinish == null) {
        break missingId;
      }

      id = R.id.btn_back;
      ImageView btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.cover;
      ImageView cover = ViewBindings.findChildViewById(rootView, id);
      if (cover == null) {
        break missingId;
      }

      id = R.id.et_focus;
      EditText etFocus = ViewBindings.findChildViewById(rootView, id);
      if (etFocus == null) {
        break missingId;
      }

      id = R.id.et_focus_core;
      EditText etFocusCore = ViewBindings.findChildViewById(rootView, id);
      if (etFocusCore == null) {
        break missingId;
      }

      id = R.id.find_tip;
      TextView findTip = ViewBindings.findChildViewById(rootView, id);
      if (findTip == null) {
        break missingId;
      }

      // The assignment casts the view found to PlayerView; a view with this id but of another
      // class throws ClassCastException rather than breaking out as missing.
      id = R.id.guide_video;
      PlayerView guideVideo = ViewBindings.findChildViewById(rootView, id);
      if (guideVideo == null) {
        break missingId;
      }

      id = R.id.im_btn_back;
      ImageView imBtnBack = ViewBindings.findChildViewById(rootView, id);
      if (imBtnBack == null) {
        break missingId;
      }

      id = R.id.im_list;
      RecyclerView imList = ViewBindings.findChildViewById(rootView, id);
      if (imList == null) {
        break missingId;
      }

      id = R.id.select_tip;
      ImageView selectTip = ViewBindings.findChildViewById(rootView, id);
      if (selectTip == null) {
        break missingId;
      }

      id = R.id.stage_one_bg;
      FrameLayout stageOneBg = ViewBindings.findChildViewById(rootView, id);
      if (stageOneBg == null) {
        break missingId;
      }

      id = R.id.stage_one_tip_bg;
      ImageView stageOneTipBg = ViewBindings.findChildViewById(rootView, id);
      if (stageOneTipBg == null) {
        break missingId;
      }

      // The lookup searches only beneath the root, so this is a nested ConstraintLayout and never
      // the root itself.
      id = R.id.stage_three_layout;
      ConstraintLayout stageThreeLayout = ViewBindings.findChildViewById(rootView, id);
      if (stageThreeLayout == null) {
        break missingId;
      }

      id = R.id.stage_two_btn_back;
      ImageView stageTwoBtnBack = ViewBindings.findChildViewById(rootView, id);
      if (stageTwoBtnBack == null) {
        break missingId;
      }

      id = R.id.stage_two_guide_video;
      PlayerView stageTwoGuideVideo = ViewBindings.findChildViewById(rootView, id);
      if (stageTwoGuideVideo == null) {
        break missingId;
      }

      id = R.id.stage_two_layout;
      FrameLayout stageTwoLayout = ViewBindings.findChildViewById(rootView, id);
      if (stageTwoLayout == null) {
        break missingId;
      }

      id = R.id.stage_two_tip;
      TextView stageTwoTip = ViewBindings.findChildViewById(rootView, id);
      if (stageTwoTip == null) {
        break missingId;
      }

      id = R.id.stage_two_title;
      TextView stageTwoTitle = ViewBindings.findChildViewById(rootView, id);
      if (stageTwoTitle == null) {
        break missingId;
      }

      id = R.id.stage_two_video_left;
      View stageTwoVideoLeft = ViewBindings.findChildViewById(rootView, id);
      if (stageTwoVideoLeft == null) {
        break missingId;
      }

      id = R.id.stage_two_video_right;
      View stageTwoVideoRight = ViewBindings.findChildViewById(rootView, id);
      if (stageTwoVideoRight == null) {
        break missingId;
      }

      id = R.id.stage_two_video_top;
      View stageTwoVideoTop = ViewBindings.findChildViewById(rootView, id);
      if (stageTwoVideoTop == null) {
        break missingId;
      }

      id = R.id.start_keyboard;
      TextView startKeyboard = ViewBindings.findChildViewById(rootView, id);
      if (startKeyboard == null) {
        break missingId;
      }

      id = R.id.start_keyboard_select;
      TextView startKeyboardSelect = ViewBindings.findChildViewById(rootView, id);
      if (startKeyboardSelect == null) {
        break missingId;
      }

      id = R.id.start_tip;
      ImageView startTip = ViewBindings.findChildViewById(rootView, id);
      if (startTip == null) {
        break missingId;
      }

      id = R.id.tip;
      TextView tip = ViewBindings.findChildViewById(rootView, id);
      if (tip == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.video_bottom;
      View videoBottom = ViewBindings.findChildViewById(rootView, id);
      if (videoBottom == null) {
        break missingId;
      }

      id = R.id.video_left;
      View videoLeft = ViewBindings.findChildViewById(rootView, id);
      if (videoLeft == null) {
        break missingId;
      }

      id = R.id.video_right;
      View videoRight = ViewBindings.findChildViewById(rootView, id);
      if (videoRight == null) {
        break missingId;
      }

      id = R.id.video_top;
      View videoTop = ViewBindings.findChildViewById(rootView, id);
      if (videoTop == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout; the arguments follow the
      // constructor's parameter list exactly.
      return new ActivityGuideStartBinding((ConstraintLayout) rootView, action,
          animationGuideFinish, btnBack, cover, etFocus, etFocusCore, findTip, guideVideo,
          imBtnBack, imList, selectTip, stageOneBg, stageOneTipBg, stageThreeLayout, stageTwoBtnBack,
          stageTwoGuideVideo, stageTwoLayout, stageTwoTip, stageTwoTitle, stageTwoVideoLeft,
          stageTwoVideoRight, stageTwoVideoTop, startKeyboard, startKeyboardSelect, startTip, tip,
          title, videoBottom, videoLeft, videoRight, videoTop);
    }
    // getResourceName gives the full package:type/entry name, so the message identifies the layout
    // id rather than a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
