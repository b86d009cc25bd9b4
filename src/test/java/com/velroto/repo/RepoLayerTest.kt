package com.velroto.repo

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import com.tencent.mmkv.MMKV
import com.velroto.base.BaseException
import com.velroto.base.https.BackendHost
import com.velroto.base.repo.BaseRepo
import com.velroto.repo.api.ApiService
import com.velroto.repo.entity.GridItem
import com.velroto.repo.entity.TargetEntity
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.IOException
import java.net.InetSocketAddress
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

/** The repo layer against a small local HTTP server that the backend setting points the `*.example` hosts at. */
@RunWith(RobolectricTestRunner::class)
class RepoLayerTest {
    private class Seen(val path: String, val header: (String) -> String?, val body: String)

    private val seen = LinkedBlockingQueue<Seen>()
    private var respond: (HttpExchange) -> Unit = { it.reply(404, "{}") }
    private lateinit var server: HttpServer
    private val repo = object : BaseRepo() {}
    private fun api() = repo.getApiService<ApiService>("https://api.service.example/api/v1/", SPHolder.accessToken)

    @Before
    fun startServer() {
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/") { ex ->
            val body = ex.requestBody.readBytes().toString(Charsets.UTF_8)
            seen.add(Seen(ex.requestURI.path, { ex.requestHeaders.getFirst(it) }, body))
            respond(ex)
        }
        server.start()
        System.setProperty(BackendHost.PROPERTY, "http://127.0.0.1:${server.address.port}")
    }

    @After
    fun stopServer() {
        server.stop(0)
        System.clearProperty(BackendHost.PROPERTY)
        ApplicationImp.setUseDefault(0)
    }

    @Test
    fun signedInRequestCarriesStoredTokenAndHeaders() {
        SPHolder.accessToken = "token-1"
        respond = { it.reply(200, USER) }
        val user = runBlocking { repo.await(api().getUserInfo()) }
        val request = seen.take()
        assertEquals("/api/v1/users/me", request.path)
        assertEquals("Bearer token-1", request.header("Authorization"))
        assertEquals("Android", request.header("platform"))
        assertEquals("en-US", request.header("Accept-Language"))
        assertEquals("02:00:00:00:00:00", request.header("macAddress"))
        assertEquals(42, user.remainingUsage)
    }

    @Test
    fun unauthorizedAndNetworkFailureThrow() {
        respond = { it.reply(401, """{"detail":"expired"}""") }
        try {
            runBlocking { repo.await(api().getUserInfo()) }
            fail()
        } catch (e: BaseException) {
            assertEquals(401, e.code)
        }
        server.stop(0)
        try {
            runBlocking { repo.await(api().getUserInfo()) }
            fail()
        } catch (e: IOException) {
        }
    }

    @Test
    fun sseStreamArrivesAsOrderedEventsAndFailureReachesErrorCallback() {
        SPHolder.accessToken = "token-2"
        val lines = listOf("chat_start" to "", "reasoning_token" to "想", "chat_token" to "你", "chat_token" to "好",
            "suggested_questions" to "a||b", "chat_end" to "")
        respond = { ex ->
            ex.responseHeaders.add("Content-Type", "text/event-stream")
            ex.sendResponseHeaders(200, 0)
            ex.responseBody.use { out ->
                lines.forEach { (type, content) ->
                    out.write("data: {\"event_type\":\"$type\",\"content\":\"$content\",\"id\":\"m1\"}\n\n".toByteArray())
                    out.flush()
                }
            }
        }
        val events = LinkedBlockingQueue<EventSseResult>()
        OkHttpSseUtil.getChatbotBack("chatbot/chat/stream", null, "3", null, "hi", { events.add(it) }, { fail(it) })
        val got = List(lines.size) { events.poll(10, TimeUnit.SECONDS)!! }
        assertEquals(lines, got.map { it.event_type to it.content })
        val request = seen.take()
        assertEquals("/api/v2/chatbot/chat/stream", request.path)
        assertEquals("Bearer token-2", request.header("Authorization"))
        assertEquals(ApplicationImp.chatbotSessionId, formField(request.body, "session_id"))
        assertEquals("hi", formField(request.body, "user_input"))

        respond = { it.reply(401, "{}") }
        val errors = LinkedBlockingQueue<String>()
        OkHttpSseUtil.getAllOrcData("liao/reply_think", null, callback = { fail() }, error = { errors.add(it) })
        assertTrue(errors.poll(10, TimeUnit.SECONDS)!!.contains("401"))
    }

    @Test
    fun sseRequestsSendTheSelectedTarget() {
        respond = { it.reply(401, "{}") }
        SPHolder.currentTargetIsPerson = true
        SPHolder.currentPersonTarget = TargetEntity(7, 1L, "小王")
        OkHttpSseUtil.getThinkData("liao/athink", null)
        assertEquals("7", formField(seen.poll(10, TimeUnit.SECONDS)!!.body, "target_id"))
        SPHolder.currentTargetIsPerson = false
        OkHttpSseUtil.getThinkData("liao/athink", null)
        assertEquals("0", formField(seen.poll(10, TimeUnit.SECONDS)!!.body, "target_id"))
        ApplicationImp.setUseDefault(-2)
        OkHttpSseUtil.getThinkData("liao/athink", null)
        assertEquals("-2", formField(seen.poll(10, TimeUnit.SECONDS)!!.body, "target_id"))
    }

    @Test
    fun storedUserStateSurvivesARestartOfTheStore() {
        respond = { it.reply(200, USER) }
        SPHolder.user = runBlocking { repo.await(api().getUserInfo()) }
        SPHolder.accessToken = "token-3"
        SPHolder.lastBuyDialogDate = "2024-01-01"
        SPHolder.lastBuyDialogDate = null
        SPHolder.keyboardType = 2
        SPHolder.isOpenFloat = false
        SPHolder.lastPaymentPageTimestamp = 99L
        SPHolder.configStyle = mutableListOf(GridItem(3, "intro", "name", null))
        SPHolder.cacheUser = setOf("u1", "u2")

        MMKV.initialize(RuntimeEnvironment.getApplication())

        assertEquals("u1", SPHolder.user!!.id)
        assertEquals(42, SPHolder.user!!.remainingUsage)
        assertEquals("token-3", SPHolder.accessToken)
        assertNull(SPHolder.lastBuyDialogDate)
        assertEquals(2, SPHolder.keyboardType)
        assertEquals(false, SPHolder.isOpenFloat)
        assertEquals(99L, SPHolder.lastPaymentPageTimestamp)
        assertEquals(3, SPHolder.configStyle!!.single().style_id)
        assertEquals(setOf("u1", "u2"), SPHolder.cacheUser)
        assertEquals(5, SPHolder.guideSettingStatus)
    }

    private fun HttpExchange.reply(code: Int, json: String) {
        responseHeaders.add("Content-Type", "application/json")
        val bytes = json.toByteArray()
        sendResponseHeaders(code, bytes.size.toLong())
        responseBody.use { it.write(bytes) }
    }

    private fun formField(body: String, name: String): String? =
        Regex("name=\"$name\"\r\n(?:.+\r\n)*\r\n(.*)\r\n").find(body)?.groupValues?.get(1)

    private companion object {
        const val USER = """{"email":null,"is_active":true,"is_superuser":false,"did":"d1","id":"u1",
            "remaining_usage":42,"is_vip":false,"wechat_nickname":"","has_filled_invite_code":false}"""
    }
}
