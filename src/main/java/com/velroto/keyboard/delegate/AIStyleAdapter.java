/*
 * Draws style tiles in a grid with theme-aware backgrounds, text colors and icons. Each bind takes
 * the theme given to applyTheme, or else the active theme from ThemeManager. A style id of -2 is
 * drawn as the "more" tile. Any other item is drawn as a normal style, whose selected look follows
 * isAiHello. Icons come first from a URL through Glide, then from a local resource, then from a
 * placeholder. Every themed drawable or color lookup goes through ThemeResourceUtils, and a null
 * drawable falls back to the raw resource.
 */
package com.velroto.keyboard.delegate;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.chad.library.adapter4.BaseQuickAdapter;
import com.chad.library.adapter4.viewholder.QuickViewHolder;
import com.velroto.keyboard.R;
import com.velroto.keyboard.imemodule.data.theme.Theme;
import com.velroto.keyboard.imemodule.data.theme.ThemeManager;
import com.velroto.keyboard.imemodule.keyboard.utils.ThemeResourceUtils;
import com.velroto.repo.entity.GridItem;

public class AIStyleAdapter extends BaseQuickAdapter <GridItem,QuickViewHolder> {
    /**
     * Gradient from bottom-left to top-right through four colors; the constructor adds its stroke
     * and corners.
     */
    private GradientDrawable selectedDrawable = new GradientDrawable(
            GradientDrawable.Orientation.BL_TR,
            new int[] {Color.parseColor("#FFAED0"),Color.parseColor("#9E7CFF"), Color.parseColor("#98DAE9"), Color.parseColor("#81B0FC")}
    );

    /**
     * Null until applyTheme runs; until then every bind asks ThemeManager for the active theme
     * again.
     */
    private Theme currentTheme;

    public AIStyleAdapter(){
        // Stroke of 3 px in opaque blue (ARGB), corner radius of 6 px.
        selectedDrawable.setStroke(3,0xFF0000FF);
        selectedDrawable.setCornerRadius(6);
    }

    @NonNull
    @Override
    protected QuickViewHolder onCreateViewHolder(@NonNull Context context, @NonNull ViewGroup parent, int viewType) {
        return new QuickViewHolder(R.layout.item_keyboard_style_list, parent);
    }

    @Override
    protected void onBindViewHolder(@NonNull QuickViewHolder holder, int position, @Nullable GridItem item) {
        // A null item returns before any view is touched.
        if (item == null) return;
        Theme theme = currentTheme != null ? currentTheme : ThemeManager.INSTANCE.getActiveTheme();
        boolean isDark = theme.isDark();
        Context context = holder.itemView.getContext();
        // 获取视图
        TextView characterStyle = holder.getView(R.id.item_style_content);
        ImageView ivCharacterStyle = holder.getView(R.id.item_style_icon);
        Glide.with(ivCharacterStyle).clear(ivCharacterStyle);

        // 设置文字
        holder.setText(R.id.item_style_content, item.getStyle_name());

        // The null check must come first, because comparing the Integer to -2 unboxes it and would
        // throw on null.
        boolean isMoreTab = item.getStyle_id() != null && item.getStyle_id() == -2;
        if (isMoreTab) {
            // More tab样式
            setBackground(holder.itemView, context, R.drawable.bg_style_more_tab_normal, theme);
            characterStyle.setTextColor(ThemeResourceUtils.INSTANCE.getColor(context, R.color.style_tab_text_select, isDark));

            // 设置更多图标
            Drawable moreIcon = ThemeResourceUtils.INSTANCE.getDrawable(context, R.drawable.icon_more_24, isDark);
            if (moreIcon != null) {
                ivCharacterStyle.setImageDrawable(moreIcon);
            } else {
                ivCharacterStyle.setImageResource(R.drawable.icon_more_24);
            }
            // Clears any header background left on a recycled view that last showed a normal
            // style.
            ivCharacterStyle.setBackground(null);
        } else {
            // 普通本地样式
            if (item.getStyle_id() == null || item.getStyle_id() == -1) {
                ivCharacterStyle.setBackground(null);
            } else {
                setBackground(ivCharacterStyle, context, R.drawable.bg_im_hello_header, theme);
            }

            // isAiHello alone chooses the selected or normal background and text color.
            boolean hello = item.isAiHello();
            int bgRes = hello ? R.drawable.bg_keyboard_style_item_selected : R.drawable.bg_keyboard_style_item_normal;
            int textColorRes = hello ? R.color.style_tab_text_select : R.color.style_tab_text_normal;
            setBackground(holder.itemView, context, bgRes, theme);
            characterStyle.setTextColor(ThemeResourceUtils.INSTANCE.getColor(context, textColorRes, isDark));

            // 图标加载逻辑
            String iconUrl = item.getStyle_pic();
            int localResId = item.getOtherPic();

            // A non-empty URL wins even when otherPic is set; Glide shows the placeholder while
            // loading and crops the image to a circle.
            if (iconUrl != null && !iconUrl.isEmpty()) {
                Glide.with(ivCharacterStyle)
                        .load(iconUrl)
                        .placeholder(R.drawable.ic_keyboard_character_placehold)
                        .circleCrop()
                        .into(ivCharacterStyle);
            } else if (localResId > 0) {
                Drawable localIcon = ThemeResourceUtils.INSTANCE.getDrawable(context, localResId, theme.isDark());
                if (localIcon != null) {
                    ivCharacterStyle.setImageDrawable(localIcon);
                } else {
                    ivCharacterStyle.setImageResource(localResId);
                }
            } else {
                //默认图标
                Drawable defaultIcon = ThemeResourceUtils.INSTANCE.getDrawable(context, R.drawable.ic_keyboard_character_placehold, theme.isDark());
                if (defaultIcon != null) {
                    ivCharacterStyle.setImageDrawable(defaultIcon);
                } else {
                    ivCharacterStyle.setImageResource(R.drawable.ic_keyboard_character_placehold);
                }
            }
        }
    }

    /**
     * 选中 position 处的风格（"更多风格" 除外），其余取消选中
     */
    public void setPosition(int position) {
        for (int i = 0; i < getItems().size(); i++) {
            GridItem item = getItems().get(i);
            item.setAiHello(i == position && (item.getStyle_id() == null || item.getStyle_id() != -2));
        }
        notifyDataSetChanged();
    }

    /**
     * Stores the theme and rebinds every row, so colors and backgrounds update at once.
     */
    public void applyTheme(Theme theme) {
        this.currentTheme = theme;
        notifyDataSetChanged();
    }

    /**
     * Uses the themed drawable for the theme's dark flag, or the plain resource when none is
     * returned.
     */
    private void setBackground(View view, Context context, int resId, Theme theme) {
        Drawable drawable = ThemeResourceUtils.INSTANCE.getDrawable(context, resId, theme.isDark());
        if (drawable != null) {
            view.setBackground(drawable);
        } else {
            view.setBackgroundResource(resId);
        }
    }
}
