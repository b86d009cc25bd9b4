/*
 * Wraps the app's account requests as suspend functions. Each one builds a Gson JSON object from
 * its arguments and turns it into a request body of type MEDIA_JSON. It then gets an ApiService
 * from RetrofitHelper.getHttpsClient and awaits the call, all inside withContext(Dispatchers.IO),
 * so callers may call it from the main thread. Register, WeChat login and test login pass an empty
 * token, while every other call reads SPHolder.accessToken when it starts, so a token stored later
 * is used by the next request. Phone-number requests use the v2 base path and the rest use v1, and
 * getHttpsClient and create run again for every request.
 */
package com.velroto.app.repo

import android.util.Log
import com.google.gson.JsonObject
import com.velroto.base.https.RetrofitHelper
import com.velroto.base.repo.BaseRepo
import com.velroto.base.repo.BaseResponse
import com.velroto.repo.SPHolder
import com.velroto.repo.UserInfo
import com.velroto.repo.api.ApiService
import com.velroto.repo.entity.PhoneNumberLoginRsp
import com.velroto.repo.entity.TestLoginRsp
import com.velroto.repo.entity.WechatLoginRsp
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.RequestBody

class LoginRepo:BaseRepo() {
    /**
     * The caller supplies only the email, and the result has the same WechatLoginRsp type that
     * loginByWechat returns.
     */
    suspend fun register(email:String): WechatLoginRsp = withContext(Dispatchers.IO) {
        val json = JsonObject().apply {
            addProperty("email",email)
            addProperty("password","PASSWORD_PLACEHOLDER")
        }
        val v = RequestBody.create(MEDIA_JSON, json.toString())
        val call = RetrofitHelper.getHttpsClient("https://api.service.example/api/v1/", "", "en-US",
            "02:00:00:00:00:00", 0L, "", "")
            .create(ApiService::class.java).register(v)
        call.await()
    }
    /**
     * The code argument is sent as-is under the key "code", with an empty token.
     */
    suspend fun loginByWechat(code: String): WechatLoginRsp = withContext(Dispatchers.IO) {
        val json = JsonObject().apply {
            addProperty("code",code)
        }
        val v = RequestBody.create(MEDIA_JSON, json.toString())
        val call = RetrofitHelper.getHttpsClient("https://api.service.example/api/v1/", "", "en-US",
            "02:00:00:00:00:00", 0L, "", "")
            .create(ApiService::class.java).loginByWechat(v)
        call.await()
    }

    /**
     * The parameter keeps its snake_case name, which is also the JSON key sent.
     */
    suspend fun loginByTest(test_token: String): TestLoginRsp = withContext(Dispatchers.IO){
        val json = JsonObject().apply {
            addProperty("test_token",test_token)
        }
        val call = RetrofitHelper.getHttpsClient("https://api.service.example/api/v1/", "", "en-US",
            "02:00:00:00:00:00", 0L, "", "")
            .create(ApiService::class.java).loginByTest(RequestBody.create(MEDIA_JSON, json.toString()))
        call.await()
    }

    /**
     * Uses the v2 path and whatever access token SPHolder holds at call time, and sends only
     * phone_number.
     */
    suspend fun sendPhoneCode(phoneNumber: String): PhoneNumberLoginRsp = withContext(Dispatchers.IO){
        val json = JsonObject().apply {
            addProperty("phone_number",phoneNumber)
        }

        val call = RetrofitHelper
            .getHttpsClient("https://api.service.example/api/v2/", SPHolder.accessToken, "en-US",
                "02:00:00:00:00:00", 0L, "", "")
            .create(ApiService::class.java).sendPhoneNumber(RequestBody.create(MEDIA_JSON, json.toString()))
        call.await()
    }

    /**
     * Sends the phone number together with the verification code the user entered, as phone_number
     * and verification_code, to the v2 path with the current token.
     */
    suspend fun bindingPhoneNumber(phoneNumber: String, code: String): PhoneNumberLoginRsp
        = withContext(Dispatchers.IO){
        val json = JsonObject().apply {
            addProperty("phone_number",phoneNumber)
            addProperty("verification_code",code)
        }

        val call = RetrofitHelper
            .getHttpsClient("https://api.service.example/api/v2/", SPHolder.accessToken, "en-US",
                "02:00:00:00:00:00", 0L, "", "")
            .create(ApiService::class.java).bindingPhoneNumber(RequestBody.create(MEDIA_JSON, json.toString()))
        call.await()
    }

    /**
     * Takes no arguments and sends no body, so the current access token is the only per-user value
     * passed.
     */
    suspend fun getUserPhoneNumber(): PhoneNumberLoginRsp
            = withContext(Dispatchers.IO){
        val call = RetrofitHelper.getHttpsClient("https://api.service.example/api/v2/",SPHolder.accessToken, "en-US",
            "02:00:00:00:00:00", 0L, "", "")
            .create(ApiService::class.java).getUserPhone()
        call.await()
    }

    suspend fun loginByPhoneNumber(phoneNumber: String, code: String): WechatLoginRsp = withContext(Dispatchers.IO){
            val json = JsonObject().apply {
                addProperty("phone_number",phoneNumber)
                addProperty("verification_code",code)
            }
            val body = RequestBody.create(MEDIA_JSON, json.toString())
            val call = RetrofitHelper.getHttpsClient("https://api.service.example/api/v2/", "", "en-US",
                "02:00:00:00:00:00", 0L, "", "")
                .create(ApiService::class.java).loginByPhoneNumber(body)
            call.await()
    }
    /**
     * Only non-null arguments become keys, so a call updates just those fields. For example,
     * updateUserInfo(name = "A") sends {"full_name":"A"}, and a call with all three null sends {}.
     */
    suspend fun updateUserInfo(gender: Int?=null, birth: String?=null,name: String?=null): UserInfo = withContext(Dispatchers.IO){
        val json = JsonObject()
        if(gender!=null)
            json.addProperty("gender",gender)
        if(birth!=null)
            json.addProperty("birth_date",birth)
        if(name!=null)
            json.addProperty("full_name",name)

        val call = RetrofitHelper
            .getHttpsClient("https://api.service.example/api/v1/", SPHolder.accessToken, "en-US",
                "02:00:00:00:00:00", 0L, "", "")
            .create(ApiService::class.java).updateUserInfo(RequestBody.create(MEDIA_JSON, json.toString()))
        call.await()
    }
    suspend fun getUserInfo(): UserInfo = withContext(Dispatchers.IO){
        // Logs only whether a token exists, never the token itself.
        Log.i("UserViewModel","access token present: " + (SPHolder.accessToken != null))

        val call = RetrofitHelper
            .getHttpsClient("https://api.service.example/api/v1/", SPHolder.accessToken, "en-US",
                "02:00:00:00:00:00", 0L, "", "")
            .create(ApiService::class.java).getUserInfo()
        call.await()
    }
    /**
     * Sends no body, only the current access token, and returns an untyped BaseResponse.
     */
    suspend fun unregister(): BaseResponse<Any> = withContext(Dispatchers.IO){
        val call = RetrofitHelper
            .getHttpsClient("https://api.service.example/api/v1/", SPHolder.accessToken, "en-US",
                "02:00:00:00:00:00", 0L, "", "")
            .create(ApiService::class.java).unregister()
        call.await()
    }

    /**
     * Like unregister, this sends no body and goes to the v1 path with the current token.
     */
    suspend fun delPhoneNumber(): BaseResponse<Any> = withContext(Dispatchers.IO){
        val call = RetrofitHelper
            .getHttpsClient("https://api.service.example/api/v1/", SPHolder.accessToken, "en-US",
                "02:00:00:00:00:00", 0L, "", "")
            .create(ApiService::class.java).delPhoneNumber()
        call.await()
    }
}
