/*
 * Binds the side holder layout, a LinearLayout root with two ImageButtons found by id. Besides its
 * own inflate path, SdkSkbContainerBinding calls bind on the container's left and right holder
 * views, so one class serves both sides.
 */
package com.velroto.keyboard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velroto.keyboard.R;

public final class SdkSkbHolderLayoutBinding implements ViewBinding {
    private final LinearLayout rootView;

    public final ImageButton ibHolderOneHandLeft;

    public final ImageButton ibHolderOneHandNone;

    private SdkSkbHolderLayoutBinding(LinearLayout linearLayout, ImageButton imageButton, ImageButton imageButton2) {
        this.rootView = linearLayout;
        this.ibHolderOneHandLeft = imageButton;
        this.ibHolderOneHandNone = imageButton2;
    }

    @Override
    public LinearLayout getRoot() {
        return this.rootView;
    }

    public static SdkSkbHolderLayoutBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    /**
     * attachToParent decides whether the inflated root is added to viewGroup; the inflater itself
     * never attaches, and a true flag with a null viewGroup throws at addView.
     */
    public static SdkSkbHolderLayoutBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        View root = layoutInflater.inflate(R.layout.sdk_skb_holder_layout, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(root);
        }
        return bind(root);
    }

    public static SdkSkbHolderLayoutBinding bind(View view) {
        // The left button is looked up first, so if both are absent the message names
        // ib_holder_one_hand_left; if only the second is absent, id has moved on and the message
        // names ib_holder_one_hand_none.
        int id = R.id.ib_holder_one_hand_left;
        ImageButton imageButton = (ImageButton) ViewBindings.findChildViewById(view, id);
        if (imageButton != null) {
            id = R.id.ib_holder_one_hand_none;
            ImageButton imageButton2 = (ImageButton) ViewBindings.findChildViewById(view, id);
            if (imageButton2 != null) {
                return new SdkSkbHolderLayoutBinding((LinearLayout) view, imageButton, imageButton2);
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
