/*
 * Turns a flow of SSE results into a flow of cumulative parsed snapshots. Text before the first
 * "&&" is dropped. Text up to the next "&&" is split on "@@" into items whose "||" halves become
 * message and reply. Everything after that is accumulated as free text. One parse call keeps a
 * buffer, a state and two builders inside its flow, so each collection starts empty. The helper
 * appends complete items to the shared list and hands back the unfinished tail. Every emit carries
 * copies of all accumulated data plus what is new since the previous emit.
 */
package com.velroto.app.utils

import android.util.Log
import com.velroto.repo.SseResult
import com.velroto.repo.api.AISuggestionData
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * SSE流解析器 - 解析 SSE Token 并分割 && / @@ || 分隔符
 *
 * SSE格式：
 * 1. 第一个 && 之前：跳过
 * 2. 第一个 && 与第二个 && 之间是帮我回内容
 * 3. 第二个 && 后是我想：{第一段内容}
 *
 * 帮我回中多个项目用 @@ 连接：
 *   {消息1} || {回复1} @@ {消息2} || {回复2} @@
 *
 * 单个项目结构：
 *   [0] 消息示例（如：怎么了）
 *   [1] 回复示例（如：没事，就是有点累）
 *
 * 最后一个 && 后：
 *   我想：第一段想回复的内容
 */
class SseStreamParser {

    companion object {
        private const val TAG = "SseStreamParser"
    }

    /**
     * 解析状态枚举
     */
    private enum class ParseState {
        /** 等待第一个 && */
        BEFORE_FIRST_SEPARATOR,
        /** 在帮我回内容区域 */
        IN_BACK_CONTENT,
        /** 在我想回复内容区域 */
        IN_THINK_CONTENT
    }

    /**
     * 解析 SSE Token 流并分割数据（流式输出）
     *
     * 每次解析出一个完整项目时，立即 emit 带累积数据的 ParsedSseData
     *
     * @param sseFlow SSE 结果流
     * @return 解析后的数据流（每次有新内容时 emit）
     */
    fun parse(sseFlow: Flow<SseResult>): Flow<ParsedSseData> = flow {
        // Set only by chat_start, so tokens arriving before it are tagged with an empty id.
        var requestId = ""
        // Holds text not yet consumed, because a separator or an item can be split across several
        // tokens.
        val buffer = StringBuilder()
        // The state only moves forward, from BEFORE_FIRST_SEPARATOR to IN_BACK_CONTENT to
        // IN_THINK_CONTENT, and never returns.
        var state = ParseState.BEFORE_FIRST_SEPARATOR
        // Filled both here and inside parseBackContent, which appends to this same list.
        val backItemsBuilder = mutableListOf<AISuggestionData>()
        val thinkContentBuilder = StringBuilder()

        // Result types other than the three handled below are ignored.
        sseFlow.collect { result ->
            when (result.type) {
                "chat_start" -> {
                    // A null id becomes an empty string.
                    requestId = result.id ?: ""
                    // emit 空数据通知开始
                    emit(ParsedSseData(requestId = requestId))
                }

                "chat_token" -> {
                    // A token with null content is skipped with no emit.
                    val token = result.content ?: return@collect
                    buffer.append(token)

                    // Only one state branch runs per token. For the token "x&&a||b&&hi", the first
                    // branch consumes only "x&&", and "a||b&&hi" waits in the buffer until the
                    // next token or chat_end.
                    when (state) {
                        ParseState.BEFORE_FIRST_SEPARATOR -> {
                            val firstIndex = buffer.indexOf("&&")
                            if (firstIndex >= 0) {
                                // Adding 2 also drops the separator itself. Buffer "hi&&ab" has
                                // firstIndex 2, so "ab" remains.
                                buffer.delete(0, firstIndex + 2)
                                state = ParseState.IN_BACK_CONTENT
                                Log.d(TAG, "[$requestId] 跳过第一个&&")
                            }
                        }

                        ParseState.IN_BACK_CONTENT -> {
                            val endIndex = buffer.indexOf("&&")
                            if (endIndex >= 0) {
                                // 找到结束符，解析内容
                                val backRaw = buffer.substring(0, endIndex)
                                // Newlines are removed so they never end up inside msg or back.
                                val cleanedBack = backRaw.replace("\n", "").replace("\r", "")
                                // Any text after the closing separator stays in the buffer. It
                                // moves into think content only when the next token arrives or at
                                // chat_end.
                                buffer.delete(0, endIndex + 2)

                                val backResult = parseBackContent(cleanedBack, requestId, backItemsBuilder)
                                // Copied so the final item can be appended without touching the
                                // helper's result.
                                val newItems = backResult.newItems.toMutableList()

                                // 处理最后一个可能不完整的项目（也要立即 emit）
                                if (backResult.remainingContent.isNotEmpty()) {
                                    // The section is closed, so the held-back tail now counts as
                                    // complete. A tail without "||" is dropped, and any parts
                                    // after the second one are ignored.
                                    val parts = backResult.remainingContent.split("||")
                                    if (parts.size >= 2) {
                                        val item = AISuggestionData(
                                            id = requestId,
                                            type = "chat_token",
                                            msg = parts[0].trim(),
                                            back = parts[1].trim()
                                        )
                                        backItemsBuilder.add(item)
                                        newItems.add(item)
                                        Log.d(TAG, "[$requestId] 添加帮我回最后一项: ${parts[0].take(30)}...")
                                    }
                                }

                                // 切换到我想回复状态
                                state = ParseState.IN_THINK_CONTENT

                                // 立即 emit 带累积帮我回数据
                                emit(ParsedSseData(
                                    requestId = requestId,
                                    backItems = backItemsBuilder.toList(),
                                    newBackItems = newItems,
                                    thinkContent = thinkContentBuilder.toString(),
                                    isBackContentFinished = true,
                                    isAllFinished = false
                                ))
                                Log.d(TAG, "[$requestId] 帮我回完成，共${backItemsBuilder.size}条")
                            } else {
                                // 保留最后一个 & 可能是 && 的前半个
                                var toParse: String
                                // A trailing "&" may be the first half of "&&", so it is held
                                // back. For buffer "a||b@@c&", the text "a||b@@c" is parsed and
                                // "&" is kept.
                                if (buffer.endsWith("&")) {
                                    toParse = buffer.substring(0, buffer.length - 1)
                                    // Deleting up to length minus one leaves only the final "&".
                                    buffer.delete(0, buffer.length - 1)
                                } else {
                                    toParse = buffer.toString()
                                    buffer.clear()
                                }

                                if (toParse.isNotEmpty()) {
                                    val cleaned = toParse.replace("\n", "").replace("\r", "")
                                    val backResult = parseBackContent(cleaned, requestId, backItemsBuilder)
                                    // The unfinished tail goes back in front of any held "&".
                                    // Parsing "a||b@@c" emits a/b and leaves the buffer as "@@c".
                                    // The leading "@@" later produces an empty part, which
                                    // parseBackContent skips.
                                    if (backResult.remainingContent.isNotEmpty()) {
                                        // 不完整内容放回 buffer（放在保留的 & 之前）
                                        buffer.insert(0, backResult.remainingContent).insert(0, "@@")
                                    }
                                    // 有新项目立即 emit
                                    if (backResult.newItems.isNotEmpty()) {
                                        // Emits only when at least one item completed.
                                        // thinkContent is empty here because that section has not
                                        // started.
                                        emit(ParsedSseData(
                                            requestId = requestId,
                                            backItems = backItemsBuilder.toList(),
                                            newBackItems = backResult.newItems,
                                            thinkContent = "",
                                            isBackContentFinished = false,
                                            isAllFinished = false
                                        ))
                                    }
                                }
                            }
                        }

                        // Everything buffered is treated as think text. No separators are looked
                        // for after this point.
                        ParseState.IN_THINK_CONTENT -> {
                            // 累积我想回复内容并立即 emit
                            val token = buffer.toString()
                            thinkContentBuilder.append(token)
                            buffer.clear()

                            // Only this emit sets thinkContentIncrement.
                            emit(ParsedSseData(
                                requestId = requestId,
                                backItems = backItemsBuilder.toList(),
                                thinkContent = thinkContentBuilder.toString(),
                                thinkContentIncrement = token,
                                isBackContentFinished = true,
                                isAllFinished = false
                            ))
                        }
                    }
                }

                "chat_end" -> {
                    // 处理剩余数据
                    if (buffer.isNotEmpty()) {
                        // A buffer still in BEFORE_FIRST_SEPARATOR is discarded by the else
                        // branch.
                        when (state) {
                            ParseState.IN_BACK_CONTENT -> {
                                val endIndex = buffer.indexOf("&&")
                                val remaining = if (endIndex >= 0) buffer.substring(0, endIndex) else buffer.toString()
                                // Text after a closing "&&" that never reached the think state is
                                // appended to think content.
                                if (endIndex >= 0) thinkContentBuilder.append(buffer.substring(endIndex + 2))
                                val cleaned = remaining.replace("\n", "").replace("\r", "")
                                // The tail is taken as a final item here. Unlike mid-stream, it is
                                // not reported in newBackItems and shows up only in the final
                                // backItems.
                                val backResult = parseBackContent(cleaned, requestId, backItemsBuilder)
                                if (backResult.remainingContent.isNotEmpty()) {
                                    val parts = backResult.remainingContent.split("||")
                                    if (parts.size >= 2) {
                                        val item = AISuggestionData(
                                            id = requestId,
                                            type = "chat_token",
                                            msg = parts[0].trim(),
                                            back = parts[1].trim()
                                        )
                                        backItemsBuilder.add(item)
                                        Log.d(TAG, "[$requestId] 添加最后一项: ${parts[0].take(30)}...")
                                    }
                                }
                            }
                            ParseState.IN_THINK_CONTENT -> {
                                thinkContentBuilder.append(buffer.toString())
                            }
                            else -> {}
                        }
                        // After flushing, the final emit below runs in every state, with
                        // isAllFinished true and newBackItems left at its default.
                        buffer.clear()
                    }

                    // 最终发射完整的解析结果
                    emit(ParsedSseData(
                        requestId = requestId,
                        backItems = backItemsBuilder.toList(),
                        thinkContent = thinkContentBuilder.toString(),
                        isBackContentFinished = true,
                        isAllFinished = true
                    ))
                    Log.d(TAG, "[$requestId] 解析完成: ${backItemsBuilder.size}条帮我回, ${thinkContentBuilder.length}字帮我想")
                }
            }
        }
    }

    /**
     * 解析帮我回内容
     */
    private fun parseBackContent(
        content: String,
        requestId: String,
        backItemsBuilder: MutableList<AISuggestionData>
    ): ParseBackResult {
        // Empty input yields no items and an empty tail.
        if (content.isEmpty()) {
            return ParseBackResult(emptyList(), "")
        }

        val newItems = mutableListOf<AISuggestionData>()
        // The last part is always held back, even if it already contains "||", because more text
        // may follow. "a||b@@c||d" gives item a/b with remainder "c||d". Input ending in "@@"
        // leaves an empty last part, so every item is complete.
        val parts = content.split("@@")
        var remainingContent = ""

        parts.forEachIndexed { index, part ->
            if (part.isNotEmpty()) {
                // 最后一部分可能不完整，保留给下次解析
                if (index == parts.size - 1) {
                    remainingContent = part
                    Log.d(TAG, "[$requestId] 保留最后一项（可能不完整）: ${part.take(50)}...")
                } else {
                    val subParts = part.split("||")
                    // Segments without "||" are dropped. Only the first two "||" parts are used.
                    if (subParts.size >= 2) {
                        val item = AISuggestionData(
                            id = requestId,
                            type = "chat_token",
                            msg = subParts[0].trim(),
                            back = subParts[1].trim()
                        )
                        // Items are added to the caller's list as a side effect and also returned
                        // in newItems.
                        backItemsBuilder.add(item)
                        newItems.add(item)
                    }
                }
            }
        }

        return ParseBackResult(newItems, remainingContent)
    }
}
