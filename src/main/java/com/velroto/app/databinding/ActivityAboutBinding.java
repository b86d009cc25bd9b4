/*
 * Gives callers typed references to the views of the about layout, so they need no id lookups of
 * their own. The inflate overloads build the layout and pass its root to bind. bind fetches each
 * required child by id and either returns a complete instance or throws, naming the first id it
 * could not find.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velroto.app.R;
import com.velroto.app.widget.MyInfoView;

public final class ActivityAboutBinding implements ViewBinding {
  /**
   * Private and returned only through getRoot, typed as the layout's root class.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView appIcon;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final MyInfoView privacyProtocol;

  @NonNull
  public final TextView tvAppName;

  @NonNull
  public final TextView tvVersionName;

  @NonNull
  public final MyInfoView userProtocol;

  /**
   * Private, so every instance comes out of bind after each view has been found.
   */
  private ActivityAboutBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView appIcon,
      @NonNull ImageView ivBack, @NonNull MyInfoView privacyProtocol, @NonNull TextView tvAppName,
      @NonNull TextView tvVersionName, @NonNull MyInfoView userProtocol) {
    this.rootView = rootView;
    this.appIcon = appIcon;
    this.ivBack = ivBack;
    this.privacyProtocol = privacyProtocol;
    this.tvAppName = tvAppName;
    this.tvVersionName = tvVersionName;
    this.userProtocol = userProtocol;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAboutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAboutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false, so parent only supplies layout parameters and the returned
    // View is the layout root. The view is added by hand below, and attachToParent true with a
    // null parent throws at addView.
    View root = inflater.inflate(R.layout.activity_about, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAboutBinding bind(@NonNull View rootView) {
    // Holds the id being looked up, so after a break it names the view that was missing.
    int id;
    missingId: {
      id = R.id.app_icon;
      // findChildViewById searches the root's children, not the root itself, and returns the first
      // match in child order. If rootView is not a ViewGroup it returns null, and the error then
      // names app_icon.
      ImageView appIcon = ViewBindings.findChildViewById(rootView, id);
      if (appIcon == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.privacy_protocol;
      MyInfoView privacyProtocol = ViewBindings.findChildViewById(rootView, id);
      if (privacyProtocol == null) {
        break missingId;
      }

      id = R.id.tv_app_name;
      TextView tvAppName = ViewBindings.findChildViewById(rootView, id);
      if (tvAppName == null) {
        break missingId;
      }

      id = R.id.tv_version_name;
      TextView tvVersionName = ViewBindings.findChildViewById(rootView, id);
      if (tvVersionName == null) {
        break missingId;
      }

      id = R.id.user_protocol;
      MyInfoView userProtocol = ViewBindings.findChildViewById(rootView, id);
      if (userProtocol == null) {
        break missingId;
      }

      // Throws ClassCastException if the bound view is not a ConstraintLayout, so bind must be
      // given the layout's own root.
      return new ActivityAboutBinding((ConstraintLayout) rootView, appIcon, ivBack, privacyProtocol,
          tvAppName, tvVersionName, userProtocol);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
