/*
 * Binds the keyboard footer layout, a FrameLayout root holding a progress bar, a ConstraintLayout
 * and a text view, to typed references. inflate creates the view tree and passes it to bind. bind
 * checks all three IDs in order and builds the holder only when each one is found; otherwise it
 * throws naming the first missing one.
 */
package com.velroto.keyboard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velroto.keyboard.R;

public final class LayoutKeyboardFooterBinding implements ViewBinding {
  /**
   * Typed as FrameLayout so that getRoot can return it without a cast at the call site.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ProgressBar loadingProgress;

  @NonNull
  public final ConstraintLayout loadingRoot;

  @NonNull
  public final TextView loadingTip;

  private LayoutKeyboardFooterBinding(@NonNull FrameLayout rootView,
      @NonNull ProgressBar loadingProgress, @NonNull ConstraintLayout loadingRoot,
      @NonNull TextView loadingTip) {
    this.rootView = rootView;
    this.loadingProgress = loadingProgress;
    this.loadingRoot = loadingRoot;
    this.loadingTip = loadingTip;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutKeyboardFooterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutKeyboardFooterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for layout parameters, and attaching happens below when requested.
    // attachToParent set to true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.layout_keyboard_footer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutKeyboardFooterBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is set before each of the three lookups. A break leaves id pointing at the missing view,
    // which the code after the block reports.
    missingId: {
      id = R.id.loading_progress;
      ProgressBar loadingProgress = ViewBindings.findChildViewById(rootView, id);
      if (loadingProgress == null) {
        break missingId;
      }

      id = R.id.loading_root;
      ConstraintLayout loadingRoot = ViewBindings.findChildViewById(rootView, id);
      if (loadingRoot == null) {
        break missingId;
      }

      id = R.id.loading_tip;
      TextView loadingTip = ViewBindings.findChildViewById(rootView, id);
      if (loadingTip == null) {
        break missingId;
      }

      // The root is cast only here, after all three lookups have succeeded, so a non-FrameLayout
      // root appears as a ClassCastException at this line.
      return new LayoutKeyboardFooterBinding((FrameLayout) rootView, loadingProgress, loadingRoot,
          loadingTip);
    }
    // Converts the numeric id to its resource name, for example one ending in "id/loading_tip",
    // for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
