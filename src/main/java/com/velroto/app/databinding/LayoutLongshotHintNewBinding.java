/*
 * Binds the newer longshot hint layout, holding its CheckMarkView and countdown text view beside
 * the LinearLayout root. Inflation goes through either inflate overload into bind, which looks up
 * the check mark first and the countdown second. A binding is built only when both views exist.
 * Otherwise bind throws a NullPointerException carrying the resource name of the first missing id.
 */
package com.velroto.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velroto.app.R;
import com.velroto.app.longshot.ui.CheckMarkView;

public final class LayoutLongshotHintNewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckMarkView checkMarkView;

  @NonNull
  public final TextView tvCountdown;

  private LayoutLongshotHintNewBinding(@NonNull LinearLayout rootView,
      @NonNull CheckMarkView checkMarkView, @NonNull TextView tvCountdown) {
    this.rootView = rootView;
    this.checkMarkView = checkMarkView;
    this.tvCountdown = tvCountdown;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutLongshotHintNewBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent and no attachment, so the returned root stays detached until the caller adds
    // it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutLongshotHintNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_longshot_hint_new, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutLongshotHintNewBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.check_mark_view;
      // findChildViewById returns the type given by the assignment. A view with this id but of
      // another class would therefore fail with ClassCastException here instead of being reported
      // as missing.
      CheckMarkView checkMarkView = ViewBindings.findChildViewById(rootView, id);
      if (checkMarkView == null) {
        break missingId;
      }

      id = R.id.tv_countdown;
      TextView tvCountdown = ViewBindings.findChildViewById(rootView, id);
      if (tvCountdown == null) {
        break missingId;
      }

      return new LayoutLongshotHintNewBinding((LinearLayout) rootView, checkMarkView, tvCountdown);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
