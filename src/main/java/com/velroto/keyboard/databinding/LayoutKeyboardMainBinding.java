/*
 * Gives typed access to the views of the layout_keyboard_main resource, so callers reach each one
 * as a field instead of calling findViewById again and again. Both inflate overloads build the
 * view tree and pass its root to bind. bind looks up all twenty-four required children by id, in
 * field order, and builds the binding only once every one has been found. The first missing child
 * stops the process with a NullPointerException that names its id, so a binding that is returned
 * never has a null field. The instance keeps no other state: every field is final and is set once
 * in the private constructor.
 */
package com.velroto.keyboard.databinding;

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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.velroto.keyboard.R;
import com.velroto.keyboard.imemodule.view.ComposingView;
import com.velroto.keyboard.widget.AutoHeightViewPager;
import com.velroto.keyboard.widget.KeyboardTabView;

/**
 * Cannot be changed after construction. Each call to inflate or bind returns a new instance that
 * refers to the views it was given; no existing binding is updated.
 */
public final class LayoutKeyboardMainBinding implements ViewBinding {
  /**
   * The top-level ConstraintLayout of the layout. It is kept private and exposed only through
   * getRoot(). It is the same object that bind received: bind casts it rather than looking it up.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The declared type of each field is checked when bind assigns the lookup result. If the layout
   * puts a different widget class under one of these ids, bind fails with a ClassCastException,
   * not with the missing-id message.
   */
  @NonNull
  public final LottieAnimationView animationGuideFinger;

  @NonNull
  public final LottieAnimationView animationGuideFingerDown;

  @NonNull
  public final LottieAnimationView animationGuideFinish;

  @NonNull
  public final ImageView btnAiGet;

  @NonNull
  public final ImageView btnCaptureGuide;

  @NonNull
  public final ImageView btnPrepareBack;

  @NonNull
  public final ImageView btnSetting;

  /**
   * A custom view type. bind checks only that it exists and has this type; nothing here configures
   * it.
   */
  @NonNull
  public final ComposingView composing;

  @NonNull
  public final TextView confirmGuide;

  @NonNull
  public final FrameLayout guideCaptureLayout;

  @NonNull
  public final ConstraintLayout guideImItem;

  @NonNull
  public final FrameLayout guideLayoutStageOne;

  /**
   * Declared as a plain View, so any widget class placed under this id passes the lookup.
   */
  @NonNull
  public final View guideTopCover;

  @NonNull
  public final EditText inputPrepare;

  @NonNull
  public final ImageView ivCharacterGuide;

  @NonNull
  public final ConstraintLayout keyboardInputPrepareLayout;

  @NonNull
  public final ConstraintLayout mainContent;

  @NonNull
  public final ImageView stageTipBg;

  @NonNull
  public final ConstraintLayout tabHolder;

  @NonNull
  public final KeyboardTabView tabs;

  @NonNull
  public final TextView tvCharacterGuide;

  @NonNull
  public final TextView tvGuideItem;

  @NonNull
  public final TextView tvSendGuide;

  /**
   * The last id that bind looks up. It appears in the error message only if every earlier id was
   * found.
   */
  @NonNull
  public final AutoHeightViewPager vp;

  /**
   * Private, so instances come only from bind, which has already made sure every argument is
   * non-null. The constructor only stores the references and does no checks of its own.
   */
  private LayoutKeyboardMainBinding(@NonNull ConstraintLayout rootView,
      @NonNull LottieAnimationView animationGuideFinger,
      @NonNull LottieAnimationView animationGuideFingerDown,
      @NonNull LottieAnimationView animationGuideFinish, @NonNull ImageView btnAiGet,
      @NonNull ImageView btnCaptureGuide, @NonNull ImageView btnPrepareBack,
      @NonNull ImageView btnSetting, @NonNull ComposingView composing,
      @NonNull TextView confirmGuide, @NonNull FrameLayout guideCaptureLayout,
      @NonNull ConstraintLayout guideImItem, @NonNull FrameLayout guideLayoutStageOne,
      @NonNull View guideTopCover, @NonNull EditText inputPrepare,
      @NonNull ImageView ivCharacterGuide,
      @NonNull ConstraintLayout keyboardInputPrepareLayout, @NonNull ConstraintLayout mainContent,
      @NonNull ImageView stageTipBg, @NonNull ConstraintLayout tabHolder,
      @NonNull KeyboardTabView tabs, @NonNull TextView tvCharacterGuide,
      @NonNull TextView tvGuideItem, @NonNull TextView tvSendGuide, @NonNull AutoHeightViewPager vp) {
    this.rootView = rootView;
    this.animationGuideFinger = animationGuideFinger;
    this.animationGuideFingerDown = animationGuideFingerDown;
    this.animationGuideFinish = animationGuideFinish;
    this.btnAiGet = btnAiGet;
    this.btnCaptureGuide = btnCaptureGuide;
    this.btnPrepareBack = btnPrepareBack;
    this.btnSetting = btnSetting;
    this.composing = composing;
    this.confirmGuide = confirmGuide;
    this.guideCaptureLayout = guideCaptureLayout;
    this.guideImItem = guideImItem;
    this.guideLayoutStageOne = guideLayoutStageOne;
    this.guideTopCover = guideTopCover;
    this.inputPrepare = inputPrepare;
    this.ivCharacterGuide = ivCharacterGuide;
    this.keyboardInputPrepareLayout = keyboardInputPrepareLayout;
    this.mainContent = mainContent;
    this.stageTipBg = stageTipBg;
    this.tabHolder = tabHolder;
    this.tabs = tabs;
    this.tvCharacterGuide = tvCharacterGuide;
    this.tvGuideItem = tvGuideItem;
    this.tvSendGuide = tvSendGuide;
    this.vp = vp;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's layout_ attributes are not turned into LayoutParams;
   * the caller must supply LayoutParams when adding the view. Delegates with attachToParent set to
   * false.
   */
  @NonNull
  public static LayoutKeyboardMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Always inflates with attachToRoot false, so LayoutInflater returns the layout's own root
   * rather than the parent, and that root is what bind needs. A non-null parent is still used to
   * build matching LayoutParams. When attachToParent is true, parent must not be null.
   */
  @NonNull
  public static LayoutKeyboardMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_keyboard_main, parent, false);
    if (attachToParent) {
      // Adds the root as the last child of parent, using the LayoutParams created during
      // inflation.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Inflates nothing: it only checks and collects views under a root that already exists. It
   * throws NullPointerException if a required child is absent, and ClassCastException if the root
   * is not a ConstraintLayout.
   */
  @NonNull
  public static LayoutKeyboardMainBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Labeled block. Any failed lookup breaks out of it, skips the constructor call and falls
    // through to the exception below. Reaching the return means every lookup succeeded.
    missingId: {
      id = R.id.animation_guide_finger;
      // findChildViewById searches the views below rootView, not rootView itself, and returns null
      // when none of them has the id.
      LottieAnimationView animationGuideFinger = ViewBindings.findChildViewById(rootView, id);
      if (animationGuideFinger == null) {
        break missingId;
      }

      id = R.id.animation_guide_finger_down;
      LottieAnimationView animationGuideFingerDown = ViewBindings.findChildViewById(rootView, id);
      if (animationGuideFingerDown == null) {
        break missingId;
      }

      id = R.id.animation_guide_finish;
      LottieAnimationView animationGuideFinish = ViewBindings.findChildViewById(rootView, id);
      if (animationGuideFinish == null) {
        break missingId;
      }

      id = R.id.btn_ai_get;
      ImageView btnAiGet = ViewBindings.findChildViewById(rootView, id);
      if (btnAiGet == null) {
        break missingId;
      }

      id = R.id.btn_capture_guide;
      ImageView btnCaptureGuide = ViewBindings.findChildViewById(rootView, id);
      if (btnCaptureGuide == null) {
        break missingId;
      }

      id = R.id.btn_prepare_back;
      ImageView btnPrepareBack = ViewBindings.findChildViewById(rootView, id);
      if (btnPrepareBack == null) {
        break missingId;
      }

      id = R.id.btn_setting;
      ImageView btnSetting = ViewBindings.findChildViewById(rootView, id);
      if (btnSetting == null) {
        break missingId;
      }

      id = R.id.composing;
      ComposingView composing = ViewBindings.findChildViewById(rootView, id);
      if (composing == null) {
        break missingId;
      }

      id = R.id.confirm_guide;
      TextView confirmGuide = ViewBindings.findChildViewById(rootView, id);
      if (confirmGuide == null) {
        break missingId;
      }

      id = R.id.guide_capture_layout;
      FrameLayout guideCaptureLayout = ViewBindings.findChildViewById(rootView, id);
      if (guideCaptureLayout == null) {
        break missingId;
      }

      id = R.id.guide_im_item;
      ConstraintLayout guideImItem = ViewBindings.findChildViewById(rootView, id);
      if (guideImItem == null) {
        break missingId;
      }

      id = R.id.guide_layout_stage_one;
      FrameLayout guideLayoutStageOne = ViewBindings.findChildViewById(rootView, id);
      if (guideLayoutStageOne == null) {
        break missingId;
      }

      id = R.id.guide_top_cover;
      View guideTopCover = ViewBindings.findChildViewById(rootView, id);
      if (guideTopCover == null) {
        break missingId;
      }

      id = R.id.input_prepare;
      EditText inputPrepare = ViewBindings.findChildViewById(rootView, id);
      if (inputPrepare == null) {
        break missingId;
      }

      id = R.id.iv_character_guide;
      ImageView ivCharacterGuide = ViewBindings.findChildViewById(rootView, id);
      if (ivCharacterGuide == null) {
        break missingId;
      }

      id = R.id.keyboard_input_prepare_layout;
      ConstraintLayout keyboardInputPrepareLayout = ViewBindings.findChildViewById(rootView, id);
      if (keyboardInputPrepareLayout == null) {
        break missingId;
      }

      id = R.id.main_content;
      ConstraintLayout mainContent = ViewBindings.findChildViewById(rootView, id);
      if (mainContent == null) {
        break missingId;
      }

      id = R.id.stage_tip_bg;
      ImageView stageTipBg = ViewBindings.findChildViewById(rootView, id);
      if (stageTipBg == null) {
        break missingId;
      }

      id = R.id.tab_holder;
      ConstraintLayout tabHolder = ViewBindings.findChildViewById(rootView, id);
      if (tabHolder == null) {
        break missingId;
      }

      id = R.id.tabs;
      KeyboardTabView tabs = ViewBindings.findChildViewById(rootView, id);
      if (tabs == null) {
        break missingId;
      }

      id = R.id.tv_character_guide;
      TextView tvCharacterGuide = ViewBindings.findChildViewById(rootView, id);
      if (tvCharacterGuide == null) {
        break missingId;
      }

      id = R.id.tv_guide_item;
      TextView tvGuideItem = ViewBindings.findChildViewById(rootView, id);
      if (tvGuideItem == null) {
        break missingId;
      }

      id = R.id.tv_send_guide;
      TextView tvSendGuide = ViewBindings.findChildViewById(rootView, id);
      if (tvSendGuide == null) {
        break missingId;
      }

      id = R.id.vp;
      AutoHeightViewPager vp = ViewBindings.findChildViewById(rootView, id);
      if (vp == null) {
        break missingId;
      }

      // The root is cast only after every lookup has succeeded, so a wrong root type shows up as a
      // ClassCastException here, after all the children have been found.
      return new LayoutKeyboardMainBinding((ConstraintLayout) rootView, animationGuideFinger,
          animationGuideFingerDown, animationGuideFinish, btnAiGet, btnCaptureGuide, btnPrepareBack,
          btnSetting, composing, confirmGuide, guideCaptureLayout, guideImItem, guideLayoutStageOne,
          guideTopCover, inputPrepare, ivCharacterGuide, keyboardInputPrepareLayout, mainContent,
          stageTipBg, tabHolder, tabs, tvCharacterGuide, tvGuideItem, tvSendGuide, vp);
    }
    // getResourceName turns the int id into its package:id/name form; for example, a missing
    // btn_setting gives a name ending in id/btn_setting. If several ids are missing, only the
    // first in lookup order is named.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown instead of returning null, so bind never hands back a partly filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
