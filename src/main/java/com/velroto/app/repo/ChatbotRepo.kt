/*
 * Exposes the chat service's session, sample-question and statistics endpoints as suspend
 * functions for callers running in coroutines. Every method follows the same path: it switches to
 * Dispatchers.IO, reads the current access token from SPHolder, gets an ApiService from
 * RetrofitHelper with the same base address and fixed extra arguments, builds one call, and
 * returns what the inherited await gives back. The two write methods first turn a Gson JsonObject
 * into a JSON RequestBody using MEDIA_JSON from BaseRepo. No state is kept between calls, so the
 * methods need no particular calling order.
 */
package com.velroto.app.repo

import com.google.gson.JsonObject
import com.velroto.base.https.RetrofitHelper
import com.velroto.base.repo.BaseRepo
import com.velroto.repo.SPHolder
import com.velroto.repo.api.ApiService
import com.velroto.repo.entity.ChatHistoryResponse
import com.velroto.repo.entity.ChatListEntity
import com.velroto.repo.entity.ChatbotListEntity
import com.velroto.repo.entity.ChatbotSessionEntity
import com.velroto.repo.entity.ChatbotSessionListEntity
import com.velroto.repo.entity.ChatbotUpdateTitleEntity
import com.velroto.repo.entity.DeleteSessionResponse
import com.velroto.repo.entity.SpecificSessionResponse
import com.velroto.repo.entity.task.ChatbotSampleQuestionsEntity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.RequestBody

/**
 * Holds no fields. Each request depends only on its arguments and on the token stored in SPHolder
 * at the moment of the call.
 */
class ChatbotRepo : BaseRepo() {
    suspend fun getChatbotList(): ChatbotListEntity {
        // withContext(Dispatchers.IO) keeps client setup and the await off the caller's thread.
        // The value of await(call), as the block's last expression, becomes the method's return
        // value.
        return withContext(Dispatchers.IO) {
            // The token is read inside the IO block on every call rather than cached, so a login
            // or logout between calls changes which token the next request carries.
            val token = SPHolder.accessToken
            // The base address and the remaining arguments are repeated verbatim in every method,
            // so changing the endpoint or any of these values means editing each copy.
            val call = RetrofitHelper.getHttpsClient(
                "https://api.chat-service.example/api/v2/",
                token,
                "en-US",
                "02:00:00:00:00:00",
                0L,
                "",
                ""
            ).create(ApiService::class.java)
                .getChatbotList()
            await(call)
        }
    }

    /**
     * All three filters default to null and limit defaults to 100, so a bare call passes 100 and
     * no filter values.
     */
    suspend fun getSampleQuestions(
        emotion_master_id: String? = null,
        category_level1: String? = null,
        category_level2: String? = null,
        limit: Int = 100
    ): ChatbotSampleQuestionsEntity {
        return withContext(Dispatchers.IO) {
            val token = SPHolder.accessToken
            // ApiService.getSampleQuestions takes limit first, unlike this method's parameter
            // order, so these positional arguments must follow that interface's signature.
            val call = RetrofitHelper.getHttpsClient(
                "https://api.chat-service.example/api/v2/",
                token,
                "en-US",
                "02:00:00:00:00:00",
                0L,
                "",
                ""
            ).create(ApiService::class.java)
                .getSampleQuestions(limit, emotion_master_id, category_level1, category_level2)
            await(call)
        }
    }

    suspend fun createSessions(
        emotion_master_id: String?,
        title: String? = null
    ): ChatbotSessionEntity {
        return withContext(Dispatchers.IO) {
            val bodyEntity = JsonObject()
            // Gson stores a null emotion_master_id as JSON null, so this key is always present in
            // the body. A null title, by contrast, is left out entirely.
            bodyEntity.addProperty("emotion_master_id", emotion_master_id)
            if (title != null)
                bodyEntity.addProperty("title", title)
            // The object is serialized with toString and wrapped with the MEDIA_JSON type. For
            // example, createSessions("e1") sends {"emotion_master_id":"e1"}, and
            // createSessions("e1", "t") adds "title":"t".
            val body =
                RequestBody.create(MEDIA_JSON, bodyEntity.toString())
            val token = SPHolder.accessToken
            val call = RetrofitHelper.getHttpsClient(
                "https://api.chat-service.example/api/v2/",
                token,
                "en-US",
                "02:00:00:00:00:00",
                0L,
                "",
                ""
            ).create(ApiService::class.java)
                .createSessions(body)
            await(call)
        }
    }

    suspend fun getChatStatistics(): ChatListEntity {
        return withContext(Dispatchers.IO) {
            val token = SPHolder.accessToken
            val call = RetrofitHelper.getHttpsClient(
                "https://api.chat-service.example/api/v2/",
                token,
                "en-US",
                "02:00:00:00:00:00",
                0L,
                "",
                ""
            ).create(ApiService::class.java)
                .getChatStatistics()
            await(call)
        }
    }

    /**
     * limit and offset are forwarded unchanged. Nothing here checks their range, so zero or
     * negative values reach the service as given.
     */
    suspend fun getChatSessions(limit:Int, offset:Int): ChatbotSessionListEntity {
        return withContext(Dispatchers.IO) {
            val token = SPHolder.accessToken
            val call = RetrofitHelper.getHttpsClient(
                "https://api.chat-service.example/api/v2/",
                token,
                "en-US",
                "02:00:00:00:00:00",
                0L,
                "",
                ""
            ).create(ApiService::class.java)
                .getChatSessions(limit, offset)
            await(call)
        }
    }

    /**
     * session_id is nullable and passed straight through, here and in deleteSession and
     * getspecificSession. None of them checks for a null or empty id before the request.
     */
    suspend fun getTalkHistory(session_id: String?): ChatHistoryResponse {
        return withContext(Dispatchers.IO) {
            val token = SPHolder.accessToken
            val call = RetrofitHelper.getHttpsClient(
                "https://api.chat-service.example/api/v2/",
                token,
                "en-US",
                "02:00:00:00:00:00",
                0L,
                "",
                ""
            ).create(ApiService::class.java)
                .getTalkHistory(session_id)
            await(call)
        }
    }

    suspend fun deleteSession(session_id: String?): DeleteSessionResponse {
        return withContext(Dispatchers.IO) {
            val token = SPHolder.accessToken
            val call = RetrofitHelper.getHttpsClient(
                "https://api.chat-service.example/api/v2/",
                token,
                "en-US",
                "02:00:00:00:00:00",
                0L,
                "",
                ""
            ).create(ApiService::class.java)
                .deleteSession(session_id)
            await(call)
        }
    }

    suspend fun getspecificSession(session_id: String?): SpecificSessionResponse {
        return withContext(Dispatchers.IO) {
            val token = SPHolder.accessToken
            val call = RetrofitHelper.getHttpsClient(
                "https://api.chat-service.example/api/v2/",
                token,
                "en-US",
                "02:00:00:00:00:00",
                0L,
                "",
                ""
            ).create(ApiService::class.java)
                .getspecificSession(session_id)
            await(call)
        }
    }

    suspend fun updateSessionTitle(session_id: String?,  title: String?): ChatbotUpdateTitleEntity {
        return withContext(Dispatchers.IO) {
            val bodyEntity = JsonObject()
            // Unlike createSessions, both keys are always added, so a null title is sent as JSON
            // null instead of being omitted. For example, ("s1", null) produces
            // {"session_id":"s1","title":null}.
            bodyEntity.addProperty("session_id", session_id)
            bodyEntity.addProperty("title", title)
            val body =
                RequestBody.create(MEDIA_JSON, bodyEntity.toString())
            val token = SPHolder.accessToken
            val call = RetrofitHelper.getHttpsClient(
                "https://api.chat-service.example/api/v2/",
                token,
                "en-US",
                "02:00:00:00:00:00",
                0L,
                "",
                ""
            ).create(ApiService::class.java)
                .updateSessionTitle(body)
            await(call)
        }
    }

}
