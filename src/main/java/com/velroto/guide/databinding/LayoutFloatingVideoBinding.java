/*
 * Binds the close_service ImageView and the ExoPlayer PlayerView at guide_video from the
 * layout_floating_video layout, whose root is cast to FrameLayout. inflate builds the tree,
 * optionally attaches it to a parent, and passes it to bind. bind looks up close_service before
 * guide_video and throws a NullPointerException naming the first id not found. The binding only
 * holds the PlayerView; attaching a player to it is left to the caller.
 */
package com.velroto.guide.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.exoplayer2.ui.PlayerView;
import com.velroto.guide.R;

public final class LayoutFloatingVideoBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final ImageView closeService;

    /**
     * Typed as the ExoPlayer PlayerView, so the layout element at guide_video must be that class,
     * or the assignment in bind throws ClassCastException.
     */
    @NonNull
    public final PlayerView guideVideo;

    private LayoutFloatingVideoBinding(@NonNull FrameLayout rootView,
            @NonNull ImageView closeService, @NonNull PlayerView guideVideo) {
        this.rootView = rootView;
        this.closeService = closeService;
        this.guideVideo = guideVideo;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutFloatingVideoBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root's own layout_ attributes are not applied. A caller adding this
        // view to a window or container must supply layout parameters itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutFloatingVideoBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.layout_floating_video, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutFloatingVideoBinding bind(@NonNull View rootView) {
        // Each lookup keeps its id so a missing view can be reported by name.
        int id;
        missingId: {
            id = R.id.close_service;
            ImageView closeService = ViewBindings.findChildViewById(rootView, id);
            if (closeService == null) {
                break missingId;
            }

            id = R.id.guide_video;
            PlayerView guideVideo = ViewBindings.findChildViewById(rootView, id);
            if (guideVideo == null) {
                break missingId;
            }

            return new LayoutFloatingVideoBinding((FrameLayout) rootView, closeService, guideVideo);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
