/*
 * Wraps the candidates-bar item layout, whose root is itself the EmojiTextView, so bind needs no
 * child lookups and both fields point at one view. inflate inflates the layout and hands it to
 * bind.
 */
package com.velroto.keyboard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.emoji2.widget.EmojiTextView;
import androidx.viewbinding.ViewBinding;

import com.velroto.keyboard.R;

public final class SdkItemRecyclerviewCandidatesBarBinding implements ViewBinding {
    private final EmojiTextView rootView;

    public final EmojiTextView gvItem;

    private SdkItemRecyclerviewCandidatesBarBinding(EmojiTextView rootView, EmojiTextView gvItem) {
        this.rootView = rootView;
        this.gvItem = gvItem;
    }

    

    @Override 
    public EmojiTextView getRoot() {
        return rootView;
    }

    public static SdkItemRecyclerviewCandidatesBarBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The parent only supplies layout params during inflation; addView runs only when
     * attachToParent is true, which then requires a non-null parent.
     */
    public static SdkItemRecyclerviewCandidatesBarBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.sdk_item_recyclerview_candidates_bar, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static SdkItemRecyclerviewCandidatesBarBinding bind(View rootView) {
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }
        // A root of any other type throws ClassCastException here.
        EmojiTextView gvItem = (EmojiTextView) rootView;
        return new SdkItemRecyclerviewCandidatesBarBinding((EmojiTextView) rootView, gvItem);
    }
}
