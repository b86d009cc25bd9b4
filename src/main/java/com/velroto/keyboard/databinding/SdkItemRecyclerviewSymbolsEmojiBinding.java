/*
 * Binds the symbols-emoji item layout, a single EmojiTextView used as both root and gvItem.
 * inflate builds the view from the layout and bind wraps it after a null check.
 */
package com.velroto.keyboard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.emoji2.widget.EmojiTextView;
import androidx.viewbinding.ViewBinding;

import com.velroto.keyboard.R;

public final class SdkItemRecyclerviewSymbolsEmojiBinding implements ViewBinding {
    private final EmojiTextView rootView;

    public final EmojiTextView gvItem;

    private SdkItemRecyclerviewSymbolsEmojiBinding(EmojiTextView emojiTextView, EmojiTextView emojiTextView2) {
        this.rootView = emojiTextView;
        this.gvItem = emojiTextView2;
    }

    @Override
    public EmojiTextView getRoot() {
        return this.rootView;
    }

    public static SdkItemRecyclerviewSymbolsEmojiBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    /**
     * Passing viewGroup with attachToRoot false lets the inflater build matching layout params
     * without attaching; the root is added by hand only when attachToParent is true.
     */
    public static SdkItemRecyclerviewSymbolsEmojiBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        View root = layoutInflater.inflate(R.layout.sdk_item_recyclerview_symbols_emoji, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(root);
        }
        return bind(root);
    }

    public static SdkItemRecyclerviewSymbolsEmojiBinding bind(View view) {
        // Nothing is searched: the root itself is the only view, so only a null root
        // (NullPointerException below) or a non-EmojiTextView root (ClassCastException) fails.
        if (view != null) {
            EmojiTextView emojiTextView = (EmojiTextView) view;
            return new SdkItemRecyclerviewSymbolsEmojiBinding((EmojiTextView) view, emojiTextView);
        }
        throw new NullPointerException("rootView");
    }
}
