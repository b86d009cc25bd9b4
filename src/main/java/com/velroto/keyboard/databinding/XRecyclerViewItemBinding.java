/*
 * Gives typed access to the views of the swipe-menu list item layout. inflate always builds the
 * view tree unattached and adds it to the parent itself only when asked. It then hands the root to
 * bind, which looks up the content frame and the left and right menu views by id. bind either
 * returns an instance with every field filled or throws, so no public field of a built instance is
 * ever null. The root is cast to SwipeMenuLayout, so the layout's root view must be that type.
 */
package com.velroto.keyboard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velroto.keyboard.R;
import com.velroto.keyboard.imemodule.libs.recyclerview.SwipeMenuLayout;
import com.velroto.keyboard.imemodule.libs.recyclerview.SwipeMenuView;

/**
 * A view binding class for the layout {@code x_recycler_view_item}.
 * This class provides type-safe access to the views in the layout.
 *
 * <p>To use this class:
 * <ul>
 *   <li>Either call {@link #inflate(LayoutInflater)} or
 *       {@link #inflate(LayoutInflater, ViewGroup, boolean)} to create
 *       a new instance of this class.
 *   <li>Call {@link #getRoot()} to obtain a reference to the root view.
 * </ul>
 */
public final class XRecyclerViewItemBinding implements ViewBinding {
  @NonNull
  private final SwipeMenuLayout rootView;

  @NonNull
  public final FrameLayout swipeContent;

  @NonNull
  public final SwipeMenuView swipeLeft;

  @NonNull
  public final SwipeMenuView swipeRight;

  private XRecyclerViewItemBinding(@NonNull SwipeMenuLayout rootView,
      @NonNull FrameLayout swipeContent, @NonNull SwipeMenuView swipeLeft,
      @NonNull SwipeMenuView swipeRight) {
    this.rootView = rootView;
    this.swipeContent = swipeContent;
    this.swipeLeft = swipeLeft;
    this.swipeRight = swipeRight;
  }

  @Override
  @NonNull
  public SwipeMenuLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static XRecyclerViewItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, no layout params from a parent are applied and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static XRecyclerViewItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here, so attaching is done once, by addView below; attachToParent
    // true with a null parent fails there.
    View root = inflater.inflate(R.layout.x_recycler_view_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static XRecyclerViewItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.swipe_content;
      FrameLayout swipeContent = ViewBindings.findChildViewById(rootView, id);
      if (swipeContent == null) {
        break missingId;
      }

      id = R.id.swipe_left;
      SwipeMenuView swipeLeft = ViewBindings.findChildViewById(rootView, id);
      if (swipeLeft == null) {
        break missingId;
      }

      id = R.id.swipe_right;
      SwipeMenuView swipeRight = ViewBindings.findChildViewById(rootView, id);
      if (swipeRight == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout's root is not a SwipeMenuLayout, even when all
      // three children were found.
      return new XRecyclerViewItemBinding((SwipeMenuLayout) rootView, swipeContent, swipeLeft,
          swipeRight);
    }
    // id still holds the last id tried, so if swipe_content exists but swipe_left does not, the
    // message names swipe_left.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
