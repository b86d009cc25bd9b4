/*
 * Application-wide singleton that caches the logged-in user and access token. In initModule it
 * records version info and sets up the toast library, launch tracking and the GDT ad SDK.
 */
package com.velroto.app

import android.app.Application
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.util.Log
import com.hjq.toast.Toaster
import com.velroto.base.application.BaseIApplication
import com.velroto.repo.SPHolder
import com.velroto.repo.UserInfo
import com.velroto.report.AppLaunchTracker
import com.velroto.utils.getVersionCode
import com.velroto.utils.getVersionName
import com.qq.e.comm.managers.GDTAdSdk
import com.qq.e.comm.managers.setting.GlobalSetting
import com.qq.e.union.adapter.tt.util.TTAdManagerHolder
import java.util.HashMap

object ApplicationImp : BaseIApplication() {

    // 未设置时从本地存储读取
    var userInfo: UserInfo? = null
        get() {
            // The user is loaded from SPHolder.user on first read and cached; while the stored
            // value is null, every read asks SPHolder again.
            if (field == null) {
                field = SPHolder.user
            }
            return field
        }
    var accessToken: String = ""

    @Throws(PackageManager.NameNotFoundException::class)
    override fun initModule(app: Application) {
        Log.i("ApplicationImp","init home app")
        versionCode = app.getVersionCode()
        versionName = app.getVersionName()
        Toaster.init(app)
        AppLaunchTracker(app).init()
        val adapters: MutableMap<String?, String?> = HashMap()
        adapters["TT"] = TTAdManagerHolder::class.java.name
        Log.d("TTAdManagerHolder","GlobalSetting.setPreloadAdapters")
        // The TT preload adapter and install-status collection are set up only when
        // SPHolder.uminit is true, and before the SDK is initialized.
        if (SPHolder.uminit){
            GlobalSetting.setPreloadAdapters(adapters)
            GlobalSetting.setEnableCollectAppInstallStatus(true)
        }

        // 初始化 GDTAdManager
        GDTAdSdk.initWithoutStart(app, "YOUR_GDT_APP_ID")

        // The mediation tool is turned on after initWithoutStart, again only when SPHolder.uminit
        // is true.
        if (SPHolder.uminit){
            // 启用媒介工具
            GlobalSetting.setEnableMediationTool(true);
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
    }

    override fun onTrimMemory(level: Int) {
    }
}
