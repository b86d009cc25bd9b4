/*
 * Binds the activity_binding_phone_number layout: six ImageViews, seven TextViews, two EditTexts,
 * three ConstraintLayouts and a LinearLayout under a ConstraintLayout root. The inflate overloads
 * inflate that layout and send its root to bind. bind resolves the nineteen ids one after another
 * and passes them, with the root, to the private constructor. The order of checks in bind decides
 * which id an error names when several are absent, since only the first missing one is reported.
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

public final class ActivityBindingPhoneNumberBinding implements ViewBinding {
  /**
   * The view bind was called with; it is not looked up by id, so no field below refers to it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView areaCodeArrow;

  @NonNull
  public final TextView areaCodeText;

  /**
   * Declared as TextView, so a Button with this id would also pass the lookup, because Button
   * extends TextView.
   */
  @NonNull
  public final TextView bindingBtn;

  @NonNull
  public final ImageView codeIcon;

  @NonNull
  public final EditText codeInput;

  @NonNull
  public final ConstraintLayout codeInputLayout;

  /**
   * Named after its id; it is a ConstraintLayout nested below the root and never the root itself,
   * because lookups only search the root's children.
   */
  @NonNull
  public final ConstraintLayout constraintLayout;

  @NonNull
  public final TextView getCodeBtn;

  @NonNull
  public final TextView getCodeBtnText;

  @NonNull
  public final ImageView phoneClearBtn;

  @NonNull
  public final ImageView phoneIcon;

  @NonNull
  public final EditText phoneInput;

  @NonNull
  public final ConstraintLayout phoneInputLayout;

  @NonNull
  public final ImageView protocolCheckbox;

  @NonNull
  public final LinearLayout protocolLayout;

  @NonNull
  public final TextView protocolTxt;

  @NonNull
  public final TextView tip;

  @NonNull
  public final TextView title;

  @NonNull
  public final ImageView vector;

  /**
   * Takes the root plus all nineteen children in field order. Adding a view to the layout means
   * adding a field, a parameter here, an assignment, and a lookup in bind, all in matching
   * positions.
   */
  private ActivityBindingPhoneNumberBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView areaCodeArrow, @NonNull TextView areaCodeText,
      @NonNull TextView bindingBtn, @NonNull ImageView codeIcon, @NonNull EditText codeInput,
      @NonNull ConstraintLayout codeInputLayout, @NonNull ConstraintLayout constraintLayout,
      @NonNull TextView getCodeBtn, @NonNull TextView getCodeBtnText,
      @NonNull ImageView phoneClearBtn, @NonNull ImageView phoneIcon, @NonNull EditText phoneInput,
      @NonNull ConstraintLayout phoneInputLayout, @NonNull ImageView protocolCheckbox,
      @NonNull LinearLayout protocolLayout, @NonNull TextView protocolTxt, @NonNull TextView tip,
      @NonNull TextView title, @NonNull ImageView vector) {
    this.rootView = rootView;
    this.areaCodeArrow = areaCodeArrow;
    this.areaCodeText = areaCodeText;
    this.bindingBtn = bindingBtn;
    this.codeIcon = codeIcon;
    this.codeInput = codeInput;
    this.codeInputLayout = codeInputLayout;
    this.constraintLayout = constraintLayout;
    this.getCodeBtn = getCodeBtn;
    this.getCodeBtnText = getCodeBtnText;
    this.phoneClearBtn = phoneClearBtn;
    this.phoneIcon = phoneIcon;
    this.phoneInput = phoneInput;
    this.phoneInputLayout = phoneInputLayout;
    this.protocolCheckbox = protocolCheckbox;
    this.protocolLayout = protocolLayout;
    this.protocolTxt = protocolTxt;
    this.tip = tip;
    this.title = title;
    this.vector = vector;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBindingPhoneNumberBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false). Without a parent, the root's layout_ attributes
    // produce no LayoutParams until the view is added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBindingPhoneNumberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Never attaches during inflation, so the returned View is always the layout root. With
    // attachToParent true, the parent must be non-null or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.activity_binding_phone_number, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBindingPhoneNumberBinding bind(@NonNull View rootView) {
    // Updated before every lookup so the throw below can name whichever id failed.
    int id;
    // Lookups run in field order. If area_code_arrow through code_icon are found but code_input is
    // not, control leaves the block with id = R.id.code_input, and the fourteen later ids are
    // never tried.
    missingId: {
      id = R.id.area_code_arrow;
      // findChildViewById returns null when rootView is not a ViewGroup, so binding a single
      // non-container view always fails here, reporting area_code_arrow.
      ImageView areaCodeArrow = ViewBindings.findChildViewById(rootView, id);
      if (areaCodeArrow == null) {
        break missingId;
      }

      id = R.id.area_code_text;
      TextView areaCodeText = ViewBindings.findChildViewById(rootView, id);
      if (areaCodeText == null) {
        break missingId;
      }

      id = R.id.binding_btn;
      TextView bindingBtn = ViewBindings.findChildViewById(rootView, id);
      if (bindingBtn == null) {
        break missingId;
      }

      id = R.id.code_icon;
      ImageView codeIcon = ViewBindings.findChildViewById(rootView, id);
      if (codeIcon == null) {
        break missingId;
      }

      id = R.id.code_input;
      // The assignment casts to EditText; a view with this id of an unrelated class throws
      // ClassCastException instead of leaving the block.
      EditText codeInput = ViewBindings.findChildViewById(rootView, id);
      if (codeInput == null) {
        break missingId;
      }

      id = R.id.code_input_layout;
      ConstraintLayout codeInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (codeInputLayout == null) {
        break missingId;
      }

      id = R.id.constraintLayout;
      // Resolves to a descendant, not the root. If several descendants shared this id, the first
      // one found in child order would be used.
      ConstraintLayout constraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout == null) {
        break missingId;
      }

      id = R.id.get_code_btn;
      TextView getCodeBtn = ViewBindings.findChildViewById(rootView, id);
      if (getCodeBtn == null) {
        break missingId;
      }

      id = R.id.get_code_btn_text;
      TextView getCodeBtnText = ViewBindings.findChildViewById(rootView, id);
      if (getCodeBtnText == null) {
        break missingId;
      }

      id = R.id.phone_clear_btn;
      ImageView phoneClearBtn = ViewBindings.findChildViewById(rootView, id);
      if (phoneClearBtn == null) {
        break missingId;
      }

      id = R.id.phone_icon;
      ImageView phoneIcon = ViewBindings.findChildViewById(rootView, id);
      if (phoneIcon == null) {
        break missingId;
      }

      id = R.id.phone_input;
      EditText phoneInput = ViewBindings.findChildViewById(rootView, id);
      if (phoneInput == null) {
        break missingId;
      }

      id = R.id.phone_input_layout;
      ConstraintLayout phoneInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (phoneInputLayout == null) {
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

      id = R.id.vector;
      ImageView vector = ViewBindings.findChildViewById(rootView, id);
      if (vector == null) {
        break missingId;
      }

      // Reached only when all nineteen lookups returned non-null. The cast throws
      // ClassCastException if the root passed in is not a ConstraintLayout.
      return new ActivityBindingPhoneNumberBinding((ConstraintLayout) rootView, areaCodeArrow,
          areaCodeText, bindingBtn, codeIcon, codeInput, codeInputLayout, constraintLayout,
          getCodeBtn, getCodeBtnText, phoneClearBtn, phoneIcon, phoneInput, phoneInputLayout,
          protocolCheckbox, protocolLayout, protocolTxt, tip, title, vector);
    }
    // getResourceName turns the numeric id into its package:type/entry form, so the exception
    // message names the view readably.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
