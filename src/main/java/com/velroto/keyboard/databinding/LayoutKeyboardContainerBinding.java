/*
 * Binds the keyboard container layout, which has about two dozen child views, to typed references,
 * including custom view classes and two nested SdkSkbHolderLayoutBinding instances for the left
 * and right holder areas. inflate builds the view tree and passes it to bind. bind finds each ID
 * in turn and wraps the two holder views with SdkSkbHolderLayoutBinding.bind as it reaches them.
 * It constructs the holder only after every step has succeeded. Any missing ID stops the whole
 * bind with an exception naming it, so no partly filled binding is ever returned. The root view is
 * exposed twice, through getRoot and through inputView.
 */
package com.velroto.keyboard.databinding;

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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velroto.keyboard.R;
import com.velroto.keyboard.imemodule.keyboard.container.InputViewParent;
import com.velroto.keyboard.imemodule.view.CandidatesBar;
import com.velroto.keyboard.imemodule.view.ComposingView;
import com.velroto.widget.RoundImageView;

public final class LayoutKeyboardContainerBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView btnAi;

  @NonNull
  public final ImageView btnBack;

  @NonNull
  public final CandidatesBar candidatesBar;

  @NonNull
  public final ImageView closePrepare;

  @NonNull
  public final ComposingView composingViewInline;

  @NonNull
  public final TextView freeUseTime;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final EditText inputPrepare;

  @NonNull
  public final RelativeLayout inputView;

  @NonNull
  public final LinearLayout ivKeyboardHolder;

  @NonNull
  public final ConstraintLayout llInputKeyboardContainer;

  /**
   * Holds the binding built from the view found under ll_skb_holder_layout_left, not that view
   * itself. Its inner views are reached through this nested binding.
   */
  @NonNull
  public final SdkSkbHolderLayoutBinding llSkbHolderLayoutLeft;

  @NonNull
  public final SdkSkbHolderLayoutBinding llSkbHolderLayoutRight;

  @NonNull
  public final LinearLayout ocrLayout;

  @NonNull
  public final ImageView prepareSend;

  @NonNull
  public final ConstraintLayout previewLayout;

  @NonNull
  public final TextView purchaseTip;

  @NonNull
  public final RecyclerView rvPrepareStyle;

  /**
   * Typed as the custom InputViewParent class. The view found under skb_input_keyboard_view must
   * be of that class, or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final InputViewParent skbInputKeyboardView;

  @NonNull
  public final ImageView suggestTip;

  @NonNull
  public final TextView suggestTipTitle;

  @NonNull
  public final RoundImageView targetHeader;

  @NonNull
  public final LinearLayout targetLayout;

  @NonNull
  public final LinearLayout targetLayoutInner;

  @NonNull
  public final TextView targetName;

  @NonNull
  public final ConstraintLayout topMenu;

  /**
   * Private and reached only from bind. Many parameters share a type (several ImageView,
   * LinearLayout, TextView and ConstraintLayout), so swapping two of them in the call would still
   * compile and silently attach views to the wrong fields.
   */
  private LayoutKeyboardContainerBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView btnAi, @NonNull ImageView btnBack, @NonNull CandidatesBar candidatesBar,
      @NonNull ImageView closePrepare, @NonNull ComposingView composingViewInline,
      @NonNull TextView freeUseTime, @NonNull ImageView icon, @NonNull EditText inputPrepare,
      @NonNull RelativeLayout inputView, @NonNull LinearLayout ivKeyboardHolder,
      @NonNull ConstraintLayout llInputKeyboardContainer,
      @NonNull SdkSkbHolderLayoutBinding llSkbHolderLayoutLeft, @NonNull SdkSkbHolderLayoutBinding llSkbHolderLayoutRight,
      @NonNull LinearLayout ocrLayout, @NonNull ImageView prepareSend,
      @NonNull ConstraintLayout previewLayout, @NonNull TextView purchaseTip,
      @NonNull RecyclerView rvPrepareStyle, @NonNull InputViewParent skbInputKeyboardView,
      @NonNull ImageView suggestTip, @NonNull TextView suggestTipTitle,
      @NonNull RoundImageView targetHeader, @NonNull LinearLayout targetLayout,
      @NonNull LinearLayout targetLayoutInner, @NonNull TextView targetName,
      @NonNull ConstraintLayout topMenu) {
    this.rootView = rootView;
    this.btnAi = btnAi;
    this.btnBack = btnBack;
    this.candidatesBar = candidatesBar;
    this.closePrepare = closePrepare;
    this.composingViewInline = composingViewInline;
    this.freeUseTime = freeUseTime;
    this.icon = icon;
    this.inputPrepare = inputPrepare;
    this.inputView = inputView;
    this.ivKeyboardHolder = ivKeyboardHolder;
    this.llInputKeyboardContainer = llInputKeyboardContainer;
    this.llSkbHolderLayoutLeft = llSkbHolderLayoutLeft;
    this.llSkbHolderLayoutRight = llSkbHolderLayoutRight;
    this.ocrLayout = ocrLayout;
    this.prepareSend = prepareSend;
    this.previewLayout = previewLayout;
    this.purchaseTip = purchaseTip;
    this.rvPrepareStyle = rvPrepareStyle;
    this.skbInputKeyboardView = skbInputKeyboardView;
    this.suggestTip = suggestTip;
    this.suggestTipTitle = suggestTipTitle;
    this.targetHeader = targetHeader;
    this.targetLayout = targetLayout;
    this.targetLayoutInner = targetLayoutInner;
    this.targetName = targetName;
    this.topMenu = topMenu;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutKeyboardContainerBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached and with no parent, so the root's layout parameters are not resolved
    // against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutKeyboardContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only so the inflater can create matching layout parameters; attaching is
    // done by hand below. attachToParent set to true requires a non-null parent.
    View root = inflater.inflate(R.layout.layout_keyboard_container, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutKeyboardContainerBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run in a fixed order, and id is set before each one. On the first failure id names
    // the missing view and control jumps to the error code after the block. Later views are never
    // searched once one fails.
    missingId: {
      id = R.id.btn_ai;
      // findChildViewById is generic, so the expected type comes from the variable. A view with
      // the right ID but the wrong class throws ClassCastException instead of reaching the
      // missing-view path.
      ImageView btnAi = ViewBindings.findChildViewById(rootView, id);
      if (btnAi == null) {
        break missingId;
      }

      id = R.id.btn_back;
      ImageView btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.candidates_bar;
      CandidatesBar candidatesBar = ViewBindings.findChildViewById(rootView, id);
      if (candidatesBar == null) {
        break missingId;
      }

      id = R.id.close_prepare;
      ImageView closePrepare = ViewBindings.findChildViewById(rootView, id);
      if (closePrepare == null) {
        break missingId;
      }

      id = R.id.composing_view_inline;
      ComposingView composingViewInline = ViewBindings.findChildViewById(rootView, id);
      if (composingViewInline == null) {
        break missingId;
      }

      id = R.id.free_use_time;
      TextView freeUseTime = ViewBindings.findChildViewById(rootView, id);
      if (freeUseTime == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.input_prepare;
      EditText inputPrepare = ViewBindings.findChildViewById(rootView, id);
      if (inputPrepare == null) {
        break missingId;
      }

      // Not looked up: the root itself is cast, so it must be a RelativeLayout. Because this
      // happens after eight successful lookups, a wrong root type is only noticed once those views
      // exist.
      RelativeLayout inputView = (RelativeLayout) rootView;

      id = R.id.iv_keyboard_holder;
      LinearLayout ivKeyboardHolder = ViewBindings.findChildViewById(rootView, id);
      if (ivKeyboardHolder == null) {
        break missingId;
      }

      id = R.id.ll_input_keyboard_container;
      ConstraintLayout llInputKeyboardContainer = ViewBindings.findChildViewById(rootView, id);
      if (llInputKeyboardContainer == null) {
        break missingId;
      }

      id = R.id.ll_skb_holder_layout_left;
      // Fetched as a plain View because it is passed to SdkSkbHolderLayoutBinding.bind rather than
      // stored directly.
      View llSkbHolderLayoutLeft = ViewBindings.findChildViewById(rootView, id);
      if (llSkbHolderLayoutLeft == null) {
        break missingId;
      }
      // Runs before the right-hand lookup. Anything this nested bind throws leaves the method
      // directly, without going through the missing-view message below.
      SdkSkbHolderLayoutBinding binding_llSkbHolderLayoutLeft = SdkSkbHolderLayoutBinding.bind(llSkbHolderLayoutLeft);

      id = R.id.ll_skb_holder_layout_right;
      View llSkbHolderLayoutRight = ViewBindings.findChildViewById(rootView, id);
      if (llSkbHolderLayoutRight == null) {
        break missingId;
      }
      // Both sides go through the same nested bind, so the left and right holder views must each
      // satisfy the same set of IDs that bind requires.
      SdkSkbHolderLayoutBinding binding_llSkbHolderLayoutRight = SdkSkbHolderLayoutBinding.bind(llSkbHolderLayoutRight);

      id = R.id.ocr_layout;
      LinearLayout ocrLayout = ViewBindings.findChildViewById(rootView, id);
      if (ocrLayout == null) {
        break missingId;
      }

      id = R.id.prepare_send;
      ImageView prepareSend = ViewBindings.findChildViewById(rootView, id);
      if (prepareSend == null) {
        break missingId;
      }

      id = R.id.preview_layout;
      ConstraintLayout previewLayout = ViewBindings.findChildViewById(rootView, id);
      if (previewLayout == null) {
        break missingId;
      }

      id = R.id.purchase_tip;
      TextView purchaseTip = ViewBindings.findChildViewById(rootView, id);
      if (purchaseTip == null) {
        break missingId;
      }

      id = R.id.rv_prepare_style;
      RecyclerView rvPrepareStyle = ViewBindings.findChildViewById(rootView, id);
      if (rvPrepareStyle == null) {
        break missingId;
      }

      id = R.id.skb_input_keyboard_view;
      // Fails with ClassCastException if the view under this ID is not an InputViewParent, and
      // with the missing-view error if it is absent.
      InputViewParent skbInputKeyboardView = ViewBindings.findChildViewById(rootView, id);
      if (skbInputKeyboardView == null) {
        break missingId;
      }

      id = R.id.suggest_tip;
      ImageView suggestTip = ViewBindings.findChildViewById(rootView, id);
      if (suggestTip == null) {
        break missingId;
      }

      id = R.id.suggest_tip_title;
      TextView suggestTipTitle = ViewBindings.findChildViewById(rootView, id);
      if (suggestTipTitle == null) {
        break missingId;
      }

      id = R.id.target_header;
      RoundImageView targetHeader = ViewBindings.findChildViewById(rootView, id);
      if (targetHeader == null) {
        break missingId;
      }

      id = R.id.target_layout;
      LinearLayout targetLayout = ViewBindings.findChildViewById(rootView, id);
      if (targetLayout == null) {
        break missingId;
      }

      id = R.id.target_layout_inner;
      LinearLayout targetLayoutInner = ViewBindings.findChildViewById(rootView, id);
      if (targetLayoutInner == null) {
        break missingId;
      }

      id = R.id.target_name;
      TextView targetName = ViewBindings.findChildViewById(rootView, id);
      if (targetName == null) {
        break missingId;
      }

      id = R.id.top_menu;
      ConstraintLayout topMenu = ViewBindings.findChildViewById(rootView, id);
      if (topMenu == null) {
        break missingId;
      }

      // Arguments follow the constructor's order. The two holder entries are the nested bindings
      // built above, not the raw views, and inputView is the same object as the first argument.
      return new LayoutKeyboardContainerBinding((RelativeLayout) rootView, btnAi, btnBack,
          candidatesBar, closePrepare, composingViewInline, freeUseTime, icon, inputPrepare,
          inputView, ivKeyboardHolder, llInputKeyboardContainer, binding_llSkbHolderLayoutLeft,
          binding_llSkbHolderLayoutRight, ocrLayout, prepareSend, previewLayout, purchaseTip,
          rvPrepareStyle, skbInputKeyboardView, suggestTip, suggestTipTitle, targetHeader,
          targetLayout, targetLayoutInner, targetName, topMenu);
    }
    // Gives the entry name of the missing ID in package:type/entry form, so a missing top menu
    // produces a message ending in "id/top_menu".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
