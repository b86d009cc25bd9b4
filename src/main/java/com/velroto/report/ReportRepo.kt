/*
 * Sends the device push token to the backend. It wraps the token in a one-field JSON body, builds
 * an ApiService from RetrofitHelper with the stored access token and fixed client values, and
 * suspends on the call on the IO dispatcher.
 */
package com.velroto.report

import com.google.gson.JsonObject
import com.velroto.base.https.RetrofitHelper
import com.velroto.base.repo.BaseRepo
import com.velroto.repo.SPHolder
import com.velroto.repo.api.ApiService
import com.velroto.repo.entity.ToggleResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.RequestBody

class ReportRepo : BaseRepo() {
    suspend fun updatePushToken(deviceToken: String): ToggleResponse? {
        return withContext(Dispatchers.IO) {
            val json = JsonObject()
            json.addProperty("push_token", deviceToken)
            val requestBody = RequestBody.create(MEDIA_JSON, json.toString())
            val call = RetrofitHelper.getHttpsClient(
                "https://api.chat-app.example/api/v2/",
                SPHolder.accessToken,
                "en-US",
                "02:00:00:00:00:00",
                0L,
                "",
                ""
            ).create(ApiService::class.java).updatePushToken(requestBody);
            // The awaited result may be null, and it becomes the method's return value.
            await(call)
        }
    }
}
