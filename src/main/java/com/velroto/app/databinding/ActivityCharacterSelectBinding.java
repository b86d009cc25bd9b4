/*
 * Gives typed, final access to the views of the activity_character_select layout, so callers don't
 * repeat id lookups. Control runs from inflate to bind to the private constructor. inflate builds
 * the view tree and may add it to a parent. bind then looks up all 63 required ids in a fixed
 * order and builds the binding only when every lookup succeeds. If any id is missing, bind throws
 * a NullPointerException naming that id rather than returning a partly filled object, and once
 * built the binding's view references never change.
 */
package com.velroto.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velroto.app.R;
import com.velroto.widget.RoundImageView;

/**
 * 聊天页面视图绑定类，用于访问和更新聊天相关的UI元素
 */
public final class ActivityCharacterSelectBinding implements ViewBinding {
    /**
     * Top-level view of the layout, returned by getRoot. bind fills it by casting the view it was
     * given to ConstraintLayout, so the layout's root element must be a ConstraintLayout or a
     * subclass. Otherwise bind fails with a ClassCastException, and it does so only after every
     * child lookup has already passed.
     */
    private final ConstraintLayout rootView;

    /**
     * 添加图片按钮
     */
    @NonNull
    public final ImageView btnAddImage;

    /**
     * 取消修改聊天机器人名称按钮
     */
    @NonNull
    public final TextView btnChangeChatbotNameCancel;

    /**
     * 确认修改聊天机器人名称按钮
     */
    @NonNull
    public final TextView btnChangeChatbotNameDetermine;

    /**
     * 确认删除聊天记录按钮
     */
    @NonNull
    public final TextView btnDeleteTalkDetermine;

    /**
     * 取消点数提示按钮
     */
    @NonNull
    public final TextView btnPointTipCancel;

    /**
     * 确认点数提示按钮
     */
    @NonNull
    public final TextView btnPointTipDetermine;

    /**
     * 移除第一张图片按钮
     */
    @NonNull
    public final ImageView btnRemoveImage1;

    /**
     * 移除第二张图片按钮
     */
    @NonNull
    public final ImageView btnRemoveImage2;

    /**
     * 取消媒体库请求按钮
     */
    @NonNull
    public final TextView btnRequestGalleryCancel;

    /**
     * 确认媒体库请求按钮
     */
    @NonNull
    public final TextView btnRequestGalleryDetermine;

    /**
     * 重试按钮
     */
    @NonNull
    public final TextView btnRetry;

    /**
     * 取消删除聊天按钮
     */
    @NonNull
    public final TextView btndeleteTalkCancel;

    /**
     * 修改层布局
     */
    @NonNull
    public final LinearLayout changeLayout;

    /**
     * 聊天模式标题布局
     */
    @NonNull
    public final LinearLayout chatModeHeader;

    /**
     * 删除聊天内容
     */
    @NonNull
    public final TextView contentDeleteTalk;

    /**
     * 积分提示内容
     */
    @NonNull
    public final TextView contentPointTip;

    /**
     * 媒体库请求提示内容
     */
    @NonNull
    public final TextView contentRequestGalleryTip;

    /**
     * 积分布局
     */
    @NonNull
    public final ConstraintLayout creditsLayout;

    /**
     * 删除按钮布局
     */
    @NonNull
    public final LinearLayout deleteLayout;

    /**
     * 对话框背景
     */
    @NonNull
    public final ConstraintLayout dialogBg;

    /**
     * 修改聊天机器人名称对话框
     */
    @NonNull
    public final ConstraintLayout dialogChangeChatbotName;

    /**
     * 删除对话框
     */
    @NonNull
    public final ConstraintLayout dialogDeleteTalk;

    /**
     * 积分提示对话框
     */
    @NonNull
    public final ConstraintLayout dialogPointTip;

    /**
     * 媒体库请求提示对话框
     */
    @NonNull
    public final ConstraintLayout dialogRequestGalleryTip;

    /**
     * 输入框
     */
    @NonNull
    public final EditText editText;

    /**
     * 免费使用时间
     */
    @NonNull
    public final TextView freeUseTime;

    /**
     * 相册按钮
     */
    @NonNull
    public final ImageView gallery;

    /**
     * 隐藏更多弹窗
     */
    @NonNull
    public final View hideMoreDialogBtn;

    /**
     * 返回按钮
     */
    @NonNull
    public final ImageView ibBack;

    /**
     * 聊天时返回按钮
     */
    @NonNull
    public final ImageView ibBackChat;

    /**
     * 第一张图片容器
     */
    @NonNull
    public final ConstraintLayout image1Container;

    /**
     * 第二张图片容器
     */
    @NonNull
    public final ConstraintLayout image2Container;

    /**
     * 输入容器
     */
    @NonNull
    public final ConstraintLayout inputContainer;

    /**
     * 第一张图片预览
     */
    @NonNull
    public final RoundImageView ivImagePreview1;

    /**
     * 第二张图片预览
     */
    @NonNull
    public final RoundImageView ivImagePreview2;

    /**
     * 聊天机器人头像
     */
    @NonNull
    public final ImageView ivMasterAvatar;

    /**
     * 聊天机器人头像背景
     */
    @NonNull
    public final View ivMasterAvatarBg;

    /**
     * 更多选项按钮
     */
    @NonNull
    public final ImageView ivMore;

    /**
     * 错误信息布局
     */
    @NonNull
    public final LinearLayout layoutError;

    /**
     * 图片容器布局
     */
    @NonNull
    public final LinearLayout layoutImages;

    /**
     * 加载布局
     */
    @NonNull
    public final LinearLayout layoutLoading;

    /**
     * 线性布局
     */
    @NonNull
    public final LinearLayout linearLayout;

    /**
     * 积分提示布局
     */
    @NonNull
    public final LinearLayout linearPointLayout;

    /**
     * 加载视图
     */
    @NonNull
    public final ProgressBar loadingView;

    /**
     * 更多选项对话框
     */
    @NonNull
    public final ConstraintLayout moreDialog;

    /**
     * 复制提示
     */
    @NonNull
    public final TextView popCopyTip;

    /**
     * 消耗积分提示
     */
    @NonNull
    public final TextView popSpendPoints;

    /**
     * 购买提示
     */
    @NonNull
    public final TextView purchaseTip;

    /**
     * 角色列表
     */
    @NonNull
    public final RecyclerView recyclerCharacters;

    /**
     * 消息列表
     */
    @NonNull
    public final RecyclerView recyclerMessages;

    /**
     * 选择模式内容
     */
    @NonNull
    public final LinearLayout selectModeContent;

    /**
     * 选择模式标题
     */
    @NonNull
    public final LinearLayout selectModeHeader;

    /**
     * 选择问题列表
     */
    @NonNull
    public final RecyclerView selectModeQuestions;

    /**
     * 发送按钮
     */
    @NonNull
    public final ImageView sendBtn;

    /**
     * 发送消息输入框
     */
    @NonNull
    public final EditText sendMessage;

    /**
     * 发送消息布局
     */
    @NonNull
    public final ConstraintLayout sendMessageLayout;

    /**
     * 修改聊天机器人名称标题
     */
    @NonNull
    public final TextView titleChangeChatbotName;

    /**
     * 删除聊天标题
     */
    @NonNull
    public final TextView titleDeleteTalk;

    /**
     * 积分提示标题
     */
    @NonNull
    public final TextView titlePointTip;

    /**
     * 媒体库请求提示标题
     */
    @NonNull
    public final TextView titleRequestGalleryTip;

    /**
     * 聊天机器人名称
     */
    @NonNull
    public final TextView tvMasterName;

    /**
     * 标题
     */
    @NonNull
    public final TextView tvTitle;

    /**
     * 编辑标题
     */
    @NonNull
    public final TextView tvTitleEdit;

    private ActivityCharacterSelectBinding(@NonNull ConstraintLayout rootView,
            @NonNull ImageView btnAddImage, @NonNull TextView btnChangeChatbotNameCancel,
            @NonNull TextView btnChangeChatbotNameDetermine,
            @NonNull TextView btnDeleteTalkDetermine,
            @NonNull TextView btnPointTipCancel,
            @NonNull TextView btnPointTipDetermine,
            @NonNull ImageView btnRemoveImage1, @NonNull ImageView btnRemoveImage2,
            @NonNull TextView btnRequestGalleryCancel,
            @NonNull TextView btnRequestGalleryDetermine, @NonNull TextView btnRetry,
            @NonNull TextView btndeleteTalkCancel, @NonNull LinearLayout changeLayout,
            @NonNull LinearLayout chatModeHeader, @NonNull TextView contentDeleteTalk,
            @NonNull TextView contentPointTip, @NonNull TextView contentRequestGalleryTip,
            @NonNull ConstraintLayout creditsLayout, @NonNull LinearLayout deleteLayout,
            @NonNull ConstraintLayout dialogBg, @NonNull ConstraintLayout dialogChangeChatbotName,
            @NonNull ConstraintLayout dialogDeleteTalk, @NonNull ConstraintLayout dialogPointTip,
            @NonNull ConstraintLayout dialogRequestGalleryTip, @NonNull EditText editText,
            @NonNull TextView freeUseTime, @NonNull ImageView gallery,
            @NonNull View hideMoreDialogBtn, @NonNull ImageView ibBack,
            @NonNull ImageView ibBackChat, @NonNull ConstraintLayout image1Container,
            @NonNull ConstraintLayout image2Container,
            @NonNull ConstraintLayout inputContainer,
            @NonNull RoundImageView ivImagePreview1,
            @NonNull RoundImageView ivImagePreview2, @NonNull ImageView ivMasterAvatar,
            @NonNull View ivMasterAvatarBg, @NonNull ImageView ivMore,
            @NonNull LinearLayout layoutError, @NonNull LinearLayout layoutImages,
            @NonNull LinearLayout layoutLoading, @NonNull LinearLayout linearLayout,
            @NonNull LinearLayout linearPointLayout, @NonNull ProgressBar loadingView,
            @NonNull ConstraintLayout moreDialog, @NonNull TextView popCopyTip,
            @NonNull TextView popSpendPoints, @NonNull TextView purchaseTip,
            @NonNull RecyclerView recyclerCharacters, @NonNull RecyclerView recyclerMessages,
            @NonNull LinearLayout selectModeContent, @NonNull LinearLayout selectModeHeader,
            @NonNull RecyclerView selectModeQuestions, @NonNull ImageView sendBtn,
            @NonNull EditText sendMessage,
            @NonNull ConstraintLayout sendMessageLayout,
            @NonNull TextView titleChangeChatbotName, @NonNull TextView titleDeleteTalk,
            @NonNull TextView titlePointTip, @NonNull TextView titleRequestGalleryTip,
            @NonNull TextView tvMasterName, @NonNull TextView tvTitle,
            @NonNull TextView tvTitleEdit) {
        // Stored as given; the cast from View to ConstraintLayout already happened in bind.
        this.rootView = rootView;
        // Each assignment copies the argument of the same name into a final field, so the
        // references are fixed for the life of the binding. If the layout is inflated again, a new
        // binding from inflate or bind is needed, because these fields keep pointing at the old
        // views.
        this.btnAddImage = btnAddImage;
        this.btnChangeChatbotNameCancel = btnChangeChatbotNameCancel;
        this.btnChangeChatbotNameDetermine = btnChangeChatbotNameDetermine;
        this.btnDeleteTalkDetermine = btnDeleteTalkDetermine;
        this.btnPointTipCancel = btnPointTipCancel;
        this.btnPointTipDetermine = btnPointTipDetermine;
        this.btnRemoveImage1 = btnRemoveImage1;
        this.btnRemoveImage2 = btnRemoveImage2;
        this.btnRequestGalleryCancel = btnRequestGalleryCancel;
        this.btnRequestGalleryDetermine = btnRequestGalleryDetermine;
        this.btnRetry = btnRetry;
        this.btndeleteTalkCancel = btndeleteTalkCancel;
        this.changeLayout = changeLayout;
        this.chatModeHeader = chatModeHeader;
        this.contentDeleteTalk = contentDeleteTalk;
        this.contentPointTip = contentPointTip;
        this.contentRequestGalleryTip = contentRequestGalleryTip;
        this.creditsLayout = creditsLayout;
        this.deleteLayout = deleteLayout;
        this.dialogBg = dialogBg;
        this.dialogChangeChatbotName = dialogChangeChatbotName;
        this.dialogDeleteTalk = dialogDeleteTalk;
        this.dialogPointTip = dialogPointTip;
        this.dialogRequestGalleryTip = dialogRequestGalleryTip;
        this.editText = editText;
        this.freeUseTime = freeUseTime;
        this.gallery = gallery;
        this.hideMoreDialogBtn = hideMoreDialogBtn;
        this.ibBack = ibBack;
        this.ibBackChat = ibBackChat;
        this.image1Container = image1Container;
        this.image2Container = image2Container;
        this.inputContainer = inputContainer;
        this.ivImagePreview1 = ivImagePreview1;
        this.ivImagePreview2 = ivImagePreview2;
        this.ivMasterAvatar = ivMasterAvatar;
        this.ivMasterAvatarBg = ivMasterAvatarBg;
        this.ivMore = ivMore;
        this.layoutError = layoutError;
        this.layoutImages = layoutImages;
        this.layoutLoading = layoutLoading;
        this.linearLayout = linearLayout;
        this.linearPointLayout = linearPointLayout;
        this.loadingView = loadingView;
        this.moreDialog = moreDialog;
        this.popCopyTip = popCopyTip;
        this.popSpendPoints = popSpendPoints;
        this.purchaseTip = purchaseTip;
        this.recyclerCharacters = recyclerCharacters;
        this.recyclerMessages = recyclerMessages;
        this.selectModeContent = selectModeContent;
        this.selectModeHeader = selectModeHeader;
        this.selectModeQuestions = selectModeQuestions;
        this.sendBtn = sendBtn;
        this.sendMessage = sendMessage;
        this.sendMessageLayout = sendMessageLayout;
        this.titleChangeChatbotName = titleChangeChatbotName;
        this.titleDeleteTalk = titleDeleteTalk;
        this.titlePointTip = titlePointTip;
        this.titleRequestGalleryTip = titleRequestGalleryTip;
        this.tvMasterName = tvMasterName;
        this.tvTitle = tvTitle;
        this.tvTitleEdit = tvTitleEdit;
    }

    /**
     * Implements ViewBinding.getRoot with the narrower return type ConstraintLayout, which Java
     * allows for overrides. Callers therefore get the root without a cast, for example to pass it
     * to setContentView.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        // Returns the same view object on every call; nothing is inflated or looked up here.
        return rootView;
    }

    /**
     * Convenience form for when no parent container exists yet, such as when building an
     * activity's content view.
     */
    @NonNull
    public static ActivityCharacterSelectBinding inflate(@NonNull LayoutInflater inflater) {
        // The parent is null, so attachToParent must be false, because the three-argument form
        // calls addView on the parent when it is true. With no parent, LayoutInflater creates no
        // LayoutParams for the root, so the root's layout_ attributes take effect only once it is
        // added to a container that supplies params.
        return inflate(inflater, null, false);
    }

    /**
     * Form for inflating against a known container. parent may be null only when attachToParent is
     * false. A null parent with attachToParent true reaches the addView call below and throws a
     * NullPointerException.
     */
    @NonNull
    public static ActivityCharacterSelectBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed so the inflater can build LayoutParams for the root from its
        // layout_ attributes, but attachToRoot is always false. With true, LayoutInflater would
        // return the parent instead of the layout's root, and bind would then search from the
        // parent and cast it instead.
        View root = inflater.inflate(R.layout.activity_character_select, parent, false);
        // Attachment is done by hand after inflation so that root still refers to the layout's own
        // top view.
        if (attachToParent) {
            // addView runs before bind. If bind later throws for a missing id, the inflated root
            // has already been added to parent by then.
            parent.addView(root);
        }
        // All id resolution and checking is left to bind, so both inflate overloads and direct
        // callers of bind share one set of checks.
        return bind(root);
    }

    /**
     * Accepts a view tree that was already inflated elsewhere, such as one set with
     * setContentView. Each id is looked up through ViewBindings.findChildViewById on rootView. The
     * result is either a binding with every field set or an exception, never null.
     */
    @NonNull
    public static ActivityCharacterSelectBinding bind(@NonNull View rootView) {
        // Declared before the labeled block so it stays in scope after a break and still holds the
        // id of the lookup that failed.
        int id;
        // Each lookup records its id so the exception below can name the missing view
        missingId: {
            // The lookups run in this fixed order and stop at the first absent view, so only one
            // missing id is ever reported. For example, if both btn_retry and tv_title were
            // absent, btn_retry is checked first, and it alone appears in the message.
            id = R.id.btn_add_image;
            // The generic return type is taken from the variable, so the compiler inserts a cast
            // to ImageView here. A view of another class under this id therefore throws a
            // ClassCastException at this line rather than taking the missing-view path.
            ImageView btnAddImage = ViewBindings.findChildViewById(rootView, id);
            if (btnAddImage == null) {
                // Leaves the labeled block, skipping every later lookup and the return, and lands
                // on the exception code at the end of the method.
                break missingId;
            }

            // The variable is a TextView, so any TextView subclass declared under this id, such as
            // a Button, also passes the inserted cast.
            id = R.id.btn_change_chatbot_name_cancel;
            TextView btnChangeChatbotNameCancel = ViewBindings.findChildViewById(rootView, id);
            if (btnChangeChatbotNameCancel == null) {
                break missingId;
            }

            id = R.id.btn_change_chatbot_name_determine;
            TextView btnChangeChatbotNameDetermine = ViewBindings.findChildViewById(rootView, id);
            if (btnChangeChatbotNameDetermine == null) {
                break missingId;
            }

            id = R.id.btn_delete_talk_determine;
            TextView btnDeleteTalkDetermine = ViewBindings.findChildViewById(rootView, id);
            if (btnDeleteTalkDetermine == null) {
                break missingId;
            }

            id = R.id.btn_point_tip_cancel;
            TextView btnPointTipCancel = ViewBindings.findChildViewById(rootView, id);
            if (btnPointTipCancel == null) {
                break missingId;
            }

            id = R.id.btn_point_tip_determine;
            TextView btnPointTipDetermine = ViewBindings.findChildViewById(rootView, id);
            if (btnPointTipDetermine == null) {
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

            id = R.id.btn_request_gallery_cancel;
            TextView btnRequestGalleryCancel = ViewBindings.findChildViewById(rootView, id);
            if (btnRequestGalleryCancel == null) {
                break missingId;
            }

            id = R.id.btn_request_gallery_determine;
            TextView btnRequestGalleryDetermine = ViewBindings.findChildViewById(rootView, id);
            if (btnRequestGalleryDetermine == null) {
                break missingId;
            }

            id = R.id.btn_retry;
            TextView btnRetry = ViewBindings.findChildViewById(rootView, id);
            if (btnRetry == null) {
                break missingId;
            }

            // Renaming this id in the layout means changing this constant as well; the field,
            // parameter, variable and argument keep whatever names are written here.
            id = R.id.btndelete_talk_cancel;
            TextView btndeleteTalkCancel = ViewBindings.findChildViewById(rootView, id);
            if (btndeleteTalkCancel == null) {
                break missingId;
            }

            // The layout must declare a LinearLayout or a subclass under this id. Changing that
            // element to another container type needs the field, parameter and variable types
            // changed together, or this line throws a ClassCastException.
            id = R.id.change_layout;
            LinearLayout changeLayout = ViewBindings.findChildViewById(rootView, id);
            if (changeLayout == null) {
                break missingId;
            }

            id = R.id.chat_mode_header;
            LinearLayout chatModeHeader = ViewBindings.findChildViewById(rootView, id);
            if (chatModeHeader == null) {
                break missingId;
            }

            id = R.id.content_delete_talk;
            TextView contentDeleteTalk = ViewBindings.findChildViewById(rootView, id);
            if (contentDeleteTalk == null) {
                break missingId;
            }

            id = R.id.content_point_tip;
            TextView contentPointTip = ViewBindings.findChildViewById(rootView, id);
            if (contentPointTip == null) {
                break missingId;
            }

            id = R.id.content_request_gallery_tip;
            TextView contentRequestGalleryTip = ViewBindings.findChildViewById(rootView, id);
            if (contentRequestGalleryTip == null) {
                break missingId;
            }

            id = R.id.credits_layout;
            ConstraintLayout creditsLayout = ViewBindings.findChildViewById(rootView, id);
            if (creditsLayout == null) {
                break missingId;
            }

            id = R.id.delete_layout;
            LinearLayout deleteLayout = ViewBindings.findChildViewById(rootView, id);
            if (deleteLayout == null) {
                break missingId;
            }

            // The lookups check only that a view exists and has the right class, not whether it is
            // visible. Dialog containers that start hidden or gone still satisfy bind.
            id = R.id.dialog_bg;
            ConstraintLayout dialogBg = ViewBindings.findChildViewById(rootView, id);
            if (dialogBg == null) {
                break missingId;
            }

            id = R.id.dialog_change_chatbot_name;
            ConstraintLayout dialogChangeChatbotName = ViewBindings.findChildViewById(rootView, id);
            if (dialogChangeChatbotName == null) {
                break missingId;
            }

            id = R.id.dialog_delete_talk;
            ConstraintLayout dialogDeleteTalk = ViewBindings.findChildViewById(rootView, id);
            if (dialogDeleteTalk == null) {
                break missingId;
            }

            id = R.id.dialog_point_tip;
            ConstraintLayout dialogPointTip = ViewBindings.findChildViewById(rootView, id);
            if (dialogPointTip == null) {
                break missingId;
            }

            id = R.id.dialog_request_gallery_tip;
            ConstraintLayout dialogRequestGalleryTip = ViewBindings.findChildViewById(rootView, id);
            if (dialogRequestGalleryTip == null) {
                break missingId;
            }

            // This id and selectModeQuestions below are written in camelCase while most others are
            // snake_case. Each constant must match the layout's android:id text exactly, whatever
            // its style.
            id = R.id.editText;
            EditText editText = ViewBindings.findChildViewById(rootView, id);
            if (editText == null) {
                break missingId;
            }

            id = R.id.free_use_time;
            TextView freeUseTime = ViewBindings.findChildViewById(rootView, id);
            if (freeUseTime == null) {
                break missingId;
            }

            id = R.id.gallery;
            ImageView gallery = ViewBindings.findChildViewById(rootView, id);
            if (gallery == null) {
                break missingId;
            }

            // Typed as plain View, so any view class declared under this id passes; only its
            // absence can fail here. The same holds for iv_master_avatar_bg further down.
            id = R.id.hide_more_dialog_btn;
            View hideMoreDialogBtn = ViewBindings.findChildViewById(rootView, id);
            if (hideMoreDialogBtn == null) {
                break missingId;
            }

            id = R.id.ib_back;
            ImageView ibBack = ViewBindings.findChildViewById(rootView, id);
            if (ibBack == null) {
                break missingId;
            }

            id = R.id.ib_back_chat;
            ImageView ibBackChat = ViewBindings.findChildViewById(rootView, id);
            if (ibBackChat == null) {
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

            // RoundImageView comes from com.velroto.widget, so the layout must declare that class
            // or a subclass under this id, or the inserted cast fails. The same applies to
            // iv_image_preview2.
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

            id = R.id.iv_master_avatar;
            ImageView ivMasterAvatar = ViewBindings.findChildViewById(rootView, id);
            if (ivMasterAvatar == null) {
                break missingId;
            }

            id = R.id.iv_master_avatar_bg;
            View ivMasterAvatarBg = ViewBindings.findChildViewById(rootView, id);
            if (ivMasterAvatarBg == null) {
                break missingId;
            }

            id = R.id.iv_more;
            ImageView ivMore = ViewBindings.findChildViewById(rootView, id);
            if (ivMore == null) {
                break missingId;
            }

            id = R.id.layout_error;
            LinearLayout layoutError = ViewBindings.findChildViewById(rootView, id);
            if (layoutError == null) {
                break missingId;
            }

            id = R.id.layout_images;
            LinearLayout layoutImages = ViewBindings.findChildViewById(rootView, id);
            if (layoutImages == null) {
                break missingId;
            }

            id = R.id.layout_loading;
            LinearLayout layoutLoading = ViewBindings.findChildViewById(rootView, id);
            if (layoutLoading == null) {
                break missingId;
            }

            id = R.id.linear_layout;
            LinearLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
            if (linearLayout == null) {
                break missingId;
            }

            id = R.id.linear_point_layout;
            LinearLayout linearPointLayout = ViewBindings.findChildViewById(rootView, id);
            if (linearPointLayout == null) {
                break missingId;
            }

            // ProgressBar lookups follow the same rule: a different widget class under
            // loading_view fails the cast here instead of reaching the missing-view message.
            id = R.id.loading_view;
            ProgressBar loadingView = ViewBindings.findChildViewById(rootView, id);
            if (loadingView == null) {
                break missingId;
            }

            id = R.id.more_dialog;
            ConstraintLayout moreDialog = ViewBindings.findChildViewById(rootView, id);
            if (moreDialog == null) {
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

            id = R.id.purchase_tip;
            TextView purchaseTip = ViewBindings.findChildViewById(rootView, id);
            if (purchaseTip == null) {
                break missingId;
            }

            // This and the two other RecyclerView lookups only locate the lists. This class sets
            // no adapter or layout manager on them.
            id = R.id.recycler_characters;
            RecyclerView recyclerCharacters = ViewBindings.findChildViewById(rootView, id);
            if (recyclerCharacters == null) {
                break missingId;
            }

            id = R.id.recycler_messages;
            RecyclerView recyclerMessages = ViewBindings.findChildViewById(rootView, id);
            if (recyclerMessages == null) {
                break missingId;
            }

            id = R.id.select_mode_content;
            LinearLayout selectModeContent = ViewBindings.findChildViewById(rootView, id);
            if (selectModeContent == null) {
                break missingId;
            }

            id = R.id.select_mode_header;
            LinearLayout selectModeHeader = ViewBindings.findChildViewById(rootView, id);
            if (selectModeHeader == null) {
                break missingId;
            }

            id = R.id.selectModeQuestions;
            RecyclerView selectModeQuestions = ViewBindings.findChildViewById(rootView, id);
            if (selectModeQuestions == null) {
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

            id = R.id.title_change_chatbot_name;
            TextView titleChangeChatbotName = ViewBindings.findChildViewById(rootView, id);
            if (titleChangeChatbotName == null) {
                break missingId;
            }

            id = R.id.title_delete_talk;
            TextView titleDeleteTalk = ViewBindings.findChildViewById(rootView, id);
            if (titleDeleteTalk == null) {
                break missingId;
            }

            id = R.id.title_point_tip;
            TextView titlePointTip = ViewBindings.findChildViewById(rootView, id);
            if (titlePointTip == null) {
                break missingId;
            }

            id = R.id.title_request_gallery_tip;
            TextView titleRequestGalleryTip = ViewBindings.findChildViewById(rootView, id);
            if (titleRequestGalleryTip == null) {
                break missingId;
            }

            id = R.id.tv_master_name;
            TextView tvMasterName = ViewBindings.findChildViewById(rootView, id);
            if (tvMasterName == null) {
                break missingId;
            }

            id = R.id.tv_title;
            TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            id = R.id.tv_title_edit;
            TextView tvTitleEdit = ViewBindings.findChildViewById(rootView, id);
            if (tvTitleEdit == null) {
                break missingId;
            }

            // Reached only when all 63 lookups returned non-null. The cast of rootView to
            // ConstraintLayout happens here, after the lookups, and the arguments must follow the
            // constructor's parameter order exactly.
            return new ActivityCharacterSelectBinding((ConstraintLayout) rootView, btnAddImage,
                    btnChangeChatbotNameCancel, btnChangeChatbotNameDetermine, btnDeleteTalkDetermine,
                    btnPointTipCancel, btnPointTipDetermine, btnRemoveImage1, btnRemoveImage2,
                    btnRequestGalleryCancel, btnRequestGalleryDetermine, btnRetry, btndeleteTalkCancel,
                    changeLayout, chatModeHeader, contentDeleteTalk, contentPointTip,
                    contentRequestGalleryTip, creditsLayout, deleteLayout, dialogBg,
                    dialogChangeChatbotName, dialogDeleteTalk, dialogPointTip, dialogRequestGalleryTip,
                    editText, freeUseTime, gallery, hideMoreDialogBtn, ibBack, ibBackChat,
                    image1Container, image2Container, inputContainer, ivImagePreview1, ivImagePreview2,
                    ivMasterAvatar, ivMasterAvatarBg, ivMore, layoutError, layoutImages, layoutLoading,
                    linearLayout, linearPointLayout, loadingView, moreDialog, popCopyTip, popSpendPoints,
                    purchaseTip, recyclerCharacters, recyclerMessages, selectModeContent,
                    selectModeHeader, selectModeQuestions, sendBtn, sendMessage, sendMessageLayout,
                    titleChangeChatbotName, titleDeleteTalk, titlePointTip, titleRequestGalleryTip,
                    tvMasterName, tvTitle, tvTitleEdit);
        }
        // Reached only by a break, with id holding the constant of the lookup that failed.
        // getResourceName turns it into a readable name of the form package:type/entry, such as
        // one ending in :id/btn_retry, so the message names the view rather than a raw integer.
        String resourceName = rootView.getResources().getResourceName(id);
        // Throwing keeps the rule that callers get either every view or no binding at all. For a
        // missing btn_retry, the message reads "Missing required view with ID: " followed by that
        // resource name.
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
