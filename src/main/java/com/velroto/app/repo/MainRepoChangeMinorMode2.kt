/*
 * Submits a password to ApiService.changeMinorMode as a form body over the v2 base URL,
 * authenticated with the stored access token, and returns the ToggleResponse.
 */
package com.velroto.app.repo

import com.velroto.base.https.RetrofitHelper
import com.velroto.repo.SPHolder
import com.velroto.repo.api.ApiService
import com.velroto.repo.entity.ToggleResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.RequestBody
import java.net.URLEncoder

//更改未成年模式状态
suspend fun MainRepo.changeMinorMode(password: String): ToggleResponse {
    return withContext(Dispatchers.IO) {
        // The password is URL-encoded so characters such as & or = stay inside the single password
        // field.
        val body = RequestBody.create(
            MEDIA_FORM_URLENCODED,
            "password=${URLEncoder.encode(password, "UTF-8")}"
        )
        val http = RetrofitHelper.getHttpsClient(
            "https://service.example/api/v2/",
            SPHolder.accessToken,
            "en-US",
            "02:00:00:00:00:00",
            0L,
            "",
            ""
        )
        await(http.create(ApiService::class.java).changeMinorMode(body))
    }
}
