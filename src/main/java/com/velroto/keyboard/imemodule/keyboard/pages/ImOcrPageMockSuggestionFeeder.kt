package com.velroto.keyboard.imemodule.keyboard.pages

import android.os.Handler
import com.velroto.repo.api.AISuggestionData
import java.util.concurrent.atomic.AtomicReference

/**
 * 模拟逐条展示结果的 Runnable
 */
class ImOcrPageMockSuggestionFeeder internal constructor(
    private val suggestionIndex: AtomicReference<Int?>,
    private val mockList: List<AISuggestionData>,
    private val ocrPage: ImOcrPage,
    private val handler: Handler
) : Runnable {

    override fun run() {
        val index = suggestionIndex.get()!!
        if (index < mockList.size) {
            // 将模拟结果添加到 adapter
            ocrPage.imHelpBackPage.ocrAdapter.add(mockList[index])
            suggestionIndex.set(index + 1)
            // 延迟 100-200ms 后发送下一条
            handler.postDelayed(this, (100..200).random().toLong())
        } else {
            ocrPage.showGuideItem?.invoke(mockList[0])
        }
    }
}
