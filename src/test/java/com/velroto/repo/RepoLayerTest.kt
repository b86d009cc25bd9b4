package com.velroto.repo

import com.sun.net.httpserver.HttpServer
import com.tencent.mmkv.MMKV
import com.velroto.backend.BackendStub
import com.velroto.base.BaseException
import com.velroto.base.https.BackendHost
import com.velroto.base.repo.BaseRepo
import com.velroto.repo.api.ApiService
import com.velroto.repo.entity.GridItem
import com.velroto.repo.entity.TargetEntity
import com.velroto.repo.entity.WechatLoginRsp
import com.velroto.repo.observable.ObservableList
import kotlinx.coroutines.runBlocking
import okhttp3.RequestBody.Companion.toRequestBody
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

/** The repo layer against the backend stand-in, which the backend setting points the `*.example` hosts at. */
@RunWith(RobolectricTestRunner::class)
class RepoLayerTest {
    private lateinit var backend: BackendStub
    private val repo = object : BaseRepo() {}
    private fun api() = repo.getApiService<ApiService>("https://api.service.example/api/v1/", SPHolder.accessToken)

    @Before
    fun startBackend() {
        backend = BackendStub.start(0)
        pointAt(backend.port())
    }

    @After
    fun stopBackend() {
        backend.stop()
        System.clearProperty(BackendHost.PROPERTY)
        ApplicationImp.setUseDefault(0)
    }

    private fun pointAt(port: Int) = System.setProperty(BackendHost.PROPERTY, "http://127.0.0.1:$port")

    private fun signUp(email: String): WechatLoginRsp = runBlocking {
        val body = """{"email":"$email","password":"pw"}""".toRequestBody(repo.MEDIA_JSON)
        repo.await(api().register(body)).also { SPHolder.accessToken = it.token.access_token }
    }

    @Test
    fun signedInRequestUsesTheStoredTokenAndAWrongOneGets401() {
        signUp("a@quickreg.example")
        assertEquals("a@quickreg.example", runBlocking { repo.await(api().getUserInfo()) }.email)
        SPHolder.accessToken = "stale"
        try {
            runBlocking { repo.await(api().getUserInfo()) }
            fail()
        } catch (e: BaseException) {
            assertEquals(401, e.code)
        }
    }

    @Test
    fun networkFailureThrowsAndReachesTheSseErrorCallback() {
        signUp("b@quickreg.example")
        backend.stop()
        try {
            runBlocking { repo.await(api().getUserInfo()) }
            fail()
        } catch (e: IOException) {
        }
        val errors = LinkedBlockingQueue<String>()
        OkHttpSseUtil.getAllOrcData("liao/reply_think", null, callback = { fail() }, error = { errors.add(it) })
        assertTrue(errors.poll(10, TimeUnit.SECONDS)!!.isNotEmpty())
        backend = BackendStub.start(0)
    }

    @Test
    fun chatbotStreamArrivesAsOrderedEvents() {
        signUp("c@quickreg.example")
        val events = LinkedBlockingQueue<EventSseResult>()
        OkHttpSseUtil.getChatbotBack("chatbot/chat/stream", null, null, null, "最近总是失眠怎么办", { events.add(it) }, { fail(it) })
        val got = mutableListOf<EventSseResult>()
        while (got.lastOrNull()?.event_type != "chat_end") got += events.poll(10, TimeUnit.SECONDS)!!
        val runs = got.map { it.event_type }.fold(listOf<String?>()) { runs, t -> if (runs.lastOrNull() == t) runs else runs + t }
        assertEquals(listOf("chat_start", "reasoning_token", "chat_token", "suggested_questions", "chat_end"), runs)
        assertTrue(got.filter { it.event_type == "chat_token" }.joinToString("") { it.content ?: "" }.isNotBlank())
        assertEquals(1, got.map { it.id }.distinct().size)
    }

    @Test
    fun requestsCarryTheHeadersAndTheSelectedTarget() {
        val seen = LinkedBlockingQueue<Pair<Map<String, String?>, String>>()
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/") { ex ->
            val headers = listOf("Authorization", "platform", "Accept-Language", "macAddress")
                .associateWith { ex.requestHeaders.getFirst(it) }
            seen.add(headers to ex.requestBody.readBytes().toString(Charsets.UTF_8))
            ex.sendResponseHeaders(401, -1)
            ex.close()
        }
        server.start()
        pointAt(server.address.port)
        try {
            SPHolder.accessToken = "token-1"
            runCatching { runBlocking { repo.await(api().getUserInfo()) } }
            assertEquals(mapOf("Authorization" to "Bearer token-1", "platform" to "Android",
                "Accept-Language" to "en-US", "macAddress" to "02:00:00:00:00:00"), seen.take().first)

            SPHolder.currentTargetIsPerson = true
            SPHolder.currentPersonTarget = TargetEntity(7, 1L, "小王")
            val targetIds = listOf(null, false, -2).map { change ->
                if (change == false) SPHolder.currentTargetIsPerson = false
                if (change == -2) ApplicationImp.setUseDefault(-2)
                OkHttpSseUtil.getThinkData("liao/athink", null)
                val (headers, body) = seen.poll(10, TimeUnit.SECONDS)!!
                assertEquals("Bearer token-1", headers["Authorization"])
                Regex("name=\"target_id\"\r\n(?:.+\r\n)*\r\n(.*)\r\n").find(body)!!.groupValues[1]
            }
            assertEquals(listOf("7", "0", "-2"), targetIds)
        } finally {
            server.stop(0)
        }
    }

    @Test
    fun storedUserStateSurvivesARestartOfTheStore() {
        SPHolder.user = signUp("d@quickreg.example").user
        SPHolder.lastBuyDialogDate = "2024-01-01"
        SPHolder.lastBuyDialogDate = null
        SPHolder.keyboardType = 2
        SPHolder.isOpenFloat = false
        SPHolder.lastPaymentPageTimestamp = 99L
        SPHolder.configStyle = mutableListOf(GridItem(3, "intro", "name", null))
        SPHolder.cacheUser = setOf("u1", "u2")
        ObservableList(MMKV.defaultMMKV(), "styles", GridItem::class.java).add(GridItem(4, "intro", "name", null))
        val token = SPHolder.accessToken!!

        MMKV.initialize(RuntimeEnvironment.getApplication())

        assertEquals("d@quickreg.example", SPHolder.user!!.email)
        assertEquals(token, SPHolder.accessToken)
        assertNull(SPHolder.lastBuyDialogDate)
        assertEquals(2, SPHolder.keyboardType)
        assertEquals(false, SPHolder.isOpenFloat)
        assertEquals(99L, SPHolder.lastPaymentPageTimestamp)
        assertEquals(3, SPHolder.configStyle!!.single().style_id)
        assertEquals(setOf("u1", "u2"), SPHolder.cacheUser)
        assertEquals(4, ObservableList(MMKV.defaultMMKV(), "styles", GridItem::class.java).value.single().style_id)
        assertEquals(5, SPHolder.guideSettingStatus)
        assertEquals("d@quickreg.example", runBlocking { repo.await(api().getUserInfo()) }.email)
    }
}
