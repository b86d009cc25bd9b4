/*
 * Binds the keyboard preview layout, a RelativeLayout root holding a candidates bar and the input
 * keyboard view, the same two ids that SdkSkbContainerBinding also requires. inflate creates the
 * view tree and bind looks both children up, failing on the first that is missing.
 */
package com.velroto.keyboard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velroto.keyboard.R;
import com.velroto.keyboard.imemodule.keyboard.container.InputViewParent;
import com.velroto.keyboard.imemodule.view.CandidatesBar;

public final class SdkSkbPreviewBinding implements ViewBinding {
    private final RelativeLayout rootView;

    public final CandidatesBar candidatesBar;

    public final InputViewParent skbInputKeyboardView;

    private SdkSkbPreviewBinding(RelativeLayout relativeLayout, CandidatesBar candidatesBar, InputViewParent inputViewParent) {
        this.rootView = relativeLayout;
        this.candidatesBar = candidatesBar;
        this.skbInputKeyboardView = inputViewParent;
    }

    @Override
    public RelativeLayout getRoot() {
        return this.rootView;
    }

    public static SdkSkbPreviewBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    /**
     * The parent supplies layout params only; the root is attached to it just when attachToParent
     * is true, so that case needs a non-null viewGroup.
     */
    public static SdkSkbPreviewBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        View root = layoutInflater.inflate(R.layout.sdk_skb_preview, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(root);
        }
        return bind(root);
    }

    public static SdkSkbPreviewBinding bind(View view) {
        // Candidates bar first, then input view; id keeps the last id tried, so the thrown message
        // names whichever lookup came back null, and a non-RelativeLayout root fails with
        // ClassCastException at the constructor call.
        int id = R.id.candidates_bar;
        CandidatesBar candidatesBar = (CandidatesBar) ViewBindings.findChildViewById(view, id);
        if (candidatesBar != null) {
            id = R.id.skb_input_keyboard_view;
            InputViewParent inputViewParent = (InputViewParent) ViewBindings.findChildViewById(view, id);
            if (inputViewParent != null) {
                return new SdkSkbPreviewBinding((RelativeLayout) view, candidatesBar, inputViewParent);
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
