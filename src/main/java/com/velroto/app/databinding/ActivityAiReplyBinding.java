/*
 * Resolves the views of the activity_ai_reply layout into typed, final fields so callers reach
 * each widget without repeated lookups. Either inflate overload builds the view tree from the
 * layout resource and passes its root to bind. bind looks up each required ID beneath that root in
 * a fixed order and, only when every lookup succeeds, calls the private constructor to store the
 * references. The first ID that cannot be found stops the walk, and bind throws an exception
 * naming that ID, so a half-filled binding is never returned. getRoot hands back the root
 * RelativeLayout for the caller to place on screen.
 */
package com.velroto.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velroto.app.R;
import com.velroto.widget.BlurBackgroundView;
import com.velroto.widget.ShadowView;

/**
 * Instances cannot change after construction: every field is final and is assigned once in the
 * private constructor. The only way to get an instance is through bind, directly or through
 * inflate, so any binding a caller holds already has every view resolved.
 */
public final class ActivityAiReplyBinding implements ViewBinding {
/**
 * The exact view passed to bind, cast to RelativeLayout and returned by getRoot. The public
 * rootLayout field refers to the same object, but only this field backs the ViewBinding contract.
 */
@NonNull
private final RelativeLayout rootView;

/**
 * The fields appear in the same order as the constructor parameters and the arguments bind passes
 * to the constructor. When adding a view, use the same position in all three places and in the
 * assignment list, so a misplaced argument is easier to spot.
 */
@NonNull
public final LinearLayout actionLayout;

@NonNull
public final LinearLayout backSection;

/**
 * Looked up by R.id.blur_puop_ba. The field name follows that ID, so renaming the ID in the layout
 * also renames this field and breaks every caller that uses it.
 */
@NonNull
public final FrameLayout blurPuopBa;

/**
 * Declared as a plain View, so only View methods are available without a cast. The same holds for
 * dialogBgBlur, the other BgBlur fields and dragHandle.
 */
@NonNull
public final View bottomBarBg;

@NonNull
public final LinearLayout bottomBtnBar;

@NonNull
public final ImageView btnBack;

@NonNull
public final ImageView btnCopy;

@NonNull
public final ImageView btnDislike;

@NonNull
public final ImageView btnLike;

@NonNull
public final TextView btnLoadMore;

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
public final ImageView btnSend;

@NonNull
public final TextView btnStyleChangeCancel;

@NonNull
public final TextView btnStyleChangeDetermine;

@NonNull
public final ImageView btnTail;

@NonNull
public final TextView btnTargetConfirm;

/**
 * Typed as the project widget ShadowView. If the layout declares a different class under
 * R.id.confirm, the generic lookup in bind fails with a ClassCastException at its assignment
 * instead of returning null.
 */
@NonNull
public final ShadowView confirm;

@NonNull
public final TextView content;

/**
 * Bound from R.id.contentLayout, while contentLayout1 below comes from the separate ID
 * R.id.content_layout. Both IDs map to the same camel-case name, so the second field carries a
 * numeric suffix. Check which ID backs which field before editing either one.
 */
@NonNull
public final NestedScrollView contentLayout;

/**
 * The ConstraintLayout found by R.id.content_layout, not the NestedScrollView held by
 * contentLayout.
 */
@NonNull
public final ConstraintLayout contentLayout1;

@NonNull
public final TextView contentLongshotPointsTip;

@NonNull
public final TextView contentPointsTip;

@NonNull
public final FrameLayout dialogBg;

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
public final View dragHandle;

@NonNull
public final ConstraintLayout exampleGuideText;

@NonNull
public final FrameLayout fflyFirstLongshotNotPoints;

@NonNull
public final FrameLayout fflyFirstNotPoints;

@NonNull
public final FrameLayout flContent;

@NonNull
public final ImageView guideBack;

@NonNull
public final ConstraintLayout guideBackLayout;

@NonNull
public final ConstraintLayout guideBg;

@NonNull
public final ConstraintLayout guideCopyLayout;

/**
 * imageView10, imageView7 and imageView9 take their names directly from their IDs. They appear in
 * this order here, in the constructor and in bind's lookups.
 */
@NonNull
public final ImageView imageView10;

@NonNull
public final ImageView imageView7;

@NonNull
public final ImageView imageView9;

@NonNull
public final ImageView imgVip;

@NonNull
public final ImageView ivPreview;

@NonNull
public final LinearLayout llytLoadMore;

@NonNull
public final ConstraintLayout llytPoints;

@NonNull
public final ProgressBar loadMorePb;

@NonNull
public final LinearLayout loadingLayout;

/**
 * Looked up by R.id.main below the root, so it is a descendant of the root and never the root
 * itself.
 */
@NonNull
public final ConstraintLayout main;

@NonNull
public final LinearLayout masterBtn;

@NonNull
public final ImageView masterBtnArrow;

@NonNull
public final ImageView masterBtnIcon;

@NonNull
public final FrameLayout masterBtnLayout;

@NonNull
public final TextView masterBtnText;

/**
 * Shares the project type BlurBackgroundView with stylePopupContainer. A type mismatch in the
 * layout shows up as a ClassCastException inside bind.
 */
@NonNull
public final BlurBackgroundView masterPopupContainer;

@NonNull
public final ImageView popupModeIcon;

@NonNull
public final LinearLayout popupModeItem;

@NonNull
public final TextView popupModeText;

@NonNull
public final CardView previewCard;

@NonNull
public final TextView purchaseTip;

/**
 * Nothing in this class sets an adapter or layout manager on recyclerView, rvFloatStyle or
 * rvStylePopup; that is left to the caller.
 */
@NonNull
public final RecyclerView recyclerView;

/**
 * A RelativeLayout found below the root by R.id.relativeLayout. Because the lookup only searches
 * descendants, it is a different object from rootLayout.
 */
@NonNull
public final RelativeLayout relativeLayout;

/**
 * The same object as rootView. It is obtained by casting the root in bind rather than by lookup,
 * because the ID search only covers views below the root.
 */
@NonNull
public final RelativeLayout rootLayout;

@NonNull
public final RecyclerView rvFloatStyle;

@NonNull
public final RecyclerView rvStylePopup;

@NonNull
public final TextSwitcher secondSwitcher;

@NonNull
public final LinearLayout styleBtn;

@NonNull
public final ImageView styleBtnArrow;

@NonNull
public final ImageView styleBtnAvatar;

@NonNull
public final TextView styleBtnText;

@NonNull
public final BlurBackgroundView stylePopupContainer;

@NonNull
public final TextSwitcher switcher;

@NonNull
public final LinearLayout thinkSection;

@NonNull
public final TextView titleLongshotPointsTip;

@NonNull
public final TextView titleMasterRecognition;

@NonNull
public final TextView titlePointsTip;

@NonNull
public final TextView titleStyleChange;

@NonNull
public final TextView tvPoints;

@NonNull
public final TextView tvThinkContent;

/**
 * Private and called only from bind. Every parameter is positional and many share a type, such as
 * the long runs of TextView and ImageView arguments. Swapping two arguments of the same type still
 * compiles and silently binds the wrong widget to a field.
 */
private ActivityAiReplyBinding(@NonNull RelativeLayout rootView, @NonNull LinearLayout actionLayout,
  @NonNull LinearLayout backSection, @NonNull FrameLayout blurPuopBa, @NonNull View bottomBarBg,
  @NonNull LinearLayout bottomBtnBar, @NonNull ImageView btnBack, @NonNull ImageView btnCopy,
  @NonNull ImageView btnDislike, @NonNull ImageView btnLike, @NonNull TextView btnLoadMore,
  @NonNull TextView btnLongshotPointsTipCancel, @NonNull TextView btnLongshotPointsTipDetermine,
  @NonNull TextView btnMasterRecognitionCancel, @NonNull TextView btnMasterRecognitionDetermine,
  @NonNull TextView btnPointsTipCancel, @NonNull TextView btnPointsTipDetermine,
  @NonNull ImageView btnSend, @NonNull TextView btnStyleChangeCancel,
  @NonNull TextView btnStyleChangeDetermine, @NonNull ImageView btnTail,
  @NonNull TextView btnTargetConfirm, @NonNull ShadowView confirm, @NonNull TextView content,
  @NonNull NestedScrollView contentLayout, @NonNull ConstraintLayout contentLayout1,
  @NonNull TextView contentLongshotPointsTip, @NonNull TextView contentPointsTip,
  @NonNull FrameLayout dialogBg, @NonNull View dialogBgBlur,
  @NonNull View dialogLongshotPointsBgBlur, @NonNull ConstraintLayout dialogLongshotPointsTip,
  @NonNull ConstraintLayout dialogMasterRecognition, @NonNull FrameLayout dialogPointsBg,
  @NonNull View dialogPointsBgBlur, @NonNull ConstraintLayout dialogPointsTip,
  @NonNull ConstraintLayout dialogStyleChange, @NonNull FrameLayout dialogStyleChangeBg,
  @NonNull View dialogStyleChangeBgBlur, @NonNull View dragHandle,
  @NonNull ConstraintLayout exampleGuideText, @NonNull FrameLayout fflyFirstLongshotNotPoints,
  @NonNull FrameLayout fflyFirstNotPoints, @NonNull FrameLayout flContent,
  @NonNull ImageView guideBack, @NonNull ConstraintLayout guideBackLayout,
  @NonNull ConstraintLayout guideBg, @NonNull ConstraintLayout guideCopyLayout,
  @NonNull ImageView imageView10, @NonNull ImageView imageView7, @NonNull ImageView imageView9,
  @NonNull ImageView imgVip, @NonNull ImageView ivPreview, @NonNull LinearLayout llytLoadMore,
  @NonNull ConstraintLayout llytPoints, @NonNull ProgressBar loadMorePb,
  @NonNull LinearLayout loadingLayout, @NonNull ConstraintLayout main,
  @NonNull LinearLayout masterBtn, @NonNull ImageView masterBtnArrow,
  @NonNull ImageView masterBtnIcon, @NonNull FrameLayout masterBtnLayout,
  @NonNull TextView masterBtnText, @NonNull BlurBackgroundView masterPopupContainer,
  @NonNull ImageView popupModeIcon, @NonNull LinearLayout popupModeItem,
  @NonNull TextView popupModeText, @NonNull CardView previewCard, @NonNull TextView purchaseTip,
  @NonNull RecyclerView recyclerView, @NonNull RelativeLayout relativeLayout,
  @NonNull RelativeLayout rootLayout, @NonNull RecyclerView rvFloatStyle,
  @NonNull RecyclerView rvStylePopup, @NonNull TextSwitcher secondSwitcher,
  @NonNull LinearLayout styleBtn, @NonNull ImageView styleBtnArrow,
  @NonNull ImageView styleBtnAvatar, @NonNull TextView styleBtnText,
  @NonNull BlurBackgroundView stylePopupContainer, @NonNull TextSwitcher switcher,
  @NonNull LinearLayout thinkSection, @NonNull TextView titleLongshotPointsTip,
  @NonNull TextView titleMasterRecognition, @NonNull TextView titlePointsTip,
  @NonNull TextView titleStyleChange, @NonNull TextView tvPoints, @NonNull TextView tvThinkContent) {
  // Plain reference copies with no checks. Non-null values are guaranteed by bind, which throws
  // before reaching the constructor if any lookup returned null.
  this.rootView = rootView;
  this.actionLayout = actionLayout;
  this.backSection = backSection;
  this.blurPuopBa = blurPuopBa;
  this.bottomBarBg = bottomBarBg;
  this.bottomBtnBar = bottomBtnBar;
  this.btnBack = btnBack;
  this.btnCopy = btnCopy;
  this.btnDislike = btnDislike;
  this.btnLike = btnLike;
  this.btnLoadMore = btnLoadMore;
  this.btnLongshotPointsTipCancel = btnLongshotPointsTipCancel;
  this.btnLongshotPointsTipDetermine = btnLongshotPointsTipDetermine;
  this.btnMasterRecognitionCancel = btnMasterRecognitionCancel;
  this.btnMasterRecognitionDetermine = btnMasterRecognitionDetermine;
  this.btnPointsTipCancel = btnPointsTipCancel;
  this.btnPointsTipDetermine = btnPointsTipDetermine;
  this.btnSend = btnSend;
  this.btnStyleChangeCancel = btnStyleChangeCancel;
  this.btnStyleChangeDetermine = btnStyleChangeDetermine;
  this.btnTail = btnTail;
  this.btnTargetConfirm = btnTargetConfirm;
  this.confirm = confirm;
  this.content = content;
  this.contentLayout = contentLayout;
  this.contentLayout1 = contentLayout1;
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
  this.dragHandle = dragHandle;
  this.exampleGuideText = exampleGuideText;
  this.fflyFirstLongshotNotPoints = fflyFirstLongshotNotPoints;
  this.fflyFirstNotPoints = fflyFirstNotPoints;
  this.flContent = flContent;
  this.guideBack = guideBack;
  this.guideBackLayout = guideBackLayout;
  this.guideBg = guideBg;
  this.guideCopyLayout = guideCopyLayout;
  this.imageView10 = imageView10;
  this.imageView7 = imageView7;
  this.imageView9 = imageView9;
  this.imgVip = imgVip;
  this.ivPreview = ivPreview;
  this.llytLoadMore = llytLoadMore;
  this.llytPoints = llytPoints;
  this.loadMorePb = loadMorePb;
  this.loadingLayout = loadingLayout;
  this.main = main;
  this.masterBtn = masterBtn;
  this.masterBtnArrow = masterBtnArrow;
  this.masterBtnIcon = masterBtnIcon;
  this.masterBtnLayout = masterBtnLayout;
  this.masterBtnText = masterBtnText;
  this.masterPopupContainer = masterPopupContainer;
  this.popupModeIcon = popupModeIcon;
  this.popupModeItem = popupModeItem;
  this.popupModeText = popupModeText;
  this.previewCard = previewCard;
  this.purchaseTip = purchaseTip;
  this.recyclerView = recyclerView;
  this.relativeLayout = relativeLayout;
  this.rootLayout = rootLayout;
  this.rvFloatStyle = rvFloatStyle;
  this.rvStylePopup = rvStylePopup;
  this.secondSwitcher = secondSwitcher;
  this.styleBtn = styleBtn;
  this.styleBtnArrow = styleBtnArrow;
  this.styleBtnAvatar = styleBtnAvatar;
  this.styleBtnText = styleBtnText;
  this.stylePopupContainer = stylePopupContainer;
  this.switcher = switcher;
  this.thinkSection = thinkSection;
  this.titleLongshotPointsTip = titleLongshotPointsTip;
  this.titleMasterRecognition = titleMasterRecognition;
  this.titlePointsTip = titlePointsTip;
  this.titleStyleChange = titleStyleChange;
  this.tvPoints = tvPoints;
  this.tvThinkContent = tvThinkContent;
}

/**
 * Implements ViewBinding with a narrower return type, so callers get a RelativeLayout without
 * casting.
 */
@Override
@NonNull
public RelativeLayout getRoot() {
  return rootView;
}

/**
 * Delegates with no parent and no attachment. Without a parent, the inflater has no container type
 * to build layout params from. The root's own layout_ attributes therefore take no effect until it
 * is added to a container.
 */
@NonNull
public static ActivityAiReplyBinding inflate(@NonNull LayoutInflater inflater) {
  return inflate(inflater, null, false);
}

/**
 * Precondition: parent must be non-null when attachToParent is true, because the addView call
 * below dereferences it and would throw a NullPointerException. A non-null parent with
 * attachToParent false is still useful: it lets the inflater create layout params for the root
 * without adding it.
 */
@NonNull
public static ActivityAiReplyBinding inflate(@NonNull LayoutInflater inflater,
    @Nullable ViewGroup parent, boolean attachToParent) {
  // attachToRoot is always false here. With true, the inflater would return the parent instead of
  // the layout's root, and bind would search the wrong view and cast it to RelativeLayout.
  // Attachment is done by hand on the next lines instead.
  View root = inflater.inflate(R.layout.activity_ai_reply, parent, false);
  if (attachToParent) {
    // Adding the root before bind does not change the lookups, which only search below the root.
    parent.addView(root);
  }
  // A missing view surfaces here as an exception from bind. When attachToParent was true, the root
  // has already been added to parent by that point.
  return bind(root);
}

/**
 * Precondition: rootView must be the root of this layout and a RelativeLayout; any other view
 * fails either a lookup or the cast further down. The result is a fully populated binding or an
 * exception; bind never returns null.
 */
@NonNull
public static ActivityAiReplyBinding bind(@NonNull View rootView) {
  // Declared outside the labeled block so its last value is still in scope at the throw below.
  // After a failed lookup, it holds the ID that was just tried.
  int id;
  // The labeled block gives every failed lookup a single exit: each break missingId jumps past the
  // return to the throw. The block can only finish normally through that return. For example, if
  // the layout lacks btn_copy, the lookups from action_layout through btn_back succeed, id is set
  // to R.id.btn_copy, and the lookup returns null. Control then leaves the block with id still
  // holding that value.
  missingId: {
    id = R.id.action_layout;
    // ViewBindings.findChildViewById searches the descendants of rootView, not rootView itself. It
    // returns null rather than throwing when nothing matches, which the null checks rely on. If
    // two descendants share an ID, only one of them is bound.
    LinearLayout actionLayout = ViewBindings.findChildViewById(rootView, id);
    if (actionLayout == null) {
      break missingId;
    }

    id = R.id.backSection;
    LinearLayout backSection = ViewBindings.findChildViewById(rootView, id);
    if (backSection == null) {
      break missingId;
    }

    id = R.id.blur_puop_ba;
    FrameLayout blurPuopBa = ViewBindings.findChildViewById(rootView, id);
    if (blurPuopBa == null) {
      break missingId;
    }

    id = R.id.bottom_bar_bg;
    View bottomBarBg = ViewBindings.findChildViewById(rootView, id);
    if (bottomBarBg == null) {
      break missingId;
    }

    id = R.id.bottom_btn_bar;
    LinearLayout bottomBtnBar = ViewBindings.findChildViewById(rootView, id);
    if (bottomBtnBar == null) {
      break missingId;
    }

    id = R.id.btn_back;
    ImageView btnBack = ViewBindings.findChildViewById(rootView, id);
    if (btnBack == null) {
      break missingId;
    }

    id = R.id.btn_copy;
    ImageView btnCopy = ViewBindings.findChildViewById(rootView, id);
    if (btnCopy == null) {
      break missingId;
    }

    id = R.id.btn_dislike;
    ImageView btnDislike = ViewBindings.findChildViewById(rootView, id);
    if (btnDislike == null) {
      break missingId;
    }

    id = R.id.btn_like;
    ImageView btnLike = ViewBindings.findChildViewById(rootView, id);
    if (btnLike == null) {
      break missingId;
    }

    id = R.id.btnLoadMore;
    TextView btnLoadMore = ViewBindings.findChildViewById(rootView, id);
    if (btnLoadMore == null) {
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

    id = R.id.btn_send;
    ImageView btnSend = ViewBindings.findChildViewById(rootView, id);
    if (btnSend == null) {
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

    id = R.id.btn_tail;
    ImageView btnTail = ViewBindings.findChildViewById(rootView, id);
    if (btnTail == null) {
      break missingId;
    }

    id = R.id.btn_target_confirm;
    TextView btnTargetConfirm = ViewBindings.findChildViewById(rootView, id);
    if (btnTargetConfirm == null) {
      break missingId;
    }

    id = R.id.confirm;
    // The declared type of the local drives an implicit cast. A view of another class under this
    // ID throws a ClassCastException here rather than taking the missing-view path.
    ShadowView confirm = ViewBindings.findChildViewById(rootView, id);
    if (confirm == null) {
      break missingId;
    }

    id = R.id.content;
    TextView content = ViewBindings.findChildViewById(rootView, id);
    if (content == null) {
      break missingId;
    }

    id = R.id.contentLayout;
    // Two different IDs feed two different fields: R.id.contentLayout here and R.id.content_layout
    // next. Swapping them would throw a ClassCastException, because one local is a
    // NestedScrollView and the other a ConstraintLayout.
    NestedScrollView contentLayout = ViewBindings.findChildViewById(rootView, id);
    if (contentLayout == null) {
      break missingId;
    }

    id = R.id.content_layout;
    ConstraintLayout contentLayout1 = ViewBindings.findChildViewById(rootView, id);
    if (contentLayout1 == null) {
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

    id = R.id.dragHandle;
    View dragHandle = ViewBindings.findChildViewById(rootView, id);
    if (dragHandle == null) {
      break missingId;
    }

    id = R.id.exampleGuideText;
    ConstraintLayout exampleGuideText = ViewBindings.findChildViewById(rootView, id);
    if (exampleGuideText == null) {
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

    id = R.id.fl_content;
    FrameLayout flContent = ViewBindings.findChildViewById(rootView, id);
    if (flContent == null) {
      break missingId;
    }

    id = R.id.guideBack;
    ImageView guideBack = ViewBindings.findChildViewById(rootView, id);
    if (guideBack == null) {
      break missingId;
    }

    id = R.id.guide_back_layout;
    ConstraintLayout guideBackLayout = ViewBindings.findChildViewById(rootView, id);
    if (guideBackLayout == null) {
      break missingId;
    }

    id = R.id.guide_bg;
    ConstraintLayout guideBg = ViewBindings.findChildViewById(rootView, id);
    if (guideBg == null) {
      break missingId;
    }

    id = R.id.guide_copy_layout;
    ConstraintLayout guideCopyLayout = ViewBindings.findChildViewById(rootView, id);
    if (guideCopyLayout == null) {
      break missingId;
    }

    id = R.id.imageView10;
    ImageView imageView10 = ViewBindings.findChildViewById(rootView, id);
    if (imageView10 == null) {
      break missingId;
    }

    id = R.id.imageView7;
    ImageView imageView7 = ViewBindings.findChildViewById(rootView, id);
    if (imageView7 == null) {
      break missingId;
    }

    id = R.id.imageView9;
    ImageView imageView9 = ViewBindings.findChildViewById(rootView, id);
    if (imageView9 == null) {
      break missingId;
    }

    id = R.id.img_vip;
    ImageView imgVip = ViewBindings.findChildViewById(rootView, id);
    if (imgVip == null) {
      break missingId;
    }

    id = R.id.ivPreview;
    ImageView ivPreview = ViewBindings.findChildViewById(rootView, id);
    if (ivPreview == null) {
      break missingId;
    }

    id = R.id.llyt_load_more;
    LinearLayout llytLoadMore = ViewBindings.findChildViewById(rootView, id);
    if (llytLoadMore == null) {
      break missingId;
    }

    id = R.id.llyt_points;
    ConstraintLayout llytPoints = ViewBindings.findChildViewById(rootView, id);
    if (llytPoints == null) {
      break missingId;
    }

    id = R.id.load_more_pb;
    ProgressBar loadMorePb = ViewBindings.findChildViewById(rootView, id);
    if (loadMorePb == null) {
      break missingId;
    }

    id = R.id.loadingLayout;
    LinearLayout loadingLayout = ViewBindings.findChildViewById(rootView, id);
    if (loadingLayout == null) {
      break missingId;
    }

    id = R.id.main;
    // R.id.main names a ConstraintLayout below the root. The root itself is never matched by these
    // lookups.
    ConstraintLayout main = ViewBindings.findChildViewById(rootView, id);
    if (main == null) {
      break missingId;
    }

    id = R.id.master_btn;
    LinearLayout masterBtn = ViewBindings.findChildViewById(rootView, id);
    if (masterBtn == null) {
      break missingId;
    }

    id = R.id.master_btn_arrow;
    ImageView masterBtnArrow = ViewBindings.findChildViewById(rootView, id);
    if (masterBtnArrow == null) {
      break missingId;
    }

    id = R.id.master_btn_icon;
    ImageView masterBtnIcon = ViewBindings.findChildViewById(rootView, id);
    if (masterBtnIcon == null) {
      break missingId;
    }

    id = R.id.masterBtnLayout;
    FrameLayout masterBtnLayout = ViewBindings.findChildViewById(rootView, id);
    if (masterBtnLayout == null) {
      break missingId;
    }

    id = R.id.master_btn_text;
    TextView masterBtnText = ViewBindings.findChildViewById(rootView, id);
    if (masterBtnText == null) {
      break missingId;
    }

    id = R.id.master_popup_container;
    // Same implicit-cast rule as for confirm. The layout must declare BlurBackgroundView, or a
    // subclass of it, under this ID.
    BlurBackgroundView masterPopupContainer = ViewBindings.findChildViewById(rootView, id);
    if (masterPopupContainer == null) {
      break missingId;
    }

    id = R.id.popup_mode_icon;
    ImageView popupModeIcon = ViewBindings.findChildViewById(rootView, id);
    if (popupModeIcon == null) {
      break missingId;
    }

    id = R.id.popup_mode_item;
    LinearLayout popupModeItem = ViewBindings.findChildViewById(rootView, id);
    if (popupModeItem == null) {
      break missingId;
    }

    id = R.id.popup_mode_text;
    TextView popupModeText = ViewBindings.findChildViewById(rootView, id);
    if (popupModeText == null) {
      break missingId;
    }

    id = R.id.previewCard;
    CardView previewCard = ViewBindings.findChildViewById(rootView, id);
    if (previewCard == null) {
      break missingId;
    }

    id = R.id.purchase_tip;
    TextView purchaseTip = ViewBindings.findChildViewById(rootView, id);
    if (purchaseTip == null) {
      break missingId;
    }

    id = R.id.recyclerView;
    RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
    if (recyclerView == null) {
      break missingId;
    }

    id = R.id.relativeLayout;
    // This lookup returns a descendant, so relativeLayout is never the same object as the root,
    // even though both are RelativeLayouts.
    RelativeLayout relativeLayout = ViewBindings.findChildViewById(rootView, id);
    if (relativeLayout == null) {
      break missingId;
    }

    // No lookup and no null check here: the root is taken as is and cast. A root that is not a
    // RelativeLayout throws a ClassCastException instead of the missing-view exception. Because
    // this line sits between two lookups, the cast only runs once every earlier ID has been found.
    RelativeLayout rootLayout = (RelativeLayout) rootView;

    id = R.id.rv_float_style;
    RecyclerView rvFloatStyle = ViewBindings.findChildViewById(rootView, id);
    if (rvFloatStyle == null) {
      break missingId;
    }

    id = R.id.rv_style_popup;
    RecyclerView rvStylePopup = ViewBindings.findChildViewById(rootView, id);
    if (rvStylePopup == null) {
      break missingId;
    }

    id = R.id.secondSwitcher;
    TextSwitcher secondSwitcher = ViewBindings.findChildViewById(rootView, id);
    if (secondSwitcher == null) {
      break missingId;
    }

    id = R.id.style_btn;
    LinearLayout styleBtn = ViewBindings.findChildViewById(rootView, id);
    if (styleBtn == null) {
      break missingId;
    }

    id = R.id.style_btn_arrow;
    ImageView styleBtnArrow = ViewBindings.findChildViewById(rootView, id);
    if (styleBtnArrow == null) {
      break missingId;
    }

    id = R.id.style_btn_avatar;
    ImageView styleBtnAvatar = ViewBindings.findChildViewById(rootView, id);
    if (styleBtnAvatar == null) {
      break missingId;
    }

    id = R.id.style_btn_text;
    TextView styleBtnText = ViewBindings.findChildViewById(rootView, id);
    if (styleBtnText == null) {
      break missingId;
    }

    id = R.id.style_popup_container;
    BlurBackgroundView stylePopupContainer = ViewBindings.findChildViewById(rootView, id);
    if (stylePopupContainer == null) {
      break missingId;
    }

    id = R.id.switcher;
    TextSwitcher switcher = ViewBindings.findChildViewById(rootView, id);
    if (switcher == null) {
      break missingId;
    }

    id = R.id.thinkSection;
    LinearLayout thinkSection = ViewBindings.findChildViewById(rootView, id);
    if (thinkSection == null) {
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

    id = R.id.tvPoints;
    TextView tvPoints = ViewBindings.findChildViewById(rootView, id);
    if (tvPoints == null) {
      break missingId;
    }

    id = R.id.tvThinkContent;
    // The lookups run in the order listed. When several IDs are missing, only the earliest one in
    // this sequence is reported.
    TextView tvThinkContent = ViewBindings.findChildViewById(rootView, id);
    if (tvThinkContent == null) {
      break missingId;
    }

    // The root is cast a second time for the rootView parameter, so rootView and rootLayout end up
    // as the same object. This argument list must match the constructor's parameter order exactly.
    return new ActivityAiReplyBinding((RelativeLayout) rootView, actionLayout, backSection,
        blurPuopBa, bottomBarBg, bottomBtnBar, btnBack, btnCopy, btnDislike, btnLike, btnLoadMore,
        btnLongshotPointsTipCancel, btnLongshotPointsTipDetermine, btnMasterRecognitionCancel,
        btnMasterRecognitionDetermine, btnPointsTipCancel, btnPointsTipDetermine, btnSend,
        btnStyleChangeCancel, btnStyleChangeDetermine, btnTail, btnTargetConfirm, confirm, content,
        contentLayout, contentLayout1, contentLongshotPointsTip, contentPointsTip, dialogBg,
        dialogBgBlur, dialogLongshotPointsBgBlur, dialogLongshotPointsTip, dialogMasterRecognition,
        dialogPointsBg, dialogPointsBgBlur, dialogPointsTip, dialogStyleChange, dialogStyleChangeBg,
        dialogStyleChangeBgBlur, dragHandle, exampleGuideText, fflyFirstLongshotNotPoints,
        fflyFirstNotPoints, flContent, guideBack, guideBackLayout, guideBg, guideCopyLayout,
        imageView10, imageView7, imageView9, imgVip, ivPreview, llytLoadMore, llytPoints,
        loadMorePb, loadingLayout, main, masterBtn, masterBtnArrow, masterBtnIcon,
        masterBtnLayout, masterBtnText, masterPopupContainer, popupModeIcon, popupModeItem,
        popupModeText, previewCard, purchaseTip, recyclerView, relativeLayout, rootLayout,
        rvFloatStyle, rvStylePopup, secondSwitcher, styleBtn, styleBtnArrow, styleBtnAvatar,
        styleBtnText, stylePopupContainer, switcher, thinkSection, titleLongshotPointsTip,
        titleMasterRecognition, titlePointsTip, titleStyleChange, tvPoints, tvThinkContent);
  }
  // Reached only through a break. getResourceName turns the numeric ID into its full resource name
  // in the form package:id/entry, which ends in id/btn_copy for the case traced above. The message
  // therefore names the first missing ID.
  String missingId = rootView.getResources().getResourceName(id);
  // Throws a NullPointerException rather than returning null, which keeps the @NonNull promise of
  // bind and both inflate overloads. Lookups after the failing one are never attempted, so the
  // message reports only the first gap.
  throw new NullPointerException("Missing required view with ID: ".concat(missingId));
}
}
