/*
 * Wraps the payment endpoints as suspend functions that run on the IO dispatcher. Each call reads
 * the current access token from SPHolder, builds a new client for the same base URL with the same
 * fixed extra arguments, creates ApiService and suspends on await until the response arrives.
 * wxPay and alipay send a JSON body holding only the package id.
 */
package com.velroto.pay

import com.google.gson.JsonObject
import com.velroto.base.https.RetrofitHelper
import com.velroto.base.repo.BaseRepo
import com.velroto.repo.SPHolder
import com.velroto.repo.api.ApiService
import com.velroto.repo.entity.AlipayEntity
import com.velroto.repo.entity.OrderStatusEntity
import com.velroto.repo.entity.ProductEntityItem
import com.velroto.repo.entity.WxPayEntity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.RequestBody

class PayRepo : BaseRepo() {

    /**
     * The token is read on every call, so a token changed in SPHolder is used by the next request
     * without rebuilding this repo.
     */
    suspend fun getProductList(): List<ProductEntityItem> = withContext(Dispatchers.IO) {
        val accessToken = SPHolder.accessToken
        RetrofitHelper.getHttpsClient("https://pay-api.example/api/v1/", accessToken, "en-US", "02:00:00:00:00:00", 0L, "", "")
            .create(ApiService::class.java).getProductList("android").await()
    }

    suspend fun getOrderStatus(orderId: String): OrderStatusEntity = withContext(Dispatchers.IO) {
        val accessToken = SPHolder.accessToken
        RetrofitHelper.getHttpsClient("https://pay-api.example/api/v1/", accessToken, "en-US", "02:00:00:00:00:00", 0L, "", "")
            .create(ApiService::class.java).getOrderStatus(orderId).await()
    }

    suspend fun wxPay(member_ship_package_id: Int): WxPayEntity = withContext(Dispatchers.IO) {
        val json = JsonObject()
        json.addProperty("member_ship_package_id", member_ship_package_id)
        // JsonObject serializes the body, so id 3 gives {"member_ship_package_id":3}, sent with
        // the MEDIA_JSON media type.
        val body = RequestBody.create(MEDIA_JSON, json.toString())
        val accessToken = SPHolder.accessToken
        RetrofitHelper.getHttpsClient("https://pay-api.example/api/v1/", accessToken, "en-US", "02:00:00:00:00:00", 0L, "", "")
            .create(ApiService::class.java).wxPay(body).await()
    }

    suspend fun alipay(member_ship_package_id: Int): AlipayEntity = withContext(Dispatchers.IO) {
        val json = JsonObject()
        json.addProperty("member_ship_package_id", member_ship_package_id)
        // Same body shape as wxPay; only the endpoint and result type differ.
        val body = RequestBody.create(MEDIA_JSON, json.toString())
        val accessToken = SPHolder.accessToken
        RetrofitHelper.getHttpsClient("https://pay-api.example/api/v1/", accessToken, "en-US", "02:00:00:00:00:00", 0L, "", "")
            .create(ApiService::class.java).alipay(body).await()
    }
}
