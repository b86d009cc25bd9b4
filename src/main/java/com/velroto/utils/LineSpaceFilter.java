/*
 * Adds removal of every newline and tab to the emoji filtering: the parent's result is taken
 * first, then each [\n\t] is deleted.
 */
package com.velroto.utils;

import android.text.Spanned;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 过滤换行,制表符和表情
 * <p>
 * 使用示例,添加到editText
 * editText.setFilters(new InputFilter[]{new LineSpaceFilter(),...});
 */
public class LineSpaceFilter extends EmojiFilter {

    private static final String PATTERN_STR = "[\n\t]";
    private static final Pattern PATTERN = Pattern.compile(PATTERN_STR, Pattern.CASE_INSENSITIVE);

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        source = super.filter(source, start, end, dest, dstart, dend);
        Matcher matcher = PATTERN.matcher(source);
        // replaceAll returns a plain String, so spans on the filtered text are not kept.
        return matcher.replaceAll("");
    }
}
