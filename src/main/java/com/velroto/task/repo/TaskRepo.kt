/*
 * Wraps the invite, task and points endpoints as suspend calls that switch to Dispatchers.IO,
 * build a Retrofit client through RetrofitHelper with the stored access token, create ApiService
 * and pass the call to await. A new client is built on every request, so SPHolder.accessToken is
 * read at call time rather than held by the repo. The invite code, invite records and points logs
 * calls use the v2 base URL, while task status and task completion use v3. completeTask calls
 * completeTasks and turns a BaseException into a failed TaskResult instead of letting it
 * propagate.
 */
package com.velroto.task.repo

import com.google.gson.JsonObject
import com.velroto.base.BaseException
import com.velroto.base.https.RetrofitHelper
import com.velroto.base.repo.BaseRepo
import com.velroto.repo.SPHolder
import com.velroto.repo.api.ApiService
import com.velroto.repo.entity.task.CompleteTaskEntity
import com.velroto.repo.entity.task.InviteCodeEntity
import com.velroto.repo.entity.task.InviteRecordResponse
import com.velroto.repo.entity.task.PointsLogsResponse
import com.velroto.repo.entity.task.TasksStatusEntity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.RequestBody

/**
 * 任务相关 Repository
 */
class TaskRepo : BaseRepo() {

    /**
     * 获取邀请码
     */
    suspend fun getInviteCode(): InviteCodeEntity = withContext(Dispatchers.IO) {
        val client = RetrofitHelper.getHttpsClient(
            "https://service.example/api/v2/", SPHolder.accessToken,
            "en-US", "02:00:00:00:00:00", 0L, "", ""
        )
        val service = client.create(ApiService::class.java)
        val response = service.getInviteCode()
        await(response)
    }

    /**
     * 获取任务状态（v3）
     */
    suspend fun getTasksStatus(): TasksStatusEntity = withContext(Dispatchers.IO) {
        val client = RetrofitHelper.getHttpsClient(
            "https://service.example/api/v3/", SPHolder.accessToken,
            "en-US", "02:00:00:00:00:00", 0L, "", ""
        )
        val service = client.create(ApiService::class.java)
        val response = service.getTasksStatus()
        await(response)
    }

    /**
     * 完成任务（v3）
     */
    suspend fun completeTasks(task_id: Int, event_id: String? = null): CompleteTaskEntity = withContext(Dispatchers.IO) {
        // event_id is added only when it is non-null, so a null eventId gives a body holding
        // task_id alone, for example {"task_id":5}.
        val json = JsonObject().apply {
            addProperty("task_id", task_id)
            event_id?.let { addProperty("event_id", it) }
        }
        val requestBody = RequestBody.create(MEDIA_JSON, json.toString())

        val client = RetrofitHelper.getHttpsClient(
            "https://service.example/api/v3/", SPHolder.accessToken,
            "en-US", "02:00:00:00:00:00", 0L, "", ""
        )
        val service = client.create(ApiService::class.java)
        val response = service.completeTasks(requestBody)
        await(response)
    }

    /**
     * 完成任务（v3），服务器拒绝时包装为失败结果
     */
    suspend fun completeTask(taskId: String, eventId: String?): TaskResult<CompleteTaskEntity> = try {
        // taskId must parse as an Int. A value such as "abc" throws NumberFormatException, which
        // is not a BaseException, so this catch does not handle it.
        TaskResult(completeTasks(taskId.toInt(), eventId))
    } catch (e: BaseException) {
        // On a BaseException the result holds no entity, only the exception's message and code.
        TaskResult(null, e.message, e.code)
    }

    /**
     * 邀请码
     */
    suspend fun inviteCode(code:String): Any? = withContext(Dispatchers.IO){
        val json = JsonObject().apply {
            addProperty("code", code)
        }
        val requestBody = RequestBody.create(MEDIA_JSON, json.toString())

        val client = RetrofitHelper.getHttpsClient(
            "https://service.example/api/v2/", SPHolder.accessToken,
            "en-US", "02:00:00:00:00:00", 0L, "", ""
        )
        val service = client.create(ApiService::class.java)
        val response = service.inviteCode(requestBody)
        await(response)
    }

    /**
     * 获取邀请记录
     */
    suspend fun getInviteRecords(page: Int = 1, pageSize: Int = 20): InviteRecordResponse = withContext(Dispatchers.IO) {
        val client = RetrofitHelper.getHttpsClient(
            "https://service.example/api/v2/", SPHolder.accessToken,
            "en-US", "02:00:00:00:00:00", 0L, "", ""
        )
        val service = client.create(ApiService::class.java)
        // Page and page size are passed to ApiService as call arguments here, while getPointsLogs
        // sends the same pair inside a JSON body.
        val response = service.getInviteRecords(page, pageSize)
        await(response)
    }

    /**
     * 获取积分动态
     */
    suspend fun getPointsLogs(page: Int = 1, pageSize: Int = 20): PointsLogsResponse = withContext(Dispatchers.IO) {
        // The keys are snake_case, so page=2 and pageSize=20 become {"page":2,"page_size":20}.
        val json = JsonObject().apply {
            addProperty("page", page)
            addProperty("page_size", pageSize)
        }
        val requestBody = RequestBody.create(MEDIA_JSON, json.toString())

        val client = RetrofitHelper.getHttpsClient(
            "https://service.example/api/v2/", SPHolder.accessToken,
            "en-US", "02:00:00:00:00:00", 0L, "", ""
        )
        val service = client.create(ApiService::class.java)
        val response = service.getPointsLogs(requestBody)
        await(response)
    }
}
