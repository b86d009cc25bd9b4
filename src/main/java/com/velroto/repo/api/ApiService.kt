/*
 * Declares the Retrofit HTTP endpoints the client uses for login, user profile, chat targets, chat
 * sessions, AI suggestions, favorite styles, phone binding, payments, tasks and config. Each
 * method returns an unexecuted retrofit2 Call, which the caller must execute or enqueue, and each
 * path is resolved against the base URL of whichever Retrofit instance builds the interface. Most
 * write endpoints take a ready-made RequestBody, so the caller builds the JSON or form payload.
 * Responses are decoded straight into entity classes, into a BaseResponse wrapper, or left as Any.
 */
package com.velroto.repo.api

import com.velroto.base.repo.BaseResponse
import com.velroto.repo.UserInfo
import com.velroto.repo.entity.AlipayEntity
import com.velroto.repo.entity.ChatHistoryResponse
import com.velroto.repo.entity.ChatListEntity
import com.velroto.repo.entity.ChatbotListEntity
import com.velroto.repo.entity.ChatbotSessionEntity
import com.velroto.repo.entity.ChatbotSessionListEntity
import com.velroto.repo.entity.ChatbotUpdateTitleEntity
import com.velroto.repo.entity.ConfigStyleBean
import com.velroto.repo.entity.DeleteSessionResponse
import com.velroto.repo.entity.GridItem
import com.velroto.repo.entity.HeaderResponseEntity
import com.velroto.repo.entity.HelloStyleEntity
import com.velroto.repo.entity.MemoryEntity
import com.velroto.repo.entity.OrderStatusEntity
import com.velroto.repo.entity.PhoneNumberLoginRsp
import com.velroto.repo.entity.ProductEntityItem
import com.velroto.repo.entity.RoleEntity
import com.velroto.repo.entity.RolesUpdateEntity
import com.velroto.repo.entity.SessionResultEntity
import com.velroto.repo.entity.SpecificSessionResponse
import com.velroto.repo.entity.TargetEntity
import com.velroto.repo.entity.TestLoginRsp
import com.velroto.repo.entity.ToggleResponse
import com.velroto.repo.entity.WechatLoginRsp
import com.velroto.repo.entity.WxPayEntity
import com.velroto.repo.entity.resumePointEntity
import com.velroto.repo.entity.targe.ChatTargetsCreateSessionResponse
import com.velroto.repo.entity.targe.uploadAvatarResponse
import com.velroto.repo.entity.target.CreateChatTargetFromSessionResponse
import com.velroto.repo.entity.task.ChatbotSampleQuestionsEntity
import com.velroto.repo.entity.task.CompleteTaskEntity
import com.velroto.repo.entity.task.InviteCodeEntity
import com.velroto.repo.entity.task.InviteRecordResponse
import com.velroto.repo.entity.task.PointsLogsResponse
import com.velroto.repo.entity.task.TasksStatusEntity
import okhttp3.MultipartBody
import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.HTTP
import retrofit2.http.Multipart
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Query

interface ApiService {

    /**
     * 微信登录
     */
    @POST("wechat/login")
    fun loginByWechat(@Body body: RequestBody): Call<WechatLoginRsp>

    /**
     * 注册
     */
    @POST("users/signup")
    fun register(@Body body: RequestBody): Call<WechatLoginRsp>

    /**
     * 注销用户
     */
    @GET("users/me/delete-account")
    fun unregister(): Call<BaseResponse<Any>>

    /**
     * 更新用户
     */
    @PATCH("users/me")
    fun updateUserInfo(@Body body: RequestBody): Call<UserInfo>

    /**
     * 更新用户 - 为ai提供个人信息
     */
    @POST("users/me/update-chat-targets")
    fun updateTarget(@Body body: RequestBody): Call<TargetEntity>

    /**
     * 获取目标
     */
    @GET("users/me/chat-targets")
    fun getTargetList(
        @Query("state") state: String?, @Query("skip") skip: Int, @Query("limit") limit: Int
    ): Call<List<TargetEntity>>

    /**
     * 获取目标默认头像
     */
    @GET("users/default-avatars")
    fun getTargetHeaders(): Call<BaseResponse<HeaderResponseEntity>>

    /**
     * 获取目标的AI记忆 - 人物记忆
     */
    @GET("liao/memory/{target_id}")
    fun getTargetAi(@Path(value = "target_id") target_id: Int): Call<MemoryEntity>

    /**
     * 删除目标
     */
    @DELETE("users/me/chat-targets/{target_id}")
    fun deleteTarget(@Path(value = "target_id") target_id: Int): Call<Any>

    /**
     * 创建目标
     */
    @POST("users/me/chat-targets")
    fun postTarget(@Body body: RequestBody): Call<TargetEntity>

    /**
     * 获取用户信息
     */
    @GET("users/me")
    fun getUserInfo(): Call<UserInfo>

    /**
     * 获取用户历史会话
     */
    @GET("chat-sessions/list")
    fun getChatSessions(
        @Query("limit") limit: Int, @Query("offset") offset: Int
    ): Call<ChatbotSessionListEntity>

    /**
     * 获取用户历史会话统计
     */
    @GET("chat-sessions/statistics")
    fun getChatStatistics(): Call<ChatListEntity>

    /**
     * 获取用户指定session
     */
    @GET("chat-sessions/{session_id}")
    fun getspecificSession(@Path(value = "session_id") session_id: String?): Call<SpecificSessionResponse>

    /**
     * 删除指定session
     */
    @DELETE("chat-sessions/{session_id}")
    fun deleteSession(@Path(value = "session_id") session_id: String?): Call<DeleteSessionResponse>

    /**
     * 创建session
     */
    @POST("chat-sessions/create")
    fun createSessions(@Body body: RequestBody): Call<ChatbotSessionEntity>

    /**
     * 获取聊天记录
     */
    @GET("chatbot/history/{session_id}")
    fun getTalkHistory(@Path(value = "session_id") session_id: String?): Call<ChatHistoryResponse>

    /**
     * 获取聊天头像
     */
    @GET("chatbot/masters")
    fun getChatbotList(): Call<ChatbotListEntity>

    /**
     * 设置或者更新 - 聊天title
     */
    @POST("chatbot/history/update-title")
    fun updateSessionTitle(@Body body: RequestBody): Call<ChatbotUpdateTitleEntity>

    /**
     * 获取引导窗口问题集合
     */
    @GET("chatbot/sample-questions")
    fun getSampleQuestions(
        @Query("limit") limit: Int,
        @Query("emotion_master_id") emotion_master_id: String?,
        @Query("category_level1") category_level1: String?,
        @Query("category_level2") category_level2: String?,
    ): Call<ChatbotSampleQuestionsEntity>


    /**
     * 获取角色信息
     */
    @GET("users/roles/{role_type}")
    fun getRoles(@Path(value = "role_type") role_type: String): Call<RoleEntity>

    /**
     * 更新角色信息
     */
    @POST("users/roles")
    fun updateRoles(@Body body: RequestBody): Call<RolesUpdateEntity>

    /**
     * AI灵感
     */
    @POST("liao/suggest_text")
    fun requestAiSuggestText(@Body body: RequestBody): Call<AIBeggingRsp>

    /**
     * AI求饶
     */
    @POST("liao/begging")
    fun requestAiBegging(@Body body: RequestBody): Call<AIBeggingRsp>

    /**
     * AI意图识别
     */
    @Multipart
    @POST("liao/suggest")
    fun requestAiSuggest(
        @Part file: MultipartBody.Part?,
        @Part("session_id") session_id: RequestBody,
        @Part("style_ids") style_ids: RequestBody?,
        @Part("is_loadmore") is_loadmore: RequestBody
    ): Call<AISuggestionRsp>

    /**
     * 上传头像
     */
    @POST("users/me/upload-avatar")
    fun uploadAvatar(@Body body: RequestBody): Call<uploadAvatarResponse>

    /**
     * 添加偏好
     */
    @POST("users/me/favorite-styles")
    fun addFavorite(@Body body: RequestBody): Call<Any>

    /**
     * 获取偏好
     */
    @GET("users/me/favorite-styles")
    fun getFavoriteStyle(): Call<List<GridItem>>

    /**
     * 获取所有ai风格 - 包含全部
     */
    @GET("users/me/favorite-styles")
    fun getFavoriteStyleAll(): Call<List<HelloStyleEntity>>

    /**
     * 更新偏好
     */
    @POST("users/me/favorite-styles/update")
    fun updateFavorite(@Body body: RequestBody): Call<Any>

    /**
     * 删除偏好
     */
    @HTTP(path = "users/me/favorite-styles", method = "DELETE", hasBody = true)
    fun removeFavorite(@Body body: RequestBody): Call<Any>

    /**
     * 获取手机号码
     */
    @GET("phone/my-phone")
    fun getUserPhone(): Call<PhoneNumberLoginRsp>

    /**
     * 发送手机号码
     */
    @POST("phone/send-verification-code")
    fun sendPhoneNumber(@Body body: RequestBody): Call<PhoneNumberLoginRsp>

    /**
     * 绑定手机号码
     */
    @POST("phone/verify-and-bind")
    fun bindingPhoneNumber(@Body body: RequestBody): Call<PhoneNumberLoginRsp>

    /**
     * 手机号验证码登录
     */
    @POST("phone/login")
    fun loginByPhoneNumber(@Body body: RequestBody): Call<WechatLoginRsp>

    /**
     * 删除手机号码
     */
    @DELETE("phone/unbind")
    fun delPhoneNumber(): Call<BaseResponse<Any>>

    /**
     * 订单状态
     */
    @GET("order/status/{order_id}")
    fun getOrderStatus(@Path(value = "order_id") order_id: String): Call<OrderStatusEntity>

    /**
     * 支付宝
     */
    @POST("alipay/pay")
    fun alipay(@Body body: RequestBody): Call<AlipayEntity>

    /**
     * 获取商品列表
     */
    @GET("order/packages/{type}")
    fun getProductList(@Path(value = "type") type: String): Call<List<ProductEntityItem>>

    /**
     * 未成年保护开关
     */
    @POST("child-protection/toggle")
    fun changeMinorMode(@Body body: RequestBody): Call<ToggleResponse>

    /**
     * 微信支付
     */
    @POST("wechat/pay")
    fun wxPay(@Body body: RequestBody): Call<WxPayEntity>

    /**
     * TOKEN登录 - - 测试用
     */
    @POST("login/test-token")
    fun loginByTest(@Body body: RequestBody): Call<TestLoginRsp>

    /**
     * 提交邀请码
     */
    @POST("invite/submit")
    fun inviteCode(@Body body: RequestBody): Call<Any>

    /**
     * 获取邀请码
     */
    @GET("invite/code")
    fun getInviteCode(): Call<InviteCodeEntity>

    /**
     * 任务状态
     */
    @GET("tasks/status")
    fun getTasksStatus(): Call<TasksStatusEntity>

    /**
     * 积分记录
     */
    @POST("users/me/points-logs")
    fun getPointsLogs(@Body body: RequestBody): Call<PointsLogsResponse>

    /**
     * 邀请记录
     */
    @GET("invite/records")
    fun getInviteRecords(
        @Query("page") page: Int,
        @Query("page_size") pageSize: Int
    ): Call<InviteRecordResponse>

    /**
     * 完成任务
     */
    @POST("tasks/complete")
    fun completeTasks(@Body body: RequestBody): Call<CompleteTaskEntity>

    /**
     * 获取会话一致性检查结果
     */
    @GET("liao/consistency/{session_id}")
    fun getTargetCheckResult(@Path(value = "session_id") session_id: String): Call<SessionResultEntity>

    /**
     * 消耗积分
     */
    @POST("users/me/consume-points")
    fun resumePoint(@Body body: RequestBody): Call<resumePointEntity>

    /**
     * 生成虚拟聊天对象会话
     */
    @POST("users/me/chat-targets/create-session")
    fun chatTargetsCreateSession(): Call<ChatTargetsCreateSessionResponse>

    /**
     * 从对话中提取并创建聊天对象
     */
    @POST("users/me/create-chat-target-from-session")
    fun createChatTargetFromSession(@Body body: RequestBody): Call<CreateChatTargetFromSessionResponse>

    /**
     * 获取配置
     */
    @GET("config/style")
    fun getConfigStyle(): Call<ConfigStyleBean>

    /**
     * 推送签名
     */
    @POST("users/update_push_token")
    fun updatePushToken(@Body body: RequestBody): Call<ToggleResponse>
}
