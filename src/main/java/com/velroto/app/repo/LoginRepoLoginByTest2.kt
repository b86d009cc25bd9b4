/*
 * Exchanges a test token for a TestLoginRsp: the token goes in a form body to
 * ApiService.loginByTest over the v1 base URL, on the IO dispatcher.
 */
package com.velroto.app.repo

import com.velroto.base.https.RetrofitHelper
import com.velroto.repo.api.ApiService
import com.velroto.repo.entity.TestLoginRsp
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.RequestBody
import java.net.URLEncoder

suspend fun LoginRepo.loginByTest(test_token: String): TestLoginRsp {
    return withContext(Dispatchers.IO) {
        val body = RequestBody.create(
            MEDIA_FORM_URLENCODED,
            "test_token=${URLEncoder.encode(test_token, "UTF-8")}"
        )
        val http = RetrofitHelper.getHttpsClient(
            "https://service.example/api/v1/",
            "",
            "en-US",
            "02:00:00:00:00:00",
            0L,
            "",
            ""
        )
        await(http.create(ApiService::class.java).loginByTest(body))
    }
}
