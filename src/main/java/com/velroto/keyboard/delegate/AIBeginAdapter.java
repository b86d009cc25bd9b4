/*
 * Shows AI suggestions with an optional style label placed before the text. When hideStyle is
 * false, the label is shown and the first line of the text is indented to leave room for it. The
 * indent is the label's measured width plus 14, passed through dp2Px. One Paint is shared and
 * reset on every bind.
 */
package com.velroto.keyboard.delegate;

import android.content.Context;
import android.graphics.Paint;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.LeadingMarginSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter4.BaseQuickAdapter;
import com.chad.library.adapter4.viewholder.QuickViewHolder;
import com.velroto.keyboard.R;
import com.velroto.repo.api.AISuggestionData;
import com.velroto.utils.ScreenUtilKt;

public class AIBeginAdapter extends BaseQuickAdapter <AISuggestionData,QuickViewHolder>{

    Paint paint = new Paint();
    /**
     * Read on each bind, so changing it only affects rows bound later or after a refresh.
     */
    public boolean hideStyle = true;

    @NonNull
    @Override
    protected QuickViewHolder onCreateViewHolder(@NonNull Context context, @NonNull ViewGroup parent, int viewType) {
        return new QuickViewHolder(R.layout.item_ai_suggest, parent);
    }

    @Override
    protected void onBindViewHolder(@NonNull QuickViewHolder holder, int position, @Nullable AISuggestionData item) {
        // The same Paint serves every row, so the size is reset before each measurement.
        paint.setTextSize(10);
        String s = item.getContent();
        float width = paint.measureText(item.getStyle_name());
        int padding = 0;

        if (!hideStyle) {
            // For example, a measured width of 20 gives dp2Px(34) pixels of indent.
            padding = ScreenUtilKt.dp2Px(width + 14f, getContext());

            TextView tvCharacter = holder.getView(R.id.tv_character);
            tvCharacter.setVisibility(View.VISIBLE);
        }else{
            TextView tv = holder.getView(R.id.tv_character);
            tv.setVisibility(View.GONE);
        }

        SpannableString styledContent = new SpannableString(s);
        // Standard(padding, 0) indents only the first line and lets wrapped lines start at the
        // left edge; the span covers the whole content.
        styledContent.setSpan(new LeadingMarginSpan.Standard(padding,0), 0, item.getContent().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        holder.setText(R.id.tv, styledContent);
        // The label text is set even when the label is hidden.
        holder.setText(R.id.tv_character,item.getStyle_name());
    }
}
