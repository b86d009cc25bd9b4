package com.velroto.base.https

import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.Interceptor
import okhttp3.Response

/**
 * 后端地址设置：代码里的占位域名（*.example）统一指向这一个后端。
 * 系统属性 velroto.backend（如 http://127.0.0.1:8080），未设置时为 http://127.0.0.1:8080；
 * 只换 scheme/host/port，路径（/api/v1/...）不变。每次请求时读取。
 */
object BackendHost : Interceptor {
    const val PROPERTY = "velroto.backend"
    const val DEFAULT = "http://127.0.0.1:8080"

    val base: HttpUrl
        get() = (System.getProperty(PROPERTY) ?: DEFAULT).toHttpUrl()

    fun rewrite(url: HttpUrl): HttpUrl {
        if (!url.host.endsWith(".example")) return url
        val base = base
        return url.newBuilder().scheme(base.scheme).host(base.host).port(base.port).build()
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        return chain.proceed(request.newBuilder().url(rewrite(request.url)).build())
    }
}
