/*
 * Gives typed access to the views of the activity_suggest layout, so callers can reach them
 * without repeated lookups. inflate builds the view tree from that layout and hands its root to
 * bind. bind can also be called on a tree the caller already inflated. bind looks up each required
 * child by resource id, in a fixed order, and builds the binding only when every lookup succeeds.
 * Any absent id ends binding with a NullPointerException naming that id, so every view field of a
 * returned binding is non-null. Instances share no state; each bind call makes a new object with
 * its own references.
 */
package com.velroto.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velroto.app.R;
import com.velroto.widget.ShadowView;

/**
 * All fields are final and set once in the constructor, and the constructor is private, so
 * instances come only from bind, either directly or through inflate.
 */
public final class ActivitySuggestBinding implements ViewBinding {
  /**
   * This is the view passed to bind, kept as a RelativeLayout; getRoot returns it, and every other
   * field was found somewhere under it.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout backSectionHeader;

  @NonNull
  public final ImageView btnBack;

  @NonNull
  public final TextView btnLongshotPointsTipCancel;

  @NonNull
  public final TextView btnLongshotPointsTipDetermine;

  @NonNull
  public final TextView btnMasterRecognitionCancel;

  @NonNull
  public final TextView btnMasterRecognitionDetermine;

  @NonNull
  public final TextView btnPointsTipCancel;

  @NonNull
  public final TextView btnPointsTipDetermine;

  @NonNull
  public final LinearLayout btnStartPolish;

  @NonNull
  public final TextView btnStyleChangeCancel;

  @NonNull
  public final TextView btnStyleChangeDetermine;

  @NonNull
  public final TextView btnTargetConfirm;

  /**
   * The field is typed as ShadowView, so the view with id confirm in the layout must be that class
   * or a subclass; otherwise the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final ShadowView confirm;

  @NonNull
  public final TextView contentLongshotPointsTip;

  @NonNull
  public final TextView contentPointsTip;

  @NonNull
  public final FrameLayout dialogBg;

  /**
   * The blur fields are typed as plain View, so any view class carrying these ids is accepted and
   * only presence is checked.
   */
  @NonNull
  public final View dialogBgBlur;

  @NonNull
  public final View dialogLongshotPointsBgBlur;

  @NonNull
  public final ConstraintLayout dialogLongshotPointsTip;

  @NonNull
  public final ConstraintLayout dialogMasterRecognition;

  @NonNull
  public final FrameLayout dialogPointsBg;

  @NonNull
  public final View dialogPointsBgBlur;

  @NonNull
  public final ConstraintLayout dialogPointsTip;

  @NonNull
  public final ConstraintLayout dialogStyleChange;

  @NonNull
  public final FrameLayout dialogStyleChangeBg;

  @NonNull
  public final View dialogStyleChangeBgBlur;

  @NonNull
  public final FrameLayout fflyFirstLongshotNotPoints;

  @NonNull
  public final FrameLayout fflyFirstNotPoints;

  @NonNull
  public final FrameLayout frameLayout;

  @NonNull
  public final EditText inputText;

  @NonNull
  public final LinearLayout loadingLayout;

  @NonNull
  public final TextSwitcher loadingSwitcher;

  @NonNull
  public final ImageView loadingView;

  /**
   * Found under the root by R.id.main as a ConstraintLayout; it is a separate field from rootView,
   * which is a RelativeLayout.
   */
  @NonNull
  public final ConstraintLayout main;

  @NonNull
  public final LinearLayout masterBtnLayout;

  @NonNull
  public final NestedScrollView nestedScrollView;

  @NonNull
  public final View placeholderView;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * This is a RelativeLayout looked up by R.id.relativeLayout; it is a different field from
   * rootView even though both share the type.
   */
  @NonNull
  public final RelativeLayout relativeLayout;

  @NonNull
  public final LinearLayout resultContainer;

  @NonNull
  public final RecyclerView rvFloatStyle;

  @NonNull
  public final TextView textView;

  @NonNull
  public final TextView titleLongshotPointsTip;

  @NonNull
  public final TextView titleMasterRecognition;

  @NonNull
  public final TextView titlePointsTip;

  @NonNull
  public final TextView titleStyleChange;

  /**
   * Only bind calls this, after checking that each argument is non-null, and it only stores the
   * references. Many parameters share a type, such as TextView or FrameLayout, so swapping two of
   * them in the call would still compile; the call's order must follow this parameter list
   * exactly.
   */
  private ActivitySuggestBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout backSectionHeader, @NonNull ImageView btnBack,
      @NonNull TextView btnLongshotPointsTipCancel,
      @NonNull TextView btnLongshotPointsTipDetermine,
      @NonNull TextView btnMasterRecognitionCancel,
      @NonNull TextView btnMasterRecognitionDetermine, @NonNull TextView btnPointsTipCancel,
      @NonNull TextView btnPointsTipDetermine, @NonNull LinearLayout btnStartPolish,
      @NonNull TextView btnStyleChangeCancel, @NonNull TextView btnStyleChangeDetermine,
      @NonNull TextView btnTargetConfirm, @NonNull ShadowView confirm,
      @NonNull TextView contentLongshotPointsTip, @NonNull TextView contentPointsTip,
      @NonNull FrameLayout dialogBg, @NonNull View dialogBgBlur,
      @NonNull View dialogLongshotPointsBgBlur,
      @NonNull ConstraintLayout dialogLongshotPointsTip,
      @NonNull ConstraintLayout dialogMasterRecognition, @NonNull FrameLayout dialogPointsBg,
      @NonNull View dialogPointsBgBlur, @NonNull ConstraintLayout dialogPointsTip,
      @NonNull ConstraintLayout dialogStyleChange, @NonNull FrameLayout dialogStyleChangeBg,
      @NonNull View dialogStyleChangeBgBlur,
      @NonNull FrameLayout fflyFirstLongshotNotPoints, @NonNull FrameLayout fflyFirstNotPoints,
      @NonNull FrameLayout frameLayout, @NonNull EditText inputText,
      @NonNull LinearLayout loadingLayout, @NonNull TextSwitcher loadingSwitcher,
      @NonNull ImageView loadingView, @NonNull ConstraintLayout main,
      @NonNull LinearLayout masterBtnLayout, @NonNull NestedScrollView nestedScrollView,
      @NonNull View placeholderView, @NonNull RecyclerView recyclerView,
      @NonNull RelativeLayout relativeLayout, @NonNull LinearLayout resultContainer,
      @NonNull RecyclerView rvFloatStyle, @NonNull TextView textView,
      @NonNull TextView titleLongshotPointsTip, @NonNull TextView titleMasterRecognition,
      @NonNull TextView titlePointsTip, @NonNull TextView titleStyleChange) {
    this.rootView = rootView;
    this.backSectionHeader = backSectionHeader;
    this.btnBack = btnBack;
    this.btnLongshotPointsTipCancel = btnLongshotPointsTipCancel;
    this.btnLongshotPointsTipDetermine = btnLongshotPointsTipDetermine;
    this.btnMasterRecognitionCancel = btnMasterRecognitionCancel;
    this.btnMasterRecognitionDetermine = btnMasterRecognitionDetermine;
    this.btnPointsTipCancel = btnPointsTipCancel;
    this.btnPointsTipDetermine = btnPointsTipDetermine;
    this.btnStartPolish = btnStartPolish;
    this.btnStyleChangeCancel = btnStyleChangeCancel;
    this.btnStyleChangeDetermine = btnStyleChangeDetermine;
    this.btnTargetConfirm = btnTargetConfirm;
    this.confirm = confirm;
    this.contentLongshotPointsTip = contentLongshotPointsTip;
    this.contentPointsTip = contentPointsTip;
    this.dialogBg = dialogBg;
    this.dialogBgBlur = dialogBgBlur;
    this.dialogLongshotPointsBgBlur = dialogLongshotPointsBgBlur;
    this.dialogLongshotPointsTip = dialogLongshotPointsTip;
    this.dialogMasterRecognition = dialogMasterRecognition;
    this.dialogPointsBg = dialogPointsBg;
    this.dialogPointsBgBlur = dialogPointsBgBlur;
    this.dialogPointsTip = dialogPointsTip;
    this.dialogStyleChange = dialogStyleChange;
    this.dialogStyleChangeBg = dialogStyleChangeBg;
    this.dialogStyleChangeBgBlur = dialogStyleChangeBgBlur;
    this.fflyFirstLongshotNotPoints = fflyFirstLongshotNotPoints;
    this.fflyFirstNotPoints = fflyFirstNotPoints;
    this.frameLayout = frameLayout;
    this.inputText = inputText;
    this.loadingLayout = loadingLayout;
    this.loadingSwitcher = loadingSwitcher;
    this.loadingView = loadingView;
    this.main = main;
    this.masterBtnLayout = masterBtnLayout;
    this.nestedScrollView = nestedScrollView;
    this.placeholderView = placeholderView;
    this.recyclerView = recyclerView;
    this.relativeLayout = relativeLayout;
    this.resultContainer = resultContainer;
    this.rvFloatStyle = rvFloatStyle;
    this.textView = textView;
    this.titleLongshotPointsTip = titleLongshotPointsTip;
    this.titleMasterRecognition = titleMasterRecognition;
    this.titlePointsTip = titlePointsTip;
    this.titleStyleChange = titleStyleChange;
  }

  /**
   * The covariant return narrows ViewBinding's View to RelativeLayout, so callers need no cast;
   * every call returns the same instance.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * This form passes no parent, so the root's layout_ attributes get no parent to build layout
   * params from, and the tree stays detached until the caller adds it somewhere.
   */
  @NonNull
  public static ActivitySuggestBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing true for attachToParent requires a non-null parent, because parent.addView is then
   * called on it.
   */
  @NonNull
  public static ActivitySuggestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching the tree itself, so it returns the layout's
    // own root rather than parent, which is what bind needs. A non-null parent is still used to
    // build the root's layout params.
    View root = inflater.inflate(R.layout.activity_suggest, parent, false);
    // Attaching here, after inflation, gives the same root to bind whether or not it was added to
    // parent.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so if a view is missing, the tree has already been added to
    // parent when the exception is thrown.
    return bind(root);
  }

  /**
   * Works on any tree that is already inflated: it finds each required view under rootView by id,
   * in field order. rootView must be a RelativeLayout, but that cast runs only at construction,
   * after all lookups pass. A null or missing view surfaces as an exception, never as a partly
   * filled binding.
   */
  @NonNull
  public static ActivitySuggestBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; id then holds that view's resource id.
    int id;
    missingId: {
      // id is reassigned before each lookup so that, on break, it names exactly the view that
      // failed. For example, if btn_back is absent, id holds R.id.btn_back when control reaches
      // the throw below.
      id = R.id.backSectionHeader;
      // findChildViewById returns a generic T, so the cast to LinearLayout happens on assignment.
      // A view with this id but another class throws ClassCastException instead of taking the
      // missing path.
      LinearLayout backSectionHeader = ViewBindings.findChildViewById(rootView, id);
      if (backSectionHeader == null) {
        break missingId;
      }

      id = R.id.btn_back;
      ImageView btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btnLongshotPointsTipCancel;
      TextView btnLongshotPointsTipCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnLongshotPointsTipCancel == null) {
        break missingId;
      }

      id = R.id.btnLongshotPointsTipDetermine;
      TextView btnLongshotPointsTipDetermine = ViewBindings.findChildViewById(rootView, id);
      if (btnLongshotPointsTipDetermine == null) {
        break missingId;
      }

      id = R.id.btnMasterRecognitionCancel;
      TextView btnMasterRecognitionCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnMasterRecognitionCancel == null) {
        break missingId;
      }

      id = R.id.btnMasterRecognitionDetermine;
      TextView btnMasterRecognitionDetermine = ViewBindings.findChildViewById(rootView, id);
      if (btnMasterRecognitionDetermine == null) {
        break missingId;
      }

      id = R.id.btnPointsTipCancel;
      TextView btnPointsTipCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnPointsTipCancel == null) {
        break missingId;
      }

      id = R.id.btnPointsTipDetermine;
      TextView btnPointsTipDetermine = ViewBindings.findChildViewById(rootView, id);
      if (btnPointsTipDetermine == null) {
        break missingId;
      }

      // The ids mix underscore and camel-case styles, such as btn_start_polish and
      // btnStyleChangeCancel. Each field name is the camel-cased id, so renaming an id in the
      // layout changes both the R.id constant here and the field callers use.
      id = R.id.btn_start_polish;
      LinearLayout btnStartPolish = ViewBindings.findChildViewById(rootView, id);
      if (btnStartPolish == null) {
        break missingId;
      }

      id = R.id.btnStyleChangeCancel;
      TextView btnStyleChangeCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnStyleChangeCancel == null) {
        break missingId;
      }

      id = R.id.btnStyleChangeDetermine;
      TextView btnStyleChangeDetermine = ViewBindings.findChildViewById(rootView, id);
      if (btnStyleChangeDetermine == null) {
        break missingId;
      }

      id = R.id.btn_target_confirm;
      TextView btnTargetConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnTargetConfirm == null) {
        break missingId;
      }

      id = R.id.confirm;
      // The class check happens here, at the moment of assignment. A view under id confirm that is
      // not a ShadowView fails even though it exists.
      ShadowView confirm = ViewBindings.findChildViewById(rootView, id);
      if (confirm == null) {
        break missingId;
      }

      id = R.id.contentLongshotPointsTip;
      TextView contentLongshotPointsTip = ViewBindings.findChildViewById(rootView, id);
      if (contentLongshotPointsTip == null) {
        break missingId;
      }

      id = R.id.contentPointsTip;
      TextView contentPointsTip = ViewBindings.findChildViewById(rootView, id);
      if (contentPointsTip == null) {
        break missingId;
      }

      id = R.id.dialogBg;
      FrameLayout dialogBg = ViewBindings.findChildViewById(rootView, id);
      if (dialogBg == null) {
        break missingId;
      }

      id = R.id.dialogBgBlur;
      View dialogBgBlur = ViewBindings.findChildViewById(rootView, id);
      if (dialogBgBlur == null) {
        break missingId;
      }

      id = R.id.dialogLongshotPointsBgBlur;
      View dialogLongshotPointsBgBlur = ViewBindings.findChildViewById(rootView, id);
      if (dialogLongshotPointsBgBlur == null) {
        break missingId;
      }

      id = R.id.dialogLongshotPointsTip;
      ConstraintLayout dialogLongshotPointsTip = ViewBindings.findChildViewById(rootView, id);
      if (dialogLongshotPointsTip == null) {
        break missingId;
      }

      id = R.id.dialogMasterRecognition;
      ConstraintLayout dialogMasterRecognition = ViewBindings.findChildViewById(rootView, id);
      if (dialogMasterRecognition == null) {
        break missingId;
      }

      id = R.id.dialogPointsBg;
      FrameLayout dialogPointsBg = ViewBindings.findChildViewById(rootView, id);
      if (dialogPointsBg == null) {
        break missingId;
      }

      id = R.id.dialogPointsBgBlur;
      View dialogPointsBgBlur = ViewBindings.findChildViewById(rootView, id);
      if (dialogPointsBgBlur == null) {
        break missingId;
      }

      id = R.id.dialogPointsTip;
      ConstraintLayout dialogPointsTip = ViewBindings.findChildViewById(rootView, id);
      if (dialogPointsTip == null) {
        break missingId;
      }

      id = R.id.dialogStyleChange;
      ConstraintLayout dialogStyleChange = ViewBindings.findChildViewById(rootView, id);
      if (dialogStyleChange == null) {
        break missingId;
      }

      id = R.id.dialogStyleChangeBg;
      FrameLayout dialogStyleChangeBg = ViewBindings.findChildViewById(rootView, id);
      if (dialogStyleChangeBg == null) {
        break missingId;
      }

      id = R.id.dialogStyleChangeBgBlur;
      View dialogStyleChangeBgBlur = ViewBindings.findChildViewById(rootView, id);
      if (dialogStyleChangeBgBlur == null) {
        break missingId;
      }

      id = R.id.ffly_first_longshot_not_points;
      FrameLayout fflyFirstLongshotNotPoints = ViewBindings.findChildViewById(rootView, id);
      if (fflyFirstLongshotNotPoints == null) {
        break missingId;
      }

      id = R.id.ffly_first_not_points;
      FrameLayout fflyFirstNotPoints = ViewBindings.findChildViewById(rootView, id);
      if (fflyFirstNotPoints == null) {
        break missingId;
      }

      id = R.id.frameLayout;
      FrameLayout frameLayout = ViewBindings.findChildViewById(rootView, id);
      if (frameLayout == null) {
        break missingId;
      }

      id = R.id.inputText;
      // Typed as EditText, so the view with id inputText must be an EditText or a subclass of it.
      EditText inputText = ViewBindings.findChildViewById(rootView, id);
      if (inputText == null) {
        break missingId;
      }

      id = R.id.loadingLayout;
      LinearLayout loadingLayout = ViewBindings.findChildViewById(rootView, id);
      if (loadingLayout == null) {
        break missingId;
      }

      id = R.id.loadingSwitcher;
      TextSwitcher loadingSwitcher = ViewBindings.findChildViewById(rootView, id);
      if (loadingSwitcher == null) {
        break missingId;
      }

      id = R.id.loadingView;
      ImageView loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.main;
      // main is checked like any other child; its being a ConstraintLayout does not exempt it from
      // the missing-view path.
      ConstraintLayout main = ViewBindings.findChildViewById(rootView, id);
      if (main == null) {
        break missingId;
      }

      id = R.id.masterBtnLayout;
      LinearLayout masterBtnLayout = ViewBindings.findChildViewById(rootView, id);
      if (masterBtnLayout == null) {
        break missingId;
      }

      id = R.id.nestedScrollView;
      NestedScrollView nestedScrollView = ViewBindings.findChildViewById(rootView, id);
      if (nestedScrollView == null) {
        break missingId;
      }

      id = R.id.placeholderView;
      View placeholderView = ViewBindings.findChildViewById(rootView, id);
      if (placeholderView == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.relativeLayout;
      RelativeLayout relativeLayout = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayout == null) {
        break missingId;
      }

      id = R.id.resultContainer;
      LinearLayout resultContainer = ViewBindings.findChildViewById(rootView, id);
      if (resultContainer == null) {
        break missingId;
      }

      id = R.id.rv_float_style;
      RecyclerView rvFloatStyle = ViewBindings.findChildViewById(rootView, id);
      if (rvFloatStyle == null) {
        break missingId;
      }

      id = R.id.textView;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      id = R.id.titleLongshotPointsTip;
      TextView titleLongshotPointsTip = ViewBindings.findChildViewById(rootView, id);
      if (titleLongshotPointsTip == null) {
        break missingId;
      }

      id = R.id.titleMasterRecognition;
      TextView titleMasterRecognition = ViewBindings.findChildViewById(rootView, id);
      if (titleMasterRecognition == null) {
        break missingId;
      }

      id = R.id.titlePointsTip;
      TextView titlePointsTip = ViewBindings.findChildViewById(rootView, id);
      if (titlePointsTip == null) {
        break missingId;
      }

      id = R.id.titleStyleChange;
      TextView titleStyleChange = ViewBindings.findChildViewById(rootView, id);
      if (titleStyleChange == null) {
        break missingId;
      }

      // This is reached only when no break fired, so every argument here is non-null. The cast of
      // rootView is the last check that can fail.
      return new ActivitySuggestBinding((RelativeLayout) rootView, backSectionHeader, btnBack,
          btnLongshotPointsTipCancel, btnLongshotPointsTipDetermine, btnMasterRecognitionCancel,
          btnMasterRecognitionDetermine, btnPointsTipCancel, btnPointsTipDetermine, btnStartPolish,
          btnStyleChangeCancel, btnStyleChangeDetermine, btnTargetConfirm, confirm,
          contentLongshotPointsTip, contentPointsTip, dialogBg, dialogBgBlur,
          dialogLongshotPointsBgBlur, dialogLongshotPointsTip, dialogMasterRecognition,
          dialogPointsBg, dialogPointsBgBlur, dialogPointsTip, dialogStyleChange,
          dialogStyleChangeBg, dialogStyleChangeBgBlur, fflyFirstLongshotNotPoints,
          fflyFirstNotPoints, frameLayout, inputText, loadingLayout, loadingSwitcher, loadingView,
          main, masterBtnLayout, nestedScrollView, placeholderView, recyclerView, relativeLayout,
          resultContainer, rvFloatStyle, textView, titleLongshotPointsTip, titleMasterRecognition,
          titlePointsTip, titleStyleChange);
    }
    // Converts the failed numeric id into its full resource name, in the form package:type/entry,
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException here means the layout lacks a view this binding requires.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
