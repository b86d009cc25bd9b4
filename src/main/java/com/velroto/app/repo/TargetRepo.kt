/*
 * Wraps three chat-target calls: creating a session, turning a session into a chat target, and
 * uploading an avatar image. Each method moves to the IO dispatcher, reads the access token at
 * call time, gets an HTTPS client from RetrofitHelper, builds any request body and returns what
 * await yields from the matching ApiService call. TargetRepo adds no state of its own, so the
 * methods can run in any order.
 */
package com.velroto.app.repo

import com.google.gson.JsonObject
import com.velroto.base.https.RetrofitHelper
import com.velroto.base.repo.BaseRepo
import com.velroto.repo.SPHolder
import com.velroto.repo.api.ApiService
import com.velroto.repo.entity.targe.ChatTargetsCreateSessionResponse
import com.velroto.repo.entity.targe.uploadAvatarResponse
import com.velroto.repo.entity.target.CreateChatTargetFromSessionResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody
import java.io.File

class TargetRepo : BaseRepo() {

    suspend fun chatTargetsCreateSession(): ChatTargetsCreateSessionResponse {
        return withContext(Dispatchers.IO) {
            // Uses the v2 base URL, while the other two methods in this class use v1.
            val http = RetrofitHelper.getHttpsClient(
                "https://service.example/api/v2/",
                SPHolder.accessToken,
                "en-US",
                "02:00:00:00:00:00",
                0L,
                "",
                ""
            )
            await(
                http.create(ApiService::class.java)
                    .chatTargetsCreateSession()
            )
        }
    }

    suspend fun createChatTargetFromSession(
        session_id: String,
        target_type: Int
    ): CreateChatTargetFromSessionResponse {
        return withContext(Dispatchers.IO) {

            // Builds a JSON body like {"session_id":"abc","target_type":1}, where session_id stays
            // a string and target_type a number.
            val jsonObject = JsonObject()
            jsonObject.addProperty("session_id", session_id)
            jsonObject.addProperty("target_type", target_type)
            val json = jsonObject.toString()

            val body = RequestBody.create(
                MEDIA_JSON,
                json
            )
            val http = RetrofitHelper.getHttpsClient(
                "https://service.example/api/v1/",
                SPHolder.accessToken,
                "en-US",
                "02:00:00:00:00:00",
                0L,
                "",
                ""
            )
            await(http.create(ApiService::class.java).createChatTargetFromSession(body))
        }
    }


    suspend fun uploadAvatar(
        file: File
    ): uploadAvatarResponse {
        return withContext(Dispatchers.IO) {
            // The part is labelled image/jpeg whatever the file's actual format, and the file is
            // read when the request is written, not here.
            val requestBody = file.asRequestBody("image/jpeg".toMediaTypeOrNull())
            // A single multipart form part named "file" carries the original file name, e.g.
            // avatar.jpg.
            val filepart = MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("file", file.name, requestBody)
                .build()
            val http = RetrofitHelper.getHttpsClient(
                "https://service.example/api/v1/",
                SPHolder.accessToken,
                "en-US",
                "02:00:00:00:00:00",
                0L,
                "",
                ""
            )
            await(
                http.create(ApiService::class.java).uploadAvatar(filepart)
            )
        }
    }

}
