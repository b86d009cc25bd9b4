/*
 * Binds the activity_floating_guide layout to typed fields. Both inflate overloads produce the
 * layout root and pass it to bind. bind looks up five required children by id and, only if all of
 * them exist, stores them with the root in final public fields. A layout that lacks any of the
 * five fails once, at bind, with the missing id named.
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

import com.google.android.exoplayer2.ui.PlayerView;
import com.velroto.app.R;
import com.velroto.widget.ShadowView;

public final class ActivityFloatingGuideBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnOpenFloating;

  @NonNull
  public final ShadowView confirm;

  @NonNull
  public final PlayerView guideVideo;

  @NonNull
  public final TextView hit;

  @NonNull
  public final TextView title;

  private ActivityFloatingGuideBinding(@NonNull LinearLayout rootView,
      @NonNull TextView btnOpenFloating, @NonNull ShadowView confirm,
      @NonNull PlayerView guideVideo, @NonNull TextView hit, @NonNull TextView title) {
    this.rootView = rootView;
    this.btnOpenFloating = btnOpenFloating;
    this.confirm = confirm;
    this.guideVideo = guideVideo;
    this.hit = hit;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFloatingGuideBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root gets no parent-derived layout params and is never attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFloatingGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // inflate is given false even when attaching, so it returns the layout's own root rather than
    // the parent, and bind needs that root. The parent is still used to build matching layout
    // params. If attachToParent is true, parent must be non-null, or addView throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.activity_floating_guide, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFloatingGuideBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one breaks out with its id.
    int id;
    missingId: {
      id = R.id.btn_open_floating;
      TextView btnOpenFloating = ViewBindings.findChildViewById(rootView, id);
      if (btnOpenFloating == null) {
        break missingId;
      }

      id = R.id.confirm;
      ShadowView confirm = ViewBindings.findChildViewById(rootView, id);
      if (confirm == null) {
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

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root is cast only after all five lookups succeed, and a root that is not a
      // LinearLayout throws ClassCastException here.
      return new ActivityFloatingGuideBinding((LinearLayout) rootView, btnOpenFloating, confirm,
          guideVideo, hit, title);
    }
    // id still holds the lookup that failed, and getResourceName expands it to a package:id/entry
    // name. If both hit and title are absent, the message names hit, because hit is checked first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
