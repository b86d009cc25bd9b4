/*
 * Binds the item_product layout's child views into typed, final fields so callers avoid repeated
 * ID lookups. Both inflate overloads inflate the layout and pass the result to bind, which finds
 * each required child by ID and then builds the binding. The constructor is private, so bind is
 * the only way to create an instance, and no instance is made unless every required view was
 * found.
 */
package com.velroto.pay.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velroto.pay.R;
import com.velroto.widget.CountView;

/**
 * 商品列表项布局（item_product）的视图绑定类
 */
public final class ItemProductBinding implements ViewBinding {
    // 根视图
    @NonNull
    private final ConstraintLayout rootView;

    // 数量视图
    @NonNull
    public final CountView countview;
    
    // "最佳优惠"图标视图
    @NonNull
    public final ImageView imgBestDeal;
    
    // "最热"图标视图
    @NonNull
    public final ImageView imgHot;
    
    // 商品价格文本视图
    @NonNull
    public final TextView price;
    
    // 价格提示文本视图
    @NonNull
    public final TextView priceTip;
    
    // 产品信息提示文本视图
    @NonNull
    public final TextView productInfoTip;
    
    // 产品项容器的约束布局
    @NonNull
    public final ConstraintLayout productRoot;
    
    // 商品标题文本视图
    @NonNull
    public final TextView title;

    /**
     * Private, so every binding is built by bind after all nine views are known to be non-null.
     */
    private ItemProductBinding(@NonNull ConstraintLayout rootView, @NonNull CountView countview,
                               @NonNull ImageView imgBestDeal, @NonNull ImageView imgHot, @NonNull TextView price,
                               @NonNull TextView priceTip, @NonNull TextView productInfoTip,
                               @NonNull ConstraintLayout productRoot, @NonNull TextView title) {
        this.rootView = rootView;
        this.countview = countview;
        this.imgBestDeal = imgBestDeal;
        this.imgHot = imgHot;
        this.price = price;
        this.priceTip = priceTip;
        this.productInfoTip = productInfoTip;
        this.productRoot = productRoot;
        this.title = title;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        // Returns the outer layout given to bind, which is a different view from the productRoot
        // child.
        return rootView;
    }

    @NonNull
    public static ItemProductBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes a null parent and no attaching, so the caller places the returned root in a
        // container itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemProductBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                             boolean attachToParent) {
        // Always inflates with attachToRoot false, so the call returns the layout's own root
        // rather than the parent; attaching is done separately below. When attachToParent is true,
        // parent must not be null.
        View root = inflater.inflate(R.layout.item_product, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs on the detached or newly added root in both cases, so lookups see the same
        // tree.
        return bind(root);
    }

    @NonNull
    public static ItemProductBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        // This is done to optimize the compiled bytecode for size and performance.
        int id;
        // Each lookup stores its ID in id before searching, so when a break leaves this block, id
        // holds the first view that was not found. For example, if countview and img_best_deal
        // exist but img_hot does not, id is R.id.img_hot.
        missingId: {
            id = R.id.countview;
            CountView countview = ViewBindings.findChildViewById(rootView, id);
            if (countview == null) {
                break missingId;
            }

            id = R.id.img_best_deal;
            ImageView imgBestDeal = ViewBindings.findChildViewById(rootView, id);
            if (imgBestDeal == null) {
                break missingId;
            }

            id = R.id.img_hot;
            ImageView imgHot = ViewBindings.findChildViewById(rootView, id);
            if (imgHot == null) {
                break missingId;
            }

            id = R.id.price;
            TextView price = ViewBindings.findChildViewById(rootView, id);
            if (price == null) {
                break missingId;
            }

            id = R.id.price_tip;
            TextView priceTip = ViewBindings.findChildViewById(rootView, id);
            if (priceTip == null) {
                break missingId;
            }

            id = R.id.product_info_tip;
            TextView productInfoTip = ViewBindings.findChildViewById(rootView, id);
            if (productInfoTip == null) {
                break missingId;
            }

            id = R.id.product_root;
            ConstraintLayout productRoot = ViewBindings.findChildViewById(rootView, id);
            if (productRoot == null) {
                break missingId;
            }

            id = R.id.title;
            TextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            // The cast requires the layout's top-level view to be a ConstraintLayout.
            return new ItemProductBinding((ConstraintLayout) rootView, countview, imgBestDeal, imgHot, price,
                    priceTip, productInfoTip, productRoot, title);
        }
        // Reached only through a break; getResourceName turns the stored ID into its readable
        // resource name for the error message.
        String missingId = rootView.getResources().getResourceName(id);
        // A missing view fails here with an exception instead of producing a binding with a null
        // field.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
