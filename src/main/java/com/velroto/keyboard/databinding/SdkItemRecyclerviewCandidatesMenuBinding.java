/*
 * Binds the candidates-menu item layout, whose root view is a lone ImageView, so
 * candidatesMenuItem and getRoot return the same object. inflate creates the view and bind checks
 * and casts it.
 */
package com.velroto.keyboard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewbinding.ViewBinding;

import com.velroto.keyboard.R;

public final class SdkItemRecyclerviewCandidatesMenuBinding implements ViewBinding {
    private final ImageView rootView;

    public final ImageView candidatesMenuItem;

    private SdkItemRecyclerviewCandidatesMenuBinding(ImageView imageView, ImageView imageView2) {
        this.rootView = imageView;
        this.candidatesMenuItem = imageView2;
    }

    @Override
    public ImageView getRoot() {
        return this.rootView;
    }

    public static SdkItemRecyclerviewCandidatesMenuBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    /**
     * With attachToParent true the root is added to viewGroup after inflation, which requires
     * viewGroup to be non-null; with false, attaching is left to the caller.
     */
    public static SdkItemRecyclerviewCandidatesMenuBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        View root = layoutInflater.inflate(R.layout.sdk_item_recyclerview_candidates_menu, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(root);
        }
        return bind(root);
    }

    public static SdkItemRecyclerviewCandidatesMenuBinding bind(View view) {
        if (view == null) {
            throw new NullPointerException("rootView");
        }
        // The same reference fills both constructor slots; a root of another type throws
        // ClassCastException.
        ImageView imageView = (ImageView) view;
        return new SdkItemRecyclerviewCandidatesMenuBinding(imageView, imageView);
    }
}
