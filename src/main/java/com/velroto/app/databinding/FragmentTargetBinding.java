/*
 * Holds typed references to the views of the fragment_target layout so callers do not have to look
 * them up again. Both inflate overloads build the view tree and pass its root to bind. bind finds
 * each required child by id, then stores all of them in final fields. bind can also be called
 * directly on a view already inflated from this layout. The references never change after
 * construction, and getRoot returns the top-level ConstraintLayout.
 */
package com.velroto.app.databinding;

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

import com.velroto.app.R;

public final class FragmentTargetBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout btnAdd;

  @NonNull
  public final RecyclerView dataList;

  @NonNull
  public final ConstraintLayout emptyLayout;

  @NonNull
  public final TextView emptyTip;

  @NonNull
  public final ImageView topBg;

  @NonNull
  public final TextView tvDashboard;

  /**
   * Private, so instances come only from bind, which has already checked that every view is
   * present.
   */
  private FragmentTargetBinding(@NonNull ConstraintLayout rootView, @NonNull LinearLayout btnAdd,
      @NonNull RecyclerView dataList, @NonNull ConstraintLayout emptyLayout,
      @NonNull TextView emptyTip, @NonNull ImageView topBg, @NonNull TextView tvDashboard) {
    this.rootView = rootView;
    this.btnAdd = btnAdd;
    this.dataList = dataList;
    this.emptyLayout = emptyLayout;
    this.emptyTip = emptyTip;
    this.topBg = topBg;
    this.tvDashboard = tvDashboard;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTargetBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, LayoutInflater does not turn the root's layout_ attributes into
    // LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTargetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, and the parent, when given, only supplies the root's
    // LayoutParams. Attaching happens by hand below, so passing true for attachToParent requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.fragment_target, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTargetBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Every failed lookup jumps to the shared error path below, and id still holds the id that was
    // just tried, which is the missing one.
    missingId: {
      id = R.id.btn_add;
      LinearLayout btnAdd = ViewBindings.findChildViewById(rootView, id);
      if (btnAdd == null) {
        break missingId;
      }

      id = R.id.data_list;
      RecyclerView dataList = ViewBindings.findChildViewById(rootView, id);
      if (dataList == null) {
        break missingId;
      }

      id = R.id.empty_layout;
      ConstraintLayout emptyLayout = ViewBindings.findChildViewById(rootView, id);
      if (emptyLayout == null) {
        break missingId;
      }

      id = R.id.empty_tip;
      TextView emptyTip = ViewBindings.findChildViewById(rootView, id);
      if (emptyTip == null) {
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

      // The cast throws ClassCastException if the view passed in is not a ConstraintLayout.
      return new FragmentTargetBinding((ConstraintLayout) rootView, btnAdd, dataList, emptyLayout,
          emptyTip, topBg, tvDashboard);
    }
    // getResourceName returns the full name, such as com.velroto.app:id/btn_add, so the message
    // names the first missing view in lookup order.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
