/*
 * Binds the view_append_text layout: inflate builds a FrameLayout tree and passes it to bind,
 * which finds the content and tip TextViews by ID and returns them with the root, or throws naming
 * the first one not found.
 */
package com.velroto.keyboard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velroto.keyboard.R;

public final class ViewAppendTextBinding implements ViewBinding {
  private final FrameLayout rootView;

  public final TextView content;

  public final TextView tip;

  private ViewAppendTextBinding(FrameLayout rootView, TextView content, TextView tip) {
    this.rootView = rootView;
    this.content = content;
    this.tip = tip;
  }

  @Override
  public FrameLayout getRoot() {
    return rootView;
  }

  public static ViewAppendTextBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent must be non-null when attachToParent is true; addView then places the view after
   * parent's existing children.
   */
  public static ViewAppendTextBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_append_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ViewAppendTextBinding bind(View rootView) {
    // Stops at the first missing child view and reports its ID.
    int id;
    missingId: {
      id = R.id.content;
      TextView content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      // Checked only after content is found; if both are missing, the error names content.
      id = R.id.tip;
      TextView tip = ViewBindings.findChildViewById(rootView, id);
      if (tip == null) {
        break missingId;
      }

      // Cast to FrameLayout after both lookups; any other root type throws ClassCastException.
      return new ViewAppendTextBinding((FrameLayout) rootView, content, tip);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
