/*
 * Turns a Markdown-like string into styled Android text by running a fixed sequence of regex
 * passes over one SpannableStringBuilder. Each pass collects all its matches, walks them from last
 * to first, replaces each match with its inner text and sets spans over the shortened range, so
 * every later pass sees text whose earlier markers are already gone. The order of passes matters:
 * code and links come first, emphasis runs longest marker first, and subscript runs after
 * strikethrough so single tildes do not split double ones. setMarkdownText hands the result to a
 * TextView and enables link taps.
 */
package com.velroto.keyboard.imemodule.utils

import android.graphics.Color
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.text.style.BackgroundColorSpan
import android.text.style.BulletSpan
import android.text.style.ForegroundColorSpan
import android.text.style.LeadingMarginSpan
import android.text.style.QuoteSpan
import android.text.style.RelativeSizeSpan
import android.text.style.StrikethroughSpan
import android.text.style.StyleSpan
import android.text.style.SubscriptSpan
import android.text.style.SuperscriptSpan
import android.text.style.TypefaceSpan
import android.text.style.URLSpan
import android.text.style.UnderlineSpan
import android.widget.TextView
import java.util.regex.MatchResult
import java.util.regex.Pattern
import kotlin.text.Regex

/**
 * Stateless singleton; every pass takes the shared builder and edits it in place.
 */
object AdvancedMarkdownUtils {

    /**
     * 解析Markdown并返回SpannableString
     */
    fun parseMarkdownWithStyles(text: String): SpannableString {
        // One mutable builder is shared by all passes; each pass edits characters as well as
        // adding spans, so it works on the output of every pass before it.
        val spannable = SpannableStringBuilder(text)

        // Code blocks go before inline code: in ```x``` the inline pattern would otherwise pair
        // the innermost single backticks and leave two backticks on each side.
        processCodeBlocks(spannable)
        processInlineCode(spannable)
        processLinks(spannable)
        // Lists run before the emphasis passes so a leading '* ' marker is removed before
        // processItalic could pair it with a later asterisk on the same line.
        processLists(spannable)

        // Longest marker first: ***x*** is consumed here, so the bold and italic patterns no
        // longer meet triple runs that were already paired.
        processBoldItalic(spannable)
        processBold(spannable)
        processItalic(spannable)
        // Strikethrough must come before processSubscript: in ~~a~~ the subscript pattern would
        // otherwise match the inner ~a~.
        processStrikethrough(spannable)

        processUnderline(spannable)
        processHighlights(spannable)

        // Headers and quotes are line-anchored and run after the inline passes, so their spans
        // cover text whose inline markers are already stripped.
        processHeaders(spannable)
        processQuotes(spannable)

        processSuperscript(spannable)
        processSubscript(spannable)

        // Copies the edited text and its spans into an immutable SpannableString for the caller.
        return SpannableString(spannable)
    }

    /**
     * 处理代码块: ```code```
     */
    private fun processCodeBlocks(spannable: SpannableStringBuilder) {
        // [\s\S]*? is lazy and crosses newlines, so each opening fence pairs with the nearest
        // following fence even several lines down.
        val pattern = Pattern.compile("```([\\s\\S]*?)```")
        val matcher = pattern.matcher(spannable)
        // All matches are collected before any edit, so the builder is not changed while the
        // matcher is still scanning it.
        val matches = mutableListOf<MatchResult>()

        while (matcher.find()) {
            matches.add(matcher.toMatchResult())
        }

        // Walking from the last match back keeps earlier offsets valid: replacing a later match
        // only shortens text after them.
        matches.reversed().forEach { matchResult ->
            val start = matchResult.start()
            val end = matchResult.end()
            val content = matchResult.group(1) ?: ""

            // Drops both fences, keeping only the inner text at the same start offset.
            spannable.replace(start, end, content)
            val newEnd = start + content.length

            spannable.setSpan(
                TypefaceSpan("monospace"),
                start,
                newEnd,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            spannable.setSpan(
                BackgroundColorSpan(Color.parseColor("#F8F8F8")),
                start,
                newEnd,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            // LeadingMarginSpan.Standard(20, 0) indents the first line of the paragraph by 20 px
            // and later lines by 0.
            spannable.setSpan(
                LeadingMarginSpan.Standard(20, 0),
                start,
                newEnd,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
    }

    /**
     * 处理行内代码: `code`
     */
    private fun processInlineCode(spannable: SpannableStringBuilder) {
        // [^`]+ needs at least one non-backtick character, so an empty pair of backticks is left
        // alone and a match never contains another backtick.
        val pattern = Pattern.compile("`([^`]+)`")
        val matcher = pattern.matcher(spannable)
        val matches = mutableListOf<MatchResult>()

        while (matcher.find()) {
            matches.add(matcher.toMatchResult())
        }

        matches.reversed().forEach { matchResult ->
            val start = matchResult.start()
            val end = matchResult.end()
            val content = matchResult.group(1) ?: ""

            spannable.replace(start, end, content)
            // For "a `b` c": start=2, end=5, content "b", so after the replace newEnd=3 and both
            // spans cover just "b".
            val newEnd = start + content.length

            spannable.setSpan(
                TypefaceSpan("monospace"),
                start,
                newEnd,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            spannable.setSpan(
                BackgroundColorSpan(Color.parseColor("#F5F5F5")),
                start,
                newEnd,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
    }

    /**
     * 处理链接: [text](url)
     */
    private fun processLinks(spannable: SpannableStringBuilder) {
        // Link text may not contain ']' and the URL may not contain ')', so the URL ends at its
        // first closing parenthesis.
        val pattern = Pattern.compile("\\[([^\\]]+)\\]\\(([^)]+)\\)")
        val matcher = pattern.matcher(spannable)
        val matches = mutableListOf<MatchResult>()

        while (matcher.find()) {
            matches.add(matcher.toMatchResult())
        }

        matches.reversed().forEach { matchResult ->
            val start = matchResult.start()
            val end = matchResult.end()
            val linkText = matchResult.group(1) ?: ""
            val url = matchResult.group(2) ?: ""

            // Only the link text stays visible; the URL survives only inside the URLSpan. For
            // "[a](b)" at offset 0: end=6, newEnd=1.
            spannable.replace(start, end, linkText)
            val newEnd = start + linkText.length

            // URLSpan reacts to taps only when the TextView uses LinkMovementMethod, which
            // setMarkdownText installs.
            spannable.setSpan(URLSpan(url), start, newEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            spannable.setSpan(
                ForegroundColorSpan(Color.parseColor("#0066CC")),
                start,
                newEnd,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            spannable.setSpan(UnderlineSpan(), start, newEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
    }

    /**
     * 处理粗斜体: ***text*** 或 ___text___
     */
    private fun processBoldItalic(spannable: SpannableStringBuilder) {
        // Group 1 is the opener and \1 demands the same closer, so *** cannot be closed by ___;
        // the content may contain neither '*' nor '_'.
        val pattern = Pattern.compile("(\\*\\*\\*|___)([^*_]+?)\\1")
        val matcher = pattern.matcher(spannable)
        val matches = mutableListOf<MatchResult>()

        while (matcher.find()) {
            matches.add(matcher.toMatchResult())
        }

        matches.reversed().forEach { matchResult ->
            val start = matchResult.start()
            val end = matchResult.end()
            // Group 2 holds the text; group 1 is only the marker.
            val content = matchResult.group(2) ?: ""

            spannable.replace(start, end, content)
            val newEnd = start + content.length

            spannable.setSpan(
                StyleSpan(Typeface.BOLD_ITALIC),
                start,
                newEnd,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
    }

    /**
     * 处理加粗: **text**
     */
    private fun processBold(spannable: SpannableStringBuilder) {
        // The lookarounds stop ** from matching inside a longer run of asterisks; the content may
        // not contain '*', so **a*b** is left as is.
        val pattern = Pattern.compile("(?<!\\*)(\\*\\*)(?!\\*)([^*]+?)\\1(?!\\*)")
        val matcher = pattern.matcher(spannable)
        val matches = mutableListOf<MatchResult>()

        while (matcher.find()) {
            matches.add(matcher.toMatchResult())
        }

        matches.reversed().forEach { matchResult ->
            val start = matchResult.start()
            val end = matchResult.end()
            val content = matchResult.group(2) ?: ""

            spannable.replace(start, end, content)
            val newEnd = start + content.length

            spannable.setSpan(
                StyleSpan(Typeface.BOLD),
                start,
                newEnd,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
    }

    /**
     * 处理斜体: *text*
     */
    private fun processItalic(spannable: SpannableStringBuilder) {
        // Single asterisks only: each must not touch another '*', so leftovers of ** or *** runs
        // are not paired here.
        val pattern = Pattern.compile("(?<!\\*)\\*(?!\\*)([^*]+?)\\*(?!\\*)")
        val matcher = pattern.matcher(spannable)
        val matches = mutableListOf<MatchResult>()

        while (matcher.find()) {
            matches.add(matcher.toMatchResult())
        }

        matches.reversed().forEach { matchResult ->
            val start = matchResult.start()
            val end = matchResult.end()
            val content = matchResult.group(1) ?: ""

            spannable.replace(start, end, content)
            // For "*x*": start=0, end=3, content "x", newEnd=1.
            val newEnd = start + content.length

            spannable.setSpan(
                StyleSpan(Typeface.ITALIC),
                start,
                newEnd,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
    }

    /**
     * 处理删除线: ~~text~~
     */
    private fun processStrikethrough(spannable: SpannableStringBuilder) {
        // Lazy .*? pairs each ~~ with the next one, and '.' stops at newlines, so a pair never
        // spans two lines.
        val pattern = Pattern.compile("~~(.*?)~~")
        val matcher = pattern.matcher(spannable)
        val matches = mutableListOf<MatchResult>()

        while (matcher.find()) {
            matches.add(matcher.toMatchResult())
        }

        matches.reversed().forEach { matchResult ->
            val start = matchResult.start()
            val end = matchResult.end()
            val content = matchResult.group(1) ?: ""

            spannable.replace(start, end, content)
            val newEnd = start + content.length

            spannable.setSpan(StrikethroughSpan(), start, newEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
    }

    /**
     * 处理下划线: <u>text</u>
     */
    private fun processUnderline(spannable: SpannableStringBuilder) {
        // Matches the literal lowercase tags <u> and </u>, on one line only.
        val pattern = Pattern.compile("<u>(.*?)</u>")
        val matcher = pattern.matcher(spannable)
        val matches = mutableListOf<MatchResult>()

        while (matcher.find()) {
            matches.add(matcher.toMatchResult())
        }

        matches.reversed().forEach { matchResult ->
            val start = matchResult.start()
            val end = matchResult.end()
            val content = matchResult.group(1) ?: ""

            spannable.replace(start, end, content)
            val newEnd = start + content.length

            spannable.setSpan(UnderlineSpan(), start, newEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
    }

    /**
     * 处理高亮: ==text==
     */
    private fun processHighlights(spannable: SpannableStringBuilder) {
        // Lazy == pairs on one line; the highlight is a background colour span over the inner
        // text.
        val pattern = Pattern.compile("==(.*?)==")
        val matcher = pattern.matcher(spannable)
        val matches = mutableListOf<MatchResult>()

        while (matcher.find()) {
            matches.add(matcher.toMatchResult())
        }

        matches.reversed().forEach { matchResult ->
            val start = matchResult.start()
            val end = matchResult.end()
            val content = matchResult.group(1) ?: ""

            spannable.replace(start, end, content)
            val newEnd = start + content.length

            spannable.setSpan(
                BackgroundColorSpan(Color.parseColor("#FFFF00")),
                start,
                newEnd,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
    }

    /**
     * 处理标题: # H1, ## H2, ### H3, etc.
     */
    private fun processHeaders(spannable: SpannableStringBuilder) {
        // MULTILINE makes ^ and $ match at line boundaries; 1 to 6 '#' followed by whitespace are
        // required, so "#title" stays literal.
        val pattern = Pattern.compile("^(#{1,6})\\s+(.*)$", Pattern.MULTILINE)
        val matcher = pattern.matcher(spannable)
        val matches = mutableListOf<MatchResult>()

        while (matcher.find()) {
            matches.add(matcher.toMatchResult())
        }

        matches.reversed().forEach { matchResult ->
            val start = matchResult.start()
            val end = matchResult.end()
            // Level is the count of '#' characters; the group always takes part in a match, so the
            // fallback only satisfies the nullable type.
            val level = matchResult.group(1)?.length ?: 1
            val content = matchResult.group(2) ?: ""

            // For "## Title" at offset 0: end=8, content "Title", newEnd=5.
            spannable.replace(start, end, content)
            val newEnd = start + content.length

            // Scale relative to the TextView's text size: level 2 gives 1.3f, and the bold span is
            // added on top.
            val textSize = when (level) {
                1 -> 1.5f  // H1
                2 -> 1.3f  // H2
                3 -> 1.2f  // H3
                4 -> 1.1f  // H4
                5 -> 1.05f // H5
                else -> 1.0f // H6
            }

            spannable.setSpan(
                RelativeSizeSpan(textSize),
                start,
                newEnd,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            spannable.setSpan(
                StyleSpan(Typeface.BOLD),
                start,
                newEnd,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
    }

    /**
     * 处理列表: - item 或 * item
     * 移除原始Markdown标记，只显示处理后的内容
     */
    private fun processLists(spannable: SpannableStringBuilder) {
        // Snapshot taken before any deletion; applyListStyles needs it to tell which lines were
        // list items.
        val originalText = spannable.toString()
        val lines = originalText.split("\n")
        // processedText mirrors the builder's already edited prefix, so its length is the offset
        // where the current line starts in the builder.
        val processedText = StringBuilder()

        for ((index, line) in lines.withIndex()) {
            val trimmedLine = line.trim()
            // The marker must be followed by whitespace and at least one more character; trimming
            // first lets indented items match.
            if (trimmedLine.matches(Regex("^[-*]\\s+.+"))) {
                // Leading whitespace of the raw line, kept so nested items keep their indent.
                val leadingSpaces = line.substring(0, line.length - line.trimStart().length)
                // substring(2) drops the marker and one whitespace character; trim removes any
                // further spacing.
                val contentAfterMarker = trimmedLine.substring(2).trim()
                val lineStart = processedText.length
                // For "  -   foo " at lineStart L: leadingSpaces="  ", trimmedLine="-   foo",
                // contentAfterMarker="foo", contentEnd=L+9; the trailing space at [L+9, L+10) goes
                // first, then "-   " at [L+2, L+6).
                val contentEnd = lineStart + leadingSpaces.length + trimmedLine.length
                // Trailing whitespace is deleted first because it lies after the marker; deleting
                // the marker first would shift contentEnd.
                spannable.delete(contentEnd, lineStart + line.length)
                spannable.delete(lineStart + leadingSpaces.length, contentEnd - contentAfterMarker.length)

                processedText.append("$leadingSpaces$contentAfterMarker")
            } else {
                processedText.append(line)
            }

            // Newline only between lines, matching split, so processedText stays aligned with the
            // builder.
            if (index != lines.lastIndex) {
                processedText.append("\n")
            }
        }

        // Bullets are added after all deletions, once every line offset is final.
        applyListStyles(spannable, originalText)
    }

    /**
     * Pairs line i of the original text with line i of the edited builder; the deletions never
     * touch newlines, so index i names the same line in both.
     */
    private fun applyListStyles(spannable: SpannableStringBuilder, originalText: String) {
        val originalLines = originalText.split("\n")
        val processedLines = spannable.toString().split("\n")

        var position = 0
        for (i in processedLines.indices) {
            val originalLine =
                if (i < originalLines.size) originalLines[i] else ""
            val processedLine = processedLines[i]

            if (originalLine.trim().matches(Regex("^[-*]\\s+.+"))) {
                // BulletSpan(20) draws a bullet with a 20 px gap before that line's text.
                spannable.setSpan(
                    BulletSpan(20),
                    position,
                    position + processedLine.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }

            // Running start offset of the next line in the builder.
            position += processedLine.length + 1 // +1 for newline character
        }
    }

    /**
     * 处理引用: > text
     */
    private fun processQuotes(spannable: SpannableStringBuilder) {
        // Whitespace after '>' is required, so ">x" stays literal; each quoted line gets its own
        // spans.
        val pattern = Pattern.compile("^>\\s+(.*)$", Pattern.MULTILINE)
        val matcher = pattern.matcher(spannable)
        val matches = mutableListOf<MatchResult>()

        while (matcher.find()) {
            matches.add(matcher.toMatchResult())
        }

        matches.reversed().forEach { matchResult ->
            val start = matchResult.start()
            val end = matchResult.end()
            val content = matchResult.group(1) ?: ""

            spannable.replace(start, end, content)
            val newEnd = start + content.length

            // QuoteSpan draws a stripe in the given colour beside the line; the margin span adds
            // 20 px before it.
            spannable.setSpan(
                QuoteSpan(Color.parseColor("#CCCCCC")),
                start,
                newEnd,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            spannable.setSpan(
                LeadingMarginSpan.Standard(20, 0),
                start,
                newEnd,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
    }

    /**
     * 处理上标: ^text^
     */
    private fun processSuperscript(spannable: SpannableStringBuilder) {
        // Content may not contain '^', so each caret pairs with the next one.
        val pattern = Pattern.compile("\\^([^\\^]+)\\^")
        val matcher = pattern.matcher(spannable)
        val matches = mutableListOf<MatchResult>()

        while (matcher.find()) {
            matches.add(matcher.toMatchResult())
        }

        matches.reversed().forEach { matchResult ->
            val start = matchResult.start()
            val end = matchResult.end()
            val content = matchResult.group(1) ?: ""

            spannable.replace(start, end, content)
            val newEnd = start + content.length

            spannable.setSpan(
                SuperscriptSpan(),
                start,
                newEnd,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            // SuperscriptSpan only shifts the baseline; RelativeSizeSpan(0.7f) shrinks the glyphs
            // to 70%.
            spannable.setSpan(
                RelativeSizeSpan(0.7f),
                start,
                newEnd,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
    }

    /**
     * 处理下标: ~text~
     */
    private fun processSubscript(spannable: SpannableStringBuilder) {
        // Single-tilde pairs; since strikethrough already ran, paired ~~ markers are gone by now.
        val pattern = Pattern.compile("~([^~]+)~")
        val matcher = pattern.matcher(spannable)
        val matches = mutableListOf<MatchResult>()

        while (matcher.find()) {
            matches.add(matcher.toMatchResult())
        }

        matches.reversed().forEach { matchResult ->
            val start = matchResult.start()
            val end = matchResult.end()
            val content = matchResult.group(1) ?: ""

            spannable.replace(start, end, content)
            val newEnd = start + content.length

            spannable.setSpan(
                SubscriptSpan(),
                start,
                newEnd,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            spannable.setSpan(
                RelativeSizeSpan(0.7f),
                start,
                newEnd,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
    }

    /**
     * 更新TextView显示Markdown
     */
    fun setMarkdownText(textView: TextView, markdownText: String) {
        // Parses first, then sets the text; the movement method is what lets URLSpan links respond
        // to taps.
        val spannableString = parseMarkdownWithStyles(markdownText)
        textView.text = spannableString
        textView.movementMethod = LinkMovementMethod.getInstance()
    }
}
