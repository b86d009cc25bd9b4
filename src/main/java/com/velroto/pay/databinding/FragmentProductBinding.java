/*
 * Binds the fragment_product layout, which has a ConstraintLayout root and 16 required child
 * views, into final typed fields. inflate builds the layout and then calls bind, while bind alone
 * can wrap a view tree that is already inflated. bind checks the ids one by one and stops at the
 * first that is absent, throwing a NullPointerException with its resource name. A constructed
 * instance therefore has every field non-null.
 */
package com.velroto.pay.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velroto.pay.R;

/**
 * Exposes its root through getRoot as a ConstraintLayout, and the field names follow the layout
 * ids.
 */
public final class FragmentProductBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView btnStart;

  @NonNull
  public final ImageView btnTypeChange;

  @NonNull
  public final TextView confirm;

  /**
   * Looked up under R.id.content and expected to be a ConstraintLayout. A view of any other class
   * under that id makes bind throw a ClassCastException.
   */
  @NonNull
  public final ConstraintLayout content;

  @NonNull
  public final ImageView dialogTip;

  @NonNull
  public final ConstraintLayout payTypeLayout;

  @NonNull
  public final RecyclerView products;

  @NonNull
  public final ImageView protocolCheckbox;

  @NonNull
  public final LinearLayout protocolLayout;

  @NonNull
  public final TextView protocolTxt;

  /**
   * Here shadow is a plain ImageView, so code that uses this binding cannot call ShadowView
   * members on it as it can with ActivityProductBinding.
   */
  @NonNull
  public final ImageView shadow;

  @NonNull
  public final ConstraintLayout successLayout;

  @NonNull
  public final TextView tipText;

  @NonNull
  public final ImageView titleBg;

  @NonNull
  public final ImageView typeIcon;

  @NonNull
  public final TextView typeTip;

  /**
   * Private, so only bind creates instances. The arguments in bind must keep this exact order,
   * because several neighbouring parameters share a type and a swap would still compile.
   */
  private FragmentProductBinding(@NonNull ConstraintLayout rootView, @NonNull TextView btnStart,
      @NonNull ImageView btnTypeChange, @NonNull TextView confirm,
      @NonNull ConstraintLayout content, @NonNull ImageView dialogTip,
      @NonNull ConstraintLayout payTypeLayout, @NonNull RecyclerView products,
      @NonNull ImageView protocolCheckbox, @NonNull LinearLayout protocolLayout,
      @NonNull TextView protocolTxt, @NonNull ImageView shadow,
      @NonNull ConstraintLayout successLayout, @NonNull TextView tipText, @NonNull ImageView titleBg,
      @NonNull ImageView typeIcon, @NonNull TextView typeTip) {
    this.rootView = rootView;
    this.btnStart = btnStart;
    this.btnTypeChange = btnTypeChange;
    this.confirm = confirm;
    this.content = content;
    this.dialogTip = dialogTip;
    this.payTypeLayout = payTypeLayout;
    this.products = products;
    this.protocolCheckbox = protocolCheckbox;
    this.protocolLayout = protocolLayout;
    this.protocolTxt = protocolTxt;
    this.shadow = shadow;
    this.successLayout = successLayout;
    this.tipText = tipText;
    this.titleBg = titleBg;
    this.typeIcon = typeIcon;
    this.typeTip = typeTip;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentProductBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentProductBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false so the returned view is the layout root. parent serves only
    // for layout params until addView runs, and it must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_product, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Runs after any addView, so a failing bind leaves an already attached root in parent.
    return bind(root);
  }

  @NonNull
  public static FragmentProductBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // The order of lookups decides which id the exception reports when several are absent. If
    // confirm and content are both missing, only confirm is named, because the search stops there.
    missingId: {
      id = R.id.btn_start;
      // The view type is inferred from the assignment, so a view of the wrong class under
      // btn_start fails with a ClassCastException rather than the missing-view path.
      TextView btnStart = ViewBindings.findChildViewById(rootView, id);
      if (btnStart == null) {
        break missingId;
      }

      id = R.id.btn_type_change;
      ImageView btnTypeChange = ViewBindings.findChildViewById(rootView, id);
      if (btnTypeChange == null) {
        break missingId;
      }

      id = R.id.confirm;
      TextView confirm = ViewBindings.findChildViewById(rootView, id);
      if (confirm == null) {
        break missingId;
      }

      id = R.id.content;
      ConstraintLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.dialog_tip;
      ImageView dialogTip = ViewBindings.findChildViewById(rootView, id);
      if (dialogTip == null) {
        break missingId;
      }

      id = R.id.pay_type_layout;
      ConstraintLayout payTypeLayout = ViewBindings.findChildViewById(rootView, id);
      if (payTypeLayout == null) {
        break missingId;
      }

      id = R.id.products;
      RecyclerView products = ViewBindings.findChildViewById(rootView, id);
      if (products == null) {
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

      id = R.id.shadow;
      ImageView shadow = ViewBindings.findChildViewById(rootView, id);
      if (shadow == null) {
        break missingId;
      }

      id = R.id.success_layout;
      ConstraintLayout successLayout = ViewBindings.findChildViewById(rootView, id);
      if (successLayout == null) {
        break missingId;
      }

      id = R.id.tip_text;
      TextView tipText = ViewBindings.findChildViewById(rootView, id);
      if (tipText == null) {
        break missingId;
      }

      id = R.id.title_bg;
      ImageView titleBg = ViewBindings.findChildViewById(rootView, id);
      if (titleBg == null) {
        break missingId;
      }

      id = R.id.type_icon;
      ImageView typeIcon = ViewBindings.findChildViewById(rootView, id);
      if (typeIcon == null) {
        break missingId;
      }

      id = R.id.type_tip;
      TextView typeTip = ViewBindings.findChildViewById(rootView, id);
      if (typeTip == null) {
        break missingId;
      }

      // Reached only after all 16 lookups succeed. The root cast throws a ClassCastException if
      // the layout root is not a ConstraintLayout.
      return new FragmentProductBinding((ConstraintLayout) rootView, btnStart, btnTypeChange,
          confirm, content, dialogTip, payTypeLayout, products, protocolCheckbox, protocolLayout,
          protocolTxt, shadow, successLayout, tipText, titleBg, typeIcon, typeTip);
    }
    // Turns the id into its package:type/entry name for the message, so the failure can be traced
    // to the layout entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
