/*
 * Connects the U-Link SDK to app navigation. handleUMLinkURI and getInstallParams each give the
 * SDK a fresh listener from createUMLinkListener, carrying the caller's context and isInputedCode
 * flag. The listener's onLink sends the path to handleLinkNavigation, which may open the reward
 * center with an invite code. onInstall logs any install parameters. When the SDK also supplies a
 * wake-up URI, onInstall passes it back to the SDK with the same listener, so the SDK can report
 * it through onLink.
 */
package com.velroto.web

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.Log
import com.umeng.umlink.MobclickLink
import com.umeng.umlink.UMLinkListener

/**
 * U-Link 完整集成工具类
 * 提供所有U-Link场景的完整处理逻辑
 */
object ULinkIntegration {
    
    private const val TAG = "ULink"
    
    /**
     * 创建 UMLinkListener 监听器
     * 处理所有U-Link回调：onLink、onInstall、onError
     */
    fun createUMLinkListener(context: Context, isInputedCode: Boolean): UMLinkListener {
        return object : UMLinkListener {
            override fun onLink(path: String?, query_params: HashMap<String, String>?) {
                Log.d(TAG, "✅ [Integration] onLink 回调: path=$path, params=$query_params")
                
                if (!path.isNullOrEmpty()) {
                    Log.d(TAG, "📋 [Integration] 获得 path: $path")
                }
                
                if (query_params != null && query_params.isNotEmpty()) {
                    Log.d(TAG, "📋 [Integration] 获得 query_params: $query_params")
                }
                
                handleLinkNavigation(context, path, query_params, isInputedCode)
            }
            
            override fun onInstall(install_params: HashMap<String, String>?, uri: Uri?) {
                Log.d(TAG, "✅ [Integration] onInstall 回调: install_params=$install_params, uri=$uri")
                
                // Returns early only when both sources are empty. Either one alone is enough to
                // continue, and both are processed when both are present.
                if (install_params.isNullOrEmpty() && (uri == null || uri.toString().isEmpty())) {
                    Log.w(TAG, "⚠️ [Integration] 没有匹配到新装参数")
                    return
                }
                
                if (!install_params.isNullOrEmpty()) {
                    Log.d(TAG, "📋 [Integration] 获得 install_params: $install_params")
                    handleInstallParams(context, install_params)
                }
                
                if (uri != null && uri.toString().isNotEmpty()) {
                    Log.d(TAG, "📋 [Integration] 获得 wakeup url: $uri")
                    MobclickLink.handleUMLinkURI(context, uri, this)
                }
            }
            
            override fun onError(error: String?) {
                Log.e(TAG, "❌ [Integration] U-Link 错误: $error")
            }
        }
    }
    
    /**
     * 处理链接跳转
     */
    private fun handleLinkNavigation(
        context: Context,
        path: String?,
        params: HashMap<String, String>?,
        isInputedCode: Boolean
    ) {
        // Without a path there is nothing to match, so the query parameters are ignored.
        if (path.isNullOrEmpty()) {
            Log.w(TAG, "⚠️ [Integration] path 为空，无法跳转")
            return
        }
        
        Log.d(TAG, "🔗 [Integration] 处理页面跳转: path=$path")
        
        // Only this exact path string matches. Any other path, even one differing only in case or
        // a trailing slash, falls through to else and is only logged.
        when (path) {
            "/invite://umeng.com/invite" -> {
                // 跳转到邀请码页面
                val code = params?.get("code") ?: params?.get("invite_code")
                if (!code.isNullOrEmpty()) {
                    Log.d(TAG, "✅ [Integration] 跳转到邀请码页面: $code")
                    if(!isInputedCode) {
                        try {
                            val intent = Intent().apply {
                                // The target is named by a string, so its existence is checked
                                // only at runtime by resolveActivity below.
                                setClassName(context, "com.velroto.task.RewardCenterActivity")
                                putExtra("invite_code", code)
                                // NEW_TASK is required to start an activity from a non-Activity
                                // context. CLEAR_TOP brings an existing reward center instance
                                // forward and removes the activities above it.
                                flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
                            }
                            if (intent.resolveActivity(context.packageManager) != null) {
                                context.startActivity(intent)
                                Log.d(TAG, "✅ [Integration] 跳转到邀请码页面成功")
                            } else {
                                Log.w(TAG, "⚠️ [Integration] RewardCenterActivity 不存在")
                            }
                        } catch (e: Exception) {
                            Log.e(TAG, "❌ [Integration] 跳转失败", e)
                        }
                    }
                } else {
                    Log.w(TAG, "⚠️ [Integration] 邀请码为空")
                }
            }
            else -> {
                // 处理其他未知路径
                Log.d(TAG, "ℹ️ [Integration] 未知的 path: $path，使用默认处理")
            }
        }
    }
    
    /**
     * 处理新装参数
     */
    private fun handleInstallParams(context: Context, installParams: HashMap<String, String>) {
        Log.d(TAG, "📋 [Integration] 处理新安装参数: $installParams")
        
        // The code is looked up with the same precedence as in onLink but is only logged; install
        // parameters trigger no navigation.
        val code = installParams["code"] ?: installParams["invite_code"]
        if (!code.isNullOrEmpty()) {
            Log.d(TAG, "✅ [Integration] 检测到新安装邀请码: $code")
        }
    }
    
    /**
     * 处理U-Link URI
     * 完整的处理流程
     */
    fun handleUMLinkURI(context: Context, uri: Uri?, isInputedCode: Boolean = false) {
        // A null URI is logged and dropped before reaching the SDK.
        if (uri == null) {
            Log.d(TAG, "ℹ️ [Integration] URI 为空")
            return
        }
        
        Log.d(TAG, "🔗 [Integration] 处理 U-Link URI: $uri")
        
        // 使用SDK提供的标准方法处理
        MobclickLink.handleUMLinkURI(context, uri, createUMLinkListener(context,isInputedCode))
    }
    
    /**
     * 获取新装参数
     * 用于应用第一次激活时获取新装参数
     */
    fun getInstallParams(context: Context, clipBoardEnabled: Boolean = true, isInputedCode: Boolean = false) {
        Log.d(TAG, "📋 [Integration] 获取新装参数: clipBoardEnabled=$clipBoardEnabled")
        
        // When clipBoardEnabled is false, the overload taking an explicit false is used; otherwise
        // the two-argument form is called.
        if (clipBoardEnabled) {
            MobclickLink.getInstallParams(context, createUMLinkListener(context,isInputedCode))
        } else {
            MobclickLink.getInstallParams(context, false, createUMLinkListener(context,isInputedCode))
        }
    }
}
