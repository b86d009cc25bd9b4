/*
 * Wraps the app's REST calls behind suspend functions that a caller can invoke from any coroutine.
 * Each function switches to Dispatchers.IO, builds a fresh ApiService through apiService(), and
 * hands the returned call to BaseRepo's await, returning what await yields. Write operations
 * encode their arguments as a Gson JsonObject and send its string form as a request body typed
 * with MEDIA_JSON. No state is kept between calls, so they can run in any order, apart from
 * SPHolder.accessToken, which is read anew on every request.
 */
package com.velroto.app.repo

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.velroto.base.https.RetrofitHelper
import com.velroto.base.repo.BaseRepo
import com.velroto.base.repo.BaseResponse
import com.velroto.repo.SPHolder
import com.velroto.repo.api.ApiService
import com.velroto.repo.entity.ConfigStyleBean
import com.velroto.repo.entity.GridItem
import com.velroto.repo.entity.HeaderResponseEntity
import com.velroto.repo.entity.MemoryEntity
import com.velroto.repo.entity.TargetEntity
import com.velroto.repo.entity.ToggleResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.RequestBody
import java.net.URLEncoder

class MainRepo : BaseRepo() {

    // Builds the API client with the access token that is current at call time
    private fun apiService(): ApiService =
        RetrofitHelper.getHttpsClient(
            "https://service.example/api/v1/",
            SPHolder.accessToken,
            "en-US",
            "02:00:00:00:00:00",
            0L,
            "",
            ""
        ).create(ApiService::class.java)

    suspend fun getConfigStyle(): ConfigStyleBean =
        withContext(Dispatchers.IO) {
            await(apiService().getConfigStyle())
        }

    suspend fun getFavoriteStyle(): List<GridItem> =
        withContext(Dispatchers.IO) {
            await(apiService().getFavoriteStyle())
        }

    /**
     * Sends the ids as a single array, so intArrayOf(3, 7) becomes {"style_id":[3,7]} and an empty
     * array becomes {"style_id":[]}.
     */
    suspend fun addFavorite(id: IntArray) =
        withContext(Dispatchers.IO) {
            val ja = JsonArray()
            id.forEach {
                ja.add(it)
            }
            val jo = JsonObject()
            jo.add("style_id", ja)
            await(apiService().addFavorite(RequestBody.create(MEDIA_JSON, jo.toString())))
        }

    /**
     * Builds the same {"style_id":[...]} body as addFavorite, but posts it to the removal
     * endpoint.
     */
    suspend fun removeFavorite(id: IntArray) =
        withContext(Dispatchers.IO) {
            val ja = JsonArray()
            id.forEach {
                ja.add(it)
            }
            val jo = JsonObject()
            jo.add("style_id", ja)
            await(apiService().removeFavorite(RequestBody.create(MEDIA_JSON, jo.toString())))
        }

    /**
     * state, skip and limit are passed to the service as given, and the defaults ask for the first
     * 100 entries with no state filter.
     */
    suspend fun getTargetList(
        state: String? = null, skip: Int = 0, limit: Int = 100
    ): List<TargetEntity> = withContext(Dispatchers.IO) {
        await(apiService().getTargetList(state, skip, limit))
    }

    /**
     * Unlike the other reads, this returns the whole BaseResponse wrapper rather than only its
     * payload.
     */
    suspend fun getTargetHeaders(): BaseResponse<HeaderResponseEntity> = withContext(Dispatchers.IO) {
        await(apiService().getTargetHeaders())
    }

    suspend fun postTarget(
        target_name: String,
        target_platform: List<String>? = null,
        profile_type: String,
        profile_avatar_url: String? = null,
        profile_user_notes: String? = null,
        person_gender: String? = null,
        person_birth_year: Int? = null,
        person_birth_month_day: String? = null,
        person_mbti_type: String? = null,
        group_purpose: String? = null,
        group_rules: String? = null,
        forcecreate: Boolean = false
    ): TargetEntity = withContext(Dispatchers.IO) {

        // Optional fields are left out of the body when null, so getTarget-style defaults on the
        // server apply to them.
        val jo = JsonObject()
        jo.addProperty("target_name", target_name)
        target_platform?.let {
            val ja = JsonArray()
            it.forEach { ja.add(it) }
            jo.add("target_platform", ja)
        }
        jo.addProperty("profile_type", profile_type)
        profile_avatar_url?.let { jo.addProperty("profile_avatar_url", it) }
        // profile_user_notes is always written, even when null, because Gson's addProperty stores
        // a null string as JsonNull and toString emits it as "profile_user_notes":null.
        jo.addProperty("profile_user_notes", profile_user_notes)
        person_gender?.let { jo.addProperty("person_gender", it) }
        person_birth_year?.let { jo.addProperty("person_birth_year", it) }
        person_birth_month_day?.let { jo.addProperty("person_birth_month_day", it) }
        person_mbti_type?.let { jo.addProperty("person_mbti_type", it) }
        group_purpose?.let { jo.addProperty("group_purpose", it) }
        group_rules?.let { jo.addProperty("group_rules", it) }
        // forcecreate is always sent, as false unless the caller sets it.
        jo.addProperty("forcecreate", forcecreate)
        await(
            apiService().postTarget(RequestBody.create(MEDIA_JSON, jo.toString()))
        )
    }

    suspend fun updateTarget(
        target_id: Int,
        target_name: String? = null,
        target_platform: List<String>? = null,
        profile_type: String,
        profile_avatar_url: String? = null,
        profile_user_notes: String? = null,
        person_gender: String? = null,
        person_birth_year: Int? = null,
        person_birth_month_day: String? = null,
        person_mbti_type: String? = null,
        group_purpose: String? = null,
        group_rules: String? = null,
        forcecreate: Boolean = false
    ): TargetEntity = withContext(Dispatchers.IO) {

        val jo = JsonObject()
        // target_id is always sent, and it is the only required field besides profile_type. Every
        // other field is left out when null, so updateTarget(5, profile_type = "x") sends only
        // those two keys plus forcecreate.
        jo.addProperty("target_id", target_id)
        target_name?.let { jo.addProperty("target_name", target_name) }
        target_platform?.let {
            val ja = JsonArray()
            it.forEach { ja.add(it) }
            jo.add("target_platform", ja)
        }
        jo.addProperty("profile_type", profile_type)
        profile_avatar_url?.let { jo.addProperty("profile_avatar_url", it) }
        // Unlike postTarget, a null note is omitted here rather than sent as JSON null.
        profile_user_notes?.let { jo.addProperty("profile_user_notes", it) }
        person_gender?.let { jo.addProperty("person_gender", it) }
        person_birth_year?.let { jo.addProperty("person_birth_year", it) }
        person_birth_month_day?.let { jo.addProperty("person_birth_month_day", it) }
        person_mbti_type?.let { jo.addProperty("person_mbti_type", it) }
        group_purpose?.let { jo.addProperty("group_purpose", it) }
        group_rules?.let { jo.addProperty("group_rules", it) }
        jo.addProperty("forcecreate", forcecreate)
        await(
            apiService().updateTarget(RequestBody.create(MEDIA_JSON, jo.toString()))
        )
    }

    suspend fun getTargetAi(target_id: Int): MemoryEntity = withContext(Dispatchers.IO) {
        await(apiService().getTargetAi(target_id))
    }

    suspend fun deleteTarget(target_id: Int) = withContext(Dispatchers.IO) {
        await(apiService().deleteTarget(target_id))
    }

    //更改未成年模式状态
    suspend fun changeMinorMode(password: String): ToggleResponse {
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
}
