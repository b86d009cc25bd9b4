/*
 * Registers the device with the push SDK, saves the returned device token and uploads it to the
 * server, and sets how incoming pushes and notification taps are handled. Uploads run in a
 * background IO coroutine scope. A successful upload sets pushTokenUploaded, then notifies the
 * task-dialog bridge on the main thread. init installs the message and click handlers, so it has
 * to run before pushes are handled. reportDeviceToken can later resend the token that init saved
 * in SPHolder.
 */
package com.velroto.report

import android.app.Notification
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.util.Log
import com.velroto.base.bridge.TaskDialogBridgeRegistry
import com.velroto.base.lifecycle.ActivityStackManager
import com.velroto.base.repo.RepositoryManager
import com.velroto.repo.SPHolder
import com.umeng.message.PushAgent
import com.umeng.message.UmengMessageHandler
import com.umeng.message.UmengNotificationClickHandler
import com.umeng.message.api.UPushRegisterCallback
import com.umeng.message.entity.UMessage
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject

/**
 * 推送管理工具类
 */
object PushManager {

    /**
     * Repository used for every token upload; it is resolved once, when this object is first
     * accessed.
     */
    private val repo: ReportRepo =
        RepositoryManager.instance.dispatchRepository(ReportRepo::class.java)
    /**
     * SupervisorJob keeps one failed launch from cancelling the scope, so later uploads from init
     * or reportDeviceToken can still start.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    // Push token上报成功标记，默认false，当上报成功后设置为true
    @Volatile
    var pushTokenUploaded: Boolean = false
        /**
         * Set only inside this object and only ever to true; no code here clears it.
         */
        private set

    /**
     * The context passed here is captured by the message handler and reused by getLargeIcon for
     * every later notification.
     */
    fun init(context: Context) {
        val pushAgent = PushAgent.getInstance(context)
        pushAgent.register(object : UPushRegisterCallback {
            override fun onSuccess(deviceToken: String?) {
                Log.d("PushManager", "onSuccess: $deviceToken")
                // The token is saved even when it is null, empty, or no accessToken exists.
                // reportDeviceToken can then upload it later, provided it is not null.
                SPHolder.deviceToken = deviceToken
                // 只有在 accessToken 存在时才上报推送 token
                if (deviceToken != null && deviceToken != "" && SPHolder.accessToken != null) {
                    // A failed upload is only logged: pushTokenUploaded stays false and nothing
                    // retries unless reportDeviceToken is called.
                    scope.launch {
                        try {
                            repo.updatePushToken(deviceToken)
                            // 上报成功，设置标记
                            pushTokenUploaded = true
                            Log.d("PushManager", "Push token上报成功: $deviceToken")
                            // UI操作必须在主线程执行
                            withContext(Dispatchers.Main) {
                                // When the registry returns null, the success is still recorded in
                                // the flag, but no listener is told.
                                TaskDialogBridgeRegistry.get()?.onPushTokenUploaded()
                            }
                        } catch (e: Exception) {
                            Log.e("PushManager", "Push token上报失败", e)
                        }
                    }
                }
                Log.d("PushManager onSuccess", deviceToken ?: "xxx")
            }

            override fun onFailure(errCode: String?, errDesc: String?) {
                Log.d("PushManager onFailure", errDesc ?: "错误")
            }
        })
        pushAgent.setMessageHandler(object : UmengMessageHandler() {
            override fun getSmallIconId(context: Context?, msg: UMessage?): Int {
                return R.mipmap.ic_launcher_home_small
            }

            // 使用 init 传入的 context 加载图标
            override fun getLargeIcon(msgContext: Context?, msg: UMessage?): Bitmap? {
                return BitmapFactory.decodeResource(context.resources, R.mipmap.ic_launcher_home_big)
            }

            // Runs for each incoming notification message. It always returns the SDK's default
            // notification from super, and for task messages it may also queue an in-app dialog as
            // a side effect.
            override fun getNotification(context: Context?, msg: UMessage?): Notification {
                Log.e("PushManager", "getNotification $msg")
                for ((key, value) in msg!!.extra) {
                    Log.e("PushManager", "getNotificationkeykey $key")
                    Log.e("PushManager", "getNotificationvalue $value")
                }
                val type = msg.extra.get("type")
                Log.e("PushManager", "type $type")
                // Only type "1" messages are checked for task data; any other type goes straight
                // to the default notification.
                if (type == "1") {
                    val data = msg.extra.get("data")
                    if (data != null) {
                        Log.e("PushManager", "getNotificationvalue data $data")
                        // data must be a JSON object string, for example
                        // {"task_name":"Walk","points_reward":10}, which yields taskName "Walk",
                        // points 10 and imageUrl null.
                        val jsonObject = JSONObject(data)
                        Log.e("PushManager", "getNotificationvalue jsonObject $jsonObject")
                        val taskName = jsonObject.opt("task_name") as? String
                        // as? Int succeeds only for a JSON integer that fits an Int. So 10 gives
                        // 10, while "10" or 10.5 gives null and no dialog is shown.
                        val points = jsonObject.opt("points_reward") as? Int
                        val imageUrl = jsonObject.opt("image_url") as? String
                        Log.e("PushManager", "getNotificationvalue taskName $taskName")
                        // A dialog is queued only when a task name, integer points and a top
                        // activity all exist; image_url may be absent.
                        if (taskName != null && points != null && ActivityStackManager.getTopActivity() != null) {
                            Log.e("PushManager", "TaskDialogBridgeRegistry")
                            // 进入队列管理
                            TaskDialogBridgeRegistry.get()?.showDialogInQueue(
                                ActivityStackManager.getTopActivity()!!,
                                taskName,
                                points,
                                imageUrl
                            )
                        }
                    }
                }
                return super.getNotification(context, msg)
            }

            override fun getSound(
                context: Context?,
                msg: UMessage?
            ): Uri? {
                return null;
            }
        })
        // 应用在前台时不展示通知
        pushAgent.setNotificationOnForeground(false);
        pushAgent.setNotificationClickHandler(object : UmengNotificationClickHandler() {
            override fun launchApp(context: Context?, msg: UMessage?) {
                // 不做处理
            }

            // The message's activity field is treated as a fully qualified class name. An unknown
            // name throws ClassNotFoundException, which is caught and logged.
            override fun openActivity(
                context: Context?,
                msg: UMessage?
            ) {
                Log.e("PushManager", "openActivity " + msg?.activity)

                try {
                    // 启动消息中指定的Activity
                    if (msg?.activity != null) {
                        val intent = Intent(context, Class.forName(msg.activity))
                        // NEW_TASK is required because the context handed to this handler need not
                        // be an Activity.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        context?.startActivity(intent)
                    }
                } catch (e: Exception) {
                    Log.e("PushManager", "启动SplashActivity失败", e)
                }
            }

            override fun dealWithCustomAction(context: Context?, msg: UMessage?) {
                Log.e("PushManager", "dealWithCustomAction")
            }

            override fun dismissNotification(context: Context?, msg: UMessage?) {
                Log.e("PushManager", "dismissNotification")
            }
        })
    }

    /**
     * 主动上报已存储的Push token
     * 如果之前上报失败或未上报，可以调用此方法重新上报
     */
    fun reportDeviceToken() {
        // Unlike the callback in init, this checks neither accessToken nor an empty token; it
        // needs only a saved non-null token. Success and failure are handled the same way as in
        // init.
        val deviceToken = SPHolder.deviceToken
        if (deviceToken != null) {
            scope.launch {
                try {
                    repo.updatePushToken(deviceToken)
                    // 上报成功，设置标记
                    pushTokenUploaded = true
                    Log.d("PushManager", "Push token上报成功: $deviceToken")
                    // UI操作必须在主线程执行
                    withContext(Dispatchers.Main) {
                        TaskDialogBridgeRegistry.get()?.onPushTokenUploaded()
                    }
                } catch (e: Exception) {
                    Log.e("PushManager", "Push token上报失败", e)
                }
            }
        }
    }
}
