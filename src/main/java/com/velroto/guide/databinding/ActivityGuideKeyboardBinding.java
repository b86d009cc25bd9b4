/*
 * Binds the activity_guide_keyboard layout to typed final fields for its input, send, speak and
 * list views. Inflation and lookup follow the same path as the other bindings: inflate ends in
 * bind, which resolves each required child by id in order and throws on the first one missing. One
 * field, holder, is never looked up but is the root view itself. As a result, holder and getRoot
 * return the same ConstraintLayout, and the constructor receives that object twice.
 */
package com.velroto.guide.databinding;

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

import com.velroto.guide.R;

public final class ActivityGuideKeyboardBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView btnSend;

  @NonNull
  public final ImageView btnSpeak;

  /**
   * Same object as rootView; bind sets it from the cast root rather than finding it among the
   * root's children.
   */
  @NonNull
  public final ConstraintLayout holder;

  @NonNull
  public final LinearLayout imActionLayout;

  @NonNull
  public final ImageView imBtnBack;

  @NonNull
  public final EditText imInput;

  /**
   * No adapter is attached here, so the list shows no rows until a caller sets one.
   */
  @NonNull
  public final RecyclerView imList;

  @NonNull
  public final ConstraintLayout stageThreeLayout;

  private ActivityGuideKeyboardBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView btnSend, @NonNull ImageView btnSpeak, @NonNull ConstraintLayout holder,
      @NonNull LinearLayout imActionLayout, @NonNull ImageView imBtnBack,
      @NonNull EditText imInput, @NonNull RecyclerView imList,
      @NonNull ConstraintLayout stageThreeLayout) {
    this.rootView = rootView;
    this.btnSend = btnSend;
    this.btnSpeak = btnSpeak;
    this.holder = holder;
    this.imActionLayout = imActionLayout;
    this.imBtnBack = imBtnBack;
    this.imInput = imInput;
    this.imList = imList;
    this.stageThreeLayout = stageThreeLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGuideKeyboardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGuideKeyboardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the inflated root; addView below then attaches
    // it, so parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_guide_keyboard, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGuideKeyboardBinding bind(@NonNull View rootView) {
    // Any missing required view breaks out to the error below with its id.
    int id;
    missingId: {
      id = R.id.btn_send;
      TextView btnSend = ViewBindings.findChildViewById(rootView, id);
      if (btnSend == null) {
        break missingId;
      }

      id = R.id.btn_speak;
      ImageView btnSpeak = ViewBindings.findChildViewById(rootView, id);
      if (btnSpeak == null) {
        break missingId;
      }

      // No lookup or null check is needed because rootView is non-null by contract and is itself
      // the holder; this cast throws ClassCastException for a non-ConstraintLayout root before the
      // remaining lookups run.
      ConstraintLayout holder = (ConstraintLayout) rootView;

      id = R.id.im_action_layout;
      LinearLayout imActionLayout = ViewBindings.findChildViewById(rootView, id);
      if (imActionLayout == null) {
        break missingId;
      }

      id = R.id.im_btn_back;
      ImageView imBtnBack = ViewBindings.findChildViewById(rootView, id);
      if (imBtnBack == null) {
        break missingId;
      }

      id = R.id.im_input;
      // imInput is declared as EditText, so the view found must be an EditText or a subclass, or
      // the assignment's cast fails.
      EditText imInput = ViewBindings.findChildViewById(rootView, id);
      if (imInput == null) {
        break missingId;
      }

      id = R.id.im_list;
      RecyclerView imList = ViewBindings.findChildViewById(rootView, id);
      if (imList == null) {
        break missingId;
      }

      // findChildViewById searches only beneath the root, so this nested ConstraintLayout is never
      // the same object as holder.
      id = R.id.stage_three_layout;
      ConstraintLayout stageThreeLayout = ViewBindings.findChildViewById(rootView, id);
      if (stageThreeLayout == null) {
        break missingId;
      }

      return new ActivityGuideKeyboardBinding((ConstraintLayout) rootView, btnSend, btnSpeak,
          holder, imActionLayout, imBtnBack, imInput, imList, stageThreeLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
