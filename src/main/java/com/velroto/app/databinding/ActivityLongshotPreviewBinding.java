/*
 * Holds typed references to the views of the activity_longshot_preview layout, so callers can
 * reach them without looking each one up again. A caller either uses an inflate method, which
 * inflates the layout and passes its root to bind, or calls bind on a view tree that is already
 * inflated. bind looks up the twenty required child views by ID in a fixed order and builds an
 * instance only if every one is found; otherwise it throws. All fields are final, so an instance
 * always refers to the same view tree.
 */
package com.velroto.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velroto.app.R;
import com.velroto.app.longshot.ui.CropOverlayView;
import com.velroto.app.longshot.ui.MosaicOverlayView;

public final class ActivityLongshotPreviewBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot; it is the same view that was passed to bind,
   * cast to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as the app's own overlay class, so the layout must declare that class at this ID or bind
   * fails with a ClassCastException when it assigns the lookup result.
   */
  @NonNull
  public final CropOverlayView cropOverlayView;

  @NonNull
  public final LinearLayout editButtons;

  @NonNull
  public final FrameLayout imageContainer;

  /**
   * Despite its prefix this is a LinearLayout, not an ImageView, and tvEdit is a LinearLayout too;
   * treating either as an image or text view needs a cast that would fail.
   */
  @NonNull
  public final LinearLayout ivBack;

  @NonNull
  public final ImageView ivScreenshot;

  @NonNull
  public final LinearLayout loadingContainer;

  @NonNull
  public final LinearLayout mosaicButtons;

  @NonNull
  public final MosaicOverlayView mosaicOverlayView;

  @NonNull
  public final LinearLayout normalButtons;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final TextView secondSwitcher;

  @NonNull
  public final LinearLayout toolbar;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvConfirm;

  @NonNull
  public final TextView tvCropConfirm;

  @NonNull
  public final LinearLayout tvEdit;

  @NonNull
  public final TextView tvMosaic;

  @NonNull
  public final TextView tvMosaicCancel;

  @NonNull
  public final TextView tvMosaicConfirm;

  @NonNull
  public final TextView tvTitle;

  private ActivityLongshotPreviewBinding(@NonNull ConstraintLayout rootView,
      @NonNull CropOverlayView cropOverlayView, @NonNull LinearLayout editButtons,
      @NonNull FrameLayout imageContainer, @NonNull LinearLayout ivBack,
      @NonNull ImageView ivScreenshot, @NonNull LinearLayout loadingContainer,
      @NonNull LinearLayout mosaicButtons, @NonNull MosaicOverlayView mosaicOverlayView,
      @NonNull LinearLayout normalButtons, @NonNull ScrollView scrollView,
      @NonNull TextView secondSwitcher, @NonNull LinearLayout toolbar, @NonNull TextView tvCancel,
      @NonNull TextView tvConfirm, @NonNull TextView tvCropConfirm, @NonNull LinearLayout tvEdit,
      @NonNull TextView tvMosaic, @NonNull TextView tvMosaicCancel,
      @NonNull TextView tvMosaicConfirm, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.cropOverlayView = cropOverlayView;
    this.editButtons = editButtons;
    this.imageContainer = imageContainer;
    this.ivBack = ivBack;
    this.ivScreenshot = ivScreenshot;
    this.loadingContainer = loadingContainer;
    this.mosaicButtons = mosaicButtons;
    this.mosaicOverlayView = mosaicOverlayView;
    this.normalButtons = normalButtons;
    this.scrollView = scrollView;
    this.secondSwitcher = secondSwitcher;
    this.toolbar = toolbar;
    this.tvCancel = tvCancel;
    this.tvConfirm = tvConfirm;
    this.tvCropConfirm = tvCropConfirm;
    this.tvEdit = tvEdit;
    this.tvMosaic = tvMosaic;
    this.tvMosaicCancel = tvMosaicCancel;
    this.tvMosaicConfirm = tvMosaicConfirm;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the top-level view of the layout, the one to pass to setContentView or to add to a
    // parent.
    return rootView;
  }

  @NonNull
  public static ActivityLongshotPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root gets no layout params from a container and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLongshotPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here means the inflater uses parent only to build the root's layout params;
    // the attaching is done by the addView call below instead.
    View root = inflater.inflate(R.layout.activity_longshot_preview, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null, or this call throws a
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLongshotPreviewBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; id then holds that view's ID.
    int id;
    // The lookup order decides which ID is reported when several views are missing: with both
    // iv_back and tv_title absent, the message names iv_back.
    missingId: {
      id = R.id.crop_overlay_view;
      // The search covers the views below rootView, not rootView itself; the returned view is cast
      // to the declared field type on assignment.
      CropOverlayView cropOverlayView = ViewBindings.findChildViewById(rootView, id);
      if (cropOverlayView == null) {
        break missingId;
      }

      id = R.id.edit_buttons;
      LinearLayout editButtons = ViewBindings.findChildViewById(rootView, id);
      if (editButtons == null) {
        break missingId;
      }

      id = R.id.image_container;
      FrameLayout imageContainer = ViewBindings.findChildViewById(rootView, id);
      if (imageContainer == null) {
        break missingId;
      }

      id = R.id.iv_back;
      LinearLayout ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_screenshot;
      ImageView ivScreenshot = ViewBindings.findChildViewById(rootView, id);
      if (ivScreenshot == null) {
        break missingId;
      }

      id = R.id.loading_container;
      LinearLayout loadingContainer = ViewBindings.findChildViewById(rootView, id);
      if (loadingContainer == null) {
        break missingId;
      }

      id = R.id.mosaic_buttons;
      LinearLayout mosaicButtons = ViewBindings.findChildViewById(rootView, id);
      if (mosaicButtons == null) {
        break missingId;
      }

      id = R.id.mosaic_overlay_view;
      MosaicOverlayView mosaicOverlayView = ViewBindings.findChildViewById(rootView, id);
      if (mosaicOverlayView == null) {
        break missingId;
      }

      id = R.id.normal_buttons;
      LinearLayout normalButtons = ViewBindings.findChildViewById(rootView, id);
      if (normalButtons == null) {
        break missingId;
      }

      id = R.id.scroll_view;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.secondSwitcher;
      TextView secondSwitcher = ViewBindings.findChildViewById(rootView, id);
      if (secondSwitcher == null) {
        break missingId;
      }

      id = R.id.toolbar;
      LinearLayout toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_cancel;
      TextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tv_confirm;
      TextView tvConfirm = ViewBindings.findChildViewById(rootView, id);
      if (tvConfirm == null) {
        break missingId;
      }

      id = R.id.tv_crop_confirm;
      TextView tvCropConfirm = ViewBindings.findChildViewById(rootView, id);
      if (tvCropConfirm == null) {
        break missingId;
      }

      id = R.id.tv_edit;
      LinearLayout tvEdit = ViewBindings.findChildViewById(rootView, id);
      if (tvEdit == null) {
        break missingId;
      }

      id = R.id.tv_mosaic;
      TextView tvMosaic = ViewBindings.findChildViewById(rootView, id);
      if (tvMosaic == null) {
        break missingId;
      }

      id = R.id.tv_mosaic_cancel;
      TextView tvMosaicCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvMosaicCancel == null) {
        break missingId;
      }

      id = R.id.tv_mosaic_confirm;
      TextView tvMosaicConfirm = ViewBindings.findChildViewById(rootView, id);
      if (tvMosaicConfirm == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only when all twenty lookups have returned a view; the cast needs the layout root
      // to be a ConstraintLayout.
      return new ActivityLongshotPreviewBinding((ConstraintLayout) rootView, cropOverlayView,
          editButtons, imageContainer, ivBack, ivScreenshot, loadingContainer, mosaicButtons,
          mosaicOverlayView, normalButtons, scrollView, secondSwitcher, toolbar, tvCancel,
          tvConfirm, tvCropConfirm, tvEdit, tvMosaic, tvMosaicCancel, tvMosaicConfirm, tvTitle);
    }
    // Turns the numeric ID left by the break into its full resource name, so a missing tv_title
    // gives the message "Missing required view with ID: com.velroto.app:id/tv_title".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
