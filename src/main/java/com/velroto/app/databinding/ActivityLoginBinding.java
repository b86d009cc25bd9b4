/*
 * Binds the activity_login layout to typed view fields so an activity can use its twelve child
 * views without repeated lookups. Both inflate overloads build the tree and pass its root to bind.
 * bind fetches each child by id in a fixed order, and it builds the instance only when all twelve
 * are present, keeping the root for getRoot. A missing child ends binding with a
 * NullPointerException naming the first absent id, so no half-filled binding is returned.
 */
package com.velroto.app.databinding;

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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velroto.app.R;

public final class ActivityLoginBinding implements ViewBinding {
  /**
   * The view that bind received, cast to ConstraintLayout; getRoot hands it back unchanged.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout constraintLayout2;

  @NonNull
  public final ImageView loginLogo;

  @NonNull
  public final ImageView protocolCheckbox;

  @NonNull
  public final LinearLayout protocolLayout;

  @NonNull
  public final TextView protocolTxt;

  @NonNull
  public final TextView quickRegisterTxt;

  @NonNull
  public final ImageView textClearBtn;

  @NonNull
  public final EditText textInput;

  @NonNull
  public final ConstraintLayout textInputLayout;

  @NonNull
  public final TextView tip;

  @NonNull
  public final TextView title;

  @NonNull
  public final ConstraintLayout wcBtn;

  /**
   * Stores the references as given, without checks; bind, its only caller, has already rejected
   * any null.
   */
  private ActivityLoginBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout constraintLayout2, @NonNull ImageView loginLogo,
      @NonNull ImageView protocolCheckbox, @NonNull LinearLayout protocolLayout,
      @NonNull TextView protocolTxt, @NonNull TextView quickRegisterTxt,
      @NonNull ImageView textClearBtn, @NonNull EditText textInput,
      @NonNull ConstraintLayout textInputLayout, @NonNull TextView tip, @NonNull TextView title,
      @NonNull ConstraintLayout wcBtn) {
    this.rootView = rootView;
    this.constraintLayout2 = constraintLayout2;
    this.loginLogo = loginLogo;
    this.protocolCheckbox = protocolCheckbox;
    this.protocolLayout = protocolLayout;
    this.protocolTxt = protocolTxt;
    this.quickRegisterTxt = quickRegisterTxt;
    this.textClearBtn = textClearBtn;
    this.textInput = textInput;
    this.textInputLayout = textInputLayout;
    this.tip = tip;
    this.title = title;
    this.wcBtn = wcBtn;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and no attaching, the root is returned detached, with no layout params
    // from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, inflate returns the layout's own root rather than the parent, which
    // bind needs; a non-null parent still supplies layout params.
    View root = inflater.inflate(R.layout.activity_login, parent, false);
    if (attachToParent) {
      // Attaching after inflation keeps root pointing at the layout; a null parent with
      // attachToParent true throws here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLoginBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id, which names it in the exception.
    int id;
    missingId: {
      id = R.id.constraintLayout2;
      // findChildViewById searches the children of rootView, so an id that sits only on the root
      // itself is not found.
      ConstraintLayout constraintLayout2 = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout2 == null) {
        break missingId;
      }

      id = R.id.login_logo;
      ImageView loginLogo = ViewBindings.findChildViewById(rootView, id);
      if (loginLogo == null) {
        break missingId;
      }

      id = R.id.protocol_checkbox;
      ImageView protocolCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (protocolCheckbox == null) {
        break missingId;
      }

      id = R.id.protocol_layout;
      LinearLayout protocolLayout = ViewBindings.findChildViewById(rootView, id);
      if (protocolLayout == null) {
        break missingId;
      }

      id = R.id.protocol_txt;
      TextView protocolTxt = ViewBindings.findChildViewById(rootView, id);
      if (protocolTxt == null) {
        break missingId;
      }

      id = R.id.quick_register_txt;
      TextView quickRegisterTxt = ViewBindings.findChildViewById(rootView, id);
      if (quickRegisterTxt == null) {
        break missingId;
      }

      id = R.id.text_clear_btn;
      ImageView textClearBtn = ViewBindings.findChildViewById(rootView, id);
      if (textClearBtn == null) {
        break missingId;
      }

      id = R.id.text_input;
      EditText textInput = ViewBindings.findChildViewById(rootView, id);
      if (textInput == null) {
        break missingId;
      }

      id = R.id.text_input_layout;
      ConstraintLayout textInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (textInputLayout == null) {
        break missingId;
      }

      // The order decides the message: if both tip and title are absent, tip is checked first, so
      // its id is the one reported.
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

      id = R.id.wc_btn;
      ConstraintLayout wcBtn = ViewBindings.findChildViewById(rootView, id);
      if (wcBtn == null) {
        break missingId;
      }

      // The cast assumes a ConstraintLayout root; a different root type throws ClassCastException
      // here, after all children were found.
      return new ActivityLoginBinding((ConstraintLayout) rootView, constraintLayout2, loginLogo,
          protocolCheckbox, protocolLayout, protocolTxt, quickRegisterTxt, textClearBtn, textInput,
          textInputLayout, tip, title, wcBtn);
    }
    // getResourceName turns the int id into its full package:type/entry name, which makes the
    // message readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
