/*
 * Binds the symbols-pager item layout: bind looks up three RecyclerView rows and two Space views
 * under the root and keeps them, with the root, in one holder of final fields. Both inflate
 * overloads end in bind, so a layout that lacks any of the five ids fails the same way whether it
 * was inflated here or passed in.
 */
package com.velroto.keyboard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Space;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velroto.keyboard.R;

public final class SdkItemPagerSymbolsKeyboardBinding implements ViewBinding {
    private final LinearLayout rootView;

    public final RecyclerView row1;

    public final RecyclerView row2;

    public final RecyclerView row3;

    public final Space spaceLeft;

    public final Space spaceRight;

    private SdkItemPagerSymbolsKeyboardBinding(LinearLayout linearLayout, RecyclerView recyclerView, RecyclerView recyclerView2, RecyclerView recyclerView3, Space space, Space space2) {
        this.rootView = linearLayout;
        this.row1 = recyclerView;
        this.row2 = recyclerView2;
        this.row3 = recyclerView3;
        this.spaceLeft = space;
        this.spaceRight = space2;
    }

    @Override
    public LinearLayout getRoot() {
        return this.rootView;
    }

    public static SdkItemPagerSymbolsKeyboardBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    /**
     * Inflates with attachToRoot false, so the parent only supplies layout params, then adds the
     * root by hand when attachToParent is set; a true flag with a null viewGroup throws a
     * NullPointerException at addView.
     */
    public static SdkItemPagerSymbolsKeyboardBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        View root = layoutInflater.inflate(R.layout.sdk_item_pager_symbols_keyboard, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(root);
        }
        return bind(root);
    }

    public static SdkItemPagerSymbolsKeyboardBinding bind(View view) {
        // id always holds the id just looked up, so when a lookup returns null the final throw
        // names that view; with row1 and row2 present but row3 absent, the message ends in
        // id/row3.
        int id = R.id.row1;
        RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(view, id);
        if (recyclerView != null) {
            id = R.id.row2;
            RecyclerView recyclerView2 = (RecyclerView) ViewBindings.findChildViewById(view, id);
            if (recyclerView2 != null) {
                id = R.id.row3;
                RecyclerView recyclerView3 = (RecyclerView) ViewBindings.findChildViewById(view, id);
                if (recyclerView3 != null) {
                    id = R.id.space_left;
                    Space space = (Space) ViewBindings.findChildViewById(view, id);
                    if (space != null) {
                        id = R.id.space_right;
                        Space space2 = (Space) ViewBindings.findChildViewById(view, id);
                        if (space2 != null) {
                            // Runs only when all five lookups succeed; the root is cast to
                            // LinearLayout, so a root of any other type throws ClassCastException
                            // here.
                            return new SdkItemPagerSymbolsKeyboardBinding((LinearLayout) view, recyclerView, recyclerView2, recyclerView3, space, space2);
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
