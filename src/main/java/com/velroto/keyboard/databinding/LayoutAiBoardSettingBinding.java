/*
 * Binds the views of the board-setting layout, which is inflated straight into a parent supplied
 * by the caller, so that parent serves as the root. inflate adds the layout's content to the
 * parent and passes the parent to bind. bind looks up ten required child views by id in a fixed
 * order and stores them in an immutable holder. The first id it cannot find ends the search and is
 * reported by resource name in a NullPointerException.
 */
package com.velroto.keyboard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velroto.keyboard.R;

public final class LayoutAiBoardSettingBinding implements ViewBinding {
  /**
   * Holds whatever view was given to bind. When the binding comes from inflate, this is the
   * caller's parent, not a view created from the layout.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView bgTip9;

  @NonNull
  public final ImageView bgTipAll;

  @NonNull
  public final ImageView bgType9;

  @NonNull
  public final ImageView bgTypeAll;

  @NonNull
  public final TextView btnTypeConfirm;

  @NonNull
  public final ImageView keyboard9SelectedTip;

  @NonNull
  public final ImageView keyboardAllSelectedTip;

  @NonNull
  public final ConstraintLayout keyboardType9;

  @NonNull
  public final ConstraintLayout keyboardTypeAll;

  @NonNull
  public final TextView title;

  /**
   * Private, so instances come only from bind after every lookup has succeeded, and no field can
   * be null.
   */
  private LayoutAiBoardSettingBinding(@NonNull View rootView, @NonNull ImageView bgTip9,
      @NonNull ImageView bgTipAll, @NonNull ImageView bgType9, @NonNull ImageView bgTypeAll,
      @NonNull TextView btnTypeConfirm, @NonNull ImageView keyboard9SelectedTip,
      @NonNull ImageView keyboardAllSelectedTip, @NonNull ConstraintLayout keyboardType9,
      @NonNull ConstraintLayout keyboardTypeAll, @NonNull TextView title) {
    this.rootView = rootView;
    this.bgTip9 = bgTip9;
    this.bgTipAll = bgTipAll;
    this.bgType9 = bgType9;
    this.bgTypeAll = bgTypeAll;
    this.btnTypeConfirm = btnTypeConfirm;
    this.keyboard9SelectedTip = keyboard9SelectedTip;
    this.keyboardAllSelectedTip = keyboardAllSelectedTip;
    this.keyboardType9 = keyboardType9;
    this.keyboardTypeAll = keyboardTypeAll;
    this.title = title;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * A parent is required because the two-argument inflate attaches the inflated content to it, and
   * the binding is then built over the parent itself.
   */
  @NonNull
  public static LayoutAiBoardSettingBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Fails at once with the argument's name, before anything is inflated.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.layout_ai_board_setting, parent);
    // bind runs on the parent, so its lookups search every child the parent holds, including any
    // children it had before this call.
    return bind(parent);
  }

  @NonNull
  public static LayoutAiBoardSettingBinding bind(@NonNull View rootView) {
    // Holds the id currently being looked up. After a break it still names the view that was
    // missing.
    int id;
    // Each failed lookup breaks out of this labelled block to the error path below, skipping the
    // constructor. For example, if bg_tip_9 and bg_tip_all are found but bg_type_9 is not, the
    // block exits with id equal to R.id.bg_type_9, and that name goes into the exception.
    missingId: {
      id = R.id.bg_tip_9;
      ImageView bgTip9 = ViewBindings.findChildViewById(rootView, id);
      if (bgTip9 == null) {
        break missingId;
      }

      id = R.id.bg_tip_all;
      ImageView bgTipAll = ViewBindings.findChildViewById(rootView, id);
      if (bgTipAll == null) {
        break missingId;
      }

      id = R.id.bg_type_9;
      ImageView bgType9 = ViewBindings.findChildViewById(rootView, id);
      if (bgType9 == null) {
        break missingId;
      }

      id = R.id.bg_type_all;
      ImageView bgTypeAll = ViewBindings.findChildViewById(rootView, id);
      if (bgTypeAll == null) {
        break missingId;
      }

      id = R.id.btn_type_confirm;
      TextView btnTypeConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnTypeConfirm == null) {
        break missingId;
      }

      id = R.id.keyboard_9_selected_tip;
      ImageView keyboard9SelectedTip = ViewBindings.findChildViewById(rootView, id);
      if (keyboard9SelectedTip == null) {
        break missingId;
      }

      id = R.id.keyboard_all_selected_tip;
      ImageView keyboardAllSelectedTip = ViewBindings.findChildViewById(rootView, id);
      if (keyboardAllSelectedTip == null) {
        break missingId;
      }

      id = R.id.keyboard_type_9;
      ConstraintLayout keyboardType9 = ViewBindings.findChildViewById(rootView, id);
      if (keyboardType9 == null) {
        break missingId;
      }

      id = R.id.keyboard_type_all;
      ConstraintLayout keyboardTypeAll = ViewBindings.findChildViewById(rootView, id);
      if (keyboardTypeAll == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Reached only when all ten lookups returned a view.
      return new LayoutAiBoardSettingBinding(rootView, bgTip9, bgTipAll, bgType9, bgTypeAll,
          btnTypeConfirm, keyboard9SelectedTip, keyboardAllSelectedTip, keyboardType9,
          keyboardTypeAll, title);
    }
    // Converts the numeric id to its resource name so the message says which view the layout
    // lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
