/*
 * Gives typed access to the item views of the layout_floating_menu layout: the imgVip image, two
 * LinearLayout entries and a text view, all under a LinearLayout root. inflate creates the tree
 * and passes the root to bind, which looks up the four ids in a fixed order. It returns a binding
 * only when every lookup succeeds; otherwise it throws a NullPointerException naming the first
 * missing id.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velroto.app.R;

public final class LayoutFloatingMenuBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imgVip;

  @NonNull
  public final LinearLayout llytLongScreenshot;

  @NonNull
  public final LinearLayout llytScreenshot;

  @NonNull
  public final TextView tvLongScreenshot;

  /**
   * Private; bind is the only caller, and it passes only views it has found.
   */
  private LayoutFloatingMenuBinding(@NonNull LinearLayout rootView, @NonNull ImageView imgVip,
      @NonNull LinearLayout llytLongScreenshot, @NonNull LinearLayout llytScreenshot,
      @NonNull TextView tvLongScreenshot) {
    this.rootView = rootView;
    this.imgVip = imgVip;
    this.llytLongScreenshot = llytLongScreenshot;
    this.llytScreenshot = llytScreenshot;
    this.tvLongScreenshot = tvLongScreenshot;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutFloatingMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutFloatingMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the layout root, and the parent is used just for
    // its layout params.
    View root = inflater.inflate(R.layout.layout_floating_menu, parent, false);
    // Attaching happens here instead of during inflation, and it requires a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutFloatingMenuBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported below.
    int id;
    missingId: {
      // The checks run as img_vip, llyt_long_screenshot, llyt_screenshot, tv_long_screenshot. If
      // llyt_screenshot and tv_long_screenshot are both absent, the error names llyt_screenshot.
      id = R.id.img_vip;
      ImageView imgVip = ViewBindings.findChildViewById(rootView, id);
      if (imgVip == null) {
        break missingId;
      }

      id = R.id.llyt_long_screenshot;
      LinearLayout llytLongScreenshot = ViewBindings.findChildViewById(rootView, id);
      if (llytLongScreenshot == null) {
        break missingId;
      }

      id = R.id.llyt_screenshot;
      LinearLayout llytScreenshot = ViewBindings.findChildViewById(rootView, id);
      if (llytScreenshot == null) {
        break missingId;
      }

      id = R.id.tv_long_screenshot;
      TextView tvLongScreenshot = ViewBindings.findChildViewById(rootView, id);
      if (tvLongScreenshot == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast, which is the type getRoot returns.
      return new LayoutFloatingMenuBinding((LinearLayout) rootView, imgVip, llytLongScreenshot,
          llytScreenshot, tvLongScreenshot);
    }
    // Looks up the resource name of the id that failed, so the exception text says which view the
    // layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
