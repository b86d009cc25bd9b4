/*
 * Turns one JSON object into a ChatHistoryMessage, accepting content either as a plain string or
 * as an array of typed parts. String content is used as the text as it stands. In an array, "text"
 * parts are joined with newlines, and "image_url" parts add their url to the image list in array
 * order. role and reasoning_content are read before the try, so only content parsing is guarded. A
 * failure during content parsing is logged, and the message is still built from whatever was
 * collected up to that point.
 */
package com.velroto.repo.entity

import android.util.Log
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type

/**
 * ChatHistoryMessage 的自定义反序列化器
 * 处理 content 字段可能是字符串或数组的情况
 */
class ChatHistoryMessageDeserializer : JsonDeserializer<ChatHistoryMessage> {
    /**
     * Never returns null and swallows content errors. Only a non-object input or an unconvertible
     * role or reasoning_content can throw back to Gson.
     */
    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext
    ): ChatHistoryMessage {
        val jsonObject = json.asJsonObject

        // 提取 role 和 reasoning_content
        val role = jsonObject.get("role")?.takeIf { !it.isJsonNull }?.asString ?: "assistant"
        val reasoningContent = jsonObject.get("reasoning_content")?.takeIf { !it.isJsonNull }?.asString

        // 解析 content 字段
        val contentElement = jsonObject.get("content")
        var textContent = ""
        val imageUrls = mutableListOf<String>()

        try {
            when {
                // Only an absent key lands here; an explicit JSON null is a JsonNull and falls
                // through to the last branch instead.
                contentElement == null -> {
                    Log.w("ChatHistoryMessageDeserializer", "content 为 null")
                    // 保持空文本和空图片列表
                }
                contentElement.isJsonPrimitive -> {
                    // content 是字符串
                    textContent = contentElement.asString
                    Log.d("ChatHistoryMessageDeserializer", "解析文本格式: $textContent")
                }
                contentElement.isJsonArray -> {
                    // content 是数组
                    Log.d("ChatHistoryMessageDeserializer", "解析数组格式，元素数量: ${contentElement.asJsonArray.size()}")

                    // Non-object elements are skipped silently; an exception inside, for instance
                    // from a JSON null type, ends the loop and keeps parts already read.
                    contentElement.asJsonArray.forEachIndexed { index, element ->
                        if (element.isJsonObject) {
                            val item = element.asJsonObject
                            val type = item.get("type")?.asString

                            Log.d("ChatHistoryMessageDeserializer", "元素[$index] type=$type")

                            when (type) {
                                "text" -> {
                                    // 提取文本
                                    val text = item.get("text")?.asString
                                    // Empty or missing text is dropped, so parts "a", "", "b" give
                                    // "a\nb" with no blank line.
                                    if (!text.isNullOrEmpty()) {
                                        // 支持多段文本（用换行符连接）
                                        if (textContent.isNotEmpty()) {
                                            textContent += "\n"
                                        }
                                        textContent += text
                                        Log.d("ChatHistoryMessageDeserializer", "提取文本: $text")
                                    }
                                }
                                "image_url" -> {
                                    // 提取图片URL
                                    val imageUrlObj = item.getAsJsonObject("image_url")
                                    // A non-object image_url makes getAsJsonObject throw; the
                                    // catch below handles it, and later parts are not read.
                                    val url = imageUrlObj?.get("url")?.asString

                                    if (!url.isNullOrEmpty()) {
                                        imageUrls.add(url)
                                        Log.d("ChatHistoryMessageDeserializer", "提取图片URL: $url")
                                    } else {
                                        Log.w("ChatHistoryMessageDeserializer", "image_url 对象为空或URL为空")
                                    }
                                }
                                else -> {
                                    Log.w("ChatHistoryMessageDeserializer", "未知的 type: $type")
                                }
                            }
                        }
                    }
                }
                else -> {
                    Log.w("ChatHistoryMessageDeserializer", "未知的content格式: ${contentElement.javaClass.simpleName}")
                }
            }
        } catch (e: Exception) {
            Log.e("ChatHistoryMessageDeserializer", "解析消息失败: ${e.message}", e)
            // 发生错误时也返回部分解析结果
        }

        val result = ChatHistoryMessage(
            role = role,
            content = textContent,
            reasoning_content = reasoningContent,
            imageUrls = if (imageUrls.isNotEmpty()) imageUrls else null
        )

        Log.d("ChatHistoryMessageDeserializer",
            "解析结果: role=$role, text=${textContent.take(50)}, imageUrls=${imageUrls.size}张")

        return result
    }
}
