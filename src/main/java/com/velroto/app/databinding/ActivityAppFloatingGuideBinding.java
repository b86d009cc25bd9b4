/*
 * Binds the activity_app_floating_guide layout, whose ConstraintLayout root contains a PlayerView,
 * a ShadowView, a nested ConstraintLayout, a FrameLayout and two TextViews. Callers use either
 * inflate overload or call bind on an already inflated root. Either way, bind resolves six ids in
 * order and returns an instance only when all of them exist.
 */
package com.velroto.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.exoplayer2.ui.PlayerView;
import com.velroto.app.R;
import com.velroto.widget.ShadowView;

public final class ActivityAppFloatingGuideBinding implements ViewBinding {
  /**
   * Same object that was given to bind, cast to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView btnOpenFloating;

  /**
   * A nested ConstraintLayout, distinct from the root, since bind only searches below the root.
   */
  @NonNull
  public final ConstraintLayout clConfirm;

  @NonNull
  public final ShadowView confirm;

  @NonNull
  public final FrameLayout content;

  /**
   * The binding only holds this reference and attaches no player to it.
   */
  @NonNull
  public final PlayerView guideVideo;

  @NonNull
  public final TextView hit;

  private ActivityAppFloatingGuideBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView btnOpenFloating, @NonNull ConstraintLayout clConfirm,
      @NonNull ShadowView confirm, @NonNull FrameLayout content, @NonNull PlayerView guideVideo,
      @NonNull TextView hit) {
    this.rootView = rootView;
    this.btnOpenFloating = btnOpenFloating;
    this.clConfirm = clConfirm;
    this.confirm = confirm;
    this.content = content;
    this.guideVideo = guideVideo;
    this.hit = hit;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAppFloatingGuideBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAppFloatingGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for LayoutParams here. Passing attachToParent true requires a non-null
    // parent, because addView is then called on it.
    View root = inflater.inflate(R.layout.activity_app_floating_guide, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAppFloatingGuideBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block replaces early returns: any null lookup breaks to the throw below with id
    // still holding the failed id. For example, id is R.id.confirm if cl_confirm was found but
    // confirm was not.
    missingId: {
      id = R.id.btn_open_floating;
      TextView btnOpenFloating = ViewBindings.findChildViewById(rootView, id);
      if (btnOpenFloating == null) {
        break missingId;
      }

      id = R.id.cl_confirm;
      ConstraintLayout clConfirm = ViewBindings.findChildViewById(rootView, id);
      if (clConfirm == null) {
        break missingId;
      }

      id = R.id.confirm;
      ShadowView confirm = ViewBindings.findChildViewById(rootView, id);
      if (confirm == null) {
        break missingId;
      }

      id = R.id.content;
      FrameLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.guide_video;
      PlayerView guideVideo = ViewBindings.findChildViewById(rootView, id);
      if (guideVideo == null) {
        break missingId;
      }

      id = R.id.hit;
      TextView hit = ViewBindings.findChildViewById(rootView, id);
      if (hit == null) {
        break missingId;
      }

      // The cast assumes bind got the layout root; any other root type throws ClassCastException
      // here, even after all six lookups succeed.
      return new ActivityAppFloatingGuideBinding((ConstraintLayout) rootView, btnOpenFloating,
          clConfirm, confirm, content, guideVideo, hit);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
