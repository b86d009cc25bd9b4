package com.velroto.repo

import okhttp3.Interceptor
import okhttp3.Response

/**
 * SSE请求头拦截器，与 RetrofitHelper 的请求头一致
 */
class TokenInterceptor(
    private val token: String?,
    private val language: String,
    private val macStr: String,
    private val versionCode: Long,
    private val versionNumber: String,
    private val mid: String
) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request().newBuilder()
            .header("Authorization", "Bearer ${token.orEmpty()}")
            .header("Accept-Language", language)
            .header("macAddress", macStr)
            .header("platform", "Android")
            .header("versionCode", versionCode.toString())
            .header("versionNumber", versionNumber)
            .header("mid", mid)
            .build()
        return chain.proceed(request)
    }
}
