/*
 * Binds the tab_ai_hi layout: inflate builds the tree from a LayoutInflater, adds it to a parent
 * when asked and passes the root to bind. bind looks up the two ImageViews, the ConstraintLayout
 * and the title TextView in that order, then returns a binding over them and the FrameLayout root,
 * or throws a NullPointerException naming the first ID that was not found.
 */
package com.velroto.keyboard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velroto.keyboard.R;

public final class TabAiHiBinding implements ViewBinding {
  private final FrameLayout rootView;

  public final ImageView iconImg;

  public final ImageView iconImgUnselect;

  public final ConstraintLayout tabLayout;

  public final TextView tvTabTitle;

  private TabAiHiBinding(FrameLayout rootView, ImageView iconImg, ImageView iconImgUnselect,
      ConstraintLayout tabLayout, TextView tvTabTitle) {
    this.rootView = rootView;
    this.iconImg = iconImg;
    this.iconImgUnselect = iconImgUnselect;
    this.tabLayout = tabLayout;
    this.tvTabTitle = tvTabTitle;
  }

  @Override
  public FrameLayout getRoot() {
    return rootView;
  }

  public static TabAiHiBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater never attaches the root itself; with attachToParent true, addView is called on
   * parent, so parent must not be null in that case.
   */
  public static TabAiHiBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.tab_ai_hi, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static TabAiHiBinding bind(View rootView) {
    // Stops at the first missing child view and reports its ID.
    int id;
    missingId: {
      id = R.id.icon_img;
      ImageView iconImg = ViewBindings.findChildViewById(rootView, id);
      if (iconImg == null) {
        break missingId;
      }

      id = R.id.icon_img_unselect;
      ImageView iconImgUnselect = ViewBindings.findChildViewById(rootView, id);
      if (iconImgUnselect == null) {
        break missingId;
      }

      id = R.id.tab_layout;
      ConstraintLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.tv_tab_title;
      TextView tvTabTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTabTitle == null) {
        break missingId;
      }

      // Reached only when all four lookups returned non-null views.
      return new TabAiHiBinding((FrameLayout) rootView, iconImg, iconImgUnselect, tabLayout,
          tvTabTitle);
    }
    // getResourceName turns the int ID into its package:type/entry resource name for the error
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
