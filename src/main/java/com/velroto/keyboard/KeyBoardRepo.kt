/*
 * Wraps the keyboard backend's HTTP endpoints as suspend functions that switch to the IO
 * dispatcher, build a request body, and pass the resulting Retrofit call to the inherited await.
 * Every method asks RetrofitHelper for a client with a base URL, the access token from SPHolder
 * and fixed locale and device arguments, then creates an ApiService proxy from it. Session-scoped
 * requests read sessionId at call time, so ApplicationImp.sessionId must be set first or an empty
 * string is sent. JSON bodies are built with Gson's JsonObject and JsonArray, while the image
 * suggestion goes out as multipart text parts.
 */
package com.velroto.keyboard

import android.util.Log
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.velroto.base.https.RetrofitHelper
import com.velroto.base.repo.BaseRepo
import com.velroto.repo.ApplicationImp
import com.velroto.repo.SPHolder
import com.velroto.repo.UserInfo
import com.velroto.repo.api.AIBeggingRsp
import com.velroto.repo.api.AISuggestionRsp
import com.velroto.repo.api.ApiService
import com.velroto.repo.entity.ConfigStyleBean
import com.velroto.repo.entity.GridItem
import com.velroto.repo.entity.HelloStyleEntity
import com.velroto.repo.entity.Role
import com.velroto.repo.entity.RoleEntity
import com.velroto.repo.entity.RolesUpdateEntity
import com.velroto.repo.entity.SessionResultEntity
import com.velroto.repo.entity.TargetEntity
import com.velroto.repo.entity.resumePointEntity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody

class KeyBoardRepo: BaseRepo(){
    /**
     * Sends an uploaded file plus session, style and paging fields as a multipart request; all
     * scalar fields become text/plain parts because multipart parts carry no JSON typing.
     */
    suspend fun requestAiSuggest(file: MultipartBody.Part, style_ids: String? = null, isLoadMore: Boolean = false): AISuggestionRsp =
        withContext(Dispatchers.IO) {
            val textType = "text/plain".toMediaTypeOrNull()
            val sessionIdBody = sessionId.toRequestBody(textType)
            // Stays null when no style filter is given, so the style part is handed to ApiService
            // as null rather than as an empty text part.
            val styleIdsBody = style_ids?.toRequestBody(textType)
            // The flag is sent as the literal text "true" or "false".
            val isLoadMoreBody = isLoadMore.toString().toRequestBody(textType)
            await(RetrofitHelper.getHttpsClient("https://keyboard-api.example/api/v1/", SPHolder.accessToken,
                "en-US", "02:00:00:00:00:00", 0L, "", "")
                .create(ApiService::class.java)
                .requestAiSuggest(file, sessionIdBody, styleIdsBody, isLoadMoreBody))
        }

    /**
     * Builds a JSON body such as {"session_id":"abc","is_loadmore":false} when style_ids is null
     * and isLoadMore is false.
     */
    suspend fun requestAiBegging(style_ids: String? = null, isLoadMore: Boolean = false): AIBeggingRsp =
        withContext(Dispatchers.IO) {
            val requestBody = JsonObject().apply {
                addProperty("session_id", "$sessionId")

                // The key is added only when a value is present, so a null filter produces no
                // style_ids field instead of a JSON null.
                style_ids?.let { addProperty("style_ids", it) }
                addProperty("is_loadmore", isLoadMore)
            }.toString().toRequestBody(MEDIA_JSON)
            await(RetrofitHelper.getHttpsClient("https://keyboard-api.example/api/v1/", SPHolder.accessToken,
                "en-US", "02:00:00:00:00:00", 0L, "", "")
                .create(ApiService::class.java)
                .requestAiBegging(requestBody))
        }
    /**
     * Unlike the other calls, this one passes an empty string instead of SPHolder.accessToken as
     * the token argument.
     */
    suspend fun getConfigStyle(): ConfigStyleBean =
        withContext(Dispatchers.IO) {
            await(RetrofitHelper.getHttpsClient("https://keyboard-api.example/api/v1/", "",
                "en-US", "02:00:00:00:00:00", 0L, "", "")
                .create(ApiService::class.java)
                .getConfigStyle())
        }

    /**
     * With type null the body is the empty object "{}", since the only property is added
     * conditionally.
     */
    suspend fun resumePoint(type: Int? = null): resumePointEntity =
        withContext(Dispatchers.IO) {
            val requestBody = JsonObject().apply {
                type?.let { addProperty("type", it) }
            }.toString().toRequestBody(MEDIA_JSON)
            await(RetrofitHelper.getHttpsClient("https://keyboard-api.example/api/v1/", SPHolder.accessToken,
                "en-US", "02:00:00:00:00:00", 0L, "", "")
                .create(ApiService::class.java)
                .resumePoint(requestBody))
        }

    suspend fun getFavoriteStyle(): List<GridItem> =
        withContext(Dispatchers.IO) {
            await(RetrofitHelper.getHttpsClient("https://keyboard-api.example/api/v1/", SPHolder.accessToken,
                "en-US", "02:00:00:00:00:00", 0L, "", "")
                .create(ApiService::class.java)
                .getFavoriteStyle())
        }

    /**
     * Uses the v2 base path, unlike the v1 favourites call above, and returns HelloStyleEntity
     * items instead of GridItem.
     */
    suspend fun getFavoriteStyleAll(): List<HelloStyleEntity> =
        withContext(Dispatchers.IO) {
            await(RetrofitHelper.getHttpsClient("https://keyboard-api.example/api/v2/", SPHolder.accessToken,
                "en-US", "02:00:00:00:00:00", 0L, "", "")
                .create(ApiService::class.java)
                .getFavoriteStyleAll())
        }

    /**
     * Same body as requestAiBegging plus the user's typed text under user_input, and it is parsed
     * as AIBeggingRsp too.
     */
    suspend fun requestAiSuggestText(user_input:String,style_ids: String? = null, isLoadMore: Boolean = false): AIBeggingRsp =
        withContext(Dispatchers.IO) {
            val requestBody = JsonObject().apply {
                addProperty("session_id", "$sessionId")
                addProperty("user_input", user_input)
                style_ids?.let { addProperty("style_ids", it) }
                addProperty("is_loadmore", isLoadMore)
            }.toString().toRequestBody(MEDIA_JSON)
            await(RetrofitHelper.getHttpsClient("https://keyboard-api.example/api/v1/", SPHolder.accessToken,
                "en-US", "02:00:00:00:00:00", 0L, "", "")
                .create(ApiService::class.java)
                .requestAiSuggestText(requestBody))
        }

    /**
     * Paging is passed straight through; with the defaults the first 100 targets from offset 0 are
     * requested, and a null state is handed to ApiService as null.
     */
    suspend fun getTargetList(state: String? = null, skip: Int = 0, limit: Int = 100): List<TargetEntity> =
        withContext(Dispatchers.IO) {
            await(RetrofitHelper.getHttpsClient("https://keyboard-api.example/api/v1/", SPHolder.accessToken,
                "en-US", "02:00:00:00:00:00", 0L, "", "")
                .create(ApiService::class.java)
                .getTargetList(state, skip, limit))
        }

    /**
     * Identifies the session by sessionId, so it reports on whatever session ApplicationImp
     * currently holds.
     */
    suspend fun getTargetCheckResult(): SessionResultEntity = withContext(Dispatchers.IO) {
        await(RetrofitHelper.getHttpsClient("https://keyboard-api.example/api/v1/", SPHolder.accessToken,
            "en-US", "02:00:00:00:00:00", 0L, "", "")
            .create(ApiService::class.java)
            .getTargetCheckResult(sessionId))
    }

    /**
     * Recomputed on every read, and falls back to an empty string when no session is stored, so
     * requests still serialize but carry an empty session id.
     */
    val sessionId: String
        get() = ApplicationImp.sessionId ?: ""


    suspend fun getUserInfo(): UserInfo = withContext(Dispatchers.IO) {
        // Logs only whether a token exists, not the token itself.
        Log.i("UserViewModel", "access token present: ${SPHolder.accessToken != null}")
        await(RetrofitHelper.getHttpsClient("https://keyboard-api.example/api/v1/", SPHolder.accessToken,
            "en-US", "02:00:00:00:00:00", 0L, "", "")
            .create(ApiService::class.java)
            .getUserInfo())
    }

    suspend fun getRoles(role_type: String): RoleEntity =
        withContext(Dispatchers.IO) {
            await(RetrofitHelper.getHttpsClient("https://keyboard-api.example/api/v2/", SPHolder.accessToken,
                "en-US", "02:00:00:00:00:00", 0L, "", "")
                .create(ApiService::class.java)
                .getRoles(role_type))
        }

    /**
     * Serializes each Role into an entry of user_roles, keeping list order, alongside the
     * role_type.
     */
    suspend fun updateRoles(role_type: String, user_roles: List<Role>): RolesUpdateEntity =
        withContext(Dispatchers.IO) {
            val rolesArray = JsonArray()
            user_roles.forEach { role ->
                val roleObject = JsonObject().apply {
                    // Only role_id, index and active are copied from each Role; any other fields
                    // it has are not sent.
                    addProperty("role_id", role.role_id)
                    addProperty("index", role.index)
                    addProperty("active", role.active)
                }
                rolesArray.add(roleObject)
            }
            val requestBody = JsonObject().apply {
                addProperty("role_type", role_type)
                add("user_roles", rolesArray)
            }.toString().toRequestBody(MEDIA_JSON)
            await(RetrofitHelper.getHttpsClient("https://keyboard-api.example/api/v2/", SPHolder.accessToken,
                "en-US", "02:00:00:00:00:00", 0L, "", "")
                .create(ApiService::class.java)
                .updateRoles(requestBody))
        }

    /**
     * Each pair is read as (id, index); for listOf(7 to 0, 3 to 1) the body is
     * {"styles":[{"id":7,"index":0},{"id":3,"index":1}]}. An empty list sends {"styles":[]}.
     */
    suspend fun updateFavorite(styles: List<Pair<Int, Int>>) =
        withContext(Dispatchers.IO) {
            val stylesArray = JsonArray()
            styles.forEach { (id, index) ->
                val styleObject = JsonObject().apply {
                    addProperty("id", id)
                    addProperty("index", index)
                }
                stylesArray.add(styleObject)
            }
            val requestBody = JsonObject().apply {
                add("styles", stylesArray)
            }.toString().toRequestBody(MEDIA_JSON)
            // The return type is inferred from ApiService.updateFavorite through await, since no
            // type is declared here.
            await(RetrofitHelper.getHttpsClient("https://keyboard-api.example/api/v2/", SPHolder.accessToken,
                "en-US", "02:00:00:00:00:00", 0L, "", "")
                .create(ApiService::class.java)
                .updateFavorite(requestBody))
        }

}
