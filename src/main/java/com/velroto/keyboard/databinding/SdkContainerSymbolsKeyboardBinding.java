/*
 * Gives typed access to eight required children of the sdk_container_symbols_keyboard layout,
 * whose root is a ConstraintLayout. Either inflate overload passes the inflated root to bind. bind
 * looks up each child in field order and creates the binding only when every lookup succeeds;
 * otherwise it throws a NullPointerException naming the first id it could not find. The binding
 * only collects references: it does not connect tabSymbols to vpSymbols or set any adapter or
 * listener.
 */
package com.velroto.keyboard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.velroto.keyboard.R;

/**
 * 符号键盘（带 TabLayout + ViewPager2）。
 */
public final class SdkContainerSymbolsKeyboardBinding implements ViewBinding {
  /**
   * The layout's root, exposed only through getRoot(). bind casts it rather than finding it by id.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Each public field is non-null once a binding exists, because bind refuses to build one while
   * any lookup returns null.
   */
  @NonNull
  public final ImageView btnDeleteOverlay;

  @NonNull
  public final TextView btnSymbol;

  @NonNull
  public final ImageView ivDelete;

  @NonNull
  public final ImageView ivReturn;

  @NonNull
  public final LinearLayout llBottomBar;

  @NonNull
  public final LinearLayout llRow3Overlay;

  @NonNull
  public final TabLayout tabSymbols;

  @NonNull
  public final ViewPager2 vpSymbols;

  /**
   * Private, so instances come only from bind. It only stores the references it is given.
   */
  private SdkContainerSymbolsKeyboardBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView btnDeleteOverlay, @NonNull TextView btnSymbol, @NonNull ImageView ivDelete,
      @NonNull ImageView ivReturn, @NonNull LinearLayout llBottomBar,
      @NonNull LinearLayout llRow3Overlay, @NonNull TabLayout tabSymbols,
      @NonNull ViewPager2 vpSymbols) {
    this.rootView = rootView;
    this.btnDeleteOverlay = btnDeleteOverlay;
    this.btnSymbol = btnSymbol;
    this.ivDelete = ivDelete;
    this.ivReturn = ivReturn;
    this.llBottomBar = llBottomBar;
    this.llRow3Overlay = llRow3Overlay;
    this.tabSymbols = tabSymbols;
    this.vpSymbols = vpSymbols;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SdkContainerSymbolsKeyboardBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so the root's layout_ attributes produce no LayoutParams until the caller
    // adds the view somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SdkContainerSymbolsKeyboardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so inflate returns the ConstraintLayout itself. A non-null parent
    // still shapes its LayoutParams, and attaching is done manually below.
    View root = inflater.inflate(R.layout.sdk_container_symbols_keyboard, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null, because it is used directly here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SdkContainerSymbolsKeyboardBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run in field order and the block is left at the first null. For example, if both
    // iv_delete and iv_return are absent, the exception names iv_delete.
    missingId: {
      id = R.id.btn_delete_overlay;
      ImageView btnDeleteOverlay = ViewBindings.findChildViewById(rootView, id);
      if (btnDeleteOverlay == null) {
        break missingId;
      }

      id = R.id.btn_symbol;
      TextView btnSymbol = ViewBindings.findChildViewById(rootView, id);
      if (btnSymbol == null) {
        break missingId;
      }

      id = R.id.iv_delete;
      ImageView ivDelete = ViewBindings.findChildViewById(rootView, id);
      if (ivDelete == null) {
        break missingId;
      }

      id = R.id.iv_return;
      ImageView ivReturn = ViewBindings.findChildViewById(rootView, id);
      if (ivReturn == null) {
        break missingId;
      }

      id = R.id.ll_bottom_bar;
      LinearLayout llBottomBar = ViewBindings.findChildViewById(rootView, id);
      if (llBottomBar == null) {
        break missingId;
      }

      id = R.id.ll_row3_overlay;
      LinearLayout llRow3Overlay = ViewBindings.findChildViewById(rootView, id);
      if (llRow3Overlay == null) {
        break missingId;
      }

      id = R.id.tab_symbols;
      // The declared type is checked on assignment, so a view of another class under tab_symbols
      // fails with ClassCastException rather than with the missing-id message.
      TabLayout tabSymbols = ViewBindings.findChildViewById(rootView, id);
      if (tabSymbols == null) {
        break missingId;
      }

      id = R.id.vp_symbols;
      ViewPager2 vpSymbols = ViewBindings.findChildViewById(rootView, id);
      if (vpSymbols == null) {
        break missingId;
      }

      // The root is cast only after all eight lookups succeed. A root that is not a
      // ConstraintLayout throws ClassCastException here.
      return new SdkContainerSymbolsKeyboardBinding((ConstraintLayout) rootView, btnDeleteOverlay,
          btnSymbol, ivDelete, ivReturn, llBottomBar, llRow3Overlay, tabSymbols, vpSymbols);
    }
    // Converts the int id that failed into its package:id/name form, so the message tells which
    // view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
