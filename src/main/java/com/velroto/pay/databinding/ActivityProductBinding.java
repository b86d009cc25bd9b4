/*
 * Gives typed access to the 31 views of the activity_product layout, whose root must be a
 * ConstraintLayout, so callers use fields instead of repeated lookups. Callers get an instance
 * from inflate, which builds the layout and passes its root to bind, or by calling bind on a view
 * tree that already exists. bind looks up every id in a fixed order and calls the constructor only
 * when all of them are found. The first absent id ends the work with a NullPointerException that
 * names it. The fields are final and set once, so they keep pointing at the views found at bind
 * time.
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

import com.velroto.pay.MarqueeRecyclerView;
import com.velroto.pay.R;
import com.velroto.widget.ShadowView;

/**
 * Implements ViewBinding so generic code can reach the root through getRoot. Every public field is
 * non-null on a constructed instance, because bind builds one only after each lookup has returned
 * a view.
 */
public final class ActivityProductBinding implements ViewBinding {
  /**
   * Private and exposed only through getRoot. It is the same view that was passed to bind, cast to
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView back;

  @NonNull
  public final TextView btnStart;

  @NonNull
  public final ImageView btnTypeChange;

  @NonNull
  public final ImageView closeTip;

  /**
   * comment1, comment2 and comment3 come from three different ids, so they are three separate
   * MarqueeRecyclerView instances and not aliases of one view.
   */
  @NonNull
  public final MarqueeRecyclerView comment1;

  @NonNull
  public final MarqueeRecyclerView comment2;

  @NonNull
  public final MarqueeRecyclerView comment3;

  @NonNull
  public final TextView commentSize;

  @NonNull
  public final LinearLayout commentTipLayout;

  @NonNull
  public final TextView confirm;

  @NonNull
  public final ConstraintLayout constraintLayout;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final LinearLayout llytComment;

  @NonNull
  public final ConstraintLayout payTypeLayout;

  @NonNull
  public final ImageView point1;

  @NonNull
  public final ImageView point2;

  @NonNull
  public final ImageView point3;

  @NonNull
  public final RecyclerView products;

  @NonNull
  public final ImageView protocolCheckbox;

  @NonNull
  public final LinearLayout protocolLayout;

  @NonNull
  public final TextView protocolTxt;

  /**
   * Looked up under R.id.shadow as a ShadowView. If a view of another class carries that id, bind
   * fails with a ClassCastException, not the missing-view exception.
   */
  @NonNull
  public final ShadowView shadow;

  @NonNull
  public final ImageView shadowview;

  @NonNull
  public final TextView startTip;

  @NonNull
  public final ConstraintLayout successLayout;

  @NonNull
  public final TextView textPro;

  @NonNull
  public final TextView textView2;

  @NonNull
  public final TextView tipText;

  @NonNull
  public final ImageView titleBg;

  @NonNull
  public final ImageView typeIcon;

  @NonNull
  public final TextView typeTip;

  /**
   * Private, so bind is the only way to create an instance. Many parameters share a type, so a
   * reordered argument in bind would still compile but would wire the wrong view to a field.
   */
  private ActivityProductBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView back,
      @NonNull TextView btnStart, @NonNull ImageView btnTypeChange, @NonNull ImageView closeTip,
      @NonNull MarqueeRecyclerView comment1, @NonNull MarqueeRecyclerView comment2,
      @NonNull MarqueeRecyclerView comment3, @NonNull TextView commentSize,
      @NonNull LinearLayout commentTipLayout, @NonNull TextView confirm,
      @NonNull ConstraintLayout constraintLayout, @NonNull ImageView icon,
      @NonNull LinearLayout llytComment, @NonNull ConstraintLayout payTypeLayout,
      @NonNull ImageView point1, @NonNull ImageView point2, @NonNull ImageView point3,
      @NonNull RecyclerView products, @NonNull ImageView protocolCheckbox,
      @NonNull LinearLayout protocolLayout, @NonNull TextView protocolTxt,
      @NonNull ShadowView shadow, @NonNull ImageView shadowview, @NonNull TextView startTip,
      @NonNull ConstraintLayout successLayout, @NonNull TextView textPro,
      @NonNull TextView textView2, @NonNull TextView tipText, @NonNull ImageView titleBg,
      @NonNull ImageView typeIcon, @NonNull TextView typeTip) {
    this.rootView = rootView;
    this.back = back;
    this.btnStart = btnStart;
    this.btnTypeChange = btnTypeChange;
    this.closeTip = closeTip;
    this.comment1 = comment1;
    this.comment2 = comment2;
    this.comment3 = comment3;
    this.commentSize = commentSize;
    this.commentTipLayout = commentTipLayout;
    this.confirm = confirm;
    this.constraintLayout = constraintLayout;
    this.icon = icon;
    this.llytComment = llytComment;
    this.payTypeLayout = payTypeLayout;
    this.point1 = point1;
    this.point2 = point2;
    this.point3 = point3;
    this.products = products;
    this.protocolCheckbox = protocolCheckbox;
    this.protocolLayout = protocolLayout;
    this.protocolTxt = protocolTxt;
    this.shadow = shadow;
    this.shadowview = shadowview;
    this.startTip = startTip;
    this.successLayout = successLayout;
    this.textPro = textPro;
    this.textView2 = textView2;
    this.tipText = tipText;
    this.titleBg = titleBg;
    this.typeIcon = typeIcon;
    this.typeTip = typeTip;
  }

  /**
   * Returns the view given to bind, so it is the view to attach or show when the inflate overload
   * without a parent was used.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container and is left
   * unattached for the caller to place.
   */
  @NonNull
  public static ActivityProductBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, or addView throws a
   * NullPointerException. A null parent is fine only when attachToParent is false.
   */
  @NonNull
  public static ActivityProductBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes parent to the inflater so it can build layout params, but always with attachToRoot
    // false. That way the returned view is the inflated root and not the parent, which is what
    // bind needs to cast.
    View root = inflater.inflate(R.layout.activity_product, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after addView, so if bind then throws, the half-wired root has already been added
    // to parent.
    return bind(root);
  }

  /**
   * Accepts any view whose descendants carry these ids, not only one made by inflate. The lookups
   * search only under rootView, so ids such as confirm or products that other layouts also use
   * resolve within this tree alone.
   */
  @NonNull
  public static ActivityProductBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Each step stores its id before searching, so after a break id is the one that failed. For
    // example, if back is found but btn_start is not, id is R.id.btn_start and none of the later
    // ids are looked up.
    missingId: {
      id = R.id.back;
      // The expected view type comes from the assignment target. A view of an incompatible class
      // under this id throws a ClassCastException here instead of breaking out.
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.btn_start;
      TextView btnStart = ViewBindings.findChildViewById(rootView, id);
      if (btnStart == null) {
        break missingId;
      }

      id = R.id.btn_type_change;
      ImageView btnTypeChange = ViewBindings.findChildViewById(rootView, id);
      if (btnTypeChange == null) {
        break missingId;
      }

      id = R.id.close_tip;
      ImageView closeTip = ViewBindings.findChildViewById(rootView, id);
      if (closeTip == null) {
        break missingId;
      }

      id = R.id.comment1;
      MarqueeRecyclerView comment1 = ViewBindings.findChildViewById(rootView, id);
      if (comment1 == null) {
        break missingId;
      }

      id = R.id.comment2;
      MarqueeRecyclerView comment2 = ViewBindings.findChildViewById(rootView, id);
      if (comment2 == null) {
        break missingId;
      }

      id = R.id.comment3;
      MarqueeRecyclerView comment3 = ViewBindings.findChildViewById(rootView, id);
      if (comment3 == null) {
        break missingId;
      }

      id = R.id.comment_size;
      TextView commentSize = ViewBindings.findChildViewById(rootView, id);
      if (commentSize == null) {
        break missingId;
      }

      id = R.id.comment_tip_layout;
      LinearLayout commentTipLayout = ViewBindings.findChildViewById(rootView, id);
      if (commentTipLayout == null) {
        break missingId;
      }

      id = R.id.confirm;
      TextView confirm = ViewBindings.findChildViewById(rootView, id);
      if (confirm == null) {
        break missingId;
      }

      id = R.id.constraintLayout;
      ConstraintLayout constraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.llyt_comment;
      LinearLayout llytComment = ViewBindings.findChildViewById(rootView, id);
      if (llytComment == null) {
        break missingId;
      }

      id = R.id.pay_type_layout;
      ConstraintLayout payTypeLayout = ViewBindings.findChildViewById(rootView, id);
      if (payTypeLayout == null) {
        break missingId;
      }

      id = R.id.point_1;
      ImageView point1 = ViewBindings.findChildViewById(rootView, id);
      if (point1 == null) {
        break missingId;
      }

      id = R.id.point_2;
      ImageView point2 = ViewBindings.findChildViewById(rootView, id);
      if (point2 == null) {
        break missingId;
      }

      id = R.id.point_3;
      ImageView point3 = ViewBindings.findChildViewById(rootView, id);
      if (point3 == null) {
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
      ShadowView shadow = ViewBindings.findChildViewById(rootView, id);
      if (shadow == null) {
        break missingId;
      }

      id = R.id.shadowview;
      ImageView shadowview = ViewBindings.findChildViewById(rootView, id);
      if (shadowview == null) {
        break missingId;
      }

      id = R.id.start_tip;
      TextView startTip = ViewBindings.findChildViewById(rootView, id);
      if (startTip == null) {
        break missingId;
      }

      id = R.id.success_layout;
      ConstraintLayout successLayout = ViewBindings.findChildViewById(rootView, id);
      if (successLayout == null) {
        break missingId;
      }

      id = R.id.text_pro;
      TextView textPro = ViewBindings.findChildViewById(rootView, id);
      if (textPro == null) {
        break missingId;
      }

      id = R.id.textView2;
      TextView textView2 = ViewBindings.findChildViewById(rootView, id);
      if (textView2 == null) {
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

      // Reached only when all 31 lookups succeed. The cast assumes rootView is itself a
      // ConstraintLayout and throws a ClassCastException otherwise, even after every child was
      // found.
      return new ActivityProductBinding((ConstraintLayout) rootView, back, btnStart, btnTypeChange,
          closeTip, comment1, comment2, comment3, commentSize, commentTipLayout, confirm,
          constraintLayout, icon, llytComment, payTypeLayout, point1, point2, point3, products,
          protocolCheckbox, protocolLayout, protocolTxt, shadow, shadowview, startTip, successLayout,
          textPro, textView2, tipText, titleBg, typeIcon, typeTip);
    }
    // Resolves the numeric id to its full package:type/entry resource name, so the message says
    // which id is absent.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing keeps the @NonNull return contract of bind. No instance is created, so no partly
    // bound object escapes.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
