/*
 * Binds AI suggestions into the same row layout used for suggestions with labels, but always hides
 * the style label and gives the text no indent. The label's text width is still measured on each
 * bind and written to the log.
 */
package com.velroto.keyboard.delegate;

import android.content.Context;
import android.graphics.Paint;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.LeadingMarginSpan;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter4.BaseQuickAdapter;
import com.chad.library.adapter4.viewholder.QuickViewHolder;
import com.velroto.keyboard.R;
import com.velroto.repo.api.AISuggestionData;

public class AISuggestAdapter extends BaseQuickAdapter <AISuggestionData,QuickViewHolder>{

    Paint paint = new Paint();

    @NonNull
    @Override
    protected QuickViewHolder onCreateViewHolder(@NonNull Context context, @NonNull ViewGroup parent, int viewType) {
        return new QuickViewHolder(R.layout.item_ai_suggest, parent);
    }

    @Override
    protected void onBindViewHolder(@NonNull QuickViewHolder holder, int position, @Nullable AISuggestionData item) {
        // The shared Paint is reset before every measurement.
        paint.setTextSize(10);
        String s = item.getContent();
        float width = paint.measureText(item.getStyle_name());
        // The measured width goes only to the log here.
        Log.i("Keyboard","convert,width is "+ width);

        // Staying 0, the span below adds no indent.
        int padding = 0;
        TextView tvCharacter = holder.getView(R.id.tv_character);
        // Hidden on every bind, so rows in this adapter never show the label.
        tvCharacter.setVisibility(View.GONE);

        SpannableString styledContent = new SpannableString(s);
        styledContent.setSpan(new LeadingMarginSpan.Standard(padding,0), 0, item.getContent().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        holder.setText(R.id.tv, styledContent);
        // The label text is still set, though the label stays hidden.
        holder.setText(R.id.tv_character,item.getStyle_name());
    }
}
