/*
 * Holds typed references to the ConstraintLayout root of the layout_im_suggest layout and to 27
 * views inside it: buttons, text views, two RecyclerViews, a TextSwitcher and several nested
 * layouts. inflate builds the tree from the layout resource and always ends in bind. bind resolves
 * every child by id in one pass and constructs the holder only after all 27 lookups succeed. The
 * fields are final and are assigned once in the private constructor, so a holder never has a null
 * reference. A missing view aborts binding with a NullPointerException that names the first absent
 * id.
 */
package com.velroto.keyboard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velroto.keyboard.R;

/**
 * 建议回复的弹窗
 */
public final class LayoutImSuggestBinding implements ViewBinding {
  /**
   * The top of the view tree; getRoot returns it and it is the view the caller adds to a window or
   * container.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as plain View, so any widget class carrying the bg_suggest id satisfies the lookup.
   */
  @NonNull
  public final View bgSuggest;

  @NonNull
  public final ImageView btnCloseMiss;

  @NonNull
  public final TextView btnPointTipCancel;

  @NonNull
  public final TextView btnPointTipDetermine;

  @NonNull
  public final TextView btnSend;

  @NonNull
  public final ImageView closeSuggest;

  @NonNull
  public final TextView contentPointTip;

  @NonNull
  public final ConstraintLayout dialogBg;

  /**
   * Like bgSuggest, this is a plain View, so bind checks only that the id exists, not what class
   * the view is.
   */
  @NonNull
  public final View dialogBgBlur;

  @NonNull
  public final ImageView dialogCloseBtn;

  @NonNull
  public final ConstraintLayout dialogPointTip;

  @NonNull
  public final LinearLayout emptyLayout;

  @NonNull
  public final ConstraintLayout emptyMain;

  @NonNull
  public final ConstraintLayout itemMissLayout;

  @NonNull
  public final LinearLayout linearPointLayout;

  @NonNull
  public final FrameLayout loadingRoot;

  @NonNull
  public final ImageView loadingView;

  @NonNull
  public final ConstraintLayout mainLayout;

  @NonNull
  public final TextView missTitle;

  @NonNull
  public final TextView popSpendPoints;

  /**
   * rvStyle and rvSuggest are separate RecyclerViews with different ids; each needs its own
   * adapter and layout manager set by the caller.
   */
  @NonNull
  public final RecyclerView rvStyle;

  @NonNull
  public final RecyclerView rvSuggest;

  @NonNull
  public final ImageView suggestTip;

  @NonNull
  public final TextView suggestTipTitle;

  /**
   * The only TextSwitcher in the layout; bind requires the view with the switcher id to be a
   * TextSwitcher or a subclass of it.
   */
  @NonNull
  public final TextSwitcher switcher;

  @NonNull
  public final TextView titlePointTip;

  @NonNull
  public final TextView tvTip;

  /**
   * Private, so a holder can only come from bind, which guarantees that every argument was found.
   * The parameter order must match the argument order in bind, because several neighbouring
   * parameters share a type and a swap would still compile.
   */
  private LayoutImSuggestBinding(@NonNull ConstraintLayout rootView, @NonNull View bgSuggest,
      @NonNull ImageView btnCloseMiss, @NonNull TextView btnPointTipCancel,
      @NonNull TextView btnPointTipDetermine, @NonNull TextView btnSend,
      @NonNull ImageView closeSuggest, @NonNull TextView contentPointTip,
      @NonNull ConstraintLayout dialogBg, @NonNull View dialogBgBlur,
      @NonNull ImageView dialogCloseBtn, @NonNull ConstraintLayout dialogPointTip,
      @NonNull LinearLayout emptyLayout, @NonNull ConstraintLayout emptyMain,
      @NonNull ConstraintLayout itemMissLayout, @NonNull LinearLayout linearPointLayout,
      @NonNull FrameLayout loadingRoot, @NonNull ImageView loadingView,
      @NonNull ConstraintLayout mainLayout, @NonNull TextView missTitle,
      @NonNull TextView popSpendPoints, @NonNull RecyclerView rvStyle,
      @NonNull RecyclerView rvSuggest, @NonNull ImageView suggestTip,
      @NonNull TextView suggestTipTitle, @NonNull TextSwitcher switcher,
      @NonNull TextView titlePointTip, @NonNull TextView tvTip) {
    this.rootView = rootView;
    this.bgSuggest = bgSuggest;
    this.btnCloseMiss = btnCloseMiss;
    this.btnPointTipCancel = btnPointTipCancel;
    this.btnPointTipDetermine = btnPointTipDetermine;
    this.btnSend = btnSend;
    this.closeSuggest = closeSuggest;
    this.contentPointTip = contentPointTip;
    this.dialogBg = dialogBg;
    this.dialogBgBlur = dialogBgBlur;
    this.dialogCloseBtn = dialogCloseBtn;
    this.dialogPointTip = dialogPointTip;
    this.emptyLayout = emptyLayout;
    this.emptyMain = emptyMain;
    this.itemMissLayout = itemMissLayout;
    this.linearPointLayout = linearPointLayout;
    this.loadingRoot = loadingRoot;
    this.loadingView = loadingView;
    this.mainLayout = mainLayout;
    this.missTitle = missTitle;
    this.popSpendPoints = popSpendPoints;
    this.rvStyle = rvStyle;
    this.rvSuggest = rvSuggest;
    this.suggestTip = suggestTip;
    this.suggestTipTitle = suggestTipTitle;
    this.switcher = switcher;
    this.titlePointTip = titlePointTip;
    this.tvTip = tvTip;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the same ConstraintLayout that was passed to bind, not a copy.
    return rootView;
  }

  @NonNull
  public static LayoutImSuggestBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating without a parent and without attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutImSuggestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never passed to the inflater. The parent only supplies layout params, and
    // the root is added by hand below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_im_suggest, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Every inflate path ends here, so an inflated layout that lacks any required id throws
    // instead of returning a partial holder.
    return bind(root);
  }

  @NonNull
  public static LayoutImSuggestBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id, which is reported below.
    int id;
    // Each step stores the next id in id before looking it up. A break then leaves id pointing at
    // the view that was not found. For example, if every view up to rv_suggest is found but
    // rv_style is missing, id holds R.id.rv_style when control leaves the block, and the views
    // already found are dropped.
    missingId: {
      id = R.id.bg_suggest;
      // findChildViewById returns a generic type, so a view that exists but has the wrong class
      // fails with a ClassCastException at the assignment rather than taking the null branch.
      View bgSuggest = ViewBindings.findChildViewById(rootView, id);
      if (bgSuggest == null) {
        break missingId;
      }

      id = R.id.btn_close_miss;
      ImageView btnCloseMiss = ViewBindings.findChildViewById(rootView, id);
      if (btnCloseMiss == null) {
        break missingId;
      }

      id = R.id.btn_point_tip_cancel;
      TextView btnPointTipCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnPointTipCancel == null) {
        break missingId;
      }

      id = R.id.btn_point_tip_determine;
      TextView btnPointTipDetermine = ViewBindings.findChildViewById(rootView, id);
      if (btnPointTipDetermine == null) {
        break missingId;
      }

      id = R.id.btn_send;
      TextView btnSend = ViewBindings.findChildViewById(rootView, id);
      if (btnSend == null) {
        break missingId;
      }

      id = R.id.close_suggest;
      ImageView closeSuggest = ViewBindings.findChildViewById(rootView, id);
      if (closeSuggest == null) {
        break missingId;
      }

      id = R.id.content_point_tip;
      TextView contentPointTip = ViewBindings.findChildViewById(rootView, id);
      if (contentPointTip == null) {
        break missingId;
      }

      id = R.id.dialog_bg;
      // dialogBg and the later ConstraintLayout lookups (dialog_point_tip, empty_main,
      // item_miss_layout, main_layout) all need that exact class or a subclass of it.
      ConstraintLayout dialogBg = ViewBindings.findChildViewById(rootView, id);
      if (dialogBg == null) {
        break missingId;
      }

      id = R.id.dialog_bg_blur;
      View dialogBgBlur = ViewBindings.findChildViewById(rootView, id);
      if (dialogBgBlur == null) {
        break missingId;
      }

      id = R.id.dialog_close_btn;
      ImageView dialogCloseBtn = ViewBindings.findChildViewById(rootView, id);
      if (dialogCloseBtn == null) {
        break missingId;
      }

      id = R.id.dialog_point_tip;
      ConstraintLayout dialogPointTip = ViewBindings.findChildViewById(rootView, id);
      if (dialogPointTip == null) {
        break missingId;
      }

      id = R.id.empty_layout;
      LinearLayout emptyLayout = ViewBindings.findChildViewById(rootView, id);
      if (emptyLayout == null) {
        break missingId;
      }

      id = R.id.empty_main;
      ConstraintLayout emptyMain = ViewBindings.findChildViewById(rootView, id);
      if (emptyMain == null) {
        break missingId;
      }

      id = R.id.item_miss_layout;
      ConstraintLayout itemMissLayout = ViewBindings.findChildViewById(rootView, id);
      if (itemMissLayout == null) {
        break missingId;
      }

      id = R.id.linear_point_layout;
      LinearLayout linearPointLayout = ViewBindings.findChildViewById(rootView, id);
      if (linearPointLayout == null) {
        break missingId;
      }

      id = R.id.loading_root;
      FrameLayout loadingRoot = ViewBindings.findChildViewById(rootView, id);
      if (loadingRoot == null) {
        break missingId;
      }

      id = R.id.loading_view;
      ImageView loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.main_layout;
      ConstraintLayout mainLayout = ViewBindings.findChildViewById(rootView, id);
      if (mainLayout == null) {
        break missingId;
      }

      id = R.id.miss_title;
      TextView missTitle = ViewBindings.findChildViewById(rootView, id);
      if (missTitle == null) {
        break missingId;
      }

      id = R.id.pop_spend_points;
      TextView popSpendPoints = ViewBindings.findChildViewById(rootView, id);
      if (popSpendPoints == null) {
        break missingId;
      }

      id = R.id.rv_style;
      // Both RecyclerView ids must be present even if one list is left empty at run time, because
      // a missing id fails the whole bind.
      RecyclerView rvStyle = ViewBindings.findChildViewById(rootView, id);
      if (rvStyle == null) {
        break missingId;
      }

      id = R.id.rv_suggest;
      RecyclerView rvSuggest = ViewBindings.findChildViewById(rootView, id);
      if (rvSuggest == null) {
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

      id = R.id.switcher;
      TextSwitcher switcher = ViewBindings.findChildViewById(rootView, id);
      if (switcher == null) {
        break missingId;
      }

      id = R.id.title_point_tip;
      TextView titlePointTip = ViewBindings.findChildViewById(rootView, id);
      if (titlePointTip == null) {
        break missingId;
      }

      id = R.id.tv_tip;
      TextView tvTip = ViewBindings.findChildViewById(rootView, id);
      if (tvTip == null) {
        break missingId;
      }

      // Reached only when all 27 lookups succeed. The cast requires the layout root to be a
      // ConstraintLayout.
      return new LayoutImSuggestBinding((ConstraintLayout) rootView, bgSuggest, btnCloseMiss,
          btnPointTipCancel, btnPointTipDetermine, btnSend, closeSuggest, contentPointTip,
          dialogBg, dialogBgBlur, dialogCloseBtn, dialogPointTip, emptyLayout, emptyMain,
          itemMissLayout, linearPointLayout, loadingRoot, loadingView, mainLayout, missTitle,
          popSpendPoints, rvStyle, rvSuggest, suggestTip, suggestTipTitle, switcher,
          titlePointTip, tvTip);
    }
    // Runs only after a break. It converts the id saved before the failed lookup into its resource
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
