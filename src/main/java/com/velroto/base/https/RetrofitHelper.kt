/*
 * Builds a Retrofit instance with Gson conversion over a new OkHttpClient on each call. Each
 * request first passes through BackendHost and then through an inline interceptor. That
 * interceptor logs the method, URL and body size, sets fixed headers, proceeds, and logs the
 * response body read from a peeked copy. The header values are captured when the client is built,
 * so a changed token needs a new client.
 */
package com.velroto.base.https

import android.util.Log

import com.velroto.utils.ResponseFormatUtil

import java.io.BufferedReader
import java.io.InputStream
import java.io.InputStreamReader
import java.util.concurrent.TimeUnit

import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response

import okio.Buffer

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object RetrofitHelper {

    fun getHttpsClient(
        baseUrl  : String,
        token    :String?  = "",
        language :String  = "en-US",
        macStr   :String?  = "",
        versionCode:Long = 0 ,
        versionNumber:String = "",
        mid:String = ""
    ) :Retrofit{
        // These settings apply to every request: retry on connection failure, and 30-second read,
        // connect and write timeouts.
        val okHttpClient : OkHttpClient = OkHttpClient.Builder()
            .retryOnConnectionFailure(true)
            .readTimeout(30, TimeUnit.SECONDS)
            .connectTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS)
            .addInterceptor(BackendHost)
            .addInterceptor { chain: Interceptor.Chain ->
                val request : Request = chain.request()
                val sb = StringBuilder()
                sb.append("网络请求（${request.method}）：")
                    .append(request.url)
                val requestBody: RequestBody? = request.body
                if (requestBody != null) {
                    // The body is written to a throwaway buffer only to measure its size; its
                    // content is never logged.
                    val buffer: Buffer = Buffer()
                    requestBody.writeTo(buffer)
                    sb.append("\n")
                    sb.append("[body: ${buffer.size} bytes]")
                }
                ResponseFormatUtil.printJson(sb.toString())
                Log.i("type", ">>>>>>>>>>> ${requestBody?.contentType()}")
                val builder: Request.Builder = request.newBuilder()
                // header replaces any existing value of the same name. A null token gives "Bearer
                // " with nothing after it.
                builder.header("Authorization", "Bearer ${token.orEmpty()}")
                    .header("Accept-Language",language)
                    .header("macAddress",macStr.orEmpty())
                    .header("platform", "Android")
                    .header("versionCode",versionCode.toString())
                    .header("versionNumber",versionNumber)
                    .header("mid",mid)
                val response: Response = chain.proceed(builder.build())
                var htBody: String
                // peekBody copies up to Long.MAX_VALUE bytes without consuming the response, so
                // the response returned below still has its full body for Retrofit.
                val htRes = response.peekBody(Long.MAX_VALUE)
                htRes?.let {
                    val ins: InputStream = it.byteStream()
                    val reader = BufferedReader(InputStreamReader(ins, "UTF-8"))
                    val mRespBuff = StringBuffer()
                    var readLine: String?
                    reader.readLine().also { r ->
                        readLine = r
                    }
                    // Lines are joined with no separator. On an empty body the first line is null,
                    // and StringBuffer appends it as the text "null".
                    while (true) {
                        mRespBuff.append(readLine)
                        if ((reader.readLine().also { readLine = it }) == null) break
                    }
                    htBody = mRespBuff.toString()
                    ResponseFormatUtil.printJson(htBody)
                }
                return@addInterceptor response
            }
            .build()

        // Retrofit rejects a baseUrl whose path does not end in a slash.
        return  Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(okHttpClient)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
    }



}
