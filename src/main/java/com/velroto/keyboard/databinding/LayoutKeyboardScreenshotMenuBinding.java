/*
 * Gives typed access to five required children of the layout_keyboard_screenshot_menu resource,
 * whose root is a LinearLayout. inflate builds the tree and passes its root to bind. bind finds
 * the children in field order and creates the binding only when all five exist; otherwise it
 * throws a NullPointerException that names the first missing id.
 */
package com.velroto.keyboard.databinding;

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

import com.velroto.keyboard.R;

public final class LayoutKeyboardScreenshotMenuBinding implements ViewBinding {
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

  @NonNull
  public final TextView tvScreenshot;

  /**
   * Private, so it is reached only from bind after every child has been found non-null.
   */
  private LayoutKeyboardScreenshotMenuBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView imgVip, @NonNull LinearLayout llytLongScreenshot,
      @NonNull LinearLayout llytScreenshot, @NonNull TextView tvLongScreenshot,
      @NonNull TextView tvScreenshot) {
    this.rootView = rootView;
    this.imgVip = imgVip;
    this.llytLongScreenshot = llytLongScreenshot;
    this.llytScreenshot = llytScreenshot;
    this.tvLongScreenshot = tvLongScreenshot;
    this.tvScreenshot = tvScreenshot;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the same LinearLayout on every call: the root that bind received.
    return rootView;
  }

  @NonNull
  public static LayoutKeyboardScreenshotMenuBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root's layout_ attributes produce no LayoutParams, so the caller
    // supplies them.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutKeyboardScreenshotMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned view is the menu's LinearLayout and not the parent.
    // Attaching is done by hand below, so attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.layout_keyboard_screenshot_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutKeyboardScreenshotMenuBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Breaking out of this block leaves id set to the lookup that failed. For example, if img_vip
    // and llyt_long_screenshot are found but llyt_screenshot is not, id holds
    // R.id.llyt_screenshot.
    missingId: {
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

      id = R.id.tv_screenshot;
      TextView tvScreenshot = ViewBindings.findChildViewById(rootView, id);
      if (tvScreenshot == null) {
        break missingId;
      }

      // The root is cast last. A layout whose root is not a LinearLayout throws ClassCastException
      // here, even though all five children were found.
      return new LayoutKeyboardScreenshotMenuBinding((LinearLayout) rootView, imgVip,
          llytLongScreenshot, llytScreenshot, tvLongScreenshot, tvScreenshot);
    }
    // Converts the failed id into its resource name for the message, for example one ending in
    // id/tv_screenshot.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
