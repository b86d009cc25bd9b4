/*
 * Binds the views of the back-think layout, whose root is a ConstraintLayout, into a holder of
 * non-null final fields. Both inflate overloads create a new tree from the layout, attach it to a
 * parent only when asked, and then pass the new root to bind. bind looks up ten child views by id
 * in a fixed order and takes one more field from the root itself. It throws a NullPointerException
 * naming the first id it cannot find.
 */
package com.velroto.keyboard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velroto.keyboard.R;
import com.velroto.keyboard.widget.AppendTextView;

public final class LayoutBackThinkBinding implements ViewBinding {
  /**
   * Typed as ConstraintLayout, matching the cast bind applies to the root.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout actionLayout;

  @NonNull
  public final AppendTextView appendText;

  @NonNull
  public final ImageView btnCloseMiss;

  @NonNull
  public final ImageView btnCopy;

  @NonNull
  public final ImageView btnDislike;

  @NonNull
  public final ImageView btnLike;

  @NonNull
  public final ConstraintLayout contentContainer;

  @NonNull
  public final ConstraintLayout itemMissLayout;

  @NonNull
  public final TextView missTitle;

  /**
   * The root itself rather than a child: bind assigns it by casting rootView, so it is the same
   * object getRoot returns.
   */
  @NonNull
  public final ConstraintLayout ocrRefreshLayout;

  @NonNull
  public final ScrollView scroller;

  /**
   * Private. Built only by bind after every required lookup has returned a view.
   */
  private LayoutBackThinkBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout actionLayout, @NonNull AppendTextView appendText,
      @NonNull ImageView btnCloseMiss, @NonNull ImageView btnCopy, @NonNull ImageView btnDislike,
      @NonNull ImageView btnLike, @NonNull ConstraintLayout contentContainer,
      @NonNull ConstraintLayout itemMissLayout, @NonNull TextView missTitle,
      @NonNull ConstraintLayout ocrRefreshLayout, @NonNull ScrollView scroller) {
    this.rootView = rootView;
    this.actionLayout = actionLayout;
    this.appendText = appendText;
    this.btnCloseMiss = btnCloseMiss;
    this.btnCopy = btnCopy;
    this.btnDislike = btnDislike;
    this.btnLike = btnLike;
    this.contentContainer = contentContainer;
    this.itemMissLayout = itemMissLayout;
    this.missTitle = missTitle;
    this.ocrRefreshLayout = ocrRefreshLayout;
    this.scroller = scroller;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Returns a detached tree. The caller is responsible for adding getRoot to a hierarchy.
   */
  @NonNull
  public static LayoutBackThinkBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutBackThinkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so root is always the inflated ConstraintLayout. The parent only
    // supplies layout params.
    View root = inflater.inflate(R.layout.layout_back_think, parent, false);
    // If attachToParent is true, parent must not be null, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutBackThinkBinding bind(@NonNull View rootView) {
    // Keeps the id of the lookup in progress so a failure can be reported by name.
    int id;
    // Each missing view breaks out of this labelled block to the throw below. For example, if
    // action_layout is found but append_text is not, id ends as R.id.append_text, and the message
    // names that resource.
    missingId: {
      id = R.id.action_layout;
      LinearLayout actionLayout = ViewBindings.findChildViewById(rootView, id);
      if (actionLayout == null) {
        break missingId;
      }

      id = R.id.append_text;
      AppendTextView appendText = ViewBindings.findChildViewById(rootView, id);
      if (appendText == null) {
        break missingId;
      }

      id = R.id.btn_close_miss;
      ImageView btnCloseMiss = ViewBindings.findChildViewById(rootView, id);
      if (btnCloseMiss == null) {
        break missingId;
      }

      id = R.id.btn_copy;
      ImageView btnCopy = ViewBindings.findChildViewById(rootView, id);
      if (btnCopy == null) {
        break missingId;
      }

      id = R.id.btn_dislike;
      ImageView btnDislike = ViewBindings.findChildViewById(rootView, id);
      if (btnDislike == null) {
        break missingId;
      }

      id = R.id.btn_like;
      ImageView btnLike = ViewBindings.findChildViewById(rootView, id);
      if (btnLike == null) {
        break missingId;
      }

      id = R.id.content_container;
      ConstraintLayout contentContainer = ViewBindings.findChildViewById(rootView, id);
      if (contentContainer == null) {
        break missingId;
      }

      id = R.id.item_miss_layout;
      ConstraintLayout itemMissLayout = ViewBindings.findChildViewById(rootView, id);
      if (itemMissLayout == null) {
        break missingId;
      }

      id = R.id.miss_title;
      TextView missTitle = ViewBindings.findChildViewById(rootView, id);
      if (missTitle == null) {
        break missingId;
      }

      // Cast only after the first nine lookups. A root missing one of those children fails with
      // NullPointerException before this cast can raise ClassCastException.
      ConstraintLayout ocrRefreshLayout = (ConstraintLayout) rootView;

      id = R.id.scroller;
      ScrollView scroller = ViewBindings.findChildViewById(rootView, id);
      if (scroller == null) {
        break missingId;
      }

      // rootView is cast again for the private root field, and ocrRefreshLayout passes the same
      // object.
      return new LayoutBackThinkBinding((ConstraintLayout) rootView, actionLayout, appendText,
          btnCloseMiss, btnCopy, btnDislike, btnLike, contentContainer, itemMissLayout, missTitle,
          ocrRefreshLayout, scroller);
    }
    // Resolves the numeric id to its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
