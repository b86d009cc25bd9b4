/*
 * Strips emoji from text typed or pasted into a field, acting as an Android InputFilter. filter
 * first asks needFilter whether EMOJI_PATTERN occurs anywhere in the text; if not, the text passes
 * through as given. Otherwise it walks from start to end, testing each single char and each
 * two-char pair with isEmoji, and copies only the runs between matches into a new builder.
 */
package com.velroto.utils;

import android.text.InputFilter;
import android.text.SpannableStringBuilder;
import android.text.Spanned;

import java.util.regex.Pattern;

public class EmojiFilter implements InputFilter {

    //所有表情的正则
    public static final Pattern EMOJI_PATTERN = Pattern.compile(
            "(?:[\uD83C\uDF00-\uD83D\uDDFF]|[\uD83E\uDD00-\uD83E\uDDFF]|" +
                    "[\uD83D\uDE00-\uD83D\uDE4F]|[\uD83D\uDE80-\uD83D\uDEFF]|" +
                    "[\u2600-\u26FF]\uFE0F?|[\u2700-\u27BF]\uFE0F?|\u24C2\uFE0F?|" +
                    "[\uD83C\uDDE6-\uD83C\uDDFF]{1,2}|[\uD83C\uDD70\uD83C\uDD71\uD83C\uDD7E\uD83C\uDD7F\uD83C\uDD8E\uD83C\uDD91-\uD83C\uDD9A]\uFE0F?|" +
                    "[#*0-9]\uFE0F?\u20E3|" +
                    "[\u2194-\u2199\u21A9-\u21AA]\uFE0F?|[\u2B05-\u2B07\u2B1B\u2B1C\u2B50\u2B55]\uFE0F?|" +
                    "[\u2934\u2935]\uFE0F?|[\u3030\u303D]\uFE0F?|[\u3297\u3299]\uFE0F?|" +
                    "[\uD83C\uDE01\uD83C\uDE02\uD83C\uDE1A\uD83C\uDE2F\uD83C\uDE32-\uD83C\uDE3A\uD83C\uDE50\uD83C\uDE51]\uFE0F?|" +
                    "[\u203C\u2049]\uFE0F?|[\u25AA\u25AB\u25B6\u25C0\u25FB-\u25FE]\uFE0F?|" +
                    "[\u00A9\u00AE]\uFE0F?|[\u2122\u2139]\uFE0F?|\uD83C\uDC04\uFE0F?|\uD83C\uDCCF\uFE0F?|" +
                    "[\u231A\u231B\u2328\u23CF\u23E9-\u23F3\u23F8-\u23FA]\uFE0F?)",
            Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE);


    /**
     * Example: source "a", then an emoji stored as a two-char surrogate pair, then "b", with start
     * 0 and end 4. Index 1 alone fails, but the pair 1..3 matches, so "a" is appended, i jumps to
     * 2 and endIndex to 3, and the tail append adds "b", giving "ab".
     */
    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

        if (needFilter(source)) {
            SpannableStringBuilder sb = new SpannableStringBuilder();
            //开始遍历 , 记录待拼接的普通字符的起始位置
            int endIndex = start;
            for (int i = start; i < end; i++) {
                //逐个字符判断 是不是表情
                if (isEmoji(String.valueOf(source.charAt(i)))) {
                    //表情之前还有未拼接的普通字符
                    if (i != endIndex) {
                        //按照截取的 字符串范围 拼接起来
                        sb.append(source.subSequence(endIndex, i));
                    }

                    // Moving endIndex past the match keeps the emoji out of the next copied run.
                    endIndex = i + 1;
                } else {
                    // 可能是表情的情况 ， 需要判断 下个和当前 两个字符组合
                    if ((i + 2) <= end && isEmoji(source.subSequence(i, i + 2))) {
                        //按照截取的 字符串范围 拼接起来
                        if (i != endIndex) {
                            sb.append(source.subSequence(endIndex, i));
                        }
                        // With the loop's own increment, this skips the pair's second half.
                        i++;
                        endIndex = i + 1;
                    }
                }
            }

            //拼接最后剩余的普通字符
            if (endIndex < end) {
                sb.append(source.subSequence(endIndex, end));
            }
            // An all-emoji range yields an empty builder, so nothing is inserted.
            return sb;
        }

        return source;
    }

    //判断是否需要过滤
    private boolean needFilter(CharSequence source) {
        // find scans the whole source, not just start to end.
        return EMOJI_PATTERN.matcher(source).find();
    }

    //判断是否是表情
    private boolean isEmoji(CharSequence source) {
        return EMOJI_PATTERN.matcher(source).matches();
    }
}
