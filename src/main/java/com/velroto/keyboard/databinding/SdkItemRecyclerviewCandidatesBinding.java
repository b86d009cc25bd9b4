/*
 * Holds the candidate item layout, a single EmojiTextView that is both the root and gvItem, so a
 * change made through gvItem changes the view getRoot returns. Inflation feeds straight into bind.
 */
package com.velroto.keyboard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.emoji2.widget.EmojiTextView;
import androidx.viewbinding.ViewBinding;

import com.velroto.keyboard.R;

public final class SdkItemRecyclerviewCandidatesBinding implements ViewBinding {
    private final EmojiTextView rootView;


    public final EmojiTextView gvItem;

    private SdkItemRecyclerviewCandidatesBinding(EmojiTextView rootView, EmojiTextView gvItem) {
        this.rootView = rootView;
        this.gvItem = gvItem;
    }

    

    @Override
    public EmojiTextView getRoot() {
        return rootView;
    }

    public static SdkItemRecyclerviewCandidatesBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates without attaching, so layout params come from parent, then attaches by hand only
     * when asked; a null parent works unless attachToParent is true.
     */
    public static SdkItemRecyclerviewCandidatesBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.sdk_item_recyclerview_candidates, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static SdkItemRecyclerviewCandidatesBinding bind(View rootView) {
        // A null root is refused up front with the message rootView; a root that is not an
        // EmojiTextView fails at the cast below.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }
        EmojiTextView gvItem = (EmojiTextView) rootView;
        return new SdkItemRecyclerviewCandidatesBinding((EmojiTextView) rootView, gvItem);
    }
}
