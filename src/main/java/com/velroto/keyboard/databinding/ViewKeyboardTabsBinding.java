/*
 * Binds the view_keyboard_tabs layout: a ConstraintLayout root holding three groups (back, board,
 * start), each made of an ImageView, a ConstraintLayout and a TextView, plus a settings ImageView.
 * inflate builds the tree and hands the root to bind, which finds all ten children by ID in a
 * fixed order. Either every field gets a non-null view or bind throws a NullPointerException
 * naming the first ID it failed to find, so callers never receive a partly bound object.
 */
package com.velroto.keyboard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velroto.keyboard.R;

public final class ViewKeyboardTabsBinding implements ViewBinding {
  /**
   * The root is a ConstraintLayout too, but bind gets it by casting, not by an ID lookup like the
   * three child layouts.
   */
  private final ConstraintLayout rootView;

  public final ImageView backImg;

  public final ConstraintLayout backLayout;

  public final TextView backText;

  public final ImageView boardImg;

  public final ConstraintLayout boardLayout;

  public final TextView boardText;

  public final ImageView btnSetting;

  public final ImageView startImg;

  public final ConstraintLayout startLayout;

  public final TextView startText;

  private ViewKeyboardTabsBinding(ConstraintLayout rootView, ImageView backImg,
      ConstraintLayout backLayout, TextView backText, ImageView boardImg,
      ConstraintLayout boardLayout, TextView boardText, ImageView btnSetting, ImageView startImg,
      ConstraintLayout startLayout, TextView startText) {
    this.rootView = rootView;
    this.backImg = backImg;
    this.backLayout = backLayout;
    this.backText = backText;
    this.boardImg = boardImg;
    this.boardLayout = boardLayout;
    this.boardText = boardText;
    this.btnSetting = btnSetting;
    this.startImg = startImg;
    this.startLayout = startLayout;
    this.startText = startText;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Same as inflate(inflater, null, false): the result is not attached anywhere, and the caller
   * adds getRoot() itself.
   */
  public static ViewKeyboardTabsBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ViewKeyboardTabsBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_keyboard_tabs, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ViewKeyboardTabsBinding bind(View rootView) {
    // Stops at the first missing child view and reports its ID.
    int id;
    // Lookups run in the order back, board, setting, start; the first null result decides which ID
    // appears in the error. For example, if board_text and start_img are both missing, board_text
    // is reported.
    missingId: {
      id = R.id.back_img;
      ImageView backImg = ViewBindings.findChildViewById(rootView, id);
      if (backImg == null) {
        break missingId;
      }

      id = R.id.back_layout;
      ConstraintLayout backLayout = ViewBindings.findChildViewById(rootView, id);
      if (backLayout == null) {
        break missingId;
      }

      id = R.id.back_text;
      TextView backText = ViewBindings.findChildViewById(rootView, id);
      if (backText == null) {
        break missingId;
      }

      id = R.id.board_img;
      ImageView boardImg = ViewBindings.findChildViewById(rootView, id);
      if (boardImg == null) {
        break missingId;
      }

      id = R.id.board_layout;
      ConstraintLayout boardLayout = ViewBindings.findChildViewById(rootView, id);
      if (boardLayout == null) {
        break missingId;
      }

      id = R.id.board_text;
      TextView boardText = ViewBindings.findChildViewById(rootView, id);
      if (boardText == null) {
        break missingId;
      }

      // btn_setting is checked between the board and start groups, so a missing start view is
      // reported only when everything up to here was found.
      id = R.id.btn_setting;
      ImageView btnSetting = ViewBindings.findChildViewById(rootView, id);
      if (btnSetting == null) {
        break missingId;
      }

      id = R.id.start_img;
      ImageView startImg = ViewBindings.findChildViewById(rootView, id);
      if (startImg == null) {
        break missingId;
      }

      id = R.id.start_layout;
      ConstraintLayout startLayout = ViewBindings.findChildViewById(rootView, id);
      if (startLayout == null) {
        break missingId;
      }

      id = R.id.start_text;
      TextView startText = ViewBindings.findChildViewById(rootView, id);
      if (startText == null) {
        break missingId;
      }

      // The only place a binding is built, reached after all ten checks pass; the cast throws
      // ClassCastException if the root is not a ConstraintLayout.
      return new ViewKeyboardTabsBinding((ConstraintLayout) rootView, backImg, backLayout, backText,
          boardImg, boardLayout, boardText, btnSetting, startImg, startLayout, startText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
