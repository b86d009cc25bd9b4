/*
 * Inflates or wraps the fragment_keyboard layout and holds typed references to its root
 * ConstraintLayout and four children: two TextViews, a RecyclerView and an ImageView. Both inflate
 * overloads end in bind. bind resolves the four IDs in order and either constructs the holder or
 * throws an exception naming the first ID not found.
 */
package com.velroto.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velroto.app.R;

public final class FragmentKeyboardBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView btnMyStyle;

  @NonNull
  public final RecyclerView dataList;

  @NonNull
  public final ImageView topBg;

  @NonNull
  public final TextView tvDashboard;

  private FragmentKeyboardBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView btnMyStyle, @NonNull RecyclerView dataList, @NonNull ImageView topBg,
      @NonNull TextView tvDashboard) {
    this.rootView = rootView;
    this.btnMyStyle = btnMyStyle;
    this.dataList = dataList;
    this.topBg = topBg;
    this.tvDashboard = tvDashboard;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentKeyboardBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, leaving the root detached and without container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentKeyboardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false lets the inflater derive layout params from it. A true
    // attachToParent then needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.fragment_keyboard, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentKeyboardBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is set before each lookup, so a failed lookup's break leaves id naming that view. For
    // example, with btn_my_style and data_list present but top_bg absent, the exception names
    // top_bg and tv_dashboard is never searched.
    missingId: {
      id = R.id.btn_my_style;
      TextView btnMyStyle = ViewBindings.findChildViewById(rootView, id);
      if (btnMyStyle == null) {
        break missingId;
      }

      id = R.id.data_list;
      RecyclerView dataList = ViewBindings.findChildViewById(rootView, id);
      if (dataList == null) {
        break missingId;
      }

      id = R.id.top_bg;
      ImageView topBg = ViewBindings.findChildViewById(rootView, id);
      if (topBg == null) {
        break missingId;
      }

      id = R.id.tv_dashboard;
      TextView tvDashboard = ViewBindings.findChildViewById(rootView, id);
      if (tvDashboard == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the view given to bind is not a
      // ConstraintLayout.
      return new FragmentKeyboardBinding((ConstraintLayout) rootView, btnMyStyle, dataList, topBg,
          tvDashboard);
    }
    // getResourceName converts the unresolved numeric id to its package:id/entry name for the
    // exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
