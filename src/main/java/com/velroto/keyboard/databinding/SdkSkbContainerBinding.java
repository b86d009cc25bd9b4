/*
 * Binds the keyboard container layout: bind walks a fixed chain of child lookups under the
 * RelativeLayout root, collecting the setting, candidates, holder, error, loading, refresh,
 * result, suggestion, keyboard-container and input-view children, and hands the two side holder
 * views to SdkSkbHolderLayoutBinding.bind. The result is one holder whose public fields give
 * callers each part without repeated lookups. Both inflate overloads finish in bind, so a layout
 * missing any required id fails with the same NullPointerException either way.
 */
package com.velroto.keyboard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velroto.keyboard.R;
import com.velroto.keyboard.imemodule.keyboard.container.InputViewParent;
import com.velroto.keyboard.imemodule.view.CandidatesBar;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class SdkSkbContainerBinding implements ViewBinding {
    private final RelativeLayout rootView;

    public final ConstraintLayout aiBoardSettingRoot;

    public final CandidatesBar candidatesBar;

    /**
     * Not a child: bind fills this with the root view itself, so inputView and getRoot return the
     * same RelativeLayout.
     */
    public final RelativeLayout inputView;

    public final LinearLayout ivKeyboardHolder;

    public final FrameLayout keyboardErrorLayout;

    public final FrameLayout keyboardLoadingRoot;

    public final SmartRefreshLayout keyboardRefreshLayout;

    public final ConstraintLayout keyboardResultRoot;

    public final RecyclerView keyboardRvSuggest;

    public final ConstraintLayout llInputKeyboardContainer;

    /**
     * Nested bindings rather than raw views, so each side holder's buttons are reached as
     * llSkbHolderLayoutLeft.ibHolderOneHandLeft and so on.
     */
    public final SdkSkbHolderLayoutBinding llSkbHolderLayoutLeft;

    public final SdkSkbHolderLayoutBinding llSkbHolderLayoutRight;

    public final InputViewParent skbInputKeyboardView;

    /**
     * Takes its arguments in the order bind passes them; the first and fourth are the same root
     * object.
     */
    private SdkSkbContainerBinding(RelativeLayout relativeLayout, ConstraintLayout constraintLayout, CandidatesBar candidatesBar, RelativeLayout relativeLayout2, LinearLayout linearLayout, FrameLayout frameLayout, FrameLayout frameLayout2, SmartRefreshLayout smartRefreshLayout, ConstraintLayout constraintLayout2, RecyclerView recyclerView, ConstraintLayout constraintLayout3, SdkSkbHolderLayoutBinding sdkSkbHolderLayoutBinding, SdkSkbHolderLayoutBinding sdkSkbHolderLayoutBinding2, InputViewParent inputViewParent) {
        this.rootView = relativeLayout;
        this.aiBoardSettingRoot = constraintLayout;
        this.candidatesBar = candidatesBar;
        this.inputView = relativeLayout2;
        this.ivKeyboardHolder = linearLayout;
        this.keyboardErrorLayout = frameLayout;
        this.keyboardLoadingRoot = frameLayout2;
        this.keyboardRefreshLayout = smartRefreshLayout;
        this.keyboardResultRoot = constraintLayout2;
        this.keyboardRvSuggest = recyclerView;
        this.llInputKeyboardContainer = constraintLayout3;
        this.llSkbHolderLayoutLeft = sdkSkbHolderLayoutBinding;
        this.llSkbHolderLayoutRight = sdkSkbHolderLayoutBinding2;
        this.skbInputKeyboardView = inputViewParent;
    }

    @Override
    public RelativeLayout getRoot() {
        return this.rootView;
    }

    public static SdkSkbContainerBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    /**
     * The parent is passed to the inflater with attachToRoot false, so the root gets
     * parent-matched layout params without being attached; it is added by hand only when
     * attachToParent is true, which requires viewGroup non-null.
     */
    public static SdkSkbContainerBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        View root = layoutInflater.inflate(R.layout.sdk_skb_container, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(root);
        }
        return bind(root);
    }

    public static SdkSkbContainerBinding bind(View view) {
        // id is reassigned before each lookup and the chain stops at the first null, so the final
        // throw names the first missing view; with everything up to keyboard_result_root present
        // and keyboard_rv_suggest absent, the message names keyboard_rv_suggest and later ids are
        // never looked up.
        int id = R.id.ai_board_setting_root;
        ConstraintLayout constraintLayout = (ConstraintLayout) ViewBindings.findChildViewById(view, id);
        if (constraintLayout != null) {
            id = R.id.candidates_bar;
            CandidatesBar candidatesBar = (CandidatesBar) ViewBindings.findChildViewById(view, id);
            if (candidatesBar != null) {
                // The root is cast here, after the candidates bar is found, and kept as the
                // inputView value; a root that is not a RelativeLayout throws ClassCastException
                // before the remaining lookups.
                RelativeLayout relativeLayout = (RelativeLayout) view;
                id = R.id.iv_keyboard_holder;
                LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(view, id);
                if (linearLayout != null) {
                    id = R.id.keyboard_error_layout;
                    FrameLayout frameLayout = (FrameLayout) ViewBindings.findChildViewById(view, id);
                    if (frameLayout != null) {
                        id = R.id.keyboard_loading_root;
                        FrameLayout frameLayout2 = (FrameLayout) ViewBindings.findChildViewById(view, id);
                        if (frameLayout2 != null) {
                            id = R.id.keyboard_refresh_layout;
                            SmartRefreshLayout smartRefreshLayout = (SmartRefreshLayout) ViewBindings.findChildViewById(view, id);
                            if (smartRefreshLayout != null) {
                                id = R.id.keyboard_result_root;
                                ConstraintLayout constraintLayout2 = (ConstraintLayout) ViewBindings.findChildViewById(view, id);
                                if (constraintLayout2 != null) {
                                    id = R.id.keyboard_rv_suggest;
                                    RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(view, id);
                                    if (recyclerView != null) {
                                        id = R.id.ll_input_keyboard_container;
                                        ConstraintLayout constraintLayout3 = (ConstraintLayout) ViewBindings.findChildViewById(view, id);
                                        if (constraintLayout3 != null) {
                                            id = R.id.ll_skb_holder_layout_left;
                                            // The side holders are looked up as plain Views
                                            // because their type is checked by the nested
                                            // binding's own bind, which casts the holder root to
                                            // LinearLayout.
                                            View leftHolderView = ViewBindings.findChildViewById(view, id);
                                            if (leftHolderView != null) {
                                                // Binding the left holder runs its own lookups, so a
                                                // holder missing one of its buttons throws from
                                                // SdkSkbHolderLayoutBinding.bind naming that button,
                                                // before the right holder is searched for.
                                                SdkSkbHolderLayoutBinding leftHolder = SdkSkbHolderLayoutBinding.bind(leftHolderView);
                                                id = R.id.ll_skb_holder_layout_right;
                                                View rightHolderView = ViewBindings.findChildViewById(view, id);
                                                if (rightHolderView != null) {
                                                    SdkSkbHolderLayoutBinding rightHolder = SdkSkbHolderLayoutBinding.bind(rightHolderView);
                                                    id = R.id.skb_input_keyboard_view;
                                                    // Last lookup; only when it succeeds are the
                                                    // collected references handed to the constructor.
                                                    InputViewParent inputViewParent = (InputViewParent) ViewBindings.findChildViewById(view, id);
                                                    if (inputViewParent != null) {
                                                        return new SdkSkbContainerBinding((RelativeLayout) view, constraintLayout, candidatesBar, relativeLayout, linearLayout, frameLayout, frameLayout2, smartRefreshLayout, constraintLayout2, recyclerView, constraintLayout3, leftHolder, rightHolder, inputViewParent);
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Every failed lookup falls through to here; getResourceName turns the stored id into a
        // name, such as one ending in id/keyboard_rv_suggest, for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
