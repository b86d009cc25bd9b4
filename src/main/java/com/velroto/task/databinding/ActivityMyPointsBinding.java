/*
 * Binds the activity_my_points layout to seventeen typed view fields plus its ConstraintLayout
 * root. Both inflate overloads end in bind, so every binding goes through the same lookup. bind
 * looks up each id under the root in a fixed order and stops at the first one that is missing.
 * Callers set the points value, unit, promo and VIP texts and wire the buttons through these
 * fields, and use getRoot as the screen content.
 */
package com.velroto.task.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velroto.task.R;

public final class ActivityMyPointsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btn;

  @NonNull
  public final ImageView btnBack;

  @NonNull
  public final Button btnGetPoints;

  /**
   * Typed as TextView, not Button, so click handling goes through the plain View listener rather
   * than any Button API.
   */
  @NonNull
  public final TextView btnJoinNow;

  @NonNull
  public final CardView cardPoints;

  @NonNull
  public final CardView cardVipInfo;

  @NonNull
  public final CardView cardVipPromo;

  /**
   * A FrameLayout holding its own lookup id; the three CardView fields are found separately under
   * the root, not through this container.
   */
  @NonNull
  public final FrameLayout cardsContainer;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final ConstraintLayout topBar;

  @NonNull
  public final TextView tvCurrentPointsLabel;

  @NonNull
  public final TextView tvHistoryTitle;

  @NonNull
  public final TextView tvPointsUnit;

  @NonNull
  public final TextView tvPointsValue;

  @NonNull
  public final TextView tvPromoText;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvVipText;

  private ActivityMyPointsBinding(@NonNull ConstraintLayout rootView, @NonNull Button btn,
      @NonNull ImageView btnBack, @NonNull Button btnGetPoints, @NonNull TextView btnJoinNow,
      @NonNull CardView cardPoints, @NonNull CardView cardVipInfo, @NonNull CardView cardVipPromo,
      @NonNull FrameLayout cardsContainer, @NonNull RecyclerView recyclerView,
      @NonNull ConstraintLayout topBar, @NonNull TextView tvCurrentPointsLabel,
      @NonNull TextView tvHistoryTitle, @NonNull TextView tvPointsUnit,
      @NonNull TextView tvPointsValue, @NonNull TextView tvPromoText, @NonNull TextView tvTitle,
      @NonNull TextView tvVipText) {
    this.rootView = rootView;
    this.btn = btn;
    this.btnBack = btnBack;
    this.btnGetPoints = btnGetPoints;
    this.btnJoinNow = btnJoinNow;
    this.cardPoints = cardPoints;
    this.cardVipInfo = cardVipInfo;
    this.cardVipPromo = cardVipPromo;
    this.cardsContainer = cardsContainer;
    this.recyclerView = recyclerView;
    this.topBar = topBar;
    this.tvCurrentPointsLabel = tvCurrentPointsLabel;
    this.tvHistoryTitle = tvHistoryTitle;
    this.tvPointsUnit = tvPointsUnit;
    this.tvPointsValue = tvPointsValue;
    this.tvPromoText = tvPromoText;
    this.tvTitle = tvTitle;
    this.tvVipText = tvVipText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMyPointsBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for inflating with no parent and no attaching, as an activity does before
    // setContentView(getRoot()).
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMyPointsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while attachToRoot is false lets the inflater build layout params from that
    // parent without adding the view. The explicit addView below adds it only when asked, and then
    // parent must not be null.
    View root = inflater.inflate(R.layout.activity_my_points, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMyPointsBinding bind(@NonNull View rootView) {
    // Leaves the block at the first required view that is missing; id then names it.
    int id;
    missingId: {
      // The lookup order is the order of the fields, and it decides which id is reported when
      // several are missing.
      id = R.id.btn;
      // findChildViewById is generic, so if a view with this id exists but is not a Button, the
      // assignment throws ClassCastException instead of returning null.
      Button btn = ViewBindings.findChildViewById(rootView, id);
      if (btn == null) {
        break missingId;
      }

      id = R.id.btnBack;
      ImageView btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btnGetPoints;
      Button btnGetPoints = ViewBindings.findChildViewById(rootView, id);
      if (btnGetPoints == null) {
        break missingId;
      }

      id = R.id.btnJoinNow;
      TextView btnJoinNow = ViewBindings.findChildViewById(rootView, id);
      if (btnJoinNow == null) {
        break missingId;
      }

      id = R.id.cardPoints;
      CardView cardPoints = ViewBindings.findChildViewById(rootView, id);
      if (cardPoints == null) {
        break missingId;
      }

      id = R.id.cardVipInfo;
      CardView cardVipInfo = ViewBindings.findChildViewById(rootView, id);
      if (cardVipInfo == null) {
        break missingId;
      }

      id = R.id.cardVipPromo;
      CardView cardVipPromo = ViewBindings.findChildViewById(rootView, id);
      if (cardVipPromo == null) {
        break missingId;
      }

      id = R.id.cardsContainer;
      FrameLayout cardsContainer = ViewBindings.findChildViewById(rootView, id);
      if (cardsContainer == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.topBar;
      ConstraintLayout topBar = ViewBindings.findChildViewById(rootView, id);
      if (topBar == null) {
        break missingId;
      }

      id = R.id.tvCurrentPointsLabel;
      TextView tvCurrentPointsLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvCurrentPointsLabel == null) {
        break missingId;
      }

      id = R.id.tvHistoryTitle;
      TextView tvHistoryTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvHistoryTitle == null) {
        break missingId;
      }

      id = R.id.tvPointsUnit;
      TextView tvPointsUnit = ViewBindings.findChildViewById(rootView, id);
      if (tvPointsUnit == null) {
        break missingId;
      }

      id = R.id.tvPointsValue;
      TextView tvPointsValue = ViewBindings.findChildViewById(rootView, id);
      if (tvPointsValue == null) {
        break missingId;
      }

      id = R.id.tvPromoText;
      TextView tvPromoText = ViewBindings.findChildViewById(rootView, id);
      if (tvPromoText == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tvVipText;
      TextView tvVipText = ViewBindings.findChildViewById(rootView, id);
      if (tvVipText == null) {
        break missingId;
      }

      // Reached only when all seventeen views were found. The cast requires the root of the layout
      // to be a ConstraintLayout.
      return new ActivityMyPointsBinding((ConstraintLayout) rootView, btn, btnBack, btnGetPoints,
          btnJoinNow, cardPoints, cardVipInfo, cardVipPromo, cardsContainer, recyclerView, topBar,
          tvCurrentPointsLabel, tvHistoryTitle, tvPointsUnit, tvPointsValue, tvPromoText, tvTitle,
          tvVipText);
    }
    // getResourceName gives the full package:id/entry name. Example: if cardVipInfo and tvVipText
    // are both absent, only cardVipInfo appears in the message, because its check comes first and
    // ends the block.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
