/*
 * Binds the activity_floating_video_pip layout, whose FrameLayout root holds a single required
 * ExoPlayer PlayerView. inflate produces the root and passes it to bind. bind fails with the
 * missing id if the player view is absent.
 */
package com.velroto.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.exoplayer2.ui.PlayerView;
import com.velroto.app.R;

public final class ActivityFloatingVideoPipBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final PlayerView guideVideoFull;

  private ActivityFloatingVideoPipBinding(@NonNull FrameLayout rootView,
      @NonNull PlayerView guideVideoFull) {
    this.rootView = rootView;
    this.guideVideoFull = guideVideoFull;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFloatingVideoPipBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFloatingVideoPipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps inflate returning the layout root instead of the parent. If attachToParent is
    // true, parent must be non-null for addView.
    View root = inflater.inflate(R.layout.activity_floating_video_pip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFloatingVideoPipBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one breaks out with its id.
    int id;
    missingId: {
      id = R.id.guide_video_full;
      PlayerView guideVideoFull = ViewBindings.findChildViewById(rootView, id);
      if (guideVideoFull == null) {
        break missingId;
      }

      // Reached only when guide_video_full was found. A root that is not a FrameLayout throws
      // ClassCastException here.
      return new ActivityFloatingVideoPipBinding((FrameLayout) rootView, guideVideoFull);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
