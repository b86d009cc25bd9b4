/*
 * Gives typed access to the views of the dialog_platform layout, so callers don't repeat id
 * lookups. An instance comes either from inflate, which builds the layout and hands its root to
 * bind, or from bind called on a hierarchy that already exists. bind looks up eleven child ids in
 * a fixed order and calls the constructor only once every one is found, so every public field is
 * non-null. The fields are final, so the binding keeps the views that were present when bind ran.
 */
package com.velroto.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velroto.app.R;

public final class DialogPlatformBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, whose return type narrows ViewBinding's View to
   * LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView confirm;

  @NonNull
  public final EditText otherInput;

  @NonNull
  public final LinearLayout otherPlatform;

  @NonNull
  public final ImageView otherRatio;

  @NonNull
  public final LinearLayout otherSelect;

  @NonNull
  public final TextView otherTip;

  @NonNull
  public final ImageView qqRatio;

  @NonNull
  public final LinearLayout qqSelect;

  @NonNull
  public final ScrollView scroller;

  @NonNull
  public final ImageView wxRatio;

  @NonNull
  public final LinearLayout wxSelect;

  /**
   * Private so that instances come only from bind, which has already rejected any null view before
   * calling it.
   */
  private DialogPlatformBinding(@NonNull LinearLayout rootView, @NonNull TextView confirm,
      @NonNull EditText otherInput, @NonNull LinearLayout otherPlatform,
      @NonNull ImageView otherRatio, @NonNull LinearLayout otherSelect, @NonNull TextView otherTip,
      @NonNull ImageView qqRatio, @NonNull LinearLayout qqSelect, @NonNull ScrollView scroller,
      @NonNull ImageView wxRatio, @NonNull LinearLayout wxSelect) {
    this.rootView = rootView;
    this.confirm = confirm;
    this.otherInput = otherInput;
    this.otherPlatform = otherPlatform;
    this.otherRatio = otherRatio;
    this.otherSelect = otherSelect;
    this.otherTip = otherTip;
    this.qqRatio = qqRatio;
    this.qqSelect = qqSelect;
    this.scroller = scroller;
    this.wxRatio = wxRatio;
    this.wxSelect = wxSelect;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent and false, so the inflated root gets no layout params from a parent.
   */
  @NonNull
  public static DialogPlatformBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with attachToRoot false even when attaching, because LayoutInflater.inflate returns
   * the parent instead of the new layout when it attaches itself; adding the view afterwards keeps
   * root pointing at the layout bind expects, while a non-null parent still supplies layout
   * params.
   */
  @NonNull
  public static DialogPlatformBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_platform, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPlatformBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Every step sets id before its lookup, so a break leaves id naming the first view not found;
    // for example, if other_input is absent, confirm passes, id becomes R.id.other_input and the
    // break skips the constructor.
    missingId: {
      id = R.id.confirm;
      // findChildViewById searches the children of rootView, not rootView itself, and gives null
      // when nothing matches.
      TextView confirm = ViewBindings.findChildViewById(rootView, id);
      if (confirm == null) {
        break missingId;
      }

      id = R.id.other_input;
      EditText otherInput = ViewBindings.findChildViewById(rootView, id);
      if (otherInput == null) {
        break missingId;
      }

      id = R.id.other_platform;
      LinearLayout otherPlatform = ViewBindings.findChildViewById(rootView, id);
      if (otherPlatform == null) {
        break missingId;
      }

      id = R.id.other_ratio;
      ImageView otherRatio = ViewBindings.findChildViewById(rootView, id);
      if (otherRatio == null) {
        break missingId;
      }

      id = R.id.other_select;
      LinearLayout otherSelect = ViewBindings.findChildViewById(rootView, id);
      if (otherSelect == null) {
        break missingId;
      }

      id = R.id.other_tip;
      TextView otherTip = ViewBindings.findChildViewById(rootView, id);
      if (otherTip == null) {
        break missingId;
      }

      id = R.id.qq_ratio;
      ImageView qqRatio = ViewBindings.findChildViewById(rootView, id);
      if (qqRatio == null) {
        break missingId;
      }

      id = R.id.qq_select;
      LinearLayout qqSelect = ViewBindings.findChildViewById(rootView, id);
      if (qqSelect == null) {
        break missingId;
      }

      id = R.id.scroller;
      ScrollView scroller = ViewBindings.findChildViewById(rootView, id);
      if (scroller == null) {
        break missingId;
      }

      id = R.id.wx_ratio;
      ImageView wxRatio = ViewBindings.findChildViewById(rootView, id);
      if (wxRatio == null) {
        break missingId;
      }

      id = R.id.wx_select;
      LinearLayout wxSelect = ViewBindings.findChildViewById(rootView, id);
      if (wxSelect == null) {
        break missingId;
      }

      // The cast assumes the layout's top element is a LinearLayout; any other root type fails
      // here with a ClassCastException instead of the missing-id error.
      return new DialogPlatformBinding((LinearLayout) rootView, confirm, otherInput, otherPlatform,
          otherRatio, otherSelect, otherTip, qqRatio, qqSelect, scroller, wxRatio, wxSelect);
    }
    // getResourceName turns the numeric id into its package:type/name form, so the message names
    // the absent view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
