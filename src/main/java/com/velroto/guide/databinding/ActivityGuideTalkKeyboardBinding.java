/*
 * Holds references to a fixed set of views from the activity_guide_talk_keyboard layout, so
 * callers can reach them without searching by id again. Callers either use inflate, which builds
 * the view tree and hands it to bind, or call bind on a tree they already inflated. bind looks up
 * each required child in a fixed order. It then either builds the object through the private
 * constructor or throws an exception naming the first id it could not find. After construction the
 * references never change, and getRoot returns the same view that bind received.
 */
package com.velroto.guide.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.velroto.guide.R;
import com.velroto.widget.RoundImageView;

/**
 * Instances can only be created through bind, since the constructor is private. Each instance
 * pairs a single root with 37 child views, and no field is ever reassigned.
 */
public final class ActivityGuideTalkKeyboardBinding implements ViewBinding {
    /**
     * Kept private and exposed only through getRoot, which narrows the ViewBinding return type
     * from View to ConstraintLayout.
     */
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Marked NonNull because bind returns an instance only after this lookup and every other child
     * lookup returned a view, so the public entry points can never produce a null here.
     */
    @NonNull
    public final ImageView bottomLeftHand;

    @NonNull
    public final ImageView btnAddImage;

    /**
     * Typed as CardView rather than ImageView. findChildViewById is generic, so the declared type
     * of the matching local in bind decides the cast. If the element at this id in the layout were
     * another class, bind would fail with ClassCastException rather than the missing-view error.
     */
    @NonNull
    public final CardView btnGoWechat;

    @NonNull
    public final ImageView btnRemoveImage1;

    @NonNull
    public final ImageView btnRemoveImage2;

    @NonNull
    public final ImageView gallery;

    @NonNull
    public final ConstraintLayout guideBg;

    @NonNull
    public final ImageView guideFloatOcrTip;

    @NonNull
    public final ImageView guideGallery;

    @NonNull
    public final ConstraintLayout guideInputContainer;

    @NonNull
    public final ImageView guideNoSendBtn;

    /**
     * The field only holds the animation view; nothing in this class loads or starts an animation
     * on it.
     */
    @NonNull
    public final LottieAnimationView guideOverAnim;

    @NonNull
    public final ConstraintLayout guideOverLayout;

    @NonNull
    public final TextView guideOverOkBtn;

    @NonNull
    public final TextView guideOverWechatBtn;

    @NonNull
    public final ImageView guideSendBtn;

    @NonNull
    public final ConstraintLayout guideSendBtnLayout;

    @NonNull
    public final ImageView guideSendBtnTip;

    @NonNull
    public final TextView guideSendMessage;

    @NonNull
    public final ConstraintLayout guideSendMessageLayout;

    @NonNull
    public final ImageView guideSendTip;

    @NonNull
    public final ImageView ibBack;

    /**
     * This class sets nothing on the RecyclerView, so any adapter it shows must be supplied by the
     * caller.
     */
    @NonNull
    public final RecyclerView imList;

    /**
     * Each image slot has its own container, preview and remove button (image1Container,
     * ivImagePreview1 and btnRemoveImage1, and the same set for slot 2). All six are required
     * lookups, so both slots must exist in the layout even if one stays hidden.
     */
    @NonNull
    public final ConstraintLayout image1Container;

    @NonNull
    public final ConstraintLayout image2Container;

    @NonNull
    public final ConstraintLayout inputContainer;

    /**
     * RoundImageView comes from the project's widget package. bind casts whatever view sits at
     * iv_image_preview1 to it, so that element must be of this class or a subclass.
     */
    @NonNull
    public final RoundImageView ivImagePreview1;

    @NonNull
    public final RoundImageView ivImagePreview2;

    @NonNull
    public final LinearLayout layoutImages;

    @NonNull
    public final TextView popCopyTip;

    @NonNull
    public final TextView popSpendPoints;

    @NonNull
    public final ConstraintLayout selectModeHeader;

    @NonNull
    public final ImageView sendBtn;

    /**
     * This is the only editable text field among the bound views. guideSendMessage has a similar
     * name but is a plain TextView, so it cannot take input in the same way.
     */
    @NonNull
    public final EditText sendMessage;

    @NonNull
    public final ConstraintLayout sendMessageLayout;

    @NonNull
    public final ImageView topRightHand;

    @NonNull
    public final TextView tvTitle;

    /**
     * Takes the root followed by the 37 children in field order. bind passes them by position, so
     * reordering these parameters without changing that call would silently swap views of the same
     * type, such as two ImageViews, without any compile error.
     */
    private ActivityGuideTalkKeyboardBinding(@NonNull ConstraintLayout rootView,
            @NonNull ImageView bottomLeftHand, @NonNull ImageView btnAddImage,
            @NonNull CardView btnGoWechat, @NonNull ImageView btnRemoveImage1,
            @NonNull ImageView btnRemoveImage2, @NonNull ImageView gallery,
            @NonNull ConstraintLayout guideBg, @NonNull ImageView guideFloatOcrTip,
            @NonNull ImageView guideGallery, @NonNull ConstraintLayout guideInputContainer,
            @NonNull ImageView guideNoSendBtn, @NonNull LottieAnimationView guideOverAnim,
            @NonNull ConstraintLayout guideOverLayout, @NonNull TextView guideOverOkBtn,
            @NonNull TextView guideOverWechatBtn, @NonNull ImageView guideSendBtn,
            @NonNull ConstraintLayout guideSendBtnLayout, @NonNull ImageView guideSendBtnTip,
            @NonNull TextView guideSendMessage, @NonNull ConstraintLayout guideSendMessageLayout,
            @NonNull ImageView guideSendTip, @NonNull ImageView ibBack, @NonNull RecyclerView imList,
            @NonNull ConstraintLayout image1Container, @NonNull ConstraintLayout image2Container,
            @NonNull ConstraintLayout inputContainer, @NonNull RoundImageView ivImagePreview1,
            @NonNull RoundImageView ivImagePreview2, @NonNull LinearLayout layoutImages,
            @NonNull TextView popCopyTip, @NonNull TextView popSpendPoints,
            @NonNull ConstraintLayout selectModeHeader, @NonNull ImageView sendBtn,
            @NonNull EditText sendMessage, @NonNull ConstraintLayout sendMessageLayout,
            @NonNull ImageView topRightHand, @NonNull TextView tvTitle) {
        // These are plain assignments with no null checks. The NonNull contract holds only because
        // bind passes values it has already tested.
        this.rootView = rootView;
        this.bottomLeftHand = bottomLeftHand;
        this.btnAddImage = btnAddImage;
        this.btnGoWechat = btnGoWechat;
        this.btnRemoveImage1 = btnRemoveImage1;
        this.btnRemoveImage2 = btnRemoveImage2;
        this.gallery = gallery;
        this.guideBg = guideBg;
        this.guideFloatOcrTip = guideFloatOcrTip;
        this.guideGallery = guideGallery;
        this.guideInputContainer = guideInputContainer;
        this.guideNoSendBtn = guideNoSendBtn;
        this.guideOverAnim = guideOverAnim;
        this.guideOverLayout = guideOverLayout;
        this.guideOverOkBtn = guideOverOkBtn;
        this.guideOverWechatBtn = guideOverWechatBtn;
        this.guideSendBtn = guideSendBtn;
        this.guideSendBtnLayout = guideSendBtnLayout;
        this.guideSendBtnTip = guideSendBtnTip;
        this.guideSendMessage = guideSendMessage;
        this.guideSendMessageLayout = guideSendMessageLayout;
        this.guideSendTip = guideSendTip;
        this.ibBack = ibBack;
        this.imList = imList;
        this.image1Container = image1Container;
        this.image2Container = image2Container;
        this.inputContainer = inputContainer;
        this.ivImagePreview1 = ivImagePreview1;
        this.ivImagePreview2 = ivImagePreview2;
        this.layoutImages = layoutImages;
        this.popCopyTip = popCopyTip;
        this.popSpendPoints = popSpendPoints;
        this.selectModeHeader = selectModeHeader;
        this.sendBtn = sendBtn;
        this.sendMessage = sendMessage;
        this.sendMessageLayout = sendMessageLayout;
        this.topRightHand = topRightHand;
        this.tvTitle = tvTitle;
    }

    /**
     * Returns the exact view handed to bind. For a view built by inflate, that view is in a parent
     * only when attachToParent was true.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent, so the root element's layout_ attributes are not resolved against
     * any container and the tree starts detached. The caller must place getRoot into a window or
     * parent itself, for example with setContentView.
     */
    @NonNull
    public static ActivityGuideTalkKeyboardBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * parent must be non-null whenever attachToParent is true, because the parent is then
     * dereferenced to add the view.
     */
    @NonNull
    public static ActivityGuideTalkKeyboardBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passes the parent but false for attaching, so the root gets layout parameters built by
        // that parent without being added yet. This also keeps the return value the inflated root
        // itself rather than the parent, which is what bind needs.
        View root = inflater.inflate(R.layout.activity_guide_talk_keyboard, parent, false);
        // The view is added to the parent before any lookup runs. If bind then throws, the view
        // stays attached to the parent even though no binding is returned.
        if (attachToParent) {
            parent.addView(root);
        }
        // Inflating callers share the same lookup path as callers who bind a view they inflated
        // themselves, so both routes fail the same way when an id is missing.
        return bind(root);
    }

    /**
     * Accepts any view, but the root must be a ConstraintLayout containing all 37 ids. Lookups
     * stop at the first miss, so when several views are missing only the earliest one in this
     * sequence is reported.
     */
    @NonNull
    public static ActivityGuideTalkKeyboardBinding bind(@NonNull View rootView) {
        // Each lookup keeps its id so a missing view can be reported by name.
        int id;
        // Breaking out of this labeled block skips the return and falls through to the error path,
        // with id still set to the lookup that failed. Completing every lookup returns from inside
        // the block, so the code after it runs only on a miss.
        missingId: {
            // For example, if bottom_left_hand exists but btn_add_image does not, the block is
            // left at the second check with id equal to R.id.btn_add_image, and the exception
            // names that id.
            id = R.id.bottom_left_hand;
            // findChildViewById searches the views under rootView and yields null rather than
            // throwing when nothing matches. That makes the null check the only failure signal for
            // an absent id.
            ImageView bottomLeftHand = ViewBindings.findChildViewById(rootView, id);
            if (bottomLeftHand == null) {
                break missingId;
            }

            id = R.id.btn_add_image;
            ImageView btnAddImage = ViewBindings.findChildViewById(rootView, id);
            if (btnAddImage == null) {
                break missingId;
            }

            id = R.id.btn_go_wechat;
            CardView btnGoWechat = ViewBindings.findChildViewById(rootView, id);
            if (btnGoWechat == null) {
                break missingId;
            }

            id = R.id.btn_remove_image1;
            ImageView btnRemoveImage1 = ViewBindings.findChildViewById(rootView, id);
            if (btnRemoveImage1 == null) {
                break missingId;
            }

            id = R.id.btn_remove_image2;
            ImageView btnRemoveImage2 = ViewBindings.findChildViewById(rootView, id);
            if (btnRemoveImage2 == null) {
                break missingId;
            }

            id = R.id.gallery;
            ImageView gallery = ViewBindings.findChildViewById(rootView, id);
            if (gallery == null) {
                break missingId;
            }

            id = R.id.guide_bg;
            ConstraintLayout guideBg = ViewBindings.findChildViewById(rootView, id);
            if (guideBg == null) {
                break missingId;
            }

            id = R.id.guide_float_ocr_tip;
            ImageView guideFloatOcrTip = ViewBindings.findChildViewById(rootView, id);
            if (guideFloatOcrTip == null) {
                break missingId;
            }

            id = R.id.guide_gallery;
            ImageView guideGallery = ViewBindings.findChildViewById(rootView, id);
            if (guideGallery == null) {
                break missingId;
            }

            id = R.id.guide_input_container;
            ConstraintLayout guideInputContainer = ViewBindings.findChildViewById(rootView, id);
            if (guideInputContainer == null) {
                break missingId;
            }

            id = R.id.guide_no_send_btn;
            ImageView guideNoSendBtn = ViewBindings.findChildViewById(rootView, id);
            if (guideNoSendBtn == null) {
                break missingId;
            }

            id = R.id.guide_over_anim;
            LottieAnimationView guideOverAnim = ViewBindings.findChildViewById(rootView, id);
            if (guideOverAnim == null) {
                break missingId;
            }

            id = R.id.guide_over_layout;
            ConstraintLayout guideOverLayout = ViewBindings.findChildViewById(rootView, id);
            if (guideOverLayout == null) {
                break missingId;
            }

            id = R.id.guide_over_ok_btn;
            TextView guideOverOkBtn = ViewBindings.findChildViewById(rootView, id);
            if (guideOverOkBtn == null) {
                break missingId;
            }

            id = R.id.guide_over_wechat_btn;
            TextView guideOverWechatBtn = ViewBindings.findChildViewById(rootView, id);
            if (guideOverWechatBtn == null) {
                break missingId;
            }

            id = R.id.guide_send_btn;
            ImageView guideSendBtn = ViewBindings.findChildViewById(rootView, id);
            if (guideSendBtn == null) {
                break missingId;
            }

            id = R.id.guide_send_btn_layout;
            ConstraintLayout guideSendBtnLayout = ViewBindings.findChildViewById(rootView, id);
            if (guideSendBtnLayout == null) {
                break missingId;
            }

            id = R.id.guide_send_btn_tip;
            ImageView guideSendBtnTip = ViewBindings.findChildViewById(rootView, id);
            if (guideSendBtnTip == null) {
                break missingId;
            }

            id = R.id.guide_send_message;
            TextView guideSendMessage = ViewBindings.findChildViewById(rootView, id);
            if (guideSendMessage == null) {
                break missingId;
            }

            id = R.id.guide_send_message_layout;
            ConstraintLayout guideSendMessageLayout = ViewBindings.findChildViewById(rootView, id);
            if (guideSendMessageLayout == null) {
                break missingId;
            }

            id = R.id.guide_send_tip;
            ImageView guideSendTip = ViewBindings.findChildViewById(rootView, id);
            if (guideSendTip == null) {
                break missingId;
            }

            id = R.id.ib_back;
            ImageView ibBack = ViewBindings.findChildViewById(rootView, id);
            if (ibBack == null) {
                break missingId;
            }

            id = R.id.im_list;
            RecyclerView imList = ViewBindings.findChildViewById(rootView, id);
            if (imList == null) {
                break missingId;
            }

            id = R.id.image1_container;
            ConstraintLayout image1Container = ViewBindings.findChildViewById(rootView, id);
            if (image1Container == null) {
                break missingId;
            }

            id = R.id.image2_container;
            ConstraintLayout image2Container = ViewBindings.findChildViewById(rootView, id);
            if (image2Container == null) {
                break missingId;
            }

            id = R.id.input_container;
            ConstraintLayout inputContainer = ViewBindings.findChildViewById(rootView, id);
            if (inputContainer == null) {
                break missingId;
            }

            id = R.id.iv_image_preview1;
            RoundImageView ivImagePreview1 = ViewBindings.findChildViewById(rootView, id);
            if (ivImagePreview1 == null) {
                break missingId;
            }

            id = R.id.iv_image_preview2;
            RoundImageView ivImagePreview2 = ViewBindings.findChildViewById(rootView, id);
            if (ivImagePreview2 == null) {
                break missingId;
            }

            id = R.id.layout_images;
            LinearLayout layoutImages = ViewBindings.findChildViewById(rootView, id);
            if (layoutImages == null) {
                break missingId;
            }

            id = R.id.pop_copy_tip;
            TextView popCopyTip = ViewBindings.findChildViewById(rootView, id);
            if (popCopyTip == null) {
                break missingId;
            }

            id = R.id.pop_spend_points;
            TextView popSpendPoints = ViewBindings.findChildViewById(rootView, id);
            if (popSpendPoints == null) {
                break missingId;
            }

            id = R.id.select_mode_header;
            ConstraintLayout selectModeHeader = ViewBindings.findChildViewById(rootView, id);
            if (selectModeHeader == null) {
                break missingId;
            }

            id = R.id.send_btn;
            ImageView sendBtn = ViewBindings.findChildViewById(rootView, id);
            if (sendBtn == null) {
                break missingId;
            }

            id = R.id.send_message;
            EditText sendMessage = ViewBindings.findChildViewById(rootView, id);
            if (sendMessage == null) {
                break missingId;
            }

            id = R.id.send_message_layout;
            ConstraintLayout sendMessageLayout = ViewBindings.findChildViewById(rootView, id);
            if (sendMessageLayout == null) {
                break missingId;
            }

            id = R.id.top_right_hand;
            ImageView topRightHand = ViewBindings.findChildViewById(rootView, id);
            if (topRightHand == null) {
                break missingId;
            }

            // This is the last lookup, so reaching the constructor call below means all 37 ids
            // resolved to views.
            id = R.id.tv_title;
            TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            // rootView is cast only here, after every child was found. A root of the wrong type
            // therefore shows up as ClassCastException rather than as a missing-view error.
            return new ActivityGuideTalkKeyboardBinding((ConstraintLayout) rootView, bottomLeftHand,
                    btnAddImage, btnGoWechat, btnRemoveImage1, btnRemoveImage2, gallery, guideBg,
                    guideFloatOcrTip, guideGallery, guideInputContainer, guideNoSendBtn,
                    guideOverAnim, guideOverLayout, guideOverOkBtn, guideOverWechatBtn,
                    guideSendBtn, guideSendBtnLayout, guideSendBtnTip, guideSendMessage,
                    guideSendMessageLayout, guideSendTip, ibBack, imList, image1Container,
                    image2Container, inputContainer, ivImagePreview1, ivImagePreview2,
                    layoutImages, popCopyTip, popSpendPoints, selectModeHeader, sendBtn,
                    sendMessage, sendMessageLayout, topRightHand, tvTitle);
        }
        // getResourceName turns the numeric id into its full resource name, in the form
        // package:type/entry, so the message is readable instead of a raw integer.
        String missingId = rootView.getResources().getResourceName(id);
        // The failure is a NullPointerException, not a resource or state exception, so code that
        // wants to catch it must use that type. The message is the fixed prefix followed by the
        // resource name.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
