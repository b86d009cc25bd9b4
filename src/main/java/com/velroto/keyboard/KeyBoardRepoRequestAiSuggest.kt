/*
 * Builds a multipart AI-suggestion request from the repo's session id, optional style ids and the
 * load-more flag, sends it through an ApiService created from RetrofitHelper's client, and
 * suspends on await for the parsed response.
 */
package com.velroto.keyboard

import com.velroto.base.https.RetrofitHelper
import com.velroto.repo.SPHolder
import com.velroto.repo.api.AISuggestionData
import com.velroto.repo.api.AISuggestionRsp
import com.velroto.repo.api.ApiService

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody

suspend fun KeyBoardRepo.requestAiSuggest(styleIds: String?, isLoadMore: Boolean, file: MultipartBody.Part?): AISuggestionRsp {
    // A null or empty style string sends no style part at all rather than an empty one.
    val styleIdsBody = if (!styleIds.isNullOrEmpty()) {
        styleIds.toRequestBody("text/plain".toMediaTypeOrNull())
    } else {
        null
    }
    val sessionIdBody = sessionId.toRequestBody("text/plain".toMediaTypeOrNull())
    // The flag is sent as the text true or false.
    val isLoadMoreBody = isLoadMore.toString().toRequestBody("text/plain".toMediaTypeOrNull())
    // 加载更多时不再上传文件
    val filePart = if (isLoadMore) {
        null
    } else {
        file
    }
    val rsp = RetrofitHelper.getHttpsClient("https://service.example/api/v1/" , SPHolder.accessToken , "en-US" , "02:00:00:00:00:00" , 0 , "" , "").create(
        ApiService::class.java).requestAiSuggest(filePart, sessionIdBody, styleIdsBody, isLoadMoreBody)
    return await(rsp)
}

/**
 * 截图的 AI 建议（一次返回，不分流）：上传截图，返回建议列表；服务端没有给出时为空列表
 */
suspend fun KeyBoardRepo.getAiSuggestion(file: MultipartBody.Part): List<AISuggestionData> =
    requestAiSuggest(null, false, file).suggest_chat_response ?: emptyList()
