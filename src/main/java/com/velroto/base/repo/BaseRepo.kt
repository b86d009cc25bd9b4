/*
 * Base repository that builds Retrofit service interfaces through RetrofitHelper and turns
 * Retrofit Call objects into suspending results. A subclass gets a service with getApiService,
 * then uses await to run a call on the current thread or awaitAsync to enqueue it. Both return the
 * response body or throw BaseException built from the HTTP status code.
 */
package com.velroto.base.repo

import android.os.Handler
import android.os.Looper
import com.velroto.base.BaseException
import com.velroto.base.https.RetrofitHelper
import kotlinx.coroutines.suspendCancellableCoroutine
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import kotlin.coroutines.resumeWithException

open class BaseRepo : IRepository {

    /**
     * Content types for request bodies; toMediaTypeOrNull gives null instead of throwing if a
     * string fails to parse.
     */
    val MEDIA_JSON = "application/json; charset=utf-8".toMediaTypeOrNull()
    val MEDIA_FORM_DATA = "multipart/form-data".toMediaTypeOrNull()
    val MEDIA_FORM_URLENCODED = "application/x-www-form-urlencoded; charset=utf-8".toMediaTypeOrNull()


    /**
     * 根据不同url生成不同retrofitService
     */
    inline fun <reified T> getApiService(
        baseUrl: String, //最终http请求的url
        token: String? = "", //token值
        language: String = "en-US", //语言
        macStr: String? = "02:00:00:00:00:00", //mac地址
        versionCode: Long = 0L, //app打包的版本code
        versionNumber: String = "", //app打包的版本号名
        mid: String = ""
    ): T {
        val retrofit = RetrofitHelper.getHttpsClient(
            baseUrl,
            token,
            language,
            macStr,
            versionCode,
            versionNumber,
            mid
        )
        // Reified T lets the interface class be read at the call site, so T must be a Retrofit
        // service interface.
        return retrofit.create(T::class.java)
    }


    /**
     * 协程请求提交 执行同步请求
     */
    suspend fun <T : Any> Call<T>.await(): T {
        return suspendCancellableCoroutine { continuation ->
            continuation.invokeOnCancellation {
            }
            // execute blocks the coroutine's thread until the response arrives; an IOException it
            // throws reaches the caller as is, not as BaseException.
            val response = this.execute()
            val body = response.body()
            // A 2xx response with a null body, e.g. a 204, and any non-2xx response both throw
            // BaseException with the code as its message, such as "404".
            if (response.isSuccessful) {
                if (body != null) continuation.resume(body, null)
                else continuation.resumeWithException(
                    BaseException(response.code(), response.code().toString())
                )
            } else {
                continuation.resumeWithException(
                    BaseException(response.code(), response.code().toString())
                )
            }

        }
    }

    /**
     * 协程请求提交 执行同步请求（非扩展写法）
     */
    @JvmName("awaitCall")
    suspend fun <T : Any> await(call: Call<T>): T = call.await()

    /**
     * 协程请求提交 执行异步请求
     */
    suspend fun <T : Any> Call<T>.awaitAsync(): T {
        return suspendCancellableCoroutine { continuation ->
            continuation.invokeOnCancellation {
            }
            this.enqueue(object : Callback<T> {
                override fun onResponse(call: Call<T>, response: Response<T>) {
                    // Resumption is posted to the main looper, so the result is delivered only
                    // when the main thread handles this message.
                    Handler(Looper.getMainLooper()).post {
                        val body = response.body()
                        if (response.isSuccessful && body != null) continuation.resume(body, null)
                        else continuation.resumeWithException(
                            BaseException(response.code(), response.code().toString())
                        )
                    }
                }

                override fun onFailure(call: Call<T>, t: Throwable) {
                    // Network failures have no status code, so only the throwable's message, or
                    // "error" when it has none, is kept.
                    continuation.resumeWithException(BaseException(msg = t.message ?: "error"))
                }
            })
        }
    }


}
