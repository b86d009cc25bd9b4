/*
 * Binds the views of the activity_input_method_settings layout to typed final fields, so callers
 * reach them without repeated id lookups. Callers either call inflate, which inflates the layout
 * and hands its root to bind, or call bind directly on a view tree they already hold. bind looks
 * up all forty-four child views by id in a fixed order and stops at the first one that is absent.
 * Only when every lookup succeeds does it run the private constructor, so an instance always holds
 * every view. The object keeps no other state, and its fields never change after construction.
 */
package com.velroto.keyboard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velroto.keyboard.R;

/**
 * Implements ViewBinding so code that only knows that interface can still reach the root through
 * getRoot; every public field below is final and refers to a view inside that root.
 */
public final class ActivityInputMethodSettingsBinding implements ViewBinding {
  /**
   * Root of the bound tree and the very view passed to bind, cast to ConstraintLayout; that cast
   * fails with ClassCastException when the top element of the given tree is another class.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Declared as plain View, so whatever widget class carries bg_layout is accepted without a cast;
   * the same holds for helloLine, ocrLine and suggestLine.
   */
  @NonNull
  public final View bgLayout;

  @NonNull
  public final ImageView bgTheme;

  @NonNull
  public final ConstraintLayout bgThemeLayout;

  /**
   * The hello views, the ocr views from ocrAvatarsContainer on and the suggest views from
   * suggestAvatarsContainer on form three parallel groups of seven with matching types: a
   * FrameLayout container, a TextView count, an ImageView image, a View line, a LinearLayout
   * style, then two ConstraintLayouts for the style layout and its click id.
   */
  @NonNull
  public final FrameLayout helloAvatarsContainer;

  @NonNull
  public final TextView helloCount;

  @NonNull
  public final ImageView helloImage;

  @NonNull
  public final View helloLine;

  @NonNull
  public final LinearLayout helloStyle;

  @NonNull
  public final ConstraintLayout helloStyleLayout;

  @NonNull
  public final ConstraintLayout helloStyleLayoutClick;

  @NonNull
  public final ImageView ibBack;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final ImageView imageView2;

  @NonNull
  public final TextView layoutTip;

  @NonNull
  public final FrameLayout ocrAvatarsContainer;

  @NonNull
  public final TextView ocrCount;

  @NonNull
  public final ImageView ocrImage;

  @NonNull
  public final View ocrLine;

  @NonNull
  public final LinearLayout ocrStyle;

  @NonNull
  public final ConstraintLayout ocrStyleLayout;

  @NonNull
  public final ConstraintLayout ocrStyleLayoutClick;

  @NonNull
  public final RelativeLayout rlHead;

  @NonNull
  public final TextView setFunctionTitle;

  @NonNull
  public final TextView setTextTitle;

  @NonNull
  public final ImageView sound;

  @NonNull
  public final ConstraintLayout soundLayout;

  @NonNull
  public final FrameLayout suggestAvatarsContainer;

  @NonNull
  public final TextView suggestCount;

  @NonNull
  public final ImageView suggestImage;

  @NonNull
  public final View suggestLine;

  @NonNull
  public final LinearLayout suggestStyle;

  @NonNull
  public final ConstraintLayout suggestStyleLayout;

  @NonNull
  public final ConstraintLayout suggestStyleLayoutClick;

  @NonNull
  public final TextView themeType;

  @NonNull
  public final ImageView topTip;

  @NonNull
  public final TextView tvTitle;

  /**
   * type9 and typeAll each pair a ConstraintLayout with an ImageView and a TextView, bound from
   * the matching _img and _tip ids in bind.
   */
  @NonNull
  public final ConstraintLayout type9;

  @NonNull
  public final ImageView type9Img;

  @NonNull
  public final TextView type9Tip;

  @NonNull
  public final ConstraintLayout typeAll;

  @NonNull
  public final ImageView typeAllImg;

  @NonNull
  public final TextView typeAllTip;

  /**
   * vibrate and sound are both ImageViews, each paired with a ConstraintLayout bound from the id
   * with the _layout suffix.
   */
  @NonNull
  public final ImageView vibrate;

  @NonNull
  public final ConstraintLayout vibrateLayout;

  /**
   * Private, so bind is the only caller; because bind passes only views it has already checked for
   * null, every field of a built instance is non-null. Arguments must keep the declared order:
   * many share a type, so a swap would still compile and silently bind the wrong view.
   */
  private ActivityInputMethodSettingsBinding(@NonNull ConstraintLayout rootView,
      @NonNull View bgLayout, @NonNull ImageView bgTheme,
      @NonNull ConstraintLayout bgThemeLayout, @NonNull FrameLayout helloAvatarsContainer,
      @NonNull TextView helloCount, @NonNull ImageView helloImage, @NonNull View helloLine,
      @NonNull LinearLayout helloStyle, @NonNull ConstraintLayout helloStyleLayout,
      @NonNull ConstraintLayout helloStyleLayoutClick, @NonNull ImageView ibBack,
      @NonNull ImageView imageView, @NonNull ImageView imageView2, @NonNull TextView layoutTip,
      @NonNull FrameLayout ocrAvatarsContainer, @NonNull TextView ocrCount,
      @NonNull ImageView ocrImage, @NonNull View ocrLine, @NonNull LinearLayout ocrStyle,
      @NonNull ConstraintLayout ocrStyleLayout, @NonNull ConstraintLayout ocrStyleLayoutClick,
      @NonNull RelativeLayout rlHead, @NonNull TextView setFunctionTitle,
      @NonNull TextView setTextTitle, @NonNull ImageView sound,
      @NonNull ConstraintLayout soundLayout, @NonNull FrameLayout suggestAvatarsContainer,
      @NonNull TextView suggestCount, @NonNull ImageView suggestImage, @NonNull View suggestLine,
      @NonNull LinearLayout suggestStyle, @NonNull ConstraintLayout suggestStyleLayout,
      @NonNull ConstraintLayout suggestStyleLayoutClick, @NonNull TextView themeType,
      @NonNull ImageView topTip, @NonNull TextView tvTitle, @NonNull ConstraintLayout type9,
      @NonNull ImageView type9Img, @NonNull TextView type9Tip, @NonNull ConstraintLayout typeAll,
      @NonNull ImageView typeAllImg, @NonNull TextView typeAllTip, @NonNull ImageView vibrate,
      @NonNull ConstraintLayout vibrateLayout) {
    // Plain assignments in parameter order; no view is touched or configured here, so each view
    // keeps whatever state the layout gave it.
    this.rootView = rootView;
    this.bgLayout = bgLayout;
    this.bgTheme = bgTheme;
    this.bgThemeLayout = bgThemeLayout;
    this.helloAvatarsContainer = helloAvatarsContainer;
    this.helloCount = helloCount;
    this.helloImage = helloImage;
    this.helloLine = helloLine;
    this.helloStyle = helloStyle;
    this.helloStyleLayout = helloStyleLayout;
    this.helloStyleLayoutClick = helloStyleLayoutClick;
    this.ibBack = ibBack;
    this.imageView = imageView;
    this.imageView2 = imageView2;
    this.layoutTip = layoutTip;
    this.ocrAvatarsContainer = ocrAvatarsContainer;
    this.ocrCount = ocrCount;
    this.ocrImage = ocrImage;
    this.ocrLine = ocrLine;
    this.ocrStyle = ocrStyle;
    this.ocrStyleLayout = ocrStyleLayout;
    this.ocrStyleLayoutClick = ocrStyleLayoutClick;
    this.rlHead = rlHead;
    this.setFunctionTitle = setFunctionTitle;
    this.setTextTitle = setTextTitle;
    this.sound = sound;
    this.soundLayout = soundLayout;
    this.suggestAvatarsContainer = suggestAvatarsContainer;
    this.suggestCount = suggestCount;
    this.suggestImage = suggestImage;
    this.suggestLine = suggestLine;
    this.suggestStyle = suggestStyle;
    this.suggestStyleLayout = suggestStyleLayout;
    this.suggestStyleLayoutClick = suggestStyleLayoutClick;
    this.themeType = themeType;
    this.topTip = topTip;
    this.tvTitle = tvTitle;
    this.type9 = type9;
    this.type9Img = type9Img;
    this.type9Tip = type9Tip;
    this.typeAll = typeAll;
    this.typeAllImg = typeAllImg;
    this.typeAllTip = typeAllTip;
    this.vibrate = vibrate;
    this.vibrateLayout = vibrateLayout;
  }

  /**
   * Returns the stored root itself, the same object bind received; adding it to a window or parent
   * is what shows the bound views.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a parent and stays detached
   * until the caller adds it somewhere.
   */
  @NonNull
  public static ActivityInputMethodSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater always gets false for attach, so parent only supplies layout params, and inflate
   * returns the layout's own root rather than parent, which is the tree bind must search.
   */
  @NonNull
  public static ActivityInputMethodSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_input_method_settings, parent, false);
    // Attaching happens after inflation, before bind; with attachToParent true the parent must be
    // non-null, otherwise addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any view tree that contains these ids, not only one built by inflate; it returns a
   * binding only when all forty-four are found and otherwise throws.
   */
  @NonNull
  public static ActivityInputMethodSettingsBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id still held in `id`.
    int id;
    // Lookups run in this fixed order, so when several views are absent the error names only the
    // earliest; for example, with both ib_back and vibrate missing, the message names ib_back.
    missingId: {
      id = R.id.bg_layout;
      View bgLayout = ViewBindings.findChildViewById(rootView, id);
      if (bgLayout == null) {
        break missingId;
      }

      id = R.id.bgTheme;
      // findChildViewById is generic and takes its type from the variable, so a view of another
      // class under this id fails here with ClassCastException instead of reaching the null check.
      ImageView bgTheme = ViewBindings.findChildViewById(rootView, id);
      if (bgTheme == null) {
        break missingId;
      }

      id = R.id.bgTheme_layout;
      ConstraintLayout bgThemeLayout = ViewBindings.findChildViewById(rootView, id);
      if (bgThemeLayout == null) {
        break missingId;
      }

      id = R.id.hello_avatars_container;
      FrameLayout helloAvatarsContainer = ViewBindings.findChildViewById(rootView, id);
      if (helloAvatarsContainer == null) {
        break missingId;
      }

      id = R.id.hello_count;
      TextView helloCount = ViewBindings.findChildViewById(rootView, id);
      if (helloCount == null) {
        break missingId;
      }

      id = R.id.hello_image;
      ImageView helloImage = ViewBindings.findChildViewById(rootView, id);
      if (helloImage == null) {
        break missingId;
      }

      id = R.id.hello_line;
      View helloLine = ViewBindings.findChildViewById(rootView, id);
      if (helloLine == null) {
        break missingId;
      }

      id = R.id.hello_style;
      LinearLayout helloStyle = ViewBindings.findChildViewById(rootView, id);
      if (helloStyle == null) {
        break missingId;
      }

      id = R.id.hello_style_layout;
      ConstraintLayout helloStyleLayout = ViewBindings.findChildViewById(rootView, id);
      if (helloStyleLayout == null) {
        break missingId;
      }

      id = R.id.hello_style_layout_click;
      ConstraintLayout helloStyleLayoutClick = ViewBindings.findChildViewById(rootView, id);
      if (helloStyleLayoutClick == null) {
        break missingId;
      }

      id = R.id.ib_back;
      ImageView ibBack = ViewBindings.findChildViewById(rootView, id);
      if (ibBack == null) {
        break missingId;
      }

      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.imageView2;
      ImageView imageView2 = ViewBindings.findChildViewById(rootView, id);
      if (imageView2 == null) {
        break missingId;
      }

      id = R.id.layout_tip;
      TextView layoutTip = ViewBindings.findChildViewById(rootView, id);
      if (layoutTip == null) {
        break missingId;
      }

      id = R.id.ocr_avatars_container;
      FrameLayout ocrAvatarsContainer = ViewBindings.findChildViewById(rootView, id);
      if (ocrAvatarsContainer == null) {
        break missingId;
      }

      id = R.id.ocr_count;
      TextView ocrCount = ViewBindings.findChildViewById(rootView, id);
      if (ocrCount == null) {
        break missingId;
      }

      id = R.id.ocr_image;
      ImageView ocrImage = ViewBindings.findChildViewById(rootView, id);
      if (ocrImage == null) {
        break missingId;
      }

      id = R.id.ocr_line;
      View ocrLine = ViewBindings.findChildViewById(rootView, id);
      if (ocrLine == null) {
        break missingId;
      }

      id = R.id.ocr_style;
      LinearLayout ocrStyle = ViewBindings.findChildViewById(rootView, id);
      if (ocrStyle == null) {
        break missingId;
      }

      id = R.id.ocr_style_layout;
      ConstraintLayout ocrStyleLayout = ViewBindings.findChildViewById(rootView, id);
      if (ocrStyleLayout == null) {
        break missingId;
      }

      id = R.id.ocr_style_layout_click;
      ConstraintLayout ocrStyleLayoutClick = ViewBindings.findChildViewById(rootView, id);
      if (ocrStyleLayoutClick == null) {
        break missingId;
      }

      id = R.id.rl_head;
      RelativeLayout rlHead = ViewBindings.findChildViewById(rootView, id);
      if (rlHead == null) {
        break missingId;
      }

      id = R.id.set_function_title;
      TextView setFunctionTitle = ViewBindings.findChildViewById(rootView, id);
      if (setFunctionTitle == null) {
        break missingId;
      }

      id = R.id.set_text_title;
      TextView setTextTitle = ViewBindings.findChildViewById(rootView, id);
      if (setTextTitle == null) {
        break missingId;
      }

      id = R.id.sound;
      ImageView sound = ViewBindings.findChildViewById(rootView, id);
      if (sound == null) {
        break missingId;
      }

      id = R.id.sound_layout;
      ConstraintLayout soundLayout = ViewBindings.findChildViewById(rootView, id);
      if (soundLayout == null) {
        break missingId;
      }

      id = R.id.suggest_avatars_container;
      FrameLayout suggestAvatarsContainer = ViewBindings.findChildViewById(rootView, id);
      if (suggestAvatarsContainer == null) {
        break missingId;
      }

      id = R.id.suggest_count;
      TextView suggestCount = ViewBindings.findChildViewById(rootView, id);
      if (suggestCount == null) {
        break missingId;
      }

      id = R.id.suggest_image;
      ImageView suggestImage = ViewBindings.findChildViewById(rootView, id);
      if (suggestImage == null) {
        break missingId;
      }

      id = R.id.suggest_line;
      View suggestLine = ViewBindings.findChildViewById(rootView, id);
      if (suggestLine == null) {
        break missingId;
      }

      id = R.id.suggest_style;
      LinearLayout suggestStyle = ViewBindings.findChildViewById(rootView, id);
      if (suggestStyle == null) {
        break missingId;
      }

      id = R.id.suggest_style_layout;
      ConstraintLayout suggestStyleLayout = ViewBindings.findChildViewById(rootView, id);
      if (suggestStyleLayout == null) {
        break missingId;
      }

      id = R.id.suggest_style_layout_click;
      ConstraintLayout suggestStyleLayoutClick = ViewBindings.findChildViewById(rootView, id);
      if (suggestStyleLayoutClick == null) {
        break missingId;
      }

      id = R.id.theme_type;
      TextView themeType = ViewBindings.findChildViewById(rootView, id);
      if (themeType == null) {
        break missingId;
      }

      id = R.id.top_tip;
      ImageView topTip = ViewBindings.findChildViewById(rootView, id);
      if (topTip == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.type_9;
      ConstraintLayout type9 = ViewBindings.findChildViewById(rootView, id);
      if (type9 == null) {
        break missingId;
      }

      id = R.id.type_9_img;
      ImageView type9Img = ViewBindings.findChildViewById(rootView, id);
      if (type9Img == null) {
        break missingId;
      }

      id = R.id.type_9_tip;
      TextView type9Tip = ViewBindings.findChildViewById(rootView, id);
      if (type9Tip == null) {
        break missingId;
      }

      id = R.id.type_all;
      ConstraintLayout typeAll = ViewBindings.findChildViewById(rootView, id);
      if (typeAll == null) {
        break missingId;
      }

      id = R.id.type_all_img;
      ImageView typeAllImg = ViewBindings.findChildViewById(rootView, id);
      if (typeAllImg == null) {
        break missingId;
      }

      id = R.id.type_all_tip;
      TextView typeAllTip = ViewBindings.findChildViewById(rootView, id);
      if (typeAllTip == null) {
        break missingId;
      }

      id = R.id.vibrate;
      ImageView vibrate = ViewBindings.findChildViewById(rootView, id);
      if (vibrate == null) {
        break missingId;
      }

      id = R.id.vibrate_layout;
      ConstraintLayout vibrateLayout = ViewBindings.findChildViewById(rootView, id);
      if (vibrateLayout == null) {
        break missingId;
      }

      // Reached only when all forty-four lookups succeed; the root is cast rather than looked up,
      // so its class is checked only at this point.
      return new ActivityInputMethodSettingsBinding((ConstraintLayout) rootView, bgLayout, bgTheme,
          bgThemeLayout, helloAvatarsContainer, helloCount, helloImage, helloLine, helloStyle,
          helloStyleLayout, helloStyleLayoutClick, ibBack, imageView, imageView2, layoutTip,
          ocrAvatarsContainer, ocrCount, ocrImage, ocrLine, ocrStyle, ocrStyleLayout,
          ocrStyleLayoutClick, rlHead, setFunctionTitle, setTextTitle, sound, soundLayout,
          suggestAvatarsContainer, suggestCount, suggestImage, suggestLine, suggestStyle,
          suggestStyleLayout, suggestStyleLayoutClick, themeType, topTip, tvTitle, type9, type9Img,
          type9Tip, typeAll, typeAllImg, typeAllTip, vibrate, vibrateLayout);
    }
    // Turns the numeric id into its resource name, of the form package:id/entry, so the message
    // names the view as the layout names it instead of giving a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    // Code that catches failures from bind must expect a NullPointerException carrying this
    // message, not a checked exception, when a required view is missing.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
