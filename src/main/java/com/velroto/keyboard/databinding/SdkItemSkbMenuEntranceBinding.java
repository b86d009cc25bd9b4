/*
 * Binds the menu-entrance item layout: bind finds an image, a name TextView and an option image
 * under a RelativeLayout root and keeps them with the root. Both inflate overloads finish in bind,
 * so every path checks the same three ids in the same order.
 */
package com.velroto.keyboard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velroto.keyboard.R;

public final class SdkItemSkbMenuEntranceBinding implements ViewBinding {
    private final RelativeLayout rootView;

    public final ImageView entranceImage;

    public final TextView entranceName;

    public final ImageView entranceOption;

    private SdkItemSkbMenuEntranceBinding(RelativeLayout relativeLayout, ImageView imageView, TextView textView, ImageView imageView2) {
        this.rootView = relativeLayout;
        this.entranceImage = imageView;
        this.entranceName = textView;
        this.entranceOption = imageView2;
    }

    @Override
    public RelativeLayout getRoot() {
        return this.rootView;
    }

    public static SdkItemSkbMenuEntranceBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    /**
     * The parent only shapes layout params during inflation; attachToParent true also adds the
     * root to it and then needs it non-null.
     */
    public static SdkItemSkbMenuEntranceBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        View root = layoutInflater.inflate(R.layout.sdk_item_skb_menu_entrance, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(root);
        }
        return bind(root);
    }

    public static SdkItemSkbMenuEntranceBinding bind(View view) {
        // Lookups run image, name, option, and id tracks the current one; if entrance_image exists
        // but entrance_name does not, the message names entrance_name and entrance_option is never
        // searched.
        int id = R.id.entrance_image;
        ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, id);
        if (imageView != null) {
            id = R.id.entrance_name;
            TextView textView = (TextView) ViewBindings.findChildViewById(view, id);
            if (textView != null) {
                id = R.id.entrance_option;
                ImageView imageView2 = (ImageView) ViewBindings.findChildViewById(view, id);
                if (imageView2 != null) {
                    // Reached only when all three views are found; a root that is not a
                    // RelativeLayout throws ClassCastException.
                    return new SdkItemSkbMenuEntranceBinding((RelativeLayout) view, imageView, textView, imageView2);
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
