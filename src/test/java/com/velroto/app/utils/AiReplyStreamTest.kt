package com.velroto.app.utils

import com.velroto.backend.BackendStub
import com.velroto.base.https.BackendHost
import com.velroto.base.repo.BaseRepo
import com.velroto.repo.ApplicationImp
import com.velroto.repo.SPHolder
import com.velroto.repo.SseResult
import com.velroto.repo.api.ApiService
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** 截图 AI 回复的流：SseStreamParser 与 liao/reply_think */
@RunWith(RobolectricTestRunner::class)
class AiReplyStreamTest {

    private fun tokens(vararg t: String) = flowOf(
        SseResult("chat_start", null, "r1"),
        *t.map { SseResult("chat_token", it, "r1") }.toTypedArray(),
        SseResult("chat_end", null, "r1")
    )

    /** 分隔符被拆在不同 token 里、最后一项没有 @@ 收尾、流在我想中途结束 */
    @Test
    fun parserJoinsSplitAndIncompleteTokens() = runBlocking {
        val out = SseStreamParser().parse(
            tokens("识别到截图&", "&怎么了|", "|没事@", "@在吗||在", "的&", "&我想", "：先", "关心")
        ).toList()
        val last = out.last()
        assertTrue(last.isAllFinished)
        assertEquals(listOf("怎么了" to "没事", "在吗" to "在的"), last.backItems.map { it.msg to it.back })
        assertEquals("我想：先关心", last.thinkContent)
        // 帮我回逐项推送，每项只作为新项出现一次
        assertEquals(listOf("没事", "在的"), out.flatMap { it.newBackItems }.map { it.back })
        assertEquals("我想：先关心", out.joinToString("") { it.thinkContentIncrement })
        // 没有第二个 && 的流：已到的项在结束时仍然给出
        val cut = SseStreamParser().parse(tokens("x&&a||b@@c||d")).toList().last()
        assertEquals(listOf("b", "d"), cut.backItems.map { it.back })
        // 第二个 && 和我想跟最后一项在同一段里到达：项与我想仍分开
        val whole = SseStreamParser().parse(tokens("x&&a||b@@c||d&&我想")).toList().last()
        assertEquals(listOf("b", "d"), whole.backItems.map { it.back })
        assertEquals("我想", whole.thinkContent)
    }

    /** 一张截图经 AiReplyManager 发给 liao/reply_think，流式回复和我想都能解析出来；加载更多复用已传的图 */
    @Test
    fun screenshotStreamsRepliesFromBackend() = runBlocking {
        val backend = BackendStub.start(0)
        System.setProperty(BackendHost.PROPERTY, "http://127.0.0.1:${backend.port()}")
        try {
            val repo = object : BaseRepo() {}
            val api = repo.getApiService<ApiService>("https://api.service.example/api/v1/", SPHolder.accessToken)
            val body = """{"email":"float@test.example","password":"pw"}""".toRequestBody(repo.MEDIA_JSON)
            SPHolder.accessToken = repo.await(api.register(body)).token.access_token
            val shot = File.createTempFile("shot", ".jpg")
            ImageIO.write(BufferedImage(108, 240, BufferedImage.TYPE_INT_RGB), "jpg", shot)
            ApplicationImp.setPictureSent(false)

            val manager = AiReplyManager()
            val first = withTimeout(20_000) { manager.requestAiReply(shot).toList() }.last()
            assertTrue(first.isAllFinished)
            assertTrue(first.backItems.isNotEmpty() && first.backItems.all { it.msg.isNotEmpty() && it.back.isNotEmpty() })
            assertTrue(first.thinkContent, first.thinkContent.contains("我想"))

            val more = withTimeout(20_000) { manager.requestAiReply(null, isLoadMore = true).toList() }.last()
            assertTrue(more.isAllFinished && more.backItems.isNotEmpty())
        } finally {
            backend.stop()
            System.clearProperty(BackendHost.PROPERTY)
        }
    }
}
